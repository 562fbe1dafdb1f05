/*
 * Builds each custom field view, hosted by a LanguageSelectionActivity, from a field that Gson
 * parses from JSON options. It then checks the values each view reports and how read-only mode
 * renders. setUp fixes the order of calls: sub-views are created, the theme is applied, the
 * listener is set, and only then is the view attached. Every reported value is collected in a
 * list, and most checks read the latest one.
 */
package com.zenmebex.android.widget.customfields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenmebex.android.Application;
import com.zenmebex.android.activities.LanguageSelectionActivity;
import com.zenmebex.android.data.configuration.BasicFeature;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.util.BulletSpanWithRadius;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomFieldsTest {

    /**
     * Field initializers run once per test instance, so each test gets a fresh host activity and
     * theme colours from its application.
     */
    private final Activity activity = Robolectric.setupActivity(LanguageSelectionActivity.class);
    private final ColorMap colors =
            ((Application) activity.getApplication()).getActiveGathering().getDesign().getColors();
    private final List<JsonElement> reported = new ArrayList<>();

    /**
     * Only the options JSON varies and is spliced in raw; passing "null" gives a field with null
     * options.
     */
    private static BasicFeature.CustomField field(String options) {
        return new Gson().fromJson("{\"id\": 1, \"label\": \"Field\", \"options\": " + options + "}",
                BasicFeature.CustomField.class);
    }

    private <T extends CustomFieldView> T setUp(T view) {
        view.createSubViews();
        view.applyTheme(colors);
        // Every value the view reports is appended, in order, to reported.
        view.setOnChangeListener(reported::add);
        activity.setContentView(view);
        return view;
    }

    private String lastReported() {
        // Fails with IndexOutOfBoundsException if the view has reported nothing yet.
        return reported.get(reported.size() - 1).getAsString();
    }

    @Test
    public void singleChoiceReportsTappedLabelAndClearsOnSecondTap() {
        ChoiceCustomField choice = setUp(new ChoiceCustomField(activity, colors,
                field("{\"choices\": [\"Red\", \"Green\"]}"), false));

        choice.buttons.get(1).performClick();
        assertEquals("Green", lastReported());
        // A second tap on the checked button is expected to report an empty string and uncheck it.
        choice.buttons.get(1).performClick();
        assertEquals("", lastReported());
        assertFalse(choice.buttons.get(1).isChecked());
    }

    @Test
    public void multipleChoiceKeepsUnknownValuesLast() {
        ChoiceCustomField choice = setUp(new ChoiceCustomField(activity, colors,
                field("{\"multiple\": true, \"choices\": [\"A\", \"B\", \"C\"]}"), false));
        // Sets a value that matches none of the choices.
        choice.setValue(JsonParser.parseString("[\"X\"]"));

        choice.buttons.get(2).performClick();
        // Taps C and then A. The report is expected to list the known choices in their configured
        // order, then the unknown X, joined by "|": "A|C|X".
        choice.buttons.get(0).performClick();

        assertEquals("A|C|X", lastReported());
    }

    @Test
    public void readOnlyMultipleChoiceShowsBulletLines() {
        ChoiceCustomField choice = setUp(new ChoiceCustomField(activity, colors,
                field("{\"multiple\": true, \"choices\": [\"A\", \"B\"]}"), true));
        choice.setValue(JsonParser.parseString("[\"A\", \"B\"]"));

        // In read-only mode the second child holds the text, with one line per value.
        TextView text = (TextView) choice.getChildAt(1);
        assertEquals("A\nB", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        // Each of the two lines carries its own bullet span.
        assertEquals(2, spanned.getSpans(0, spanned.length(), BulletSpanWithRadius.class).length);
    }

    @Test
    public void ratingHasMaxStarsReportsRatingAndIsIndicatorWhenReadOnly() {
        // The max option sets the number of stars, here 4.
        RatingCustomField rating = setUp(new RatingCustomField(activity, field("{\"max\": 4}"), false));
        assertEquals(4, rating.bar.getNumStars());
        assertFalse(rating.bar.isIndicator());

        // Setting the value is itself expected to report it, so the last report is 3.0.
        rating.setValue(new JsonPrimitive(3));
        assertEquals(3.0f, reported.get(reported.size() - 1).getAsFloat(), 0.0f);

        RatingCustomField readOnly = setUp(new RatingCustomField(activity, field("{\"max\": 5}"), true));
        assertTrue(readOnly.bar.isIndicator());
    }

    @Test
    public void textReportsTypingAndNullClears() {
        TextEntryCustomField text = setUp(new TextEntryCustomField(activity, field("null"), false));

        // Typing into the edit text reports its text straight away.
        text.editText.setText("hello");
        assertEquals("hello", lastReported());
        // A JSON null is expected to clear the text.
        text.setValue(JsonNull.INSTANCE);
        assertEquals("", text.editText.getText().toString());
    }
}
