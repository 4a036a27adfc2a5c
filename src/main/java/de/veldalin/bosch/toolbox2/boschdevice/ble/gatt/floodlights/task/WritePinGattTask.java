/*
 * Writes a pair of integers to the light-control service's set-of-pins characteristic. When
 * onWrite runs, PinCoder encodes the pair into the characteristic's value. The read and failure
 * callbacks are left empty, so outcomes are not reported through this task.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.PinCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.WriteGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WritePinGattTask extends WriteGattTask {

    private final Pair<Integer, Integer> data;

    public WritePinGattTask(Pair<Integer, Integer> data) {
        super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL, FloodlightDeviceProfile.CHARACTERISTICS_SET_OF_PINS);
        this.data = data;
    }

    @Override
    public void onWrite(BluetoothGattCharacteristic characteristic) {

        // Encoding happens here rather than in the constructor, so the bytes are built from the
        // pair only when onWrite is called.
        characteristic.setValue(new PinCoder().encode(data));
    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID uuid, UUID uuidCharacteristic, byte[] data) {

    }

    @Override
    public void onFail(BluetoothGatt gatt, int status) {

    }
}
