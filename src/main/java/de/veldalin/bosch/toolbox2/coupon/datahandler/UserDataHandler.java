/*
 * Persists a single User as JSON in a private preferences file through static methods; the class
 * is abstract, so it cannot be instantiated directly. The key depends on the device locale:
 * Germany uses one fixed key, while other locales append a locale argument, so each locale keeps
 * its own user. After a locale change, loading can return a different user or none. Deleting
 * writes an empty string, which loadUserData treats the same as no stored user.
 */
package de.veldalin.bosch.toolbox2.coupon.datahandler;

import android.content.Context;
import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.utils.CvGson;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.ApiLocalization;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;

/**
 * Class to store and load user data.
 */
public abstract class UserDataHandler {

    private static final String PREF_VELDALIN_BOSCH_COUPON_MY_DATA = "de.veldalin.bosch.toolbox2.coupon.mydata";

    private static final String KEY_VELDALIN_BOSCH_COUPON_MY_DATA_USER = PREF_VELDALIN_BOSCH_COUPON_MY_DATA + ".user";

    /**
     * Returns null when nothing is stored under the current locale key, when deleteUserData has
     * blanked the value, or when parsing gives null.
     */
    public static User loadUserData(Context context) {
        User user = null;

        SharedPreferences couponPrefs = getPreferences(context);

        String jsonUser = couponPrefs.getString(getUserKey(context), "");

        if (jsonUser != null && !jsonUser.equals("")) {
            Object fromJson = CvGson.fromJson(jsonUser, User.class);

            if (fromJson != null) {
                user = (User) fromJson;
            }
        }
        return user;
    }

    /**
     * A null user is ignored and leaves the stored value unchanged.
     */
    public static void saveUserData(Context context, User user) {
        if (user != null) {
            String json = CvGson.toJson(user);

            SharedPreferences.Editor prefsEditor = getPreferences(context).edit();
            prefsEditor.putString(getUserKey(context), json);
            prefsEditor.commit();
        }
    }

    public static void deleteUserData(Context context) {
        SharedPreferences.Editor prefsEditor = getPreferences(context).edit();
        prefsEditor.putString(getUserKey(context), "");
        prefsEditor.commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_VELDALIN_BOSCH_COUPON_MY_DATA,
                Context.MODE_PRIVATE);
    }

    /**
     * In Germany the key is the base key; elsewhere it is the base key, a dot and the result of
     * getLocaleArgument.
     */
    private static String getUserKey(Context context) {
        String key = KEY_VELDALIN_BOSCH_COUPON_MY_DATA_USER;
        // Outside Germany the user data is kept per locale
        if (!LocaleHelper.isGermany(context)) {
            key += "." + ApiLocalization.getLocaleArgument(context);
        }
        return key;
    }
}
