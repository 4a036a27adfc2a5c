/*
 * Remembers the user's push-notification choice and whether the user has already been asked, in a
 * private preferences file. Setting the choice also marks the question as asked, so
 * getAlreadyAsked returns true from the first setNotificationAllowed call on. Both getters return
 * false until something is saved.
 */
package de.veldalin.bosch.toolbox2.coupon.datahandler;

import android.content.Context;
import android.content.SharedPreferences;

public class PushNotificationSettings {

    public static final String PREF_KEY_VELDALIN_BOSCH_PUSH = "de.veldalin.bosch.push";

    public static final String PREF_KEY_VELDALIN_BOSCH_PUSH_NOTIFICATIONS_ALLOWED = "de.veldalin.bosch.push.notifications_allowed";

    public static final String PREF_KEY_VELDALIN_BOSCH_PUSH_ALREADY_ASKED = "de.veldalin.bosch.push.already_asked";

    private SharedPreferences couponPrefs;

    public PushNotificationSettings(Context context) {
        couponPrefs = context.getSharedPreferences(PREF_KEY_VELDALIN_BOSCH_PUSH,
                Context.MODE_PRIVATE);
    }

    /**
     * Two separate commits: the allowed flag is written first, then the asked flag.
     */
    public void setNotificationAllowed(Boolean isallowed) {
        save(PREF_KEY_VELDALIN_BOSCH_PUSH_NOTIFICATIONS_ALLOWED, isallowed);
        save(PREF_KEY_VELDALIN_BOSCH_PUSH_ALREADY_ASKED, true);
    }

    public Boolean getAlreadyAsked() {
        Boolean alreadyAsked = load(PREF_KEY_VELDALIN_BOSCH_PUSH_ALREADY_ASKED, false);
        return alreadyAsked;
    }

    public Boolean getNotificationAllowed() {
        return load(PREF_KEY_VELDALIN_BOSCH_PUSH_NOTIFICATIONS_ALLOWED, false);
    }

    /**
     * putBoolean takes a primitive, so a null value throws NullPointerException when unboxed.
     */
    private void save(String key, Boolean value) {
        SharedPreferences.Editor prefsEditor = couponPrefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    private Boolean load(String key, Boolean defaultValue) {
        return couponPrefs.getBoolean(key, defaultValue);
    }
}
