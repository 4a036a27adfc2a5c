/*
 * Runs CVPushNotification against a local PushBackendServer that is started with the configured
 * backend URL and project key before each test and stopped after it. A listener records each event
 * as a short string in a synchronized list, so callbacks from any thread can add to it. await
 * polls that list while running main-looper tasks. One test registers a device, joins a locale
 * channel and unregisters, checking the server's device table at each step. The other checks that
 * a rejected project reports offline on register and on unregister.
 */
package de.veldalin.android.pushnotification.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.android.pushnotification.library.event.CVPushNotificationEventListener;
import de.veldalin.android.pushnotification.library.helper.ServerUtilities;
import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.PushBackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private PushBackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new PushBackendServer(context.getString(R.string.push_notifications_backend_url),
                context.getString(R.string.push_notifications_project_key));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private final CVPushNotificationEventListener listener = new CVPushNotificationEventListener() {
        // Each callback adds one fixed string, and the channel events add the channel name, so
        // await can look for an event by its text.
        public void deviceRegistered(String registrationId) { events.add("registered"); }
        public void noNetworkConnection() { events.add("offline"); }
        public void deviceUnregistered() { events.add("unregistered"); }
        public void deviceIdPurged() { events.add("purged"); }
        public void deviceChannelRegistered(String category, String name) { events.add("channel " + name); }
        public void deviceChannelUnregistered(String category, String name) { events.add("left " + name); }
    };

    private void await(String event) throws InterruptedException {
        // Waits up to 200 rounds of 25 ms, running posted main-thread work in each round, then
        // fails and shows the events seen so far.
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void registersDeviceAndLocaleChannelThenUnregisters() throws Exception {
        CVPushNotification push = new CVPushNotification(context,
                context.getString(R.string.push_notifications_project_key),
                context.getString(R.string.push_notifications_sender_id));
        push.setHostname(context.getString(R.string.push_notifications_backend_url));
        push.setEventListener(listener);

        push.register();
        await("registered");
        String id = push.getDeviceRegistrationId(context);
        // The server must hold exactly the one id that the library stored for this device.
        assertEquals(Collections.singleton(id), server.devices.keySet());

        assertTrue(push.registerChannel("locale", "de_DE"));
        await("channel de_DE");
        // The server's entry for this device must contain locale=de_DE after the channel event.
        assertTrue(server.devices.get(id).contains("locale=de_DE"));

        push.unregister();
        await("unregistered");
        // After unregistering, the server holds no devices, and joining a channel is refused with
        // false.
        assertTrue(server.devices.isEmpty());
        assertFalse(push.registerChannel("locale", "de_DE"));
    }

    /** A device id that the push server rejects is reported to the listener, on register and on unregister. */
    @Test
    public void rejectedDeviceIsReported() throws Exception {
        // A single attempt means the failing requests are not retried. The static is set back to 5
        // in finally so later tests keep that count.
        ServerUtilities.MAX_ATTEMPTS = 1;
        try {
            // The server does not know this project key, so registration fails, the listener gets
            // offline and no registration id is stored.
            CVPushNotification push = new CVPushNotification(context, "unknown_project",
                    context.getString(R.string.push_notifications_sender_id));
            push.setHostname(context.getString(R.string.push_notifications_backend_url));
            push.setEventListener(listener);
            push.register();
            await("offline");
            assertNull(push.getDeviceRegistrationId(context));

            // Cleared so the next await sees only the offline event from the unregister call.
            events.clear();
            // With a further argument set to an unknown value, unregister must likewise end in
            // offline.
            push = new CVPushNotification(context, "unknown_project", "gcm-unknown",
                    context.getString(R.string.push_notifications_sender_id));
            push.setEventListener(listener);
            push.unregister();
            await("offline");
        } finally {
            ServerUtilities.MAX_ATTEMPTS = 5;
        }
    }
}
