/*
 * Handles the callbacks that the GCM base service drives: registration, unregistration, incoming
 * messages and errors. A new registration id is broadcast inside the app and then sent on to
 * ServerUtilities.register. Unregistration asks the server to drop the id only when the GCM
 * library's shared preferences still mark it as on the server and unexpired. Each incoming message
 * is broadcast and also posted as a notification, with the static messageCount shared by every
 * instance as the notification id.
 */
package com.veldalin.android.mig.cvpush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.veldalin.android.mig.cvpush.dao.CVPushDao;
import com.veldalin.android.mig.cvpush.helper.ServerUtilities;
import com.google.android.gcm.GCMBaseIntentService;

import java.sql.Timestamp;

public class CVPushGCMIntentService extends GCMBaseIntentService {

	public static final String  serviceIdentifier         = "VeldalinPushServiceLibIntentService";
	public static final String  DISPLAY_MESSAGE_ACTION    = "com.veldalin.android.mig.cvpush.DISPLAY_MESSAGE";
	public static final String  EXTRA_KEY_MESSAGE         = "message";

	protected static int        messageCount              = 0;

	public CVPushGCMIntentService() {
	}

	@Override
	protected String[] getSenderIds(Context context) {
		// The sender id comes from the DataEntity that the CVPushNotification constructors save. A
		// null id throws, so GCM never gets an empty sender list.
		String senderId = new CVPushDao(context).load().getSenderId();
		if (senderId == null) {
			throw new RuntimeException("senderId could not be loaded from CVPushDao");
		}
		return new String[]{ senderId };
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The broadcast goes out before the server call, so listeners see it even when the server
		// registration fails.
		sendBroadcastMessage(context, "GCM registered.");
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		sendBroadcastMessage(context, "GCM unregistered.");

		// The preferences file and keys are the ones the GCM client library writes. A missing
		// onServer flag reads as false, so nothing is sent to the server.
		SharedPreferences prefs = context.getSharedPreferences(
				"com.google.android.gcm", Context.MODE_PRIVATE);
		boolean onServer = prefs.getBoolean("onServer", false);
		if (onServer) {
			long expirationTime =
					prefs.getLong("onServerExpirationTime", -1);
			// A missing expiration time reads as -1, so any current time is past it and the id
			// counts as not on the server.
			if (System.currentTimeMillis() > expirationTime) {
				Timestamp stamp = new Timestamp(expirationTime);
				onServer = false;
			}
		}
		if (onServer) {
			ServerUtilities.unregister(context, registrationId);
		} 
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The payload text is taken from the "text" extra and cast to String, so a value of
		// another type throws ClassCastException.
		String message = (String)intent.getExtras().get("text");
		sendBroadcastMessage(context, message);
		handleTextNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Uses the message as the notification title, with the launcher icon as the small icon.
	 */
	protected void handleTextNotification(Context context, String message) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle(message);

		// Tapping opens the app's launcher screen. Request code 0 with FLAG_UPDATE_CURRENT reuses
		// one pending intent for all notifications.
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent != null ? launchIntent
				: new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(contentIntent);
		NotificationManager notificationMgr = (NotificationManager)context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// messageCount is the notification id, raised after each post so that a new message does
		// not replace the one shown before.
		notificationMgr.notify(messageCount++, notificationBuilder.build());
	}

	/**
	 * setPackage limits delivery to receivers in this app, and EXTRA_KEY_MESSAGE carries the text.
	 */
	public static void sendBroadcastMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_KEY_MESSAGE, message);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
