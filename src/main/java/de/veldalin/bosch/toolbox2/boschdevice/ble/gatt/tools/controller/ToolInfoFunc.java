/*
 * Binds a ToolControllerGen2Impl and a captured ToolInfo into an RxJava Func1. Chosen by kind, it
 * merges, compares or applies that info against each emitted item.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

import rx.functions.Func1;

public final class ToolInfoFunc implements Func1 {
    public final ToolControllerGen2Impl impl;
    public final ToolInfo info;
    /** Selects which callback this instance runs. */
    public final int kind;

    public ToolInfoFunc(ToolControllerGen2Impl toolControllerGen2Impl, ToolInfo toolInfo, int i) {
        this.kind = i;
        this.impl = toolControllerGen2Impl;
        this.info = toolInfo;
    }

    @Override
    public final Object call(Object obj) {
        // Kind 0 and the default branch take an emitted ToolInfo and pass the captured info first.
        // Kind 1 takes a ToolDevice and passes it before the captured info, so its argument order
        // differs from the other two.
        switch (this.kind) {
            case 0:
                return ToolControllerGen2Impl.mergeInfo(this.impl, this.info, (ToolInfo) obj);
            case 1:
                return ToolControllerGen2Impl.applyInfoToDevice(this.impl, (ToolDevice) obj, this.info);
            default:
                return ToolControllerGen2Impl.compareInfo(this.impl, this.info, (ToolInfo) obj);
        }
    }
}
