/*
 * Reads the timer characteristic of the light-control service. Before handing each response to
 * CallbackGattTask, it puts one extra leading byte 0x03 in front, so the predicate and subscribers
 * see the prefixed array.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.task;

import android.bluetooth.BluetoothGatt;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight.FloodlightDeviceProfile;

import java.util.UUID;

import rx.functions.Func1;

public class ReadTimerGattTask extends CallbackGattTask {
    public ReadTimerGattTask(int responseCount, Func1<byte[], Boolean> beforeCall) {
        super(FloodlightDeviceProfile.SERVICE_LIGHT_CONTROL, FloodlightDeviceProfile.CHARACTERISTICS_TIMER, responseCount, beforeCall);
    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic, byte[] data) {
        // Example: a read of {0x0A, 0x0B} becomes {0x03, 0x0A, 0x0B}; an empty read still yields
        // one byte.
        byte[] res = new byte[data.length + 1];
        res[0] = 0x03;
        System.arraycopy(data, 0, res, 1, data.length);
        super.onRead(gatt, uuidService, uuidCharacteristic, res);
    }
}
