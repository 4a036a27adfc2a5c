package de.veldalin.android.pushnotification.library;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import de.veldalin.android.pushnotification.library.helper.ServerUtilities;

public class CVPushGCMIntentService extends GCMBaseIntentService {

	/**
	 * For log messages
	 */
	public static final String serviceIdentifier = "VeldalinPushServiceLibIntentService";

	/**
	 * identifier for Broadcast message to inform the main activity
	 * component about a new gcm message
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.veldalin.android.mig.cvpush.DISPLAY_MESSAGE";

	/**
	 * Message text
	 */
	public static final String EXTRA_KEY_MESSAGE = "message";

	/**
	 * Identifier for notifications
	 */
	protected static int messageCount = 0;

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#getSenderIds(android.content.Context)
	 */
	@Override
	protected String[] getSenderIds(final Context context) {
		return new String[] { "YOUR_GCM_SENDER_ID" };
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onError(android.content.Context, java.lang.String)
	 */
	@Override
	public void onError(final Context context, final String errorId) {
		Log.i(serviceIdentifier, "Received error: " + errorId);
		Log.i(serviceIdentifier, "Ignoring 'error' callback");
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onMessage(android.content.Context, android.content.Intent)
	 */
	@Override
	protected void onMessage(final Context context, final Intent intent) {
		Log.i(serviceIdentifier, "Received message");

		final Bundle extras = intent.getExtras();
		// Only messages carrying a "text" extra are handled, and others are logged and dropped.
		// The value is cast to String, so a non-string extra throws.
		if (extras != null && extras.containsKey("text")) {
			final String messageText = (String) extras.get("text");
			// The broadcast goes out before the notification is posted.
			sendBroadcastMessage(context, messageText);
			handleTextNotification(context, messageText);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onDeletedMessages(android.content.Context, int)
	 */
	@Override
	protected void onDeletedMessages(final Context context, final int total) {
		Log.i(serviceIdentifier, "Received deleted messages notification");
		Log.i(serviceIdentifier, "Ignoring 'deleted messages notification' callback");
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onRecoverableError(android.content.Context, java.lang.String)
	 */
	@Override
	protected boolean onRecoverableError(final Context context, final String errorId) {
		Log.i(serviceIdentifier, "Received recoverable error: " + errorId);
		// The superclass decides whether GCM retries.
		return super.onRecoverableError(context, errorId);
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onRegistered(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onRegistered(final Context context, final String registrationId) {
		Log.i(serviceIdentifier, "Device registered: regId = " + registrationId);

		// The UI is told before the push server, so this broadcast has already been sent even if
		// ServerUtilities.register throws.
		sendBroadcastMessage(context, "GCM registered.");

		// registers the device with the push server
		ServerUtilities.register(context, registrationId);
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gcm.GCMBaseIntentService#onUnregistered(android.content.Context, java.lang.String)
	 */
	@Override
	protected void onUnregistered(final Context context, final String registrationId) {
		Log.i(serviceIdentifier, "Device unregistered");

		sendBroadcastMessage(context, "GCM unregistered.");

		// The push server is only contacted if this device is recorded as registered on it.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			// unregisters the device from the push server
			ServerUtilities.unregister(context, registrationId);
		} else {
			Log.i(serviceIdentifier, "Ignoring 'unregister' callback");
		}
	}

	/**
	 * Handles a text notification Add the notification reaction below if you
	 * have special needs.
	 * 
	 * @param context
	 *            application's context.
	 * @param messageText
	 *            message body from gcm
	 */
	protected void handleTextNotification(final Context context, final String messageText) {

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(messageText);

		final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Intent notificationIntent = launchIntent != null ? launchIntent : new Intent();

		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent, which the latest message updates in place.
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(contentIntent);

		final NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Each notification uses the id in messageCount, raised after each post so that a new
		// message does not replace the one shown before.
		notificationManager.notify(messageCount++, builder.build());
	}

	/**
	 * Sends a broadcast to notify the main activity about new messages
	 * 
	 * @param context
	 *            The application's context
	 * @param message
	 *            broadcast message -> contains the push notifications message
	 */
	public static void sendBroadcastMessage(final Context context, final String message) {
		// Receivers registered for DISPLAY_MESSAGE_ACTION read the text under EXTRA_KEY_MESSAGE.
		final Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_KEY_MESSAGE, message);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
