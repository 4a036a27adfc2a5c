/*
 * Base for read tasks fed by characteristic notifications. onProcess switches notifications on
 * locally and writes the enable value to the descriptor under CONFIG_DESCRIPTOR, and unsubscribe
 * does the reverse. The isEnabled flag, reported through isNotified, is recomputed from each
 * descriptor write result in onUpdate, so a failed or disabling write marks the task as no longer
 * notified.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.exception.NotFoundCharacteristicException;

import java.util.Arrays;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class NotifiedGattTask extends ReadGattTask {

    /**
     * Starts true so that a task counts as subscribed before any descriptor result arrives.
     */
    private boolean isEnabled = true;
    final static UUID CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public NotifiedGattTask(Attribute serviceUUID, Attribute charUUID) {
        super(serviceUUID, charUUID);
    }

    @Override
    public boolean isNotified() {
        return isEnabled;
    }

    @Override
    public boolean onProcess(BluetoothGatt gatt, GattTask tasks) {

        BluetoothGattService gattService = gatt.getService(service.uuid);
        BluetoothGattCharacteristic gattCharacteristic = gattService == null ? null : gattService.getCharacteristic(characteristic.uuid);
        if (gattCharacteristic == null) {
            // -1000 is the status handed to onFail when the service or characteristic is missing,
            // and onFail runs before the throw.
            onFail(gatt, -1000);
            throw new NotFoundCharacteristicException(characteristic.uuid.toString());
        }

        // A refused local switch is an exception here, not a false return, and the descriptor is
        // then left unwritten.
        if (!gatt.setCharacteristicNotification(gattCharacteristic, isEnabled)) {
            throw new RuntimeException("An attempt to subscribe for a characteristic notification is failed: " +
                    getClass().getName() + " characteristic: " + characteristic.name);
        }

        BluetoothGattDescriptor clientConfig = gattCharacteristic.getDescriptor(CONFIG_DESCRIPTOR);
        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(clientConfig);
        return true;
    }

    @Override
    public void onUpdate(BluetoothGatt gatt, UUID serviceUUID, UUID charUUID, UUID descUUID, int status, byte[] value) {
        // Example: GATT_SUCCESS with ENABLE_INDICATION_VALUE keeps the flag true, while
        // GATT_SUCCESS with DISABLE_NOTIFICATION_VALUE, or any other status, sets it false. A null
        // value also gives false.
        isEnabled = status == BluetoothGatt.GATT_SUCCESS &&
                (Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) ||
                        Arrays.equals(value, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE));
    }

    /**
     * Uses the same lookup as onProcess, but a missing characteristic is ignored rather than
     * reported. isEnabled is not touched here; it changes only in onUpdate.
     */
    public void unsubscribe(BluetoothGatt gatt) {

        BluetoothGattService gattService = gatt.getService(service.uuid);
        BluetoothGattCharacteristic gattCharacteristic = gattService == null ? null : gattService.getCharacteristic(characteristic.uuid);
        if (gattCharacteristic == null) {
            return;
        }

        gatt.setCharacteristicNotification(gattCharacteristic, false);
        BluetoothGattDescriptor clientConfig = gattCharacteristic.getDescriptor(CONFIG_DESCRIPTOR);
        clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(clientConfig);
    }
}
