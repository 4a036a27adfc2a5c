/*
 * Wraps three ToolControllerImpl steps behind one RxJava Func1 chosen by kind. Each step applies
 * one captured Feature, either to a ToolFeatures set or to a ToolDevice.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.functions.Func1;

public final class FeatureToolFunc implements Func1 {
    public final Feature feature;
    public final ToolControllerImpl impl;
    /** Selects which callback this instance runs. */
    public final int kind;

    public FeatureToolFunc(ToolControllerImpl toolControllerImpl, Feature feature, int kind) {
        this.kind = kind;
        this.impl = toolControllerImpl;
        this.feature = feature;
    }

    @Override
    public final Object call(Object input) {
        // Kind 0 and the default branch both cast to ToolFeatures, so an unexpected kind such as 5
        // does not fail on the cast but runs applyToStoredFeatures. Only kind 1 takes a
        // ToolDevice.
        switch (this.kind) {
            case 0:
                return ToolControllerImpl.replaceFeature(this.impl, this.feature, (ToolFeatures) input);
            case 1:
                return ToolControllerImpl.applyToDevice(this.impl, this.feature, (ToolDevice) input);
            default:
                return ToolControllerImpl.applyToStoredFeatures(this.impl, this.feature, (ToolFeatures) input);
        }
    }
}
