/*
 * Root of the parsed configuration: the languages users may pick and the one gathering the app
 * serves. Gson fills both, and there are no setters.
 */
package com.zenmebex.android.data.configuration;

import java.util.List;

/**
 * The app configuration, filled by Gson from assets/configuration.json.
 */
public class AppConfiguration {

    private List<SupportedLanguage> supportedLanguages;
    private Gathering gathering;

    public List<SupportedLanguage> getSupportedLanguages() {
        return supportedLanguages;
    }

    public Gathering getGathering() {
        return gathering;
    }
}
