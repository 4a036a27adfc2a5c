package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.Observable;
import rx.functions.Func1;

/**
 * For each tool, emits that same device only when the additional-info indicator stream allows it
 * through.
 */
class ToolControllerGen2Impl$7
implements Func1<ToolDevice, Observable<ToolDevice>> {
    final ToolControllerGen2Impl owner;

    public ToolControllerGen2Impl$7(ToolControllerGen2Impl owner) {
        this.owner = owner;
    }

    // Accessors used by the filter and flatMap callbacks
    public static Boolean passEnabled(Boolean bl) {
        return lambda$call$0(bl);
    }

    /**
     * Ignores the Boolean and emits the captured device exactly once.
     */
    public static Observable justDevice(ToolDevice toolDevice, Boolean bl) {
        return lambda$call$1(toolDevice, bl);
    }

    private static Boolean lambda$call$0(Boolean bl) {
        return bl;
    }

    private static Observable lambda$call$1(ToolDevice toolDevice, Boolean bl) {
        return Observable.just(toolDevice);
    }

    @Override
    public Observable<ToolDevice> call(ToolDevice toolDevice) {
        return this.owner.isAdditionalInfoIndicatorEnabledForTool(toolDevice).filter(ToolControllerGen2Impl$7::passEnabled).flatMap(bl -> justDevice(toolDevice, bl));
    }
}
