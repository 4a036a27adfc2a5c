/*
 * Writes an access token to the light-control service's access-token characteristic. When onWrite
 * runs, AccessTokenCoder turns the Integer array given at construction into bytes, which become
 * the characteristic's value. Reads and failures that reach this task are ignored.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.AccessTokenCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.WriteGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WriteAccessTokenGattTask extends WriteGattTask {

    /**
     * Kept by reference, so any change made to the array before onWrite runs is what gets encoded.
     */
    private final Integer[] data;

    public WriteAccessTokenGattTask(Integer[] data) {
        super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL, FloodlightDeviceProfile.CHARACTERISTICS_ACCESS_TOKEN);
        this.data = data;
    }

    @Override
    public void onWrite(BluetoothGattCharacteristic characteristic) {

        AccessTokenCoder coder = new AccessTokenCoder();
        characteristic.setValue(coder.encode(data));
    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID uuid, UUID uuidCharacteristic, byte[] data) {

    }

    @Override
    public void onFail(BluetoothGatt gatt, int status) {

    }
}
