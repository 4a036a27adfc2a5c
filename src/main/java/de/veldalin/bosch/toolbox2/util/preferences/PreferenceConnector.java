/*
 * Wraps the private SharedPreferences file named by PREF_NAME with typed reads and writes keyed by
 * string. Each write opens a new editor, changes one key and commits it before returning; each
 * read falls back to the given default when the key is absent.
 */
package de.veldalin.bosch.toolbox2.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in the private preferences file TOOLBOX_PREFERENCES.
 */
public final class PreferenceConnector {

    public static final String PREF_NAME = "TOOLBOX_PREFERENCES";

    private PreferenceConnector() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * A key must be read with the type it was written with; reading it as another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        // commit writes to disk on the calling thread before returning, so a read right after the
        // call sees the value.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    /**
     * After removal, reads of the key return their default again.
     */
    public static void deleteEntry(Context context, String key) {
        getEditor(context).remove(key).commit();
    }
}
