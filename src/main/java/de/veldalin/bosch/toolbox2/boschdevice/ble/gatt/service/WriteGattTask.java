/*
 * Base for tasks that write one characteristic. onProcess finds the characteristic, lets the
 * subclass set its value through onWrite, logs that value with the device address, then starts the
 * write.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.exception.NotFoundCharacteristicException;
import timber.log.Timber;

public abstract class WriteGattTask extends ReadGattTask {

    public WriteGattTask(Attribute serviceUUID, Attribute charUUID) {
        super(serviceUUID, charUUID);
    }

    public abstract void onWrite(BluetoothGattCharacteristic gattCharacteristic);

    @Override
    public boolean onProcess(BluetoothGatt gatt, GattTask tasks) {

        BluetoothGattService gattService = gatt.getService(service.uuid);
        BluetoothGattCharacteristic gattCharacteristic = gattService == null ? null : gattService.getCharacteristic(characteristic.uuid);
        if (gattCharacteristic == null) {
            onFail(gatt, -1000);
            throw new NotFoundCharacteristicException(characteristic.uuid.toString());
        }
        // onWrite must run before writeCharacteristic, because the write sends whatever value the
        // characteristic holds at that moment.
        onWrite(gattCharacteristic);

        if (gattCharacteristic.getValue() != null) {
            Timber.i("DO_WRITE: deviceMac %s , value %s", gatt.getDevice().getAddress(), bytesToString(gattCharacteristic.getValue()));
        }
        // Returns false after only starting the write; the inherited onUpdate routes a result to
        // onRead or onFail.
        gatt.writeCharacteristic(gattCharacteristic);

        return false;
    }
}
