package de.veldalin.bosch.toolbox2;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import de.veldalin.bosch.toolbox2.boschdevice.internal.NotificationScheduler;

/**
 * Receives the floodlight timer alarm that NotificationSchedulerImpl sets and posts the
 * notification it carries, tagged with the device id that the alarm has as its action.
 */
public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(NotificationScheduler.NOTIFICATION);
        if (notification == null) {
            return;
        }
        NotificationManagerCompat.from(context).notify(intent.getAction(), NotificationScheduler.NOTIFICATION_ID, notification);
    }
}
