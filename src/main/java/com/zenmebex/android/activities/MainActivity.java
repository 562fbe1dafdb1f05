/*
 * Entry screen that adds the social feature fragment, passing the launching intent's extras as its
 * arguments. On first start it opens language selection when more than one language is configured
 * and none has been chosen yet.
 */
package com.zenmebex.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.fragments.SocialFeatureFragment;

/**
 * The start: the profile above the social feature, which gets this activity's extras
 * (entityId, featureId, allowLiking) as its arguments.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one, and the language prompt would reopen.
        if (savedInstanceState == null) {
            SocialFeatureFragment socialFeatureFragment = new SocialFeatureFragment();
            socialFeatureFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.social_feature_container, socialFeatureFragment)
                    .commit();

            Application application = (Application) getApplication();
            if (application.getAppConfiguration().getSupportedLanguages().size() > 1 &&
                    !application.getPreferences().getBoolean("language_chosen", false)) {
                startActivity(new Intent(this, LanguageSelectionActivity.class));
            }
        }
    }
}
