package com.zenmebex.android.data.configuration;

import android.graphics.Color;

import java.util.HashMap;

/**
 * Colours of a gathering's design by name, as "#RRGGBB" strings from the configuration.
 */
public class ColorMap extends HashMap<String, String> {

    public enum TextColor {
        /**
         * Each string is a key into this map, as named in the configuration's colours.
         */
        BODY("body"), ACTION("action"), TERTIARY("tertiary");

        public final String colorName;

        TextColor(String colorName) {
            this.colorName = colorName;
        }
    }

    public int getColor(TextColor textColor) {
        return getColor(textColor.colorName);
    }

    public int getColor(String colorName) {
        // A name missing from the map passes null to Color.parseColor, which then throws, as it
        // also does for a malformed colour string.
        return Color.parseColor(get(colorName));
    }
}
