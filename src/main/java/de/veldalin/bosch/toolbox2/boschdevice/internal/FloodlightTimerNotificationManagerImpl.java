/*
 * Turns a floodlight's time control into a scheduled Android notification. When the timer is
 * disabled, updateTimerNotification cancels any pending notification. Otherwise it picks a
 * message, computes the seconds left until the delay time, builds the notification, and hands it
 * to NotificationScheduler with that delay in milliseconds, keyed by the device id. Every build
 * also registers the high-importance channel again.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

import javax.inject.Inject;


public final class FloodlightTimerNotificationManagerImpl implements FloodlightTimerNotificationManager {

    /**
     * Shared by the channel registration and the builder; both must use the same string or the
     * notification goes to a channel that was never created.
     */
    private static final String FLOODLIGHTS_TIMERS_NOTIFICATION_CHANNEL_ID = "floodlights_timers_notification_channel";

    private final Context context;
    private final NotificationScheduler notificationScheduler;

    @Inject
    public FloodlightTimerNotificationManagerImpl(Context context, NotificationScheduler notificationScheduler) {
        this.context = context;
        this.notificationScheduler = notificationScheduler;
    }

    @Override
    public void updateTimerNotification(FloodlightDevice device) {
        // The device id is the scheduler's action key, so cancelling with it removes both the
        // alarm and any shown notification scheduled for this device.
        if(TimeControl.DISABLED_TIMER_CONTROL.equals(device.timeControl)) {
            notificationScheduler.cancelNotification(device.id);
            return;
        }

        // When the delay action is OFF nothing is scheduled or cancelled, so a notification
        // scheduled earlier for this device stays in place.
        if(!Delay.TimerAction.OFF.equals(device.timeControl.delay.action)) {
            int messageRes = getNotificationTimerMessage(device);
            long now = System.currentTimeMillis() / 1000;
            // The delay time is read as epoch seconds: for time 1000 and now 940 the delay is 60
            // s, passed on as 60000 ms. A time already passed gives a negative delay and therefore
            // a target time in the past.
            long delay = device.timeControl.delay.time - now;
            notificationScheduler.scheduleNotification(createTimerNotification(messageRes, delay * 1000), delay * 1000, device.id);
        }
    }

    private static int getNotificationTimerMessage(FloodlightDevice floodlightDevice) {
        // With no duration set the "on in" text is chosen, otherwise the "on at" text; only the
        // string resource differs between the two cases.
        if(Duration.DISABLED_DURATION.equals(floodlightDevice.timeControl.duration)) {
            return R.string.floodlight_timer_notification_text_timer_on_in;
        }
        return R.string.floodlight_timer_notification_text_timer_on_at;
    }

    private Notification createTimerNotification(int messageRes, long delay) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists does not add a duplicate, so repeating
        // this for every notification keeps a single channel.
        NotificationChannel channel = new NotificationChannel(FLOODLIGHTS_TIMERS_NOTIFICATION_CHANNEL_ID, context.getString(R.string.mytools_floodlights_notifications_channel), NotificationManager.IMPORTANCE_HIGH); //Android 8.0+ need NotificationChannel. Must be called before show
        if(notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FLOODLIGHTS_TIMERS_NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_stat_floodlight);
        builder.setContentTitle(context.getString(R.string.floodlight_timer_notification_title_timer));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(messageRes)));
        // decodeResource can return null, in which case the notification is built without a large
        // icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        if(largeIcon != null) {
            // Before API 27 the large icon is scaled down to the maximum notification icon size
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                Resources resources = context.getResources();
                int maxWidth = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
                if(largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
                    // The smaller ratio keeps the aspect ratio, and Math.max(1, ...) avoids
                    // dividing by zero. For example, a 128x64 icon with a 64x64 limit gives scale
                    // min(0.5, 1.0) = 0.5, so it becomes 64x32.
                    double scale = Math.min((double) maxWidth / Math.max(1, largeIcon.getWidth()),
                            (double) maxHeight / Math.max(1, largeIcon.getHeight()));
                    largeIcon = Bitmap.createScaledBitmap(largeIcon, (int) Math.ceil(largeIcon.getWidth() * scale),
                            (int) Math.ceil(largeIcon.getHeight() * scale), true);
                }
            }
            builder.setLargeIcon(largeIcon);
        }
        // Sets the shown timestamp to the moment the notification is due, delay milliseconds from
        // now, rather than the moment it was built.
        builder.setWhen(System.currentTimeMillis() + delay);
        builder.setShowWhen(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        return builder.build();
    }
}
