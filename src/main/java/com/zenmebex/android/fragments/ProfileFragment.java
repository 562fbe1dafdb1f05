/*
 * Base screen for profile pages: subclasses supply the layout, the field descriptors and the
 * loader that fills the profile, and this class adds the shared logout and language rows.
 * onCreateView sets up the descriptors, then inflates and binds the layout. It shows the logout
 * row for an authenticated user, and the language row when more than one language is supported and
 * the language_chosen preference is set. The profile loader starts in onActivityCreated, after the
 * view exists.
 */
package com.zenmebex.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenmebex.android.Fragment;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.LanguageSelectionActivity;
import com.zenmebex.android.activities.MainActivity;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.configuration.SupportedLanguage;
import com.zenmebex.android.descriptors.FieldDescriptor;
import com.zenmebex.android.util.UI;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProfileFragment extends Fragment {

    /**
     * Static, so every instance of every subclass shares one list.
     */
    static List<FieldDescriptor> fieldDescriptors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Runs before inflation and binding, so whatever the subclass prepares is ready when the
        // views are built.
        setupFieldDescriptors();
        View view = inflater.inflate(getLayout(), container, false);
        // Binds the annotated fields of this object to the freshly inflated view, and must come
        // before any use of them.
        ButterKnife.bind(this, view);
        if (getGDApplication().getIdentification().isAuthenticated()) {
            View logoutView = view.findViewById(R.id.logout_field);
            configureLogoutView(logoutView);
            logoutView.setVisibility(View.VISIBLE);
        }

        // Both conditions are needed: with a single supported language, or no stored
        // language_chosen flag (default false), the row keeps its layout visibility.
        if (getAppConfiguration().getSupportedLanguages().size() > 1 &&
                getGDApplication().getPreferences().getBoolean(
                        "language_chosen", false)) {
            View languageSelectionView = view.findViewById(R.id.language_selection_field);
            configureLanguageSelectionView(languageSelectionView);
            languageSelectionView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeProfileLoader();
    }

    abstract void initializeProfileLoader();

    abstract void setupFieldDescriptors();

    abstract int getLayout();

    private void configureLogoutView(View logoutView) {
        TextView loginHeader = logoutView.findViewById(R.id.logout_label);
        loginHeader.setText(loggedInAs());
        UI.setTextColor(getGatheringDesign().getColors(), loginHeader, ColorMap.TextColor.BODY);

        TextView logout = logoutView.findViewById(R.id.logout_button);
        logout.setOnClickListener(v -> this.logout());
        UI.setTextColor(getGatheringDesign().getColors(), logout, ColorMap.TextColor.ACTION);
    }

    private String loggedInAs() {
        return getGDApplication().getIdentification().getLogin();
    }

    private void logout() {
        // Identification is resigned before MainActivity starts, and finishing this activity
        // removes the profile from the back stack.
        getGDApplication().resignIdentification();

        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    private void configureLanguageSelectionView(View languageSelectionView) {
        Map<Integer,ColorMap.TextColor> colors = new HashMap<>();
        colors.put(R.id.language_selection_label, ColorMap.TextColor.BODY);
        colors.put(R.id.language_selection_button, ColorMap.TextColor.ACTION);
        UI.setTextColors(getGatheringDesign().getColors(), languageSelectionView, colors);

        final TextView languageSelectionLabel =
                languageSelectionView.findViewById(R.id.language_selection_label);
        languageSelectionLabel.setText(getSelectedLanguages());

        // The whole row, not only the button, opens the language picker.
        languageSelectionView.setOnClickListener(
                v -> getContext().startActivity(new Intent(
                        getContext(), LanguageSelectionActivity.class)));
    }

    /**
     * Splits the stored preference on ", " and keeps each supported language whose name appears in
     * it, joining their toString values with ", ". With "de, en" stored and supported languages
     * en, fr, de, the result lists en then de in supported order. Unknown names are dropped, and
     * no match gives an empty string.
     */
    private String getSelectedLanguages() {
        List<String> selectedLanguages = new ArrayList<>();
        List<String> selectedLanguageShortNames = Arrays.asList(
                getGDApplication().getPreferences().getString("selected_languages").split(", "));

        for (SupportedLanguage language : getGDApplication()
                .getAppConfiguration().getSupportedLanguages()) {
            if (selectedLanguageShortNames.contains(language.getName())) {
                selectedLanguages.add(language.toString());
            }
        }

        return Joiner.on(", ").join(selectedLanguages);
    }
}
