/*
 * Binds a controller to one ToolDevice captured at construction and, when called, passes that
 * device and the upstream value to one of thirteen static controller methods picked by kind. The
 * captured device is always the second argument, so each step combines the known device with newly
 * read data: ToolFeatures for kinds 0 and 11, a List for 5, 7 and 8, ToolInfo for 9 and any
 * unlisted kind, and another ToolDevice for the rest.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

import java.util.List;

import rx.functions.Func1;

public final class ToolDeviceMapper implements Func1 {
    public final int kind;
    public final ToolControllerGen2Impl controller;
    /**
     * Fixed for the life of the mapper; the incoming value varies per emission while this device
     * does not.
     */
    public final ToolDevice device;

    public ToolDeviceMapper(ToolControllerGen2Impl controller, ToolDevice device, int targetType) {
        this.kind = targetType;
        this.controller = controller;
        this.device = device;
    }

    @Override
    public final Object call(Object input) {
        switch (this.kind) {
            case 0:
                return ToolControllerGen2Impl.mergeDeviceFeatures(this.controller, this.device, (ToolFeatures) input);
            case 1:
                return ToolControllerGen2Impl.refreshDevice(this.controller, this.device, (ToolDevice) input);
            case 2:
                return ToolControllerGen2Impl.reloadDevice(this.controller, this.device, (ToolDevice) input);
            case 3:
                return ToolControllerGen2Impl.syncDevice(this.controller, this.device, (ToolDevice) input);
            case 4:
                return ToolControllerGen2Impl.updateDevice(this.controller, this.device, (ToolDevice) input);
            case 5:
                return ToolControllerGen2Impl.applyDeviceList(this.controller, this.device, (List) input);
            case 6:
                return ToolControllerGen2Impl.restoreDevice(this.controller, this.device, (ToolDevice) input);
            case 7:
                return ToolControllerGen2Impl.mergeDeviceAlerts(this.controller, this.device, (List) input);
            case 8:
                return ToolControllerGen2Impl.mergeDeviceModes(this.controller, this.device, (List) input);
            case 9:
                return ToolControllerGen2Impl.applyToolInfo(this.controller, this.device, (ToolInfo) input);
            case 10:
                return ToolControllerGen2Impl.verifyDevice(this.controller, this.device, (ToolDevice) input);
            case 11:
                return ToolControllerGen2Impl.applyDeviceFeatures(this.controller, this.device, (ToolFeatures) input);
        }
        // Kind 12, or any value above 11 or below 0, ends here with ToolInfo input.
        return ToolControllerGen2Impl.updateToolInfo(this.controller, this.device, (ToolInfo) input);
    }
}
