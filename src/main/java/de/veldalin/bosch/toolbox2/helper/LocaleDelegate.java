/*
 * Converts between Locale objects and language_country id strings, and limits locales to the ids
 * listed in the settings_languages_values array resource. It also stores a chosen locale in the
 * default shared preferences and reads it back. Separately, it compares a locale with the one in
 * the app's resource configuration and applies a new one there. PageDelegate builds its l=
 * parameter from the same id format.
 */
package de.veldalin.bosch.toolbox2.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;

public class LocaleDelegate {

    private static final String PREFERENCES_KEY_LOCALE = "locale";
    private static final String PREFERENCES_KEY_LANGUAGE = "language";
    private static final String PREFERENCES_KEY_COUNTRY = "country";

    /**
     * Splits at the first underscore only, so "en_GB" gives language "en" and country "GB", and
     * "en_" gives an empty country. An id with no underscore throws IllegalArgumentException.
     */
    public static Locale createLocaleFromId(String localeId) {
        int dividerIndex = localeId.indexOf("_");
        if(dividerIndex == -1)
            throw new IllegalArgumentException("locale id has a wrong format : " + localeId);

        String language = localeId.substring(0, dividerIndex);
        String country = localeId.substring(dividerIndex+1, localeId.length());
        return new Locale(language, country);
    }

    /**
     * Produces the form that createLocaleFromId parses back. Locale.ENGLISH, which has no country,
     * becomes "en_".
     */
    public static String createIdFromLocale(Locale locale) {
        StringBuffer resultBuffer = new StringBuffer();
        resultBuffer.append(locale.getLanguage());
        resultBuffer.append('_');
        resultBuffer.append(locale.getCountry());

        return resultBuffer.toString();
    }

    /**
     * Compares the id as an exact string against each entry of the array, so the variant is
     * ignored; when the id is listed, the caller gets its own instance back.
     */
    public static Locale getAcceptedLocale(Context context, Locale locale) {
        String[] acceptedLocaleIds = context.getResources().getStringArray(R.array.settings_languages_values);
        String localeId = createIdFromLocale(locale);
        for(String acceptedLocaleId : acceptedLocaleIds) {
            if(localeId.equals(acceptedLocaleId)) {
                return locale;
            }
        }
        //default locale to return, when locale from param not found in accepted locales
        locale = new Locale("en", "GB");
        // Any locale whose id is not in the array falls back to en_GB.
        return locale;
    }

    /**
     * Stores the combined id plus separate language and country entries. commit writes
     * synchronously, so a read straight after sees the new values.
     */
    public static void setPreferenceLocale(Context context, Locale locale) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        preferencesEditor.putString(PREFERENCES_KEY_LOCALE, createIdFromLocale(locale));
        preferencesEditor.putString(PREFERENCES_KEY_LANGUAGE, locale.getLanguage());
        preferencesEditor.putString(PREFERENCES_KEY_COUNTRY, locale.getCountry());

        preferencesEditor.commit();
    }

    /**
     * Rebuilds the locale from the separate language and country keys, not from the combined id.
     * Returns null until both keys have been saved.
     */
    public static Locale getPreferenceLocale(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String preferencesLanguage = preferences.getString(PREFERENCES_KEY_LANGUAGE, null);
        String preferencesCountry = preferences.getString(PREFERENCES_KEY_COUNTRY, null);
        return (preferencesLanguage != null && preferencesCountry != null) ? new Locale(preferencesLanguage, preferencesCountry) : null;
    }

    /**
     * With nothing saved, both values default to the device default locale, so the result is then
     * true only for a locale matching that default.
     */
    public static boolean isPreferenceLocale(Context context, Locale locale) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String preferencesLanguage = preferences.getString(PREFERENCES_KEY_LANGUAGE, Locale.getDefault().getLanguage());
        String preferenceCountry = preferences.getString(PREFERENCES_KEY_COUNTRY, Locale.getDefault().getCountry());

        return locale.getLanguage().equals(preferencesLanguage) && locale.getCountry().equals(preferenceCountry);
    }

    /**
     * Uses Locale.equals, so a different variant also counts as a change.
     */
    public static boolean configurationLocaleChanged(Context context, Locale locale) {
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();

        return !locale.equals(configuration.locale);
    }

    public static void updateConfiguration(Context context, Locale locale) {
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();

        //call below 3 statements only if locale are different
        Log.v("LocaleDelegate", "locale: " + locale);
        // Skips pushing an unchanged configuration; otherwise sets the locale and applies it with
        // the current display metrics, so later lookups through these Resources use it.
        if (!locale.equals(configuration.locale)) {
            Configuration conf = resources.getConfiguration();
            conf.locale = locale;
            resources.updateConfiguration(conf, resources.getDisplayMetrics());
        }
    }

    public static Locale getConfigurationLocale(Context context) {
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();

        return configuration.locale;
    }

}
