package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func0;

/**
 * Each call asks ToolControllerImpl for a new observable for the captured device. Kind 0 reads
 * the device, 1 its logs, and any other value its features.
 */
public final class ToolDeviceSupplier2 implements Func0 {
    public final ToolDevice device;
    /** Selects which observable this instance creates. */
    public final int kind;
    public final ToolControllerImpl impl;

    public ToolDeviceSupplier2(ToolControllerImpl toolControllerImpl, ToolDevice toolDevice, int i) {
        this.kind = i;
        this.impl = toolControllerImpl;
        this.device = toolDevice;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return ToolControllerImpl.readDeviceData(this.impl, this.device);
            case 1:
                return ToolControllerImpl.readLogs(this.impl, this.device);
            default:
                return ToolControllerImpl.readFeatures(this.impl, this.device);
        }
    }
}
