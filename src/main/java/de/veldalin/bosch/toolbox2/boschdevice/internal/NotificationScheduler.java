/*
 * Contract for posting a notification after a delay and cancelling it again, with the action
 * string naming which scheduled notification is meant.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import android.app.Notification;

public interface NotificationScheduler {

    /**
     * Intent extra key under which the notification object travels to the publisher.
     */
    String NOTIFICATION = "notification";
    int NOTIFICATION_ID = 68913090;

    void scheduleNotification(Notification notification, long delay, String action);

    void cancelNotification(String action);
}
