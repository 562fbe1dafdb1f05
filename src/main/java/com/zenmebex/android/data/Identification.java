package com.zenmebex.android.data;

/**
 * Sign-in state: the user is signed in while a login is kept in the preferences.
 */
public class Identification {

    public static final String LOGIN = "login";

    private final Preferences preferences;

    public Identification(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * getString gives "" for an unset key, so having no login means not signed in.
     */
    public boolean isAuthenticated() {
        return !getLogin().isEmpty();
    }

    public String getLogin() {
        return preferences.getString(LOGIN);
    }
}
