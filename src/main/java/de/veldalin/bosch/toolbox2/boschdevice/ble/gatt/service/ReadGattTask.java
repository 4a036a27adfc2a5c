/*
 * Base for tasks that read one characteristic. onProcess looks the characteristic up and starts a
 * read, and onUpdate routes the outcome to onRead on success or to onFail otherwise. Subclasses
 * implement onRead and may override onFail, whose default throws.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.exception.NotFoundCharacteristicException;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class ReadGattTask extends GattTask {

    public ReadGattTask(Attribute serviceUUID, Attribute charUUID) {
        super(serviceUUID, charUUID);
    }

    public abstract void onRead(BluetoothGatt gatt, UUID serviceUUID, UUID charUUID, byte[] value);

    public void onFail(BluetoothGatt gatt, int status) {
        throw new IllegalArgumentException("There was an error, code:" + status);
    }

    /**
     * Masks off sign extension, so (byte)0xFF gives 255, not -1.
     */
    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Little-endian: b0=0x34 and b1=0x12 give 0x34 + 0x1200 = 0x1234 = 4660.
     */
    public static int unsignedBytesToInt(byte b0, byte b1) {
        return unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8);
    }

    @Override
    public boolean onProcess(BluetoothGatt gatt, GattTask tasks) {

        BluetoothGattService gattService = gatt.getService(service.uuid);
        BluetoothGattCharacteristic gattCharacteristic = gattService == null ? null : gattService.getCharacteristic(characteristic.uuid);
        if (gattCharacteristic == null) {
            onFail(gatt, -1000);
            throw new NotFoundCharacteristicException(characteristic.uuid.toString());
        }

        // Only starts the asynchronous read and returns false; the value is handled later in
        // onUpdate.
        gatt.readCharacteristic(gattCharacteristic);

        return false;
    }

    @Override
    public void onUpdate(BluetoothGatt gatt, UUID serviceUUID, UUID charUUID, int status, byte[] value) {
        // -1 marks a value delivered by a notification
        if((status == BluetoothGatt.GATT_SUCCESS || status == -1) && value != null) {
            onRead(gatt, serviceUUID, charUUID, value);
        } else {
            // A successful status with a null value also ends here, so the default onFail throws
            // with status 0.
            onFail(gatt, status);
        }
    }
}
