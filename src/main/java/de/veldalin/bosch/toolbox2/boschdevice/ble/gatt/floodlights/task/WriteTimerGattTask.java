/*
 * Writes timer settings to the light-control service's timer characteristic, the same one
 * ReadTimerGattTask reads. When onWrite runs, TimerCoder encodes the Integer array and the result
 * becomes the characteristic's value. Reads and failures are ignored here.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder.TimerCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.WriteGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WriteTimerGattTask extends WriteGattTask {

    private final Integer[] data;

    public WriteTimerGattTask(Integer[] data) {
        super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL, FloodlightDeviceProfile.CHARACTERISTICS_TIMER);
        this.data = data;
    }

    @Override
    public void onWrite(BluetoothGattCharacteristic characteristic) {
        // Encoding waits until onWrite, so the array is read by reference at that moment.
        TimerCoder coder = new TimerCoder();
        characteristic.setValue(coder.encode(data));
    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID uuid, UUID uuidCharacteristics, byte[] data) {

    }

    @Override
    public void onFail(BluetoothGatt gatt, int status) {

    }
}
