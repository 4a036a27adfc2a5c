/*
 * Write task that encodes one stored value of type T with its coder when the write happens. Unlike
 * WriteGetFrameGattTask it carries real input data, and its read and fail callbacks are empty.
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
public class WriteGetFrameWithDataGattTask<T> extends WriteGattTask {
    private final Coder<T> coder;
    private final T data;

    public WriteGetFrameWithDataGattTask(Coder<T> coder, T data, Attribute service, Attribute characteristic) {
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
        // Encoding is deferred to write time, so if T is mutable, its state at that moment is what
        // gets sent.
        characteristic.setValue(coder.encode(data));
    }
}
