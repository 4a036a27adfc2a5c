/*
 * Pairs a captured ToolFeatures with each emitted ToolFeatures and hands both to
 * ToolControllerGen2Impl. It resolves them for kind 0 and combines them for any other kind.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.functions.Func1;

public final class ToolFeaturesMapFunc implements Func1 {
    /** Selects which callback this instance runs. */
    public final int kind;
    public final ToolFeatures features;

    public ToolFeaturesMapFunc(ToolFeatures features, int i) {
        this.kind = i;
        this.features = features;
    }

    @Override
    public final Object call(Object obj) {
        // The captured set is passed first and the emitted one second in both branches.
        switch (this.kind) {
            case 0:
                return ToolControllerGen2Impl.resolveFeatures(this.features, (ToolFeatures) obj);
            default:
                return ToolControllerGen2Impl.combineFeatures(this.features, (ToolFeatures) obj);
        }
    }
}
