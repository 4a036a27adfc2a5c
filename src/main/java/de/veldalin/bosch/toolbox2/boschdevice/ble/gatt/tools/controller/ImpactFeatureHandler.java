/*
 * Binds a controller, a ToolDevice and an ImpactControlFeature so incoming ToolFeatures can be
 * handed to the controller's static impact methods. call returns the controller's write result as
 * a Func1, while call_2 invokes the written callback and returns nothing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ImpactFeatureHandler implements Func1 {
    public final ToolControllerGen2Impl controller;
    public final ToolDevice device;
    public final ImpactControlFeature feature;
    public ImpactFeatureHandler(ToolControllerGen2Impl toolControllerGen2Impl, ToolDevice toolDevice, ImpactControlFeature impactControlFeature) {
        this.controller = toolControllerGen2Impl;
        this.device = toolDevice;
        this.feature = impactControlFeature;
    }

    @Override
    public Object call(Object object) {
        // Input must be ToolFeatures; any other type fails the cast with a ClassCastException.
        return ToolControllerGen2Impl.writeImpactFeature(this.controller, this.device, this.feature, (ToolFeatures)object);
    }

    // Side-effect entry point
    public void call_2(Object object) {
        ToolControllerGen2Impl.onImpactFeatureWritten(this.controller, this.device, this.feature, (ToolFeatures)object);
    }
}
