/*
 * Binds a ToolControllerImpl and one ToolDevice into an RxJava Func1. Its kind chooses between
 * updating that device from an emitted list and merging it with an emitted device.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.List;

import rx.functions.Func1;

public final class DeviceListFunc implements Func1 {
    public final ToolControllerImpl impl;
    public final ToolDevice device;
    /** Selects which callback this instance runs. */
    public final int kind;

    public DeviceListFunc(ToolControllerImpl toolControllerImpl, ToolDevice toolDevice, int i) {
        this.kind = i;
        this.impl = toolControllerImpl;
        this.device = toolDevice;
    }

    @Override
    public final Object call(Object obj) {
        // Kind 0 casts the item to List, and any other kind, such as 1, casts it to ToolDevice.
        // The emitted type must therefore match the kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return ToolControllerImpl.updateDeviceFromList(this.impl, this.device, (List) obj);
            default:
                return ToolControllerImpl.mergeDevices(this.impl, this.device, (ToolDevice) obj);
        }
    }
}
