/*
 * Saves, loads and removes the warranty login and password under two keys in the default shared
 * preferences. load only returns a value when both keys are present, and clear removes both, so
 * the three methods always treat the login as one pair.
 */
package app.warrantyapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The warranty login of the user, kept in the default shared preferences.
 */
public class Credentials {
    public static final String PREFERENCES_LOGIN = "warrantyLogin";
    public static final String PREFERENCES_PASSWORD = "warrantyPassword";

    public final String login;
    public final String password;

    public Credentials(String login, String password) {
        this.login = login;
        this.password = password;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. A null
     * login or password removes that key, so the next load returns null.
     */
    public static void save(Context context, Credentials credentials) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREFERENCES_LOGIN, credentials.login)
                .putString(PREFERENCES_PASSWORD, credentials.password)
                .apply();
    }

    /**
     * @return the stored login, or null when none is stored.
     */
    public static Credentials load(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String login = preferences.getString(PREFERENCES_LOGIN, null);
        String password = preferences.getString(PREFERENCES_PASSWORD, null);
        // A half-stored pair counts as no login at all: login "x" with no password gives null.
        if (login == null || password == null) {
            return null;
        }
        return new Credentials(login, password);
    }

    /**
     * After this, load returns null until save runs again.
     */
    public static void clear(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(PREFERENCES_LOGIN)
                .remove(PREFERENCES_PASSWORD)
                .apply();
    }
}
