/*
 * Maps one RxJava value through the controller for a fixed Feature: kind 0 applies the feature to
 * an incoming ToolDevice, and any other kind saves it against incoming ToolFeatures.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.functions.Func1;

public final class FeatureMapper implements Func1 {
    public final int kind;
    public final ToolControllerGen2Impl controller;
    public final Feature feature;

    public FeatureMapper(ToolControllerGen2Impl controller, Feature feature, int targetType) {
        this.kind = targetType;
        this.controller = controller;
        this.feature = feature;
    }

    @Override
    public final Object call(Object input) {
        // The cast follows kind, so the upstream value must be a ToolDevice for kind 0 and
        // ToolFeatures otherwise, or a ClassCastException is thrown.
        switch (this.kind) {
            case 0:
                return this.controller.applyFeatureToDevice(this.feature, (ToolDevice) input);
        }
        return this.controller.saveAppliedFeature(this.feature, (ToolFeatures) input);
    }
}
