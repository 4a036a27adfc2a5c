/*
 * Supplies a deferred request from the controller when called, as an RxJava Func0 with no input.
 * Kind 0 treats the stored value as an ImpactControlFeature; any other kind treats it as an Object
 * array of feature values, so the type of value must match kind.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;

import rx.functions.Func0;

public final class ImpactSupplier implements Func0 {
    public final int kind;
    public final ToolControllerGen2Impl controller;
    public final Object value;

    public ImpactSupplier(ToolControllerGen2Impl controller, Object value, int targetType) {
        this.kind = targetType;
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return ToolControllerGen2Impl.deferImpactFeatureRequest(this.controller, (ImpactControlFeature) this.value);
        }
        return ToolControllerGen2Impl.deferFeatureValuesRequest(this.controller, (Object[]) this.value);
    }
}
