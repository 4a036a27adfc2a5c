/*
 * Writes a status pair to the light-control service's status characteristic. The encoding depends
 * on the target device: when onWrite runs, a StatusCoder is built from the device's toolType, and
 * its output becomes the characteristic's value. The read and failure callbacks are empty.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.StatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.WriteGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WriteStatusGattTask extends WriteGattTask {

    private final Pair<Integer, Integer> data;
    private final FloodlightDevice device;

    public WriteStatusGattTask(FloodlightDevice device, Pair<Integer, Integer> data) {
        super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL, FloodlightDeviceProfile.CHARACTERISTICS_STATUS);
        this.device = device;
        this.data = data;
    }

    @Override
    public void onWrite(BluetoothGattCharacteristic characteristic) {
        // toolType is read at write time, not at construction. The device must therefore be
        // non-null by then, and any change to its toolType made before the write is the one used.
        StatusCoder coder = new StatusCoder(device.toolType);
        characteristic.setValue(coder.encode(data));
    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID uuid, UUID uuidCharacteristic, byte[] data) {
    }

    @Override
    public void onFail(BluetoothGatt gatt, int status) {
    }
}
