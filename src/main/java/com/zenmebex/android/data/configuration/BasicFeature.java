package com.zenmebex.android.data.configuration;

import com.google.gson.JsonElement;

public class BasicFeature {

    /** A custom field of a feature; options hold the field kind's settings. */
    public static class CustomField {
        /**
         * Integer rather than int, so a missing "id" stays null instead of 0.
         */
        public Integer id;
        public String label;
        public JsonElement options;
    }
}
