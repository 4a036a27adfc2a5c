package de.veldalin.android.pushnotification.library.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Data access object for saving/loading push notification related data to shared preferences.
 */
public class CVPushDao {
    
    /** Preferences key (file name) */
    public static final String KEY_VELDALIN_PREFERENCES = "com.veldalin.android.mig.cvpush";
    
    /** Preference key for enhanced server url */
    public static final String PREF_KEY_HOSTNAME = KEY_VELDALIN_PREFERENCES + ".hostname";
    
    /** Preference key for enhanced project key for push service */
    public static final String PREF_KEY_PROJECT_KEY = KEY_VELDALIN_PREFERENCES + ".projectKey";
    
    /** Preference key for actual sender id */
    public static final String PREF_KEY_SENDER_ID = KEY_VELDALIN_PREFERENCES + ".senderId";
    
    /** Preference key for device registration id */
    public static final String PREF_KEY_DEVICE_REGISTRATION_ID = KEY_VELDALIN_PREFERENCES
            + ".deviceRegistrationId";
    
    /** Preference key for app version */
    public static final String PREF_KEY_APP_VERSION = KEY_VELDALIN_PREFERENCES + ".appVersion";
    
    /** Preference key for timestamp of last registration id of device */
    public static final String PREF_KEY_EXPIRATION_TIME = KEY_VELDALIN_PREFERENCES
            + ".expirationTime";
    
    /** Preference object */
    private SharedPreferences sharedPreferences;
    
    /**
     * Preferences opened by name within one process share one instance, so values saved through
     * any CVPushDao are visible to every other one.
     */
    public CVPushDao(Context context) {
        super();
        // use normal SharedPreferences
        sharedPreferences = context.getSharedPreferences(KEY_VELDALIN_PREFERENCES,
                Context.MODE_PRIVATE);
    }
    
    /**
     * Save data entity to shared preferences
     * 
     * @param dataEntity
     */
    public void save(DataEntity dataEntity) {
        // A null entity writes nothing and leaves the stored values untouched. A null field
        // removes its key, and load() then reads that key as null.
        if (null != dataEntity) {
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            prefsEditor.putString(PREF_KEY_HOSTNAME, dataEntity.getHostname());
            prefsEditor.putString(PREF_KEY_PROJECT_KEY, dataEntity.getProjectKey());
            prefsEditor.putString(PREF_KEY_SENDER_ID, dataEntity.getSenderId());
            prefsEditor.putString(PREF_KEY_DEVICE_REGISTRATION_ID,
                    dataEntity.getDeviceRegistrationId());
            // commit() writes to disk synchronously and blocks the caller until the write
            // finishes.
            prefsEditor.commit();
        }
    }
    
    /**
     * Load data entity from shared preferences
     * 
     * @return
     */
    public DataEntity load() {
        // Keys that were never saved come back as null, so every field may be null.
        // ServerUtilities falls back to defaults for hostname and project key.
        DataEntity dataEntity = new DataEntity();
        dataEntity.setHostname(sharedPreferences.getString(PREF_KEY_HOSTNAME, null));
        dataEntity.setProjectKey(sharedPreferences.getString(PREF_KEY_PROJECT_KEY, null));
        dataEntity.setSenderId(sharedPreferences.getString(PREF_KEY_SENDER_ID, null));
        dataEntity.setDeviceRegistrationId(sharedPreferences.getString(
                PREF_KEY_DEVICE_REGISTRATION_ID, null));
        return dataEntity;
    }
    
    /**
     * Save app version of push service to shared preferences
     * 
     * @param appVersion
     */
    public void saveAppVersion(int appVersion) {
        // The app version is stored apart from save(), so saving the entity never changes it.
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putInt(PREF_KEY_APP_VERSION, appVersion);
        prefsEditor.commit();
    }
    
    /**
     * Load app version of push service from shared preferences
     * 
     * @return
     */
    public int loadAppVersion() {
        // Integer.MIN_VALUE is returned when no app version has been saved yet.
        return sharedPreferences.getInt(PREF_KEY_APP_VERSION, Integer.MIN_VALUE);
    }
    
    /**
     * Save expiration time of device registration id for push service to shared
     * preferences
     * 
     * @param expirationTime
     */
    public void saveExpirationTime(long expirationTime) {
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putLong(PREF_KEY_EXPIRATION_TIME, expirationTime);
        prefsEditor.commit();
    }
    
    /**
     * Load expiration time of device registration id for push service from shared
     * preferences
     * 
     * @return
     */
    public long loadExpirationTime() {
        // -1 is returned when no expiration time has been saved yet.
        return sharedPreferences.getLong(PREF_KEY_EXPIRATION_TIME, -1L);
    }
}
