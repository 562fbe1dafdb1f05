/*
 * Shows every configured language as a tickable row and ticks those whose short names are stored
 * in selected_languages. On Done it writes the ticked short names back and marks the choice as
 * made, so MainActivity stops opening this screen.
 */
package com.zenmebex.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.data.Preferences;
import com.zenmebex.android.data.configuration.SupportedLanguage;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the supported languages to tick; Done stores the short names of the ticked ones in
 * "selected_languages", joined by ", ", and sets "language_chosen".
 */
public class LanguageSelectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);

        Application application = (Application) getApplication();
        Preferences preferences = application.getPreferences();
        List<SupportedLanguage> languages = application.getAppConfiguration().getSupportedLanguages();

        ListView list = findViewById(R.id.language_list);
        // ArrayAdapter shows each SupportedLanguage through toString, so rows show display names
        // while the preference stores short names.
        list.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, languages));
        // The stored value is split on the same separator that Done joins with, so a saved list
        // reads back unchanged.
        List<String> selected = Arrays.asList(preferences.getString("selected_languages").split(", "));
        for (int i = 0; i < languages.size(); i++) {
            list.setItemChecked(i, selected.contains(languages.get(i).getName()));
        }

        // Names are collected in list order, not tick order: with en, fr, de and rows 0 and 2
        // ticked, the stored value is "en, de".
        findViewById(R.id.language_done).setOnClickListener(v -> {
            SparseBooleanArray checked = list.getCheckedItemPositions();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < languages.size(); i++) {
                if (checked.get(i)) {
                    names.add(languages.get(i).getName());
                }
            }
            preferences.setString("selected_languages", Joiner.on(", ").join(names));
            // This is set even when nothing is ticked, so leaving with an empty selection still
            // counts as a choice.
            preferences.setBoolean("language_chosen", true);
            finish();
        });
    }
}
