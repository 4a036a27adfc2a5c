package de.veldalin.bosch.toolbox2.warranty;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.veldalin.bosch.toolbox2.ToolboxApplication;

/**
 * Class to store the login & password on the phone.
 *
 */
public class Credentials {
    private final String email;
    private final String password;

    public Credentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public static final String PREFERENCES_LOGIN = "warrantyLogin";
    public static final String PREFERENCES_PASSWORD = "warrantyPassword";

    /**
     * <p>Save a {@link Credentials} instance.</p>
     *
     * @param credentials Credentials to save in shared preferences.
     */
    public static void save(final Credentials credentials) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(ToolboxApplication.getInstance().getApplicationContext());

        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(PREFERENCES_LOGIN, credentials.getEmail());
        preferencesEditor.putString(PREFERENCES_PASSWORD, credentials.getPassword());
        preferencesEditor.commit();
    }

    /**
     * <p>Delete the previously saved email & login.</p>
     */
    public static void delete() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(ToolboxApplication.getInstance().getApplicationContext());

        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.remove(PREFERENCES_LOGIN);
        preferencesEditor.remove(PREFERENCES_PASSWORD);
        preferencesEditor.commit();
    }

    /**
     * <p>Load a {@link Credentials} instance from local storage.</p>
     *
     * @return A credentials instance for the previously saved credentials.
     *          Null, if credentials could not be found.
     */
    public static Credentials load() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(ToolboxApplication.getInstance().getApplicationContext());

        if ((sharedPreferences.getString(PREFERENCES_LOGIN, null) != null)
                && (sharedPreferences.getString(PREFERENCES_PASSWORD, null) != null)) {
            return new Credentials(
                    sharedPreferences.getString(PREFERENCES_LOGIN, null),
                    sharedPreferences.getString(PREFERENCES_PASSWORD, null));
        } else {
            return null;
        }
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
