package de.veldalin.android.pushnotification.library;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.veldalin.android.pushnotification.library.dao.CVPushDao;
import de.veldalin.android.pushnotification.library.dao.DataEntity;
import de.veldalin.android.pushnotification.library.event.CVPushNotificationEventListener;
import de.veldalin.android.pushnotification.library.helper.ServerUtilities;

import java.io.IOException;

/**
 * This class is the main access to CVPushNotification.
 */
public class CVPushNotification {

	/**
	 * For log messages.
	 */
	public final static String cvPushIdentifier = "VeldalinPushServiceLib";

	/**
	 * Error label if no network connection is available or a request failed.
	 */
	private final static String ERROR_NO_NETWORK_CONNECTION = "NO_NETWORK_CONNECTION";

	/**
	 * Advance registration expiration time.
	 */
	public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 3600 * 24
			* 7;

	/**
	 * GCM reference.
	 */
	private static GoogleCloudMessaging gcm = null;

	/**
	 * Default google sender id.
	 * Used if no sender id was submitted.
	 */
	private static final String DEFAULT_SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Activity context.
	 */
	private Context context;

	/**
	 * VeldaLin Push listener.
	 */
	private CVPushNotificationEventListener eventListener = null;

	/**
	 * Constructor.
	 * 
	 * @param context Activity context
	 * @param projectKey Project key
	 * @param tokenID Device registration id
	 * @param senderId Google sender id
	 */
	public CVPushNotification(Context context, String projectKey,
			String tokenID, String senderId) {
		this.context = context;

		// Every construction overwrites the stored project key, sender id and registration id, so
		// a null argument clears the saved value.
		CVPushDao cvPushDao = new CVPushDao(context);
		DataEntity data = cvPushDao.load();
		data.setProjectKey(projectKey);
		data.setSenderId(senderId);
		data.setDeviceRegistrationId(tokenID);
		cvPushDao.save(data);

		eventListener = null;
	}

	/**
	 * Constructor.
	 * 
	 * @param context Activity context.
	 * @param projectKey Project key
	 * @param senderId Google sender id
	 */
	public CVPushNotification(Context context, String projectKey,
			String senderId) {
		this.context = context;

		CVPushDao cvPushDao = new CVPushDao(context);
		DataEntity data = cvPushDao.load();
		data.setProjectKey(projectKey);
		data.setSenderId(senderId);
		// This form leaves any saved registration id as it is.
		cvPushDao.save(data);

		eventListener = null;
	}
	
	/**
	 * Set server hostname.
	 * @param hostname Server hostname
	 */
	public void setHostname(String hostname) {
		// Save hostname to preferences
		CVPushDao cvPushDao = new CVPushDao(context);
		DataEntity data = cvPushDao.load();
		data.setHostname(hostname);
		cvPushDao.save(data);
	}

	/**
	 * Register device asynchronous.
	 * On success or failure the event listener will be called.
	 */
	public void register() {
		// Returns null both when nothing is saved and when the saved id is stale, so a version
		// change or expiry always leads to a fresh registration here.
		String registrationId = getDeviceRegistrationId(context);

		Log.v(cvPushIdentifier, "" + registrationId);

		if (registrationId != null) {
			// registration_id already exists
			if (eventListener != null && registrationId != null) {
				Log.v(cvPushIdentifier, "EventListener deviceRegistered");
				eventListener.deviceRegistered(registrationId);
			}
		} else {
			// Device is not registered, register device
			registerInBackground();
		}
	}

	/**
	 * Unregister device asynchronous.
	 * On success or failure the event listener will be called.
	 */
	public void unregister() {
		CVPushDao cvPushDao = new CVPushDao(context);
		DataEntity data = cvPushDao.load();

		// Checks the raw saved id, unlike getDeviceRegistrationId, so an id that is expired or
		// from an older app version is still sent to the server for unregistering.
		if (data != null && data.getDeviceRegistrationId() != null) {
			unregisterInBackground();
		} else if (eventListener != null) {
			Log.v(cvPushIdentifier, "EventListener deviceUnregistered");
			eventListener.deviceUnregistered();
		}
	}

	/**
	 * Purge the device id.
	 * On success or failure the event listener will be called.
	 */
	public void purgeDeviceId() {
		CVPushDao cvPushDao = new CVPushDao(context);
		DataEntity data = cvPushDao.load();

		if (data != null && data.getDeviceRegistrationId() != null) {
			purgeDeviceIdFromGoogleInBackground();
		} else if (eventListener != null) {
			Log.v(cvPushIdentifier, "EventListener deviceUnregistered");
			eventListener.deviceIdPurged();
		}
	}

	/**
	 * Register a channel.
	 * 
	 * @param category Category
	 * @param value Channel
	 */
	public boolean registerChannel(String category, String value) {
		boolean result = false;

		String registrationId = getDeviceRegistrationId(context);

		// Channel calls need a current, non-expired id; otherwise no task starts, the listener is
		// not called and false is returned.
		if (registrationId != null) {
			registerForChannelInBackground(category, value);
			result = true;
		}

		return result;
	}

	/**
	 * Unregister a channel.
	 * 
	 * @param category Category
	 * @param value Channel
	 */
	public boolean unregisterChannel(String category, String value) {
		boolean result = false;

		String registrationId = getDeviceRegistrationId(context);

		if (registrationId != null) {
			unregisterFromChannelInBackground(category, value);
			result = true;
		}

		return result;
	}

	/**
	 * Get saved registration id.
	 * 
	 * @param context Activity context
	 * @return Device registration id
	 */
	public String getDeviceRegistrationId(Context context) {
		// Get saved registration id from preferences
		CVPushDao cvPushDao = new CVPushDao(context);
		DataEntity data = cvPushDao.load();

		if (data == null) {
			Log.v(cvPushIdentifier, "No saved data found.");
		} else {
			String registration_id = data.getDeviceRegistrationId();

			if (registration_id != null) {
				Log.v(cvPushIdentifier, "Device registration id found.");

				int registeredVersion = cvPushDao.loadAppVersion();

				// Device is registered with a current version and token not
				// expired
				int currentVersion = getAppVersion(context);

				// A stale id is reported as missing but stays in preferences until a new
				// registration overwrites it.
				if (registeredVersion != currentVersion
						|| isRegistrationExpired()) {
					Log.v(cvPushIdentifier,
							"App version changed or registration expired.");

					return null;
				} else {
					return registration_id;
				}
			}
		}

		Log.v(cvPushIdentifier, "No device registration id found.");

		return null;
	}

	/**
	 * Get version for saved registration ids in preferences.
	 * 
	 * @param context Activity context
	 * @return App version
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is expected to always be found, so this is rethrown unchecked.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Check if the device registration expired.
	 * 
	 * @return Result
	 */
	private boolean isRegistrationExpired() {
		CVPushDao cvPushDao = new CVPushDao(context);
		long expirationTime = cvPushDao.loadExpirationTime();
		// Strictly greater, so the registration is still valid at the exact expiry millisecond.
		// The stored -1 written on unregister counts as expired for any real clock.
		return System.currentTimeMillis() > expirationTime;
	}

	/**
	 * Register device in background.
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private void registerInBackground() {
		AsyncTask task = new AsyncTask() {
			protected String doInBackground(Object... params) {
				String registrationIdResult = null;

				try {
					// The instance is static and created lazily, so all CVPushNotification objects
					// share one GoogleCloudMessaging.
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(CVPushNotification.this.context);
					}

					// Look for senderId
					CVPushDao cvPushDao = new CVPushDao(
							CVPushNotification.this.context);
					DataEntity data = cvPushDao.load();
					String senderId = data.getSenderId();

					// Get default sender id if sender id was not submitted
					if (senderId == null) {
						// Used when no sender id was passed to the constructor.
						senderId = DEFAULT_SENDER_ID;
					}

					// Register device at google push service
					String registrationId = gcm.register(senderId);

					Log.v(cvPushIdentifier, "Device registered, registration id="
							+ registrationId);

					// Send registration id and device token to veldalin push
					// service
					boolean result = ServerUtilities.register(
							CVPushNotification.this.context, registrationId);

					// Only an id the push server accepted is saved; a rejection is reported as a
					// failure.
					if (result) {
						// Save registration id to preferences
						saveDeviceRegistrationId(
								CVPushNotification.this.context, registrationId);
						registrationIdResult = registrationId;
					} else {
						registrationIdResult = ERROR_NO_NETWORK_CONNECTION;
					}
				} catch (IOException e) {
					Log.e(cvPushIdentifier, "Service not available.");
					// Every failure gives this sentinel, so the listener hears of it through
					// noNetworkConnection, its one failure callback.
					registrationIdResult = ERROR_NO_NETWORK_CONNECTION;
				} catch (SecurityException e) {
					Log.e(cvPushIdentifier,
							"Service exception.");
					registrationIdResult = ERROR_NO_NETWORK_CONNECTION;
				} catch (NoClassDefFoundError e) {
					Log.e(cvPushIdentifier,
							"No class found com.google.android.gms.gcm.GoogleCloudMessaging");
					registrationIdResult = ERROR_NO_NETWORK_CONNECTION;
				}

				return registrationIdResult;
			}

			protected void onPostExecute(Object msg) {
				// Check if no network connection is available or an error
				// occured
				String registrationId = (String) msg;
				// AsyncTask runs onPostExecute on the main thread, so listener callbacks arrive
				// there.
				if (ERROR_NO_NETWORK_CONNECTION.equals(registrationId)) {
					if (eventListener != null) {
						eventListener.noNetworkConnection();
					}
				} else {
					if (eventListener != null && registrationId != null) {
						Log.v(cvPushIdentifier, "EventListener deviceRegistered");
						CVPushNotification.this.eventListener
								.deviceRegistered((String) msg);
					}
				}
			}
		};

		// The parameters are ignored by doInBackground.
		task.execute(new String[] { null, null, null });
	}

	/**
	 * Unregister device in background.
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private void unregisterInBackground() {
		AsyncTask task = new AsyncTask() {
			protected String doInBackground(Object... params) {
				String result = null;

				// Get saved registration id from preferences
				CVPushDao cvPushDao = new CVPushDao(
						CVPushNotification.this.context);
				DataEntity data = cvPushDao.load();
				// Id, version and expiry are cleared only after the server confirms. A failure is
				// reported through noNetworkConnection.
				String registrationId = data.getDeviceRegistrationId();

				if (data.getDeviceRegistrationId() != null) {
					boolean unregisterSuccess = ServerUtilities.unregister(
							CVPushNotification.this.context, registrationId);

					if (unregisterSuccess) {
						Log.v(cvPushIdentifier, "Device unregistered.");
						data.setDeviceRegistrationId(null);
						cvPushDao.save(data);
						// -1 marks the registration as expired, so isRegistrationExpired returns
						// true from now on.
						cvPushDao.saveExpirationTime(-1L);
						result = "true";
					} else {
						result = ERROR_NO_NETWORK_CONNECTION;
					}
				}

				return result;
			}

			protected void onPostExecute(Object msg) {
				// Check if no network connection is available or an error
				// occured
				String registrationId = (String) msg;
				if (ERROR_NO_NETWORK_CONNECTION.equals(registrationId)) {
					if (eventListener != null) {
						eventListener.noNetworkConnection();
					}
				} else {
					if (eventListener != null && "true".equals(msg)) {
						Log.v(cvPushIdentifier, "EventListener deviceUnregistered");
						CVPushNotification.this.eventListener
								.deviceUnregistered();
					}
				}
			}
		};

		task.execute(new String[] { null, null, null });
	}

	/**
	 * Register a channel.
	 * 
	 * @param category Category
	 * @param channel Channel
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private void registerForChannelInBackground(final String category,
			final String channel) {
		AsyncTask task = new AsyncTask() {
			protected String doInBackground(Object... params) {
				boolean result = false;

				// Get saved registration id from preferences
				CVPushDao cvPushDao = new CVPushDao(
						CVPushNotification.this.context);
				DataEntity data = cvPushDao.load();

				if (data != null && data.getDeviceRegistrationId() != null) {
					result = ServerUtilities.registerChannel(
							CVPushNotification.this.context,
							data.getDeviceRegistrationId(), category, channel);
				}

				// String.valueOf yields exactly "true" or "false", which onPostExecute compares
				// against.
				return String.valueOf(result);
			}

			protected void onPostExecute(Object msg) {
				// Anything other than "false" is treated as success.
				if (!"false".equals(msg)) {
					if (eventListener != null) {
						CVPushNotification.this.eventListener
								.deviceChannelRegistered(category, channel);
					}
				}
			}
		};

		task.execute(new String[] { null, null, null });
	}

	/**
	 * Unregister from a channel.
	 * 
	 * @param category Category
	 * @param channel Channel
	 */
	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
	private void unregisterFromChannelInBackground(final String category,
			final String channel) {
		AsyncTask task = new AsyncTask() {
			protected String doInBackground(Object... params) {
				boolean result = false;

				// Get saved registration id from preferences
				CVPushDao cvPushDao = new CVPushDao(
						CVPushNotification.this.context);
				DataEntity data = cvPushDao.load();

				if (data != null && data.getDeviceRegistrationId() != null) {
					result = ServerUtilities.unregisterChannel(
							CVPushNotification.this.context,
							data.getDeviceRegistrationId(), category, channel);
				}

				return String.valueOf(result);
			}

			protected void onPostExecute(Object msg) {
				if (!"false".equals(msg)) {
					if (eventListener != null) {
						CVPushNotification.this.eventListener
								.deviceChannelUnregistered(category, channel);
					}
				}
			}
		};

		task.execute(new String[] { null, null, null });
	}

	/**
	 * Purge device id from google in background.
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private void purgeDeviceIdFromGoogleInBackground() {
		AsyncTask task = new AsyncTask() {
			@Override
			protected String doInBackground(Object... params) {
				String result = null;

				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging
								.getInstance(CVPushNotification.this.context);
					}

					// Unregister saved device id
					gcm.unregister();
					// The saved registration id and app version stay in preferences; the expiry is
					// set to -1 so that register requests a new id.
					new CVPushDao(CVPushNotification.this.context)
							.saveExpirationTime(-1L);
					result = "true";
				} catch (IOException e) {
					Log.e(cvPushIdentifier, "Service not available.");
					result = ERROR_NO_NETWORK_CONNECTION;
				}

				return result;
			}

			@Override
			protected void onPostExecute(Object msg) {
				// Check if no network connection is available or an error
				// occured
				String registrationId = (String) msg;
				if (ERROR_NO_NETWORK_CONNECTION.equals(registrationId)) {
					if (eventListener != null) {
						eventListener.noNetworkConnection();
					}
				} else {
					if (eventListener != null && "true".equals(msg)) {
						Log.v(cvPushIdentifier, "EventListener deviceUnregistered");
						CVPushNotification.this.eventListener.deviceIdPurged();
					}
				}
			}
		};

		task.execute(new String[] { null, null, null });
	}

	/**
	 * Save registration id to preferences.
	 * 
	 * @param context Activity context
	 * @param registrationId Registration id
	 */
	private void saveDeviceRegistrationId(Context context,
			String registrationId) {
		// Save registration id to preferences
		CVPushDao cvPushDao = new CVPushDao(context);
		DataEntity data = cvPushDao.load();
		data.setDeviceRegistrationId(registrationId);
		// The id, app version and expiry are saved one after another, so getDeviceRegistrationId
		// checks the id against the version and expiry from the same registration.
		cvPushDao.save(data);

		// Save current app version to preferences
		int appVersion = getAppVersion(context);

		Log.v(cvPushIdentifier, "Saving app version: " + appVersion);

		cvPushDao.saveAppVersion(appVersion);

		// Save registration expiration time to preferences
		long expirationTime = System.currentTimeMillis()
				+ REGISTRATION_EXPIRY_TIME_MS;

		// The expiry is now plus 1000 * 3600 * 24 * 7 = 604,800,000 ms, which is seven days. That
		// product still fits in an int, so it does not overflow before it is added to the long
		// time.
		Log.v(cvPushIdentifier, "Saving expiration time: " + expirationTime);

		cvPushDao.saveExpirationTime(expirationTime);
	}

	/**
	 * Set event Listener.
	 * 
	 * @param listener Listener
	 */
	public void setEventListener(CVPushNotificationEventListener listener) {
		// May be null; every callback site checks for null before calling.
		eventListener = listener;
	}

	/**
	 * Get event Listener.
	 * 
	 * @return Listener
	 */
	public CVPushNotificationEventListener getEventListener() {
		return eventListener;
	}

}
