/*
 * Keeps push settings (project key, sender id, hostname, registration id) in CVPushDao and drives
 * registration, unregistration, channel subscription and purging on AsyncTask threads. A cached
 * registration id counts only while the saved app version matches and its 7-day expiry has not
 * passed; otherwise register() obtains a new one in the background. Results reach the listener
 * through onPostExecute on the main thread, or through deviceRegistered, which posts to a Handler
 * that saves the id and then notifies. Call setEventListener before register(), because
 * deviceRegistered drops every call while no listener is set.
 */
package com.veldalin.android.mig.cvpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veldalin.android.mig.cvpush.dao.CVPushDao;
import com.veldalin.android.mig.cvpush.dao.DataEntity;
import com.veldalin.android.mig.cvpush.event.CVPushNotificationEventListener;
import com.veldalin.android.mig.cvpush.helper.ServerUtilities;
import com.google.android.gcm.a_2;

public class CVPushNotification implements ServerUtilities.DeviceRegistered {

	/**
	 * 1000*3600*24*7 = 604,800,000 ms, which is 7 days. The product is computed in int and stays
	 * below the int limit of about 2.147e9, so it does not overflow.
	 */
	public static final long    REGISTRATION_EXPIRY_TIME_MS    = 1000 * 3600 * 24 * 7;
	private static final String DEFAULT_SENDER_ID              = "YOUR_GCM_SENDER_ID";
	private static final String ERROR_NO_NETWORK_CONNECTION    = "NO_NETWORK_CONNECTION";
	public static final String  cvPushIdentifier               = "VeldalinPushServiceLib";

	Context                      context;
	CVPushNotificationEventListener    eventListener;

	/**
	 * Loads the stored entity, replaces only the project key and sender id, and saves it, so the
	 * hostname and registration id persist.
	 */
	public CVPushNotification(Context context, String projectKey, String senderId) {

		this.context = context;

		CVPushDao cvDao = new CVPushDao(context);
		DataEntity entity = cvDao.load();
		entity.setProjectKey(projectKey);
		entity.setSenderId(senderId);
		cvDao.save(entity);

		this.eventListener = null;
	}

	/**
	 * Also overwrites the stored registration id. Passing null clears it, and the next register()
	 * then starts a fresh registration.
	 */
	public CVPushNotification(Context context, String projectKey,
			String deviceRegistrationId, String senderId) {

		this.context = context;

		CVPushDao cvDao = new CVPushDao(context);
		DataEntity entity = cvDao.load();
		entity.setProjectKey(projectKey);
		entity.setSenderId(senderId);
		entity.setDeviceRegistrationId(deviceRegistrationId);
		cvDao.save(entity);

		this.eventListener = null;
	}

	public void setHostname(String hostname) {
		CVPushDao cvDao = new CVPushDao(context);
		DataEntity entity = cvDao.load();
		entity.setHostname(hostname);
		cvDao.save(entity);
	}

	/**
	 * Registering this object with ServerUtilities first lets later server registrations call back
	 * into deviceRegistered.
	 */
	public void register() {
		String deviceRegistrationId = getDeviceRegistrationId(context);

		ServerUtilities.setDeviceRegisteredInterface(this);

		// A cached id that is missing, empty, expired or from another app version leads to a
		// background registration. A valid one is re-announced, which also refreshes its saved
		// expiry.
		if (deviceRegistrationId == null || deviceRegistrationId.length() <= 0) {
			registerInBackground();
		} else {
			if (eventListener != null)
				deviceRegistered(deviceRegistrationId);
		}
	}

	public void unregister() {
		CVPushDao cvDao = new CVPushDao(context);
		DataEntity entity = cvDao.load();

		// With no stored id, the listener is told at once that the device is unregistered, without
		// any network call.
		if (entity == null || entity.getDeviceRegistrationId() == null) {
			if (eventListener != null)
				eventListener.deviceUnregistered();
		} else {
			unregisterInBackground();
		}
	}

	public void purgeDeviceId() {
		CVPushDao cvDao = new CVPushDao(context);
		DataEntity entity = cvDao.load();

		// Without a stored id, deviceIdPurged fires right away and the a_2 call is skipped.
		if (entity == null || entity.getDeviceRegistrationId() == null) {
			if (eventListener != null)
				eventListener.deviceIdPurged();
		} else {
			purgeDeviceIdFromGoogleInBackground();
		}
	}

	/**
	 * true means only that the background request started. The outcome arrives later through
	 * deviceChannelRegistered, and false means no valid cached id.
	 */
	public boolean registerChannel(String channelType, String channelValue) {
		boolean commenceRegistration = true;
		String deviceRegistrationId = getDeviceRegistrationId(context);
		if (deviceRegistrationId == null) {
			commenceRegistration = false;
		} else {
			registerForChannelInBackground(channelType, channelValue);
		}

		return commenceRegistration;
	}

	public boolean unregisterChannel(String channelType, String channelValue) {
		boolean commenceUnregistration = true;
		String deviceRegistrationId = getDeviceRegistrationId(context);
		if (deviceRegistrationId == null) {
			commenceUnregistration = false;
		} else {
			unregisterFromChannelInBackground(channelType, channelValue);
		}

		return commenceUnregistration;
	}

	/**
	 * Returns null when there is no entity, no stored id, an app version different from the saved
	 * one, or a passed expiry. For example, an id saved at versionCode 3 reads as null after an
	 * update to 4.
	 */
	public String getDeviceRegistrationId(Context context) {

		CVPushDao cvDao = new CVPushDao(context);
		DataEntity entity = cvDao.load();
		String registrationId = null;
		if (entity != null) {
			registrationId = entity.getDeviceRegistrationId();

			if (registrationId  == null) {
				return null;
			}

			int appVersion = getAppVersion(context);
			int savedAppVersion = cvDao.loadAppVersion();
			if (savedAppVersion != appVersion || isRegistrationExpired()) {
				registrationId = null;
			}
		}

		return registrationId;
	}

	/**
	 * An app cannot fail to find its own package in normal use, so NameNotFoundException is
	 * rethrown as RuntimeException rather than handled.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo =
					context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0);

			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * The -1 written on unregistration makes this always true, because the current time is always
	 * greater.
	 */
	private boolean isRegistrationExpired() {
		CVPushDao cvDao = new CVPushDao(context);
		long expirationTime =
				cvDao.loadExpirationTime();

		return System.currentTimeMillis() > expirationTime;
	}

	private void registerInBackground() {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String deviceRegistrationId = null;

				CVPushDao cvDao = new CVPushDao(context);

				// Falls back to a fixed default when no sender id was ever saved.
				String senderId = cvDao.load().getSenderId();
				if (senderId == null) {
					senderId = DEFAULT_SENDER_ID;

				}

				Context context = CVPushNotification.this.context;
				int deviceApiLevel = Build.VERSION.SDK_INT;
				// These checks run on the background thread and throw
				// UnsupportedOperationException on devices below API 8 or without the
				// com.google.android.gsf package.
				if (deviceApiLevel < 8) {
					throw new UnsupportedOperationException(
							"Device must be at least API Level 8 (instead of "
									+ deviceApiLevel + ")");
				}

						PackageManager pm = context.getPackageManager();
						try {
							pm.getPackageInfo("com.google.android.gsf", 0);
						} catch (PackageManager.NameNotFoundException e) {
							throw new UnsupportedOperationException(
									"Device does not have package com.google.android.gsf");
						}

				a_2.a(CVPushNotification.this.context);
				a_2.a(CVPushNotification.this.context, senderId);

				// An empty value is turned into null, and the id is saved only after
				// ServerUtilities.register reports success.
				deviceRegistrationId = a_2.e(CVPushNotification.this.context);
				boolean deviceRegisterSuccessful = false;
				if (deviceRegistrationId == null ||
						deviceRegistrationId.length() <= 0) {
					deviceRegistrationId = null;
				} else {
					deviceRegisterSuccessful = ServerUtilities.register(CVPushNotification.this.context,
							deviceRegistrationId);
					if (deviceRegisterSuccessful) {
						saveDeviceRegistrationId(CVPushNotification.this.context, deviceRegistrationId);
					} else {
						// On server failure the stored data stays unchanged and the task returns
						// null, so onPostExecute notifies nobody.
						deviceRegistrationId = null;
					}
				}
				return deviceRegistrationId;
			}

			@Override
			protected void onPostExecute(String result) {
				// Successful registration is reported through the deviceRegistered callback instead
				if (ERROR_NO_NETWORK_CONNECTION.equals(result)) {
					if (eventListener != null)
						eventListener.noNetworkConnection();
				}
			}
		}.execute(null, null, null);
	}

	private void unregisterInBackground() {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {

				String result = null;

				CVPushDao cvDao = new CVPushDao(context);
				DataEntity entity = cvDao.load();

				// The id is read unchecked from the entity because unregister() already confirmed
				// one was stored.
				String deviceRegistrationId = entity.getDeviceRegistrationId();

				if (entity.getDeviceRegistrationId() != null) {

					boolean unregistered = ServerUtilities.unregister(CVPushNotification.this.context, deviceRegistrationId);

					if (unregistered) {
						entity.setDeviceRegistrationId(null);
						cvDao.save(entity);

						// Storing -1 marks any later cached id as expired, and the "true" result
						// lets onPostExecute report deviceUnregistered.
						cvDao.saveExpirationTime(-1);
						result = "true";
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (ERROR_NO_NETWORK_CONNECTION.equals(result)) {
					if (eventListener != null)
						eventListener.noNetworkConnection();
				} else {
					if (eventListener != null && "true".equals(result)) {
						eventListener.deviceUnregistered();
					}
				}
			}
		}.execute(null, null, null);
	}

	private void registerForChannelInBackground(final String channelType, final String channelValue) {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String result = "false";

				CVPushDao cvDao = new CVPushDao(context);
				DataEntity entity = cvDao.load();

				if (entity != null && entity.getDeviceRegistrationId() != null) {
					// The boolean server result becomes "true" or "false". Only "false" suppresses
					// the listener callback.
					result = String.valueOf(ServerUtilities.registerChannel(CVPushNotification.this.context, entity.getDeviceRegistrationId(), channelType, channelValue));
				}

				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (!"false".equals(result)) {
					if (eventListener != null) {
						eventListener.deviceChannelRegistered(channelType, channelValue);
					}
				}
			}
		}.execute(null, null, null);
	}

	private void unregisterFromChannelInBackground(final String channelType, final String channelValue) {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String result = "false";

				CVPushDao cvDao = new CVPushDao(context);
				DataEntity entity = cvDao.load();

				if (entity != null && entity.getDeviceRegistrationId() != null) {
					// Works the same way as channel registration, but calls
					// ServerUtilities.unregisterChannel and reports deviceChannelUnregistered.
					result = String.valueOf(ServerUtilities.unregisterChannel(CVPushNotification.this.context, entity.getDeviceRegistrationId(), channelType, channelValue));
				}

				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (!"false".equals(result)) {
					if (eventListener != null) {
						eventListener.deviceChannelUnregistered(channelType, channelValue);
					}
				}
			}
		}.execute(null, null, null);
	}

	private void purgeDeviceIdFromGoogleInBackground() {
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {

				// The result is always "true" once a_2.b returns. The stored registration id is
				// left untouched here.
				String result = "false";
				a_2.b(CVPushNotification.this.context);
				result = "true";
				
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (ERROR_NO_NETWORK_CONNECTION.equals(result)) {
					if (eventListener != null)
						eventListener.noNetworkConnection();
				} else {
					if (eventListener != null && "true".equals(result)) {
						eventListener.deviceIdPurged();
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * The Handler binds to the looper of the thread that builds this object, so saving the id and
	 * notifying the listener run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler deviceRegisteredHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String deviceRegistrationId = msg.getData().getString("deviceRegistrationId");
			// Null or empty ids are ignored, so nothing is saved and the listener hears nothing.
			if (deviceRegistrationId != null && deviceRegistrationId.length() > 0) {
				CVPushNotification.this.saveDeviceRegistrationId(CVPushNotification.this.context, deviceRegistrationId);

				if (CVPushNotification.this.eventListener != null) {
					CVPushNotification.this.eventListener.deviceRegistered(deviceRegistrationId);
				}
			}
		}
	};

	/**
	 * Saves the id, the current versionCode and an expiry 7 days ahead. With a current time of
	 * 1,000,000 ms, the expiry is 605,800,000 ms.
	 */
	final void saveDeviceRegistrationId(Context aContext, String deviceRegistrationId) {

		CVPushDao cvDao = new CVPushDao(aContext);
		DataEntity entity = cvDao.load();
		entity.setDeviceRegistrationId(deviceRegistrationId);
		cvDao.save(entity);

		cvDao.saveAppVersion(getAppVersion(aContext));

		long expirationTime =
				System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS;
		cvDao.saveExpirationTime(expirationTime);
	}

	public void setEventListener(CVPushNotificationEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public CVPushNotificationEventListener getEventListener() {
		return this.eventListener;
	}
	
	/**
	 * Called by ServerUtilities through the interface set in register(), and directly by
	 * register() for a cached id. It posts to the handler only when a listener exists.
	 */
	@Override
	public void deviceRegistered(String deviceRegistrationId) {
		if (CVPushNotification.this.eventListener != null && deviceRegisteredHandler != null) {
			Message message = deviceRegisteredHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("deviceRegistrationId", deviceRegistrationId);
			message.setData(bundle);
			deviceRegisteredHandler.sendMessage(message);
		}
	}

}
