/*
 * Lazily builds one shared push-notification client from string resources and sends its callbacks
 * to a fresh instance of this class. subscribe only registers the device. Once the library reports
 * deviceRegistered, the handler subscribes to a "locale" channel named language_country, taken
 * from the preferred locale or else the system default. unsubscribe drops that same channel and
 * then unregisters the device. The remaining callbacks only log.
 */
package de.veldalin.bosch.toolbox2.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import de.veldalin.android.pushnotification.library.CVPushNotification;
import de.veldalin.android.pushnotification.library.event.CVPushNotificationEventListener;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;

import java.util.Locale;

public class PushNoficationHelper implements CVPushNotificationEventListener {
	private static final String LOG_IDENTIFIER = "MVISE_Push_Notif_Bosch";
	public static CVPushNotification cvpush = null;

	/**
	 * The first call creates and configures the client and stores it in the static field; every
	 * later call returns that same object.
	 */
	public static CVPushNotification getInstance() {
		if (cvpush == null) {
			Context context = ToolboxApplication.getInstance();
			String projectKey = context.getResources().getString(R.string.push_notifications_project_key);
			String senderId = context.getResources().getString(R.string.push_notifications_sender_id);
			cvpush = new CVPushNotification(context, projectKey, senderId);
			// Concatenating with an empty string turns the CharSequence from getText into a
			// String.
			cvpush.setHostname("" + context.getResources().getText(R.string.push_notifications_backend_url));
			cvpush.setEventListener(new PushNoficationHelper());
		}
		return cvpush;
	}

	public static void subscribe(Class<? extends Activity> subscriberClass) {
		CVPushNotification cv = PushNoficationHelper.getInstance();
		// Channel subscription does not happen here; it follows in deviceRegistered once the
		// library reports the registration.
		cv.register();
	}
	
	public static void unsubscribe() {
		// The channel name is built the same way as in deviceRegistered, so the channel removed
		// matches the one added: for example, German in Germany gives "de_DE", and a locale with
		// no country gives "de_".
		Locale locale = LocaleDelegate.getPreferenceLocale(ToolboxApplication.getInstance()) != null?LocaleDelegate.getPreferenceLocale(ToolboxApplication.getInstance()):Locale.getDefault();
		PushNoficationHelper.getInstance().unregisterChannel("locale", locale.getLanguage() + "_" + locale.getCountry());
		
		CVPushNotification cv = PushNoficationHelper.getInstance();
		cv.unregister();

	}

	@Override
	public void deviceRegistered(String deviceRegistrationId) {
		Log.v(LOG_IDENTIFIER, "deviceRegistered: " + deviceRegistrationId);
		Locale locale = LocaleDelegate.getPreferenceLocale(ToolboxApplication.getInstance()) != null?LocaleDelegate.getPreferenceLocale(ToolboxApplication.getInstance()):Locale.getDefault();
		
		
		System.out.println("RegisterPushDevReg");
		// register channel for a specific country
		CVPushNotification cv = PushNoficationHelper.getInstance();
		// This must stay in step with unsubscribe, which rebuilds the same name to remove the
		// channel.
		cv.registerChannel("locale", locale.getLanguage() + "_" + locale.getCountry());
	}

	@Override
	public void deviceChannelRegistered(String channelCategory, String channelName) {
		Log.v(LOG_IDENTIFIER, "channelRegistered: " + channelCategory + "|" + channelName);

	}

	@Override
	public void deviceUnregistered() {
		Log.v(LOG_IDENTIFIER, "deviceUnregistered.");

	}

	@Override
	public void deviceChannelUnregistered(String channelCategory, String channelName) {
		Log.v(LOG_IDENTIFIER, "channelUnregistered: " + channelCategory + "|" + channelName);

	}

	@Override
	public void deviceIdPurged() {
		Log.v(LOG_IDENTIFIER, "Device id deleted from google servers");

	}

	@Override
	public void noNetworkConnection() {
		Log.v(LOG_IDENTIFIER, "No network connection");

	}

}
