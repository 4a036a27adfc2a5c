/*
 * Schedules notifications through AlarmManager. The notification is packed into a broadcast intent
 * for NotificationPublisher, wrapped in a PendingIntent and fired at an exact wall-clock time.
 * Cancelling rebuilds an intent with the same component, action and request code so that it
 * matches the earlier PendingIntent. It then cancels that alarm and also removes a shown
 * notification tagged with the action.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.veldalin.bosch.toolbox2.NotificationPublisher;

import javax.inject.Inject;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationSchedulerImpl implements NotificationScheduler {

    /**
     * One request code serves every alarm, so distinct alarms are told apart only by the intent
     * action.
     */
    private static final int REQUEST_CODE_ALARM = 111;

    private final Context context;

    @Inject
    public NotificationSchedulerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void scheduleNotification(Notification notification, long delay, String action) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.setAction(action);
        notificationIntent.putExtra(NotificationScheduler.NOTIFICATION, notification);
        // Android 12 and above require an explicit mutability flag. FLAG_UPDATE_CURRENT replaces
        // the extras of an existing matching PendingIntent, so rescheduling for the same action
        // swaps in the new notification and alarm time.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? getPendingIntent(notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE) : getPendingIntent(notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long futureInMillis = System.currentTimeMillis() + delay;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without exact-alarm permission on Android 12 and above the method returns silently and
        // no notification is scheduled.
        if(alarmManager != null && canScheduleExactAlarms(alarmManager)) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        }
    }

    @Override
    public void cancelNotification(String action) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.setAction(action);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, in which case no
        // alarm is cancelled.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? getPendingIntent(notificationIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE) : getPendingIntent(notificationIntent, PendingIntent.FLAG_NO_CREATE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Runs even when no alarm was found, removing an already shown notification that carries
        // this tag and the shared id.
        notificationManager.cancel(action, NotificationScheduler.NOTIFICATION_ID);
    }

    private boolean canScheduleExactAlarms(AlarmManager alarmManager) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? alarmManager.canScheduleExactAlarms() : true;
    }

    private PendingIntent getPendingIntent(Intent notificationIntent, int flags) {
        return PendingIntent.getBroadcast(context, REQUEST_CODE_ALARM, notificationIntent, flags);
    }
}
