/*
 * Holds one ToolDevice and combines it with each emitted value through a helper chosen by kind.
 * The emitted value is a Boolean, a Throwable, a ToolInfo or a List, depending on the kind.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

import java.util.List;

import rx.functions.Func1;

public final class ToolDeviceFunc implements Func1 {
    public final ToolDevice device;
    /** Selects which callback this instance runs. */
    public final int kind;

    public ToolDeviceFunc(ToolDevice toolDevice, int i) {
        this.kind = i;
        this.device = toolDevice;
    }

    @Override
    public final Object call(Object obj) {
        // Kind 1 receives the stream's Throwable rather than a value, together with the captured
        // device. The default branch delegates to ToolControllerImpl instead of
        // ToolControllerGen2Impl.
        switch (this.kind) {
            case 0:
                return AdditionalInfoDeviceFilter.justDevice(this.device, (Boolean) obj);
            case 1:
                return ToolControllerGen2Impl.fallbackToDeviceOnError(this.device, (Throwable) obj);
            case 2:
                return ToolControllerGen2Impl.deviceWithInfo(this.device, (ToolInfo) obj);
            default:
                return ToolControllerImpl.requestSavedAlerts(this.device, (List) obj);
        }
    }
}
