/*
 * String constants naming shared preference files and the keys stored in them, kept together so
 * every caller uses the same spelling.
 */
package de.veldalin.bosch.toolbox2.boschdevice.utils;

public class SharedPreferencesKeys {

    /**
     * The string values, not the constant names, are what gets written to storage. Changing a
     * value leaves data saved under the old string unread.
     */
    public static final String FILE_PREF_DEVICE = "DEVICE";

    public static final String KEY_POST_NOTIFICATIONS_PERMISSION_ALERT_SHOWN = "key_show_post_notifications_permission_alert";

    public static final String FILE_PREF_FOTA_TESTING = "TESTING";

    public static final String KEY_DIALOG_FILE = "DIALOG";

    public static final String KEY_DONT_SHOW_INFO_FIRMWARE_UPDATE = "key_dont_show_info_firmware_update";

    public static final String KEY_LAST_SHOWN_FIRMWARE_UPDATE = "key_last_shown_firmware_update";

    public static final String KEY_DONT_SHOW_COIN_CELL_LOW_ALERT = "key_dont_show_coin_cell_alert";

    public static final String KEY_TOOL_IN_REST_PERIOD = "key_tool_in_rest_period";

    /**
     * This value repeats the constant name in upper case, unlike the lower-case values around it.
     */
    public static final String KEY_DONT_SHOW_HMI_LOCK_INFO = "KEY_DONT_SHOW_HMI_LOCK_INFO";

    public static final String KEY_CUSTOM_MODE_WIZARD_PREF = "key_custom_mode_wizard_pref";

    public static final String KEY_DONT_SHOW_EDIT_FAVORITE_MODE = "key_dont_show_edit_favorite_mode";

    public static final String KEY_DONT_SHOW_CUSTOM_MODE_WIZARD_GUIDE = "key_dont_show_custom_mode_wizard_guide";

    public static final String KEY_USER_MTU = "key_user_mtu";

    public static final String KEY_LAST_SHOW_REMINDER_SERVICE_ALERT = "key_last_show_reminder_service_alert";

    public static final String KEY_LAST_SHOW_SERVICE_REMINDER_INFO = "key_last_show_service_reminder_info";

    public static final String KEY_LATEST_ACTIVE_MODE = "key_latest_active_mode";
    public static final String KEY_FOTA_VERSION_CHECK = "key_fota_version_check";

    /**
     * The private constructor prevents instances of this constant holder.
     */
    private SharedPreferencesKeys() {
    }

}
