/*
 * Turns an emitted FloodlightController into a feature write for the device that `name`
 * identifies, using a path chosen by `type`. Cases 1 to 3 hand `name`, `feature` and the
 * controller to presenter statics. Case 0 builds the chain here: it looks the device up by name
 * and then flatMaps the result into a FeatureDeviceRouter. That router calls the controller
 * directly.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.FloodlightAPI;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimeControlBasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDevicesPresenter;

import rx.functions.Func1;

public final class FeatureControllerRouter implements Func1 {

    public final Feature feature;
    // selects which presenter writes the feature through the controller
    public final int type;
    /**
     * Used as the lookup key for the device: in case 0 it is passed to
     * `FloodlightAPI.requestDevice`, and elsewhere it is the first argument of each delegate.
     */
    public final String name;

    public FeatureControllerRouter(String name, Feature feature, int type) {
        this.type = type;
        this.name = name;
        this.feature = feature;
    }

    @Override
    public final Object call(Object cont) {
        switch (type) {
            case 0:
                // Builds a second router of type 0 with the same controller and feature. For each
                // device that `requestDevice` emits, that router calls
                // `controller.applyFeature(device, feature)`.
                return FloodlightAPI.requestDevice(name).flatMap(new FeatureDeviceRouter((FloodlightController) cont, feature, 0));
            case 1:
                return FloodlightSelectDevicePresenter.requestDeviceAndWrite(name, feature, (FloodlightController) cont);
            case 2:
                return FloodlightDeviceTimeControlBasePresenter.applyFeatureForDeviceId(name, feature, (FloodlightController) cont);
            default:
                return ToolDevicesPresenter.callWriteFeatureToFloodlight(name, feature, (FloodlightController) cont);
        }
    }
}
