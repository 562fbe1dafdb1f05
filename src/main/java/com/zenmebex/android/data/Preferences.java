/*
 * Thin wrapper over the private shared-preferences file named preferences. Every instance reaches
 * the same store, so values set through one are seen by the others.
 */
package com.zenmebex.android.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class Preferences {

    private final SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /** Returns "" when the key is unset. */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after the call already sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
