/*
 * Hands out one GattGateService per key, creating it on first request and caching it in a map. The
 * key is idPrefix, or the device address when idPrefix is empty, so callers asking with the same
 * key share one service.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.HostGattGate;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker.GattOperationLocker;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class HostGattGateImpl implements HostGattGate {

    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothManager bluetoothManager;
    private final GattOperationLocker operationLocker;

    /**
     * A plain HashMap, not synchronized.
     */
    private final Map<String, GattGateService> gattGateServices = new HashMap<>(7);

    @Inject
    public HostGattGateImpl(BluetoothAdapter bluetoothAdapter, BluetoothManager bluetoothManager, GattOperationLocker operationLocker) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.operationLocker = operationLocker;
        this.bluetoothManager = bluetoothManager;
    }

    @Override
    public GattGateService optGattGateService(String address, String idPrefix) {

        // getRemoteDevice rejects a malformed address with IllegalArgumentException before the
        // cache is checked.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        GattGateService service = gattGateServices.get(
                TextUtils.isEmpty(idPrefix) ? address : idPrefix);
        // drop a cached service that is bound to a device with another address
        if (service != null && service.getBluetoothDevice() != null &&
                !service.getBluetoothDevice().getAddress().equals(address)) {
            gattGateServices.remove(idPrefix);
            service = null;
        }

        // Example: key "front" is cached for address A and then requested with address B. The old
        // service is dropped, and a new one for B is stored under "front", replacing it.
        if (service == null) {
            service = new GattGateService(device, bluetoothManager, bluetoothAdapter, operationLocker);
            gattGateServices.put(TextUtils.isEmpty(idPrefix) ? address : idPrefix, service);
        }

        return service;
    }
}
