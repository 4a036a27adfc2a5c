package com.veldalin.android.mig.cvpush.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provides methods to store or load the push data to the "shared preferences" repository.
 */
public class CVPushDao {

	/**
	 * Name of shared preferences repository that will hold all the push preferences values.
	 */
	public static final String KEY_VELDALIN_PREFERENCES = "com.veldalin.android.mig.cvpush";

	/**
	 * Preference entry key for hostname value.
	 */
	public static final String PREF_KEY_HOSTNAME = KEY_VELDALIN_PREFERENCES + ".hostname";

	/**
	 * Preference entry key for project key value.
	 */
	public static final String PREF_KEY_PROJECT_KEY = KEY_VELDALIN_PREFERENCES + ".projectKey";

	/**
	 * Preference entry key for sender id value.
	 */
	public static final String PREF_KEY_SENDER_ID = KEY_VELDALIN_PREFERENCES + ".senderId";

	/**
	 * Preference entry key for device registration id.
	 */
	public static final String PREF_KEY_DEVICE_REGISTRATION_ID = KEY_VELDALIN_PREFERENCES + ".deviceRegistrationId";

	/**
	 * Preference entry key for app version.
	 */
	public static final String PREF_KEY_APP_VERSION = KEY_VELDALIN_PREFERENCES + ".appVersion";

	/**
	 * Preference entry key for expiration time of device registration.
	 */
	public static final String PREF_KEY_EXPIRATION_TIME = KEY_VELDALIN_PREFERENCES + ".expirationTime";

	/**
	 * Private-mode preference file named KEY_VELDALIN_PREFERENCES. Every PREF_KEY_ constant is
	 * prefixed with that same name.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Default constructor with Context param. Will obtain the shared preferences with the private mode.
	 * @param context Context object.
	 */
	public CVPushDao(Context context) {
		sharedPreferences = context.getSharedPreferences(KEY_VELDALIN_PREFERENCES,
				Context.MODE_PRIVATE);
	}

	/**
	 * Persist the data (hostname, projectKey, senderId & deviceRegistrationId) to the shared preferences repository.
	 * @param dataEntity Data object.
	 */
	public void save(DataEntity dataEntity) {
		SharedPreferences.Editor editor = null;
		String hostname = null;
		String projectKey = null;
		String senderId = null;
		String deviceRegId = null;

		// A null entity writes nothing. A null field is passed to putString, which Android treats
		// as removing that entry, so load() returns null for it afterwards.
		if (dataEntity != null) {
			editor = sharedPreferences.edit();
			hostname = dataEntity.getHostname();
			projectKey = dataEntity.getProjectKey();
			senderId = dataEntity.getSenderId();
			deviceRegId = dataEntity.getDeviceRegistrationId();

			editor.putString(PREF_KEY_HOSTNAME, hostname);
			editor.putString(PREF_KEY_PROJECT_KEY, projectKey);
			editor.putString(PREF_KEY_SENDER_ID, senderId);
			editor.putString(PREF_KEY_DEVICE_REGISTRATION_ID, deviceRegId);
			// commit() writes synchronously on the calling thread, and all four values land in one
			// write.
			editor.commit();
		}
	}

	/**
	 * Loads the data (hostname, projectKey, senderId & deviceRegistrationId) from the shared preferences repository.
	 * @return Data object.
	 */
	public DataEntity load() {
		// Never returns null. An entry that was never saved comes back as a null field, which
		// ServerUtilities replaces with its default hostname or project key.
		DataEntity dataEntity = new DataEntity();
		String hostname = sharedPreferences.getString(PREF_KEY_HOSTNAME, null);
		String projectKey = sharedPreferences.getString(PREF_KEY_PROJECT_KEY, null);
		String senderId = sharedPreferences.getString(PREF_KEY_SENDER_ID, null);
		String deviceRegId = sharedPreferences.getString(PREF_KEY_DEVICE_REGISTRATION_ID, null);

		dataEntity.setHostname(hostname);
		dataEntity.setProjectKey(projectKey);
		dataEntity.setSenderId(senderId);
		dataEntity.setDeviceRegistrationId(deviceRegId);

		return dataEntity;
	}
	
	/**
	 * Saves the current app version.
	 * @param appVersionCode App version code.
	 */
	public void saveAppVersion(int appVersionCode) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(PREF_KEY_APP_VERSION, appVersionCode);
		editor.commit();
	}
	
	/**
	 * Loads the app version.
	 * @return App version code.
	 */
	public int loadAppVersion() {
		// Integer.MIN_VALUE means no version was ever saved, so any real version code compares as
		// different.
		return sharedPreferences.getInt(PREF_KEY_APP_VERSION, Integer.MIN_VALUE);
	}
	
	/**
	 * Saves the expiration time of the device registration.
	 * @param expirationTime The expiration time of the device registration.
	 */
	public void saveExpirationTime(long expirationTime) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(PREF_KEY_EXPIRATION_TIME, expirationTime);
		editor.commit();
	}
	
	/**
	 * Loads the expiration time of the device registration.
	 * @return The expiration time of the device registration.
	 */
	public long loadExpirationTime() {
		// -1 means no expiration time was ever saved.
		return sharedPreferences.getLong(PREF_KEY_EXPIRATION_TIME, -1);
	}

}
