/*
 * Robolectric test that follows one push message from broadcast to notification. It sends a C2DM
 * receive broadcast to the app's own package and checks that a receiver hands it on to
 * MyIntentService. It then runs that service's intent handling directly and checks the posted
 * notification's text and the screen that its content intent opens.
 */
package de.veldalin.bosch.toolbox2.cvpush.derived;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.home.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncomingPushTest {

    @Test
    public void pushMessageBecomesANotificationOpeningHome() {
        Application app = ApplicationProvider.getApplicationContext();
        // setPackage limits delivery to this app's receivers. The "text" extra is the string the
        // notification is expected to show.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("text", "New tools in stock"), null);
        // Broadcast delivery waits on the paused main looper. Idling runs the receiver, so the
        // service it starts is recorded before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), service.getComponent().getClassName());

        // handleIntent runs the service's work on the test thread. The notification therefore
        // exists before the notification manager is queried.
        Robolectric.buildIntentService(MyIntentService.class, service).create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if nothing was posted, so a missing notification fails here rather than at
        // the text check.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New tools in stock", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Home.class.getName(), opens.getComponent().getClassName());
    }
}
