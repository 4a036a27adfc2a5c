/*
 * Notification task that passes the service, characteristic, requested count and filter to
 * NotifyCallbackGattTask and supplies its own descriptor value through getDescriptorValue.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task;

import android.annotation.TargetApi;
import android.os.Build;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.NotifyCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;

import rx.functions.Func1;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotifyFrameCallbackGattTask extends NotifyCallbackGattTask {

    /**
     * The array is stored and returned without copying, so later changes the caller makes to it
     * show up here.
     */
    private final byte[] descriptorValue;

    public NotifyFrameCallbackGattTask(int requestedCount, Func1<byte[], Boolean> filter,
                                       Attribute service, Attribute characteristic, byte[] descriptorValue) {
        super(service, characteristic, requestedCount, filter);
        this.descriptorValue = descriptorValue;
    }

    @Override
    public byte[] getDescriptorValue() {
        return descriptorValue;
    }
}
