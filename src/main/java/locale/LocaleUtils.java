package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.util.Locale;

/**
 * The app's locale, kept in LocaleHelper's preference ("de_DE").
 */
public final class LocaleUtils {

    /** LocaleHelper's preference key. */
    private static final String SELECTED_LOCALE = "Locale.Helper.Selected.Locale";

    private LocaleUtils() {
    }

    /**
     * The locale the user chose, or null when none was saved.
     */
    public static Locale getSavedLocale(Context context) {
        String id = PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LOCALE, "");
        return TextUtils.isEmpty(id) ? null : toLocale(id);
    }

    public static Locale getStoredLocale(Context context) {
        return getSavedLocale(context);
    }

    public static Locale getSelectedLocale(Context context) {
        return getSavedLocale(context);
    }

    /**
     * The locale the app runs in: the saved one, else the device default.
     */
    public static Locale getLocale(Context context) {
        return LocaleHelper.getLocale(context);
    }

    public static Locale getAppLocale(Context context) {
        return getLocale(context);
    }

    public static Locale getCurrentLocale(Context context) {
        return getLocale(context);
    }

    public static Locale getDocumentLocale(Context context) {
        return getLocale(context);
    }

    /**
     * The given locale when the app offers it, else en_GB.
     */
    public static Locale resolveLocale(Context context, Locale locale) {
        return LocaleDelegate.getAcceptedLocale(context, locale);
    }

    public static Locale normalizeLocale(Context context, Locale locale) {
        return resolveLocale(context, locale);
    }

    /**
     * The saved locale, else the given one as the app offers it.
     */
    public static Locale getLocaleOrDefault(Context context, Locale fallback) {
        Locale saved = getSavedLocale(context);
        return saved != null ? saved : resolveLocale(context, fallback);
    }

    public static Locale getFallbackLocale(Context context, Locale fallback) {
        return getLocaleOrDefault(context, fallback);
    }

    /**
     * "de_DE" to Locale("de", "DE").
     */
    public static Locale toLocale(String id) {
        return LocaleDelegate.createLocaleFromId(id);
    }

    /**
     * Saves the locale for the app start (LocaleHelper) and for the screens that read
     * LocaleDelegate's preference.
     */
    public static void setLocale(Context context, Locale locale) {
        LocaleHelper.persist(context, LocaleDelegate.createIdFromLocale(locale));
        LocaleDelegate.setPreferenceLocale(context, locale);
    }

    public static void persistLocale(Context context, Locale locale) {
        setLocale(context, locale);
    }

    public static void storeLocale(Context context, Locale locale) {
        setLocale(context, locale);
    }

    /**
     * Makes the locale the default and the one of the context's resources.
     */
    public static void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void updateLocale(Context context, Locale locale) {
        applyLocale(context, locale);
    }

    /**
     * Whether the locale is still the one the app runs in, that is, no other was chosen since.
     */
    public static boolean isLocaleCurrent(Context context, Locale locale) {
        return locale.equals(getLocale(context));
    }

    public static boolean isActivityLocale(Activity activity, Locale locale) {
        return locale.equals(activity.getResources().getConfiguration().getLocales().get(0));
    }

    /**
     * The power tools catalogue pages bring their own menu navigation (back and forward).
     */
    public static boolean isNavigationEnabled(Context context) {
        return true;
    }
}
