package com.zenmebex.android.data.configuration;

public class SupportedLanguage {

    private String name;
    /**
     * Filled from "display_name". ArrayAdapter shows it per row through toString.
     */
    private String displayName;

    /** The short name, as stored in the "selected_languages" preference. */
    public String getName() {
        return name;
    }

    /** The name shown to people. */
    @Override
    public String toString() {
        return displayName;
    }
}
