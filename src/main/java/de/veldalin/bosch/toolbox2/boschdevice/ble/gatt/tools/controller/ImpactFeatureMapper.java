/*
 * Routes one upstream value to one of four static impact-control methods on the controller, picked
 * by kind, always passing the captured ImpactControlFeature along. Kinds 0, 1 and 2 expect
 * ToolFeatures and apply, store or update the feature; every other kind expects a ToolModesLibrary
 * and resolves the feature's mode from it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;

import rx.functions.Func1;

public final class ImpactFeatureMapper implements Func1 {
    public final int kind;
    public final ToolControllerGen2Impl controller;
    public final ImpactControlFeature feature;

    public ImpactFeatureMapper(ToolControllerGen2Impl controller, ImpactControlFeature feature, int targetType) {
        this.kind = targetType;
        this.controller = controller;
        this.feature = feature;
    }

    @Override
    public final Object call(Object input) {
        switch (this.kind) {
            case 0:
                return ToolControllerGen2Impl.applyImpactFeature(this.controller, this.feature, (ToolFeatures) input);
            case 1:
                return ToolControllerGen2Impl.storeImpactFeature(this.controller, this.feature, (ToolFeatures) input);
            case 2:
                return ToolControllerGen2Impl.updateImpactFeature(this.controller, this.feature, (ToolFeatures) input);
        }
        // Kind 3, for example, reaches this line, so its upstream Observable must emit a
        // ToolModesLibrary.
        return ToolControllerGen2Impl.resolveImpactFeatureMode(this.controller, this.feature, (ToolModesLibrary) input);
    }
}
