/*
 * Adapts one GetDeviceFeatureUpdatesStpEndPoint to Func1. Mode 0 passes a ToolFeatures.Builder to
 * the endpoint's build method, and any other mode tests a received frame with the endpoint's
 * static check, passing in the stored endpoint explicitly.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.functions.Func1;

public final class DeviceFeatureUpdateFunc implements Func1 {
    public final int mode;
    public final GetDeviceFeatureUpdatesStpEndPoint point;

    public DeviceFeatureUpdateFunc(GetDeviceFeatureUpdatesStpEndPoint point, int mode) {
        this.mode = mode;
        this.point = point;
    }

    @Override
    public final Object call(Object together) {
        switch (mode) {
            case 0:
                return point.buildToolFeatures((ToolFeatures.Builder) together);
            default:
                return GetDeviceFeatureUpdatesStpEndPoint.isFeatureUpdateCommand(point, (byte[]) together);
        }
    }
}
