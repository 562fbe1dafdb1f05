/*
 * Loads the app configuration from the configuration.json asset when the process starts and builds
 * the shared Preferences and the Identification that reads them. Activities and fragments cast
 * getApplication() to this class to reach all three. Signing out removes the login preference,
 * which is what Identification reads to decide whether the user is signed in.
 */
package com.zenmebex.android;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenmebex.android.data.Identification;
import com.zenmebex.android.data.Preferences;
import com.zenmebex.android.data.configuration.AppConfiguration;
import com.zenmebex.android.data.configuration.Gathering;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Holds the app configuration read from assets/configuration.json, the preferences and the
 * sign-in state.
 */
public class Application extends android.app.Application {

    private AppConfiguration appConfiguration;
    private Preferences preferences;
    private Identification identification;

    @Override
    public void onCreate() {
        super.onCreate();
        // Underscore naming maps JSON keys such as supported_languages and display_name onto the
        // camel-case fields of the configuration classes.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try (Reader reader = new InputStreamReader(
                getAssets().open("configuration.json"), StandardCharsets.UTF_8)) {
            appConfiguration = gson.fromJson(reader, AppConfiguration.class);
        } catch (IOException e) {
            // Nothing can start without a configuration, so a read failure ends app start-up here.
            throw new IllegalStateException("Cannot read the app configuration", e);
        }
        // Preferences must exist before Identification, which reads the login through them.
        preferences = new Preferences(this);
        identification = new Identification(preferences);
    }

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public Gathering getActiveGathering() {
        return appConfiguration.getGathering();
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public Identification getIdentification() {
        return identification;
    }

    public void resignIdentification() {
        preferences.remove(Identification.LOGIN);
    }
}
