/*
 * Applies a captured feature through a captured controller to each emitted FloodlightDevice, by
 * one of five routes that `type` picks. Type 0 calls the controller itself and is the route that
 * FeatureControllerRouter's case 0 chains into. The other types pass the same three values, in the
 * order controller, feature, device, to presenter statics. Every branch casts the emitted value to
 * FloodlightDevice.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimeControlBasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDevicesPresenter;

import rx.functions.Func1;

public final class FeatureDeviceRouter implements Func1 {

    public final FloodlightController controller;
    public final Feature feature;
    // selects which presenter applies the feature to the device
    public final int type;

    public FeatureDeviceRouter(FloodlightController controller, Feature feature, int type) {
        this.type = type;
        this.controller = controller;
        this.feature = feature;
    }


    @Override
    public final Object call(Object dev) {
        switch (type) {
            case 0:
                // No presenter is involved here, so whatever `applyFeature` returns is what the
                // enclosing flatMap flattens.
                return controller.applyFeature((FloodlightDevice) dev, feature);
            case 1:
                return FloodlightSelectDevicePresenter.applyFeatureToDevice(controller, feature, (FloodlightDevice) dev);
            case 2:
                return FloodlightDeviceTimeControlBasePresenter.applyFeatureToDevice(controller, feature, (FloodlightDevice) dev);
            case 3:
                return ToolDashboardPresenter.applyFloodlightFeature(controller, feature, (FloodlightDevice) dev);
            // Any type other than 0 to 3 ends up in ToolDevicesPresenter.
            default:
                return ToolDevicesPresenter.callApplyFloodlightFeature(controller, feature, (FloodlightDevice) dev);
        }
    }
}
