/*
 * Turns an incoming admin text message into a system notification. handleTextNotification builds
 * an expandable big-text notification titled with the app name, with the launcher icon as its
 * large image and a vibration pattern. It makes a tap open the tablet or phone home screen and
 * posts the notification under the inherited messageCount id. It then increments that id, so the
 * next message gets its own notification instead of replacing this one.
 */
package de.veldalin.bosch.toolbox2.cvpush.derived;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;

import de.veldalin.android.pushnotification.library.CVPushGCMIntentService;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

public class MyIntentService extends CVPushGCMIntentService {

	@Override
	protected void handleTextNotification(Context context, String adminMsgTxt) {

		// The big-text style shows the whole message when the notification is expanded, while
		// setContentText shows only a single collapsed line.
		NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
		notificationStyle
				.setBigContentTitle(context.getText(R.string.app_name));
		notificationStyle.bigText(adminMsgTxt);

		Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
				R.mipmap.ic_launcher);

		System.out.println("PushNotification called");
		// The vibration array alternates off and on durations in milliseconds: wait 100, vibrate
		// 500, wait 100, vibrate 500.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_stat_toolbox_icon)
				.setLargeIcon(bm)
				.setContentTitle(context.getText(R.string.app_name))
				.setContentText(adminMsgTxt)
				.setVibrate(new long[] { 100, 500, 100, 500 })
				.setStyle(notificationStyle);

		Intent notificationIntent = null;

		// The target screen follows the application's tablet flag, so a tap reopens the same home
		// variant the app itself uses.
		if (ToolboxApplication.getInstance().isTablet()) {
			notificationIntent = new Intent(context, HomeTablet.class);
		} else {
			notificationIntent = new Intent(context, Home.class);
		}

		// Request code 0 is the same for every message, so all notifications share one
		// PendingIntent; FLAG_UPDATE_CURRENT updates that existing one instead of creating
		// another.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(messageCount, builder.build());

		messageCount++;
		return;
	}
}
