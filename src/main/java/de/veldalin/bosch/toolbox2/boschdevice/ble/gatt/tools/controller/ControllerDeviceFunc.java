package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.List;

import rx.functions.Func1;

/**
 * Captures the controller and one device. Kind 0 stores a list of alerts for the device, kind 1
 * applies a freshly read device, kind 7 merges a read device into the saved one.
 */
public final class ControllerDeviceFunc implements Func1 {
    public final ToolControllerImpl impl;
    public final ToolDevice device;
    public final ToolDevice updatedDevice;
    public final int kind;

    public ControllerDeviceFunc(ToolControllerImpl impl, ToolDevice device, int kind) {
        this(impl, device, null, kind);
    }

    public ControllerDeviceFunc(ToolControllerImpl impl, ToolDevice device, ToolDevice updatedDevice, int kind) {
        this.impl = impl;
        this.device = device;
        this.updatedDevice = updatedDevice;
        this.kind = kind;
    }

    @Override
    public Object call(Object input) {
        switch (kind) {
            case 0:
                return ToolControllerImpl.storeAlerts(impl, device, (List) input);
            case 1:
                return ToolControllerImpl.applyUpdate(impl, device, (ToolDevice) input);
            default:
                return ToolControllerImpl.updateFromRead(impl, device, updatedDevice, (ToolDevice) input);
        }
    }
}
