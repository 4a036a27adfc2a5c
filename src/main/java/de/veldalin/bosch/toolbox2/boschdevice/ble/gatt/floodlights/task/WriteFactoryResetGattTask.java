/*
 * Writes a factory-reset value to the light-control service's factory-reset characteristic. When
 * onWrite runs, ResetCoder encodes the Integer passed in and the result becomes the
 * characteristic's value. The read and failure callbacks do nothing here.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.ResetCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.WriteGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WriteFactoryResetGattTask extends WriteGattTask {

    private final Integer data;

    public WriteFactoryResetGattTask(Integer data) {
        super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL, FloodlightDeviceProfile.CHARACTERISTICS_FACTORY_RESET);
        this.data = data;
    }

    @Override
    public void onWrite(BluetoothGattCharacteristic characteristic) {

        // A new coder is made on each call, so no coder state carries over between writes.
        ResetCoder coder = new ResetCoder();
        characteristic.setValue(coder.encode(data));
    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID uuid, UUID uuidCharacteristic, byte[] data) {

    }

    @Override
    public void onFail(BluetoothGatt gatt, int status) {
    }
}
