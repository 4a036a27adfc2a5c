/*
 * Abstract callback task whose onProcess starts no GATT operation and always returns false.
 * Subclasses supply the descriptor bytes through getDescriptorValue, alongside the priority and
 * byte predicate given to the CallbackGattTask constructor.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.bluetooth.BluetoothGatt;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;

import rx.functions.Func1;

public abstract class NotifyCallbackGattTask extends CallbackGattTask {

    public NotifyCallbackGattTask(Attribute service, Attribute characteristic, int priority, Func1<byte[], Boolean> predicate) {
        super(service, characteristic, priority, predicate);
    }

    public abstract byte[] getDescriptorValue();

    @Override
    public boolean onProcess(BluetoothGatt gatt, GattTask tasks) {
        return false;
    }
}
