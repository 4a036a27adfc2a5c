/*
 * Checks saved-tool storage through ToolsAPI and how it reacts to bond-state broadcasts. Each test
 * restarts DeviceSdk, saves a drill whose id is MAC and whose unique identifier is TOOL, and reads
 * it back by TOOL. Bond changes are sent as ordinary ACTION_BOND_STATE_CHANGED broadcasts for the
 * device at MAC, and the main looper is then idled so the app's receiver runs.
 */
package de.veldalin.bosch.toolbox2.boschdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

import devices.DeviceSdk;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

/** Saved tools through ToolsAPI, and the bond changes Android broadcasts for them. */
@RunWith(RobolectricTestRunner.class)
public class SavedToolsTest {

    private static final String MAC = "AA:BB:CC:DD:EE:20";
    private static final String TOOL = "tool-20";
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void start() throws Exception {
        DeviceSdk.restart(app);
    }

    /**
     * Drives the main looper for up to 200 turns until the stream ends, fails on any error, and
     * returns every emitted value; an empty list means the stream emitted nothing.
     */
    private static <T> List<T> values(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        for (int i = 0; i < 200 && subscriber.getOnCompletedEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(5);
        }
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents();
    }

    private void bondChange(int previous, int now) {
        // The device comes from the default adapter for MAC, so the broadcast names the same
        // address the drill is saved under.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous).putExtra(BluetoothDevice.EXTRA_BOND_STATE, now));
        // There is no stream to wait on here, so the looper is idled a fixed 20 turns for the
        // broadcast to be handled.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(5);
        }
    }

    /** Saved, renamed, read and deleted; two cancelled pairings switch auto-connect off and are published, once. */
    @Test
    public void savedToolIsUpdatedByBondChangesAndDeleted() {
        ToolDevice drill = values(ToolsAPI.addDevice(ToolDevice.builder(ToolType.GSR_18V_85_C).setId(MAC).setToolUniqueIdentifier(TOOL)
                .setName("Drill").setAutoConnect(true).setStatus(DeviceStatus.ACTIVE_SAVED).build())).get(0);
        values(ToolsAPI.updateDevice(ToolDevice.builder(drill.toolType).setFrom(drill).setName("Site drill").build()));
        assertEquals("Site drill", values(ToolsAPI.readDevice(TOOL)).get(0).name);

        TestSubscriber<DeviceBondingState> published = new TestSubscriber<>();
        ToolsAPI.requestDeviceBondingStates().subscribe(published);
        // A change from BOND_BONDING to BOND_NONE is a cancelled pairing; after the first one,
        // auto-connect is still on and nothing is published.
        bondChange(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        assertTrue(values(ToolsAPI.readDevice(TOOL)).get(0).autoConnect);
        assertTrue(published.getOnNextEvents().isEmpty());
        // The second such change turns auto-connect off in storage and publishes a bonding state
        // for MAC.
        bondChange(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        assertFalse(values(ToolsAPI.readDevice(TOOL)).get(0).autoConnect);
        assertEquals(MAC, published.getOnNextEvents().get(0).getMacAddress());

        // Deletes the stored copy as last read; reading by TOOL afterwards gives no value.
        values(ToolsAPI.deleteDevice(values(ToolsAPI.readDevice(TOOL)).get(0)));
        assertTrue(values(ToolsAPI.readDevice(TOOL)).isEmpty());
    }
}
