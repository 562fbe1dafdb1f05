/*
 * Renders a choice field from the "choices" and "multiple" options, either as plain text when
 * read-only or as one CheckBox or RadioButton per choice when editable. createSubViews must run
 * before setValue or applyTheme, because both use the text view or button list it builds. Incoming
 * values arrive as a JSON array of strings. Each click on an editable button reports the checked
 * labels, plus any stored values that match no button, to the change listener as one pipe-joined
 * string.
 */
package com.zenmebex.android.widget.customfields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmebex.android.data.configuration.BasicFeature;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.util.BulletSpanWithRadius;
import com.zenmebex.android.util.UI;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ChoiceCustomField extends CustomFieldView {

    /**
     * Created only in read-only mode, so it stays null for editable fields.
     */
    private TextView textView;

    JsonArray choices = null;

    /**
     * One entry per element of choices, in the same order; filled only in editable mode.
     */
    List<CompoundButton> buttons = new ArrayList<>();
    /**
     * In single-selection mode this tracks the checked button, so a second tap on it can be
     * recognised as a clear.
     */
    private CompoundButton selectedButton;
    boolean multipleSelection = false;
    /**
     * Stored values that match no button label; saveChoices appends them so they are not lost when
     * the user edits.
     */
    List<String> unknownChoices = new ArrayList<>();

    ColorMap colorMap;

    public ChoiceCustomField(Context context, ColorMap colorMap, BasicFeature.CustomField f, Boolean readOnly) {
        super(context, f, readOnly);
        this.colorMap = colorMap;
    }

    public void createSubViews() {
        super.createSubViews();

        multipleSelection = getBooleanOption("multiple", false);
        // Read after the base constructor has stored options; the loop below iterates this array.
        choices = getArrayOption("choices");

        if (readOnly) {
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VALUE_FONT_SIZE);
            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            addView(textView);
        }
        else {
            // Empties the list before it is rebuilt from choices, so buttons holds only this
            // pass's buttons.
            buttons.clear();
            for (JsonElement cv : choices) {
                CompoundButton cb;
                // The radio buttons are not in a RadioGroup, so single selection is enforced by
                // the click listener instead.
                if (multipleSelection) cb = new CheckBox(getContext());
                else cb = new RadioButton(getContext());


                cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, VALUE_FONT_SIZE);
                buttons.add(cb);
                LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A negative margin shifts each button 6 dp left of the container edge.
                layoutParams.leftMargin = UI.dpToPx(getContext(), -6);
                cb.setLayoutParams(layoutParams);

                cb.setOnClickListener(v -> {

                        // single selection: a second tap on the selected button clears it
                        if (!multipleSelection) {
                            // Example with buttons A, B, C: tapping B unchecks A and C, leaving B
                            // as the only possibly checked button.
                            for (CompoundButton button : buttons) {
                                if (button != v) {
                                    button.setChecked(false);
                                }
                            }

                            // Tapping B again while selectedButton is B unchecks it and clears the
                            // selection, so nothing is chosen.
                            if (selectedButton == v) {
                                cb.setChecked(false);
                                selectedButton = null;
                            } else
                                selectedButton = cb;

                        }
                        // Runs for every click in both modes, so the listener always gets the full
                        // current selection.
                        saveChoices();
                });

                cb.setText(cv.getAsString());
                addView(cb);
            }

        }

    }

    public void applyTheme(ColorMap colorMap) {
        super.applyTheme(colorMap);

        if (readOnly) {
            UI.setTextColor(colorMap, textView, ColorMap.TextColor.BODY);
        }
        else {
            for (CompoundButton cb : buttons) {
                cb.setTextColor(colorMap.getColor(ColorMap.TextColor.BODY.colorName));

                cb.setButtonTintList(UI.compoundDrawableColorStateList(colorMap));
            }
        }
    }

    /**
     * Compares against each button's label and returns the first exact match, or null when no
     * label matches.
     */
    CompoundButton findButton(String value) {
        for (CompoundButton b : buttons) {
            if (value.contentEquals(b.getText())) return b;
        }
        return null;
    }

    /**
     * A non-null value must be a JSON array; each element is read as a string.
     */
    public void setValue(JsonElement v) {

        if (!v.isJsonNull()) {
            JsonArray values = v.getAsJsonArray();

            if (values != null) {
                List<String> options = new ArrayList<>();
                for (int i=0; i < values.size(); i++) {
                    JsonElement val = values.get(i);
                    options.add(val.getAsString());
                }

                // Read-only multiple selection shows every value as a bullet line; read-only
                // single selection shows only the first value.
                if (readOnly && multipleSelection) 
                    textView.setText(makeBulletList(options.toArray(new String[options.size()])));
                else
                if (readOnly) {
                    if (!options.isEmpty()) textView.setText(options.get(0));
                }
                else {

                    // values with no matching button are kept so they are saved back unchanged
                    for (String ch : options) {
                        CompoundButton found = findButton(ch);
                        if (found != null) {
                            // Checks each matching button; selectedButton ends up pointing at the
                            // last match.
                            found.setChecked(true);
                            selectedButton = found;
                        }
                        else
                            unknownChoices.add(ch);
                    }
                }
            }
        }
        else
            uncheckButtons();
    }

    void uncheckButtons() {
        for (CompoundButton b: buttons) {
            b.setChecked(false);
        }
    }

    /**
     * Example: with Red and Blue checked and Teal among the unmatched values, the listener
     * receives the string "Red|Blue|Teal". Nothing is computed when no listener is set.
     */
    void saveChoices() {
        if (onChangeListener != null) {
            List<String> selections = new ArrayList<>();
            for(CompoundButton b: buttons) {
                if (b.isChecked()) selections.add(b.getText().toString());
            }
            selections.addAll(unknownChoices);

            String value = TextUtils.join("|", selections);


            onChangeListener.onChanged(new JsonPrimitive(value));
        }

    }

    /**
     * Each item gets its own bullet span, and a newline is added only between items, so no empty
     * bullet follows the last one.
     */
    private CharSequence makeBulletList(CharSequence... paragraphs) {
        SpannableStringBuilder formatted = new SpannableStringBuilder();
        for (int i = 0; i < paragraphs.length; i++) {
            SpannableString bulletPoint = new SpannableString(paragraphs[i] + (i < paragraphs.length - 1 ? "\n" : ""));
            bulletPoint.setSpan(new BulletSpanWithRadius(16, 6), 0, bulletPoint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            formatted.append(bulletPoint);
        }
        return formatted;
    }
}
