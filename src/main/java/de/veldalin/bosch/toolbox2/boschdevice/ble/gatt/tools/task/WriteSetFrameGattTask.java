/*
 * Write task that encodes a stored value of type T when the write happens. Its body matches
 * WriteGetFrameWithDataGattTask, and only the class name differs; the read and fail callbacks are
 * empty.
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
public class WriteSetFrameGattTask<T> extends WriteGattTask {

    private final Coder<T> coder;
    private final T data;

    public WriteSetFrameGattTask(Coder<T> coder, T data, Attribute service, Attribute characteristic) {
        super(service, characteristic);
        this.coder = coder;
        this.data = data;
    }

    @Override
    public void onFail(BluetoothGatt gatt, int status) {

    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID service, UUID characteristic, byte[] response) {

    }

    @Override
    public void onWrite(BluetoothGattCharacteristic characteristic) {
        // The coder runs on every onWrite call, so a mutable data object is sent as it stands at
        // that moment.
        characteristic.setValue(coder.encode(data));
    }
}
