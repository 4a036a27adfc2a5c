/*
 * Defers one of several controller calls until RxJava invokes it, choosing the call by the
 * selectMethod number passed at construction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerGen2Impl;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.List;

import rx.functions.Func0;

public final class ControllerSupplier implements Func0 {
    public final Object baseObject;
    public final Object second;
    public final Object first;
    public final int selectMethod;

    /**
     * Stores the feature as first and the device as second, which is the order the tool cases of
     * call expect.
     */
    public ControllerSupplier(ToolControllerImpl baseObject, ToolDevice device, Feature feature, int selectMethod) {
        this.selectMethod = selectMethod;
        this.baseObject = baseObject;
        this.second = device;
        this.first = feature;
    }

    public ControllerSupplier(Object baseObject, Object first, Object second, int selectMethod) {
        this.selectMethod = selectMethod;
        this.baseObject = baseObject;
        this.first = first;
        this.second = second;
    }

    /**
     * Fields are cast at call time, so a selector that does not match the stored objects throws
     * ClassCastException. Selector 0 needs a FloodlightControllerImpl with a Feature and a
     * FloodlightDevice. Selector 1 needs a ToolControllerGen2Impl with a Pair and a List. Selector
     * 2 needs a ToolControllerGen2Impl with a Feature and a ToolDevice. Selector 3, or any other
     * value, needs a ToolControllerImpl with a Feature and a ToolDevice for writeFeature.
     */
    @Override
    public final Object call() {
        switch (this.selectMethod) {
            case 0:
                return ((FloodlightControllerImpl) this.baseObject).applyFeatureToDevice((Feature) this.first, (FloodlightDevice) this.second);
            case 1:
                return ((ToolControllerGen2Impl) this.baseObject).parseAlertsBasedOnToolInfo((Pair) this.first, (List) this.second);
            case 2:
                return ((ToolControllerGen2Impl) this.baseObject).applyFeatureToDevice((Feature) this.first, (ToolDevice) this.second);
            default:
                return ToolControllerImpl.writeFeature((ToolControllerImpl) this.baseObject, (Feature) this.first, (ToolDevice) this.second);
        }
    }
}
