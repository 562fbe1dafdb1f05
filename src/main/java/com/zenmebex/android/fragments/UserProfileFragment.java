package com.zenmebex.android.fragments;

import com.zenmebex.android.R;

import java.util.ArrayList;

/**
 * The profile screen that MainActivity shows: the logout and language rows of ProfileFragment.
 * No profile data source exists yet, so it has no fields and loads nothing.
 */
public class UserProfileFragment extends ProfileFragment {

    @Override
    void initializeProfileLoader() {
    }

    @Override
    void setupFieldDescriptors() {
        // An empty list, not null, so the profile has no fields to show.
        fieldDescriptors = new ArrayList<>();
    }

    @Override
    int getLayout() {
        return R.layout.fragment_user_profile;
    }
}
