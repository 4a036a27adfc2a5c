// Stand-in for a real Bluetooth LE device (a tool or a floodlight), played on Robolectric's
// Bluetooth shadows. It is compiled with the tests (stubs/test), not with stubs/, because
// Robolectric is a test-scope library. What the device answers is its Peer's business.
//
// How a test uses it:
//   DeviceSdk.restart(app);   // in @Before: a fresh device SDK, Bluetooth LE on, permissions granted
//   StandInBleDevice device = new StandInBleDevice("AA:BB:CC:DD:EE:01", peer);
//   device.advertise();   // running scans see its scan record now, scans started later see it at their start
//   then the SDK connects, discovers the peer's services, reads, writes and subscribes as it does on a
//   real device; every read and write goes to the peer; idle the main looper to let the callbacks run.
//
// API: new StandInBleDevice(mac, peer); advertise() / advertise(rssi); notify(characteristic, value)
// (sent when the SDK has subscribed to it); bluetoothDevice(); isConnected(); allowBluetooth(app);
// advertisement(service, companyId, data) builds flags + service UUID + manufacturer data.
// Peer: services(); advertisement(); read(characteristic); write(device, characteristic, value); connected().
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class StandInBleDevice {

    /** What the device says: its GATT table, its advertisement and its answers. */
    public interface Peer {
        /** Service UUID to the UUIDs of its characteristics (each readable, writable, notifying). */
        Map<UUID, List<UUID>> services();

        /** The raw scan record the device advertises now. */
        byte[] advertisement();

        /** The value of a characteristic the SDK reads; null refuses the read. */
        byte[] read(UUID characteristic);

        /** A value the SDK wrote (already acknowledged); answer through device.notify if the device would. */
        void write(StandInBleDevice device, UUID characteristic, byte[] value);

        /** A new connection begins (forget what the last one was granted). */
        default void connected() {
        }
    }

    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Peer peer;
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback callback;
    private ScanResult advertised;

    public StandInBleDevice(String mac, Peer peer) {
        this.peer = peer;
        this.device = adapter().getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** Turns Bluetooth on and grants the scan, connect and location permissions the SDK asks for. */
    public static void allowBluetooth(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(adapter()).setEnabled(true);
    }

    /** A scan record: flags, one 16- or 128-bit service UUID, manufacturer data of companyId. */
    public static byte[] advertisement(UUID service, int companyId, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        boolean shortUuid = (service.getMostSignificantBits() & 0xFFFF0000FFFFFFFFL) == 0x1000L
                && service.getLeastSignificantBits() == 0x800000805F9B34FBL;
        if (shortUuid) {
            int uuid16 = (int) (service.getMostSignificantBits() >>> 32);
            out.write(new byte[]{3, 0x03, (byte) uuid16, (byte) (uuid16 >> 8)}, 0, 4);
        } else {
            out.write(17);
            out.write(0x07);
            for (long half : new long[]{service.getLeastSignificantBits(), service.getMostSignificantBits()}) {
                for (int i = 0; i < 8; i++) out.write((byte) (half >>> (8 * i)));
            }
        }
        out.write(data.length + 3);
        out.write(0xFF);
        out.write(companyId);
        out.write(companyId >> 8);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    public BluetoothDevice bluetoothDevice() {
        return device;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    public void advertise() {
        advertise(-50);
    }

    /** Sends the peer's advertisement to the running scans whose filters match, and keeps it for scans started later. */
    @SuppressWarnings("unchecked")
    public void advertise(int rssi) {
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadow = shadowOf(scanner);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(peer.advertisement()), rssi,
                SystemClock.elapsedRealtimeNanos());
        try {
            Field kept = ShadowBluetoothLeScanner.class.getDeclaredField("scanResults");
            kept.setAccessible(true);
            ((Set<ScanResult>) kept.get(shadow)).remove(advertised);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        advertised = result;
        shadow.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : shadow.getActiveScans()) {
            List<ScanFilter> filters = scan.scanFilters();
            ScanCallback callback = scan.scanCallback();
            if (callback != null && (filters == null || filters.isEmpty() || filters.stream().anyMatch(f -> f.matches(result)))) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** Notifies a characteristic's new value, if the SDK has subscribed to it; delivered on the main looper. */
    public void notify(UUID characteristic, byte[] value) {
        BluetoothGatt link = gatt;
        BluetoothGattCallback sdk = callback;
        main.post(() -> {
            BluetoothGattCharacteristic c = link == null ? null : find(link, characteristic);
            if (c == null || !shadowOf(link).isConnected()) return;
            byte[] config = c.getDescriptor(CLIENT_CONFIG).getValue();
            if (config == null || (config[0] & 0x03) == 0) return;
            c.setValue(value);
            sdk.onCharacteristicChanged(link, c, value);
        });
    }

    private static BluetoothGattCharacteristic find(BluetoothGatt gatt, UUID characteristic) {
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic c = service.getCharacteristic(characteristic);
            if (c != null) return c;
        }
        return null;
    }

    private static BluetoothAdapter adapter() {
        Context context = ApplicationProvider.getApplicationContext();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** connectGatt: the device's GATT table is offered, and the link comes up as a real one does, after connectGatt returns. */
    private void connected(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        callback = shadow.getGattCallback();
        shadow.setGattCallback(new Link(callback));
        shadow.setRssi(-50);
        for (Map.Entry<UUID, List<UUID>> entry : peer.services().entrySet()) {
            BluetoothGattService service = new BluetoothGattService(entry.getKey(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID uuid : entry.getValue()) {
                BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                c.setValue(new byte[0]);
                c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                service.addCharacteristic(c);
                shadow.allowCharacteristicNotification(c);
            }
            shadow.addDiscoverableService(service);
        }
        peer.connected();
        main.post(newGatt::connect);
    }

    /** Sits between the shadow GATT and the SDK's callback: reads are answered, writes handed on, by the peer. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback sdk;

        Link(BluetoothGattCallback sdk) {
            this.sdk = sdk;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            sdk.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            sdk.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] ignored, int status) {
            byte[] value = peer.read(c.getUuid());
            c.setValue(value == null ? new byte[0] : value);
            sdk.onCharacteristicRead(gatt, c, c.getValue(), value == null ? BluetoothGatt.GATT_READ_NOT_PERMITTED : status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            byte[] value = Arrays.copyOf(c.getValue(), c.getValue().length);
            sdk.onCharacteristicWrite(gatt, c, status);
            peer.write(StandInBleDevice.this, c.getUuid(), value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            sdk.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            sdk.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            sdk.onReadRemoteRssi(gatt, rssi, status);
        }
    }
}
