/*
 * Adapts two ToolControllerGen2Impl feature updates to one RxJava Func1. The kind fixed at
 * construction picks the update, and the captured ToolFeatures is paired with each emitted item.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.functions.Func1;

public final class DeviceFeaturesFunc implements Func1 {
    public final ToolControllerGen2Impl impl;
    public final ToolFeatures features;
    /** Selects which callback this instance runs. */
    public final int kind;

    public DeviceFeaturesFunc(ToolControllerGen2Impl toolControllerGen2Impl, ToolFeatures toolFeatures, int kind) {
        this.kind = kind;
        this.impl = toolControllerGen2Impl;
        this.features = toolFeatures;
    }

    @Override
    public final Object call(Object input) {
        // Kind 0 expects the emitted item to be a ToolDevice. Every other kind expects an
        // android.util.Pair, and an item of the wrong type fails the cast with ClassCastException.
        switch (this.kind) {
            case 0:
                return this.impl.updateDeviceWithFeatureData(this.features, (ToolDevice) input);
            default:
                return this.impl.updateFeaturesWithLocalData(this.features, (Pair) input);
        }
    }
}
