/*
 * Robolectric tests of MainActivity's start. They check that the profile and social fragments are
 * in place, that the launching extras reach the social fragment, and that the language prompt
 * opens only until a choice is stored.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.fragments.SocialFeatureFragment;
import com.zenmebex.android.fragments.UserProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsProfileAboveSocialFeatureAndAsksForLanguagesOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("entityId", 7L);
        // This test passes only when more than one language is configured and no language_chosen
        // is stored, the two conditions under which MainActivity starts the prompt.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        Fragment profile = activity.getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
        Fragment social = activity.getSupportFragmentManager().findFragmentById(R.id.social_feature_container);
        assertTrue(profile instanceof UserProfileFragment);
        assertTrue(social instanceof SocialFeatureFragment);
        // The entityId extra reaches the fragment because MainActivity hands its extras over as
        // arguments.
        assertEquals(7L, social.getArguments().getLong("entityId"));
        assertEquals(LanguageSelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doesNotAskForLanguagesOnceChosen() {
        ((Application) RuntimeEnvironment.getApplication()).getPreferences().setBoolean("language_chosen", true);
        // The flag is stored before the activity is built, because MainActivity reads it only in
        // onCreate.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Null means that no activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
