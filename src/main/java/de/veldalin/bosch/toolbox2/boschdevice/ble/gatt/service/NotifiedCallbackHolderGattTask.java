/*
 * Shares one characteristic subscription among several ReadGattTask listeners. The first listener
 * fixes the service and characteristic, later ones join through addCallbackGattTask, and onProcess
 * turns notifications on and writes the caller's descriptor bytes. Each incoming value or failure
 * is passed to every listener in turn, and a listener leaves once its isNotified reports false.
 * When a failure leaves no listeners, unsubscribe switches the subscription off.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import de.veldalin.bosch.toolbox2.boschdevice.ble.exception.NotFoundCharacteristicException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotifiedCallbackHolderGattTask extends NotifiedGattTask {

    /**
     * Listeners are kept in joining order; the capacity of 3 only sizes the initial array.
     */
    private final List<ReadGattTask> callbackFrameGattTaskList = new ArrayList<>(3);
    private final byte[] descriptorValue;

    public NotifiedCallbackHolderGattTask(ReadGattTask callbackGattTask,
                                          byte[] descriptorValue) {

        super(callbackGattTask.service, callbackGattTask.characteristic);
        addCallbackGattTask(callbackGattTask);
        this.descriptorValue = descriptorValue;
    }

    /**
     * A task for a different characteristic UUID is dropped silently, and the void return gives
     * callers no sign of it. Duplicates are not checked, so a task added twice gets each value
     * twice.
     */
    public void addCallbackGattTask(ReadGattTask callbackGattTask) {
        if(callbackGattTask.getCharacteristicUUID().equals(getCharacteristicUUID())) {
            callbackFrameGattTaskList.add(callbackGattTask);
        }
    }

    public List<ReadGattTask> getCallbackFrameGattTaskList() {
        return callbackFrameGattTaskList;
    }

    @Override
    public void onFail(BluetoothGatt gatt, int status) {

        Iterator<ReadGattTask> iterator = callbackFrameGattTaskList.iterator();
        while (iterator.hasNext()) {

            ReadGattTask task = iterator.next();

            try {
                task.onFail(gatt, status);
                //we don't care what the exception is
            } catch (Exception e) {
            }

            // Removal goes through the iterator so the list can shrink during the loop without
            // ConcurrentModificationException.
            if (!task.isNotified()) {
                iterator.remove();
            }
        }

        if (callbackFrameGattTaskList.isEmpty()) {
            unsubscribe(gatt);
        }
    }

    @Override
    public boolean onProcess(BluetoothGatt gatt, GattTask tasks) {

        BluetoothGattService gattService = gatt.getService(service.uuid);
        BluetoothGattCharacteristic gattCharacteristic = gattService == null ? null : gattService.getCharacteristic(characteristic.uuid);
        if (gattCharacteristic == null) {
            // Because this onFail swallows listener exceptions, every listener sees the -1000
            // status before NotFoundCharacteristicException is thrown.
            onFail(gatt, -1000);
            throw new NotFoundCharacteristicException(characteristic.uuid.toString());
        }

        // Unlike the parent, a refused notification switch returns false instead of throwing, and
        // no descriptor is written.
        if (!gatt.setCharacteristicNotification(gattCharacteristic, isNotified())) {
            return false;
        }

        BluetoothGattDescriptor clientConfig = gattCharacteristic.getDescriptor(CONFIG_DESCRIPTOR);
        // Writes whatever bytes the creator passed in, rather than the parent's fixed enable
        // value.
        clientConfig.setValue(descriptorValue);
        gatt.writeDescriptor(clientConfig);

        return true;
    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID serviceUUID, UUID charUUID, byte[] value) {

        Iterator<ReadGattTask> iterator = callbackFrameGattTaskList.iterator();
        while (iterator.hasNext()) {
            ReadGattTask task = iterator.next();
            task.onRead(gatt, serviceUUID, charUUID, value);

            // No unsubscribe follows here even when the list becomes empty; only onFail does that.
            if (!task.isNotified()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void unsubscribe(BluetoothGatt gatt) {
        // Looks the service and characteristic up again and returns quietly if either is missing,
        // so this is harmless on a gatt that no longer exposes them.
        BluetoothGattService service = gatt.getService(this.service.uuid);
        if (service == null) {
            return;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(this.characteristic.uuid);
        if (characteristic == null) {
            return;
        }

        gatt.setCharacteristicNotification(characteristic, false);
        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CONFIG_DESCRIPTOR);
        clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(clientConfig);
    }
}
