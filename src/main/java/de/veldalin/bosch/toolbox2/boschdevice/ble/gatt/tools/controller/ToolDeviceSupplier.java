/*
 * Produces a deferred controller request for one captured ToolDevice when called, as an RxJava
 * Func0 with no input, so the request is built only when call runs, not when the supplier is
 * created. Kinds 0 to 6 choose the info, features, modes, status, data, versions or permission
 * request, and any other kind builds the log request.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func0;

public final class ToolDeviceSupplier implements Func0 {
    public final int kind;
    public final ToolControllerGen2Impl controller;
    public final ToolDevice device;

    public ToolDeviceSupplier(ToolControllerGen2Impl controller, ToolDevice device, int targetType) {
        this.kind = targetType;
        this.controller = controller;
        this.device = device;
    }

    @Override
    public final Object call() {
        // Kind 7, or any other unlisted value, reaches the log request at the end.
        switch (this.kind) {
            case 0:
                return ToolControllerGen2Impl.deferToolInfoRequest(this.controller, this.device);
            case 1:
                return ToolControllerGen2Impl.deferFeaturesRequest(this.controller, this.device);
            case 2:
                return ToolControllerGen2Impl.deferModesRequest(this.controller, this.device);
            case 3:
                return ToolControllerGen2Impl.deferStatusRequest(this.controller, this.device);
            case 4:
                return ToolControllerGen2Impl.deferDataRequest(this.controller, this.device);
            case 5:
                return ToolControllerGen2Impl.deferVersionsRequest(this.controller, this.device);
            case 6:
                return ToolControllerGen2Impl.deferPermissionRequest(this.controller, this.device);
        }
        return ToolControllerGen2Impl.deferLogRequest(this.controller, this.device);
    }
}
