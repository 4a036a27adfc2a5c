/*
 * Write task whose payload is whatever its coder produces for a null input. The read and fail
 * callbacks are empty, so the only effect comes from filling the characteristic value in onWrite.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.Coder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.WriteGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WriteGetFrameGattTask extends WriteGattTask {
    private final Coder<?> coder;

    public WriteGetFrameGattTask(Coder<?> coder, Attribute service, Attribute characteristic) {
        super(service, characteristic);
        this.coder = coder;
    }

    @SuppressWarnings("unused")
    public Coder getCoder() {
        return coder;
    }

    @Override
    public void onFail(BluetoothGatt gatt, int status) {

    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID service, UUID characteristic, byte[] response) {

    }

    @Override
    public void onWrite(BluetoothGattCharacteristic characteristic) {
        // The coder is called with null, so it must accept a null input; encoding runs on each
        // onWrite call rather than once in the constructor.
        characteristic.setValue(coder.encode(null));
    }
}
