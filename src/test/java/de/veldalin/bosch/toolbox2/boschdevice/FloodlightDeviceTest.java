/*
 * Drives FloodlightAPI and a FloodlightController end to end against a StandInFloodlight, and
 * checks both what the API returns and the state recorded on the light object. GATT answers and
 * store results arrive through the main looper, so every observable is driven by run or last,
 * which idle the looper and advance the clock until the stream ends. connectSaved does the scan,
 * save and connect that the control tests need before any feature is applied.
 */
package de.veldalin.bosch.toolbox2.boschdevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.TimerService;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.exception.NotAuthorizedException;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.LockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.ResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

import devices.DeviceSdk;
import devices.StandInBleDevice;
import devices.StandInFloodlight;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import rx.Observable;
import rx.observers.TestSubscriber;

/** Floodlights through FloodlightAPI as the app calls it, against a stand-in floodlight. */
@RunWith(RobolectricTestRunner.class)
public class FloodlightDeviceTest {

    private final String mac = "AA:BB:CC:DD:EE:01";
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The light's fields (on, brightness, pin, tokens, timer, authorized) are what the tests
     * assert on after each write; tests may also set them directly.
     */
    private StandInFloodlight light;
    /**
     * Serves the light as the BLE peer under the same MAC; advertise makes it visible to a scan
     * that is running.
     */
    private StandInBleDevice device;

    @Before
    public void startAppWithBluetoothLe() throws Exception {
        DeviceSdk.restart(app);
        light = new StandInFloodlight(mac);
        device = new StandInBleDevice(mac, light);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the observable ends (GATT answers and stores come back on it). */
    private static <T> TestSubscriber<T> run(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // Up to 200 turns, stopping as soon as the stream completes or fails; each turn runs due
        // main-looper tasks and sleeps 5 ms of SystemClock time so delayed posts come due. A
        // stream that never ends is returned unfinished.
        for (int i = 0; i < 200 && subscriber.getOnCompletedEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty(); i++) {
            idle();
            SystemClock.sleep(5);
        }
        return subscriber;
    }

    private static <T> T last(Observable<T> observable) {
        TestSubscriber<T> subscriber = run(observable);
        // Fails the test on any error, then takes the final emitted value; a stream that completed
        // without a value makes get(-1) throw, which is why callers wrap such streams in toList.
        subscriber.assertNoErrors();
        List<T> values = subscriber.getOnNextEvents();
        return values.get(values.size() - 1);
    }

    /** Scans, saves the found floodlight as the device list does, and connects its controller. */
    private FloodlightController connectSaved() {
        TestSubscriber<FloodlightDevice> found = new TestSubscriber<>();
        // The subscription starts the scan before the light advertises, so the advertisement
        // reaches a scan that is already running.
        FloodlightAPI.requestUnknownDevices().subscribe(found);
        idle();
        device.advertise();
        idle();
        // Saves the first device found with auto-connect on and status ACTIVE_SAVED, the form the
        // device list stores.
        last(FloodlightAPI.addDevice(FloodlightDevice.builder().setFrom(found.getOnNextEvents().get(0))
                .setAutoConnect(true).setStatus(DeviceStatus.ACTIVE_SAVED).build()));
        // The controller is looked up by the peer's Bluetooth address, which is mac.
        FloodlightController controller = last(FloodlightAPI.getDeviceController(device.bluetoothDevice().getAddress()));
        controller.connect(true, true);
        idle();
        assertTrue(controller.isConnected());
        return controller;
    }

    /** Authorize (access token), then on, dim and off, a timer, a PIN lock, and a factory reset. */
    @Test
    public void controlsFloodlight() {
        FloodlightController controller = connectSaved();
        // The emitted session restriction level of 1 and the light's authorized flag both show
        // that authorization went through.
        assertEquals(1, last(controller.authorizeAppToAdjustSettings()).mAppSessionRestrictionLevel);
        assertTrue(light.authorized);
        FloodlightDevice saved = last(controller.requestDevice());

        // Each write returns the updated device, and the next write starts from that result, so
        // later features see earlier changes such as the PIN.
        FloodlightDevice lit = last(controller.applyFeature(saved, StatusFeature.createTargetValue(saved, 1)));
        assertTrue(light.on);
        // Mode 1 leaves the light at brightness 80 and mode 2, applied next, at 20; the test only
        // picks the mode, the brightness values come from the light.
        assertEquals(80, light.brightness);
        assertEquals(1, lit.lightMode);
        last(controller.applyFeature(lit, StatusFeature.createTargetValue(lit, 2)));
        assertEquals(20, light.brightness);

        TimeControl timer = new TimeControl.Builder().setDelay(1, 30, Delay.TimerAction.OFF).setDuration(0, 0).setStarted(true).build();
        FloodlightDevice timed = last(controller.applyFeature(lit, new TimerFeature(lit.localPin, timer)));
        // The delay 1, 30 and duration 0, 0 arrive on the light as the first four timer entries.
        assertArrayEquals(new int[]{1, 30, 0, 0, 0}, light.timer);
        assertTrue(timed.timeControl.started);

        // The pair carries the current PIN first and the new one second: 0 as current, 1234 as
        // new, which the light and the returned device both keep.
        FloodlightDevice locked = last(controller.applyFeature(timed, new LockFeature(new Pair<>(0, 1234))));
        assertEquals(1234, light.pin);
        assertEquals(1234, locked.localPin);
        assertTrue(locked.locked);
        // Switching off succeeds because the device passed in carries localPin 1234, the light's
        // PIN.
        FloodlightDevice off = last(controller.applyFeature(locked, StatusFeature.createTargetValue(locked, 0)));
        assertFalse(light.on);
        assertEquals(0, off.lightMode);

        // A factory reset with the PIN clears the light's PIN and tokens, and the saved device
        // fetched again through FloodlightAPI shows remotePin 0.
        last(controller.applyFeature(off, new ResetFeature(1234)));
        assertEquals(0, light.pin);
        assertTrue(light.tokens.isEmpty());
        assertEquals(0, last(FloodlightAPI.requestDevice(mac)).remotePin);
    }

    /** A scan finds the advertising floodlight, with its type and the MAC it advertises. */
    @Test
    public void scanFindsFloodlight() {
        TestSubscriber<FloodlightDevice> found = new TestSubscriber<>();
        FloodlightAPI.requestUnknownDevices().subscribe(found);
        idle();
        device.advertise();
        idle();
        found.assertNoErrors();
        List<FloodlightDevice> devices = found.getOnNextEvents();
        // The scan result uses the advertised MAC both as id and as toolUniqueId, and gives the
        // type as GLI_18V_1900_C.
        assertEquals(mac, devices.get(0).id);
        assertEquals(ToolType.GLI_18V_1900_C, devices.get(0).toolType);
        assertEquals(mac, devices.get(0).toolUniqueId);
    }

    /** Authorization rules: writes before the app is authorized are refused; a wrong PIN fails and leaves the light as it was; the right one unlocks. */
    @Test
    public void refusesUnauthorizedWritesAndWrongPin() {
        FloodlightController controller = connectSaved();
        FloodlightDevice saved = last(controller.requestDevice());
        // Uses run rather than last because the stream is expected to fail, and last would assert
        // that there are no errors.
        run(controller.applyFeature(saved, StatusFeature.createTargetValue(saved, 1))).assertError(NotAuthorizedException.class);
        assertFalse(light.on);

        last(controller.authorizeAppToAdjustSettings());
        // The PIN is set on the light directly, so the device passed in does not carry it and the
        // write is refused.
        light.pin = 4321;
        run(controller.applyFeature(saved, StatusFeature.createTargetValue(saved, 1))).assertError(IncorrectPinException.class);
        // A lock with the wrong current PIN is refused too, and the light's PIN stays 4321.
        run(controller.applyFeature(saved, new LockFeature(new Pair<>(1111, 1111)))).assertError(IncorrectPinException.class);
        assertFalse(light.on);
        assertEquals(4321, light.pin);
        // With 4321 as the current PIN the lock succeeds, and the returned device now carries that
        // PIN as localPin.
        FloodlightDevice unlocked = last(controller.applyFeature(saved, new LockFeature(new Pair<>(4321, 4321))));
        assertEquals(4321, unlocked.localPin);
    }

    /** Saved floodlights and groups; deleting a floodlight (the device list's remove) also takes it out of its groups. */
    @Test
    public void savedFloodlightsAndGroups() {
        // Saved directly, without scanning or connecting; the list and group calls below need no
        // controller.
        FloodlightDevice saved = last(FloodlightAPI.addDevice(FloodlightDevice.builder().setId(mac).setToolUniqueIdentifier(mac)
                .setName("Site light").setToolType(ToolType.GLI_18V_1900_C).setStatus(DeviceStatus.ACTIVE_SAVED).build()));
        last(FloodlightAPI.createGroup(new FloodlightGroup.Builder().setId("g1").setName("Front").setDevices(Collections.emptySet()).build()));
        assertEquals(Collections.singleton(mac), last(FloodlightAPI.addDeviceToGroup(mac, "g1")).devices);
        last(FloodlightAPI.updateDevice(FloodlightDevice.builder().setFrom(saved).setName("Yard light").build()));
        // last checks only the final device readDevices emits, and here only one is saved.
        assertEquals("Yard light", last(FloodlightAPI.readDevices()).name);

        // toList turns the delete, which may complete without a value, into exactly one list, so
        // last always has something to return; the reads and the group delete below use it for the
        // same reason.
        last(FloodlightAPI.deleteDevice(saved).toList());
        assertTrue(last(FloodlightAPI.requestGroup("g1")).devices.isEmpty());
        assertTrue(last(FloodlightAPI.readDevices().toList()).isEmpty());
        last(FloodlightAPI.deleteGroup(last(FloodlightAPI.requestGroup("g1"))).toList());
        assertTrue(last(FloodlightAPI.requestGroups()).stream().noneMatch(group -> "g1".equals(group.getId())));
    }

    /** TimerService sets the exact alarm of a saved timer; the alarm posts its notification; stopping the timer takes both away. */
    @Test
    public void timerNotificationIsScheduledShownAndCancelled() throws Exception {
        // Lets the shadow AlarmManager accept the exact alarms that TimerService sets.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        FloodlightDevice timed = last(FloodlightAPI.addDevice(FloodlightDevice.builder().setId(mac).setToolUniqueIdentifier(mac)
                .setName("Site light").setToolType(ToolType.GLI_18V_1900_C).setStatus(DeviceStatus.ACTIVE_SAVED)
                .setTimeControl(new TimeControl.Builder().setDelay(0, 30, Delay.TimerAction.ON).setStarted(true).build()).build()));

        // startCommand with flags 0 and start id 1; the alarm may be set only after a few looper
        // turns, so the loop polls up to 50 turns for it.
        Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
        for (int i = 0; i < 50 && alarms().peekNextScheduledAlarm() == null; i++) {
            idle();
            SystemClock.sleep(5);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // A delay of 0, 30 puts the trigger 30 × 60,000 = 1,800,000 ms ahead; the 5 s tolerance
        // absorbs the time spent polling.
        assertEquals(30 * 60_000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5_000L);
        // Sending the PendingIntent delivers what the alarm would, and the notification appears
        // tagged with the light's MAC.
        alarm.operation.send();
        idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(mac, notifications.getActiveNotifications()[0].getTag());

        // Storing the disabled timer control through updateTimerNotification removes both the
        // shown notification and the scheduled alarm.
        last(FloodlightAPI.updateTimerNotification(FloodlightDevice.builder().setFrom(timed).setTimeControl(TimeControl.DISABLED_TIMER_CONTROL).build()));
        assertEquals(0, notifications.getActiveNotifications().length);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /** A light's timer changed from "on in 30 minutes" to an interval: the alarm shows the interval's notification, not the first one's. */
    @Test
    public void changedTimerShowsItsNewNotification() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        FloodlightDevice light = FloodlightDevice.builder().setId(mac).setToolUniqueIdentifier(mac).setName("Site light")
                .setToolType(ToolType.GLI_18V_1900_C).setStatus(DeviceStatus.ACTIVE_SAVED).build();
        // Both updates are for the same light, and the alarm fired below is expected to belong to
        // the second.
        last(FloodlightAPI.updateTimerNotification(FloodlightDevice.builder().setFrom(light)
                .setTimeControl(new TimeControl.Builder().setDelay(0, 30, Delay.TimerAction.ON).setStarted(true).build()).build()));
        last(FloodlightAPI.updateTimerNotification(FloodlightDevice.builder().setFrom(light)
                .setTimeControl(new TimeControl.Builder().setDelay(0, 10, Delay.TimerAction.ON).setDuration(1, 0).setStarted(true).build()).build()));

        alarms().peekNextScheduledAlarm().operation.send();
        idle();
        Notification shown = app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
        // EXTRA_BIG_TEXT is compared, so the shown notification must use the big-text style and
        // carry exactly this string.
        assertEquals(app.getString(R.string.floodlight_timer_notification_text_timer_on_at),
                shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }
}
