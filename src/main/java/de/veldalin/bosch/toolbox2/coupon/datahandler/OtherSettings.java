/*
 * Stores one boolean flag, whether the help screen has been shown, in its own private preferences
 * file, and reads it back as false until it has been set.
 */
package de.veldalin.bosch.toolbox2.coupon.datahandler;

import android.content.Context;
import android.content.SharedPreferences;

public class OtherSettings {

    public static final String PREF_KEY_VELDALIN_BOSCH_OTHER = "de.veldalin.bosch.other";
    public static final String PREF_KEY_VELDALIN_BOSCH_OTHER_HELP_SCREEN_SHOWN = "de.veldalin.bosch.other.help_screen_shown";

    private SharedPreferences couponPrefs;

    public OtherSettings(Context context) {
        couponPrefs = context.getSharedPreferences(PREF_KEY_VELDALIN_BOSCH_OTHER,
                Context.MODE_PRIVATE);
    }

    public void setHelpScreenShown(Boolean shown) {
        save(PREF_KEY_VELDALIN_BOSCH_OTHER_HELP_SCREEN_SHOWN, shown);
    }

    /**
     * The value passes through a primitive boolean in load, so the returned Boolean is never null.
     */
    public Boolean getHelpScreenAlreadyShown() {
        return load(PREF_KEY_VELDALIN_BOSCH_OTHER_HELP_SCREEN_SHOWN, false);
    }

    /**
     * putBoolean takes a primitive, so passing null here throws NullPointerException on unboxing.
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
