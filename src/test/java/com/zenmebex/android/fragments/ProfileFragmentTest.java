/*
 * Starts MainActivity under Robolectric and checks the profile rows for logout and language
 * selection. One test signs in with a stored login, checks the label and button colours against
 * the active gathering's theme, then logs out. Another picks languages in
 * LanguageSelectionActivity before MainActivity starts, so state passes between the two through
 * the shared application. The last test checks that both rows stay hidden in a fresh application.
 */
package com.zenmebex.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.LanguageSelectionActivity;
import com.zenmebex.android.activities.MainActivity;
import com.zenmebex.android.data.configuration.ColorMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private final Application application = (Application) RuntimeEnvironment.getApplication();

    /**
     * Asserts compare against the active gathering's own theme colours, so they hold whatever
     * colours its design defines.
     */
    private ColorMap colors() {
        return application.getActiveGathering().getDesign().getColors();
    }

    @Test
    public void signedInShowsLoginAndLogsOut() {
        // The login is stored before the activity is created, so the logout row is filled in
        // during setup.
        application.getPreferences().setString("login", "ada@example.org");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Discards any activity started during setup, so the next read returns only the one
        // started by the logout click.
        shadowOf(activity).getNextStartedActivity();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout_field).getVisibility());
        TextView label = activity.findViewById(R.id.logout_label);
        assertEquals("ada@example.org", label.getText().toString());
        assertEquals(colors().getColor(ColorMap.TextColor.BODY), label.getCurrentTextColor());
        TextView logout = activity.findViewById(R.id.logout_button);
        assertEquals(colors().getColor(ColorMap.TextColor.ACTION), logout.getCurrentTextColor());

        logout.performClick();

        // Logging out is expected to clear authentication, start MainActivity again and finish the
        // current one.
        assertFalse(application.getIdentification().isAuthenticated());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languagesChosenInSelectionShowInConfigurationOrder() {
        LanguageSelectionActivity selection = Robolectric.setupActivity(LanguageSelectionActivity.class);
        ListView list = selection.findViewById(R.id.language_list);
        // Taps position 1 before position 0, yet the label below lists the languages in the same
        // fixed order, so the tap order is not kept.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        selection.findViewById(R.id.language_done).performClick();
        // Pressing done is expected to finish the selection screen.
        assertTrue(selection.isFinishing());

        // A new MainActivity reads the saved choice when it is set up.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View row = activity.findViewById(R.id.language_selection_field);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("English, Deutsch",
                ((TextView) activity.findViewById(R.id.language_selection_label)).getText().toString());

        // Tapping the row reopens the language selection screen.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageSelectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rowsStayHiddenWhenSignedOutAndNoLanguageChosen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Both rows use GONE, not INVISIBLE, so they take no space.
        assertEquals(View.GONE, activity.findViewById(R.id.logout_field).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.language_selection_field).getVisibility());
    }
}
