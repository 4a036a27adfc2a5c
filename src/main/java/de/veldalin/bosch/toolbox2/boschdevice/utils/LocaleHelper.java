/*
 * Stores a chosen locale in the default shared preferences and applies it by building a context
 * whose configuration uses that locale. onAttach reads the stored value, or takes one passed in,
 * and returns the new context. The caller must use that returned context for the locale to take
 * effect.
 */
package de.veldalin.bosch.toolbox2.boschdevice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    private static final String SELECTED_LOCALE = "Locale.Helper.Selected.Locale";

    private LocaleHelper() {
    }

    public static Context onAttach(Context context) {
        Locale locale = getPersistedData(context);
        return setLocale(context, locale);
    }

    public static Context onAttach(Context context, Locale locale) {
        return setLocale(context, locale);
    }

    private static Context setLocale(Context context, Locale locale) {
        return updateResources(context, locale);
    }

    public static Locale getCurrentLocale(Resources resources) {
        return resources.getConfiguration().getLocales().get(0);
    }

    public static Locale getLocale(Context context) {
        return getPersistedData(context);
    }

    /**
     * Expects the stored string in the form language_country; for example, de_DE gives language de
     * and country DE. A missing or empty value yields Locale.getDefault().
     */
    private static Locale getPersistedData(Context context) {
        String locale = PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LOCALE, "");
        if (!TextUtils.isEmpty(locale)) {
            String[] temp = locale.split("_");
            return new Locale(temp[0], temp[1]);
        }
        return Locale.getDefault();
    }

    public static void persist(Context context, String locale) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_LOCALE, locale);
        editor.apply();
    }

    /**
     * Also sets the JVM default locale, so later getPersistedData calls with nothing stored return
     * this locale. Layout direction follows the locale, which is right-to-left for such languages.
     */
    private static Context updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
