/*
 * Combines a captured List with each emitted ToolInfo through one of three ToolControllerGen2Impl
 * helpers chosen by kind.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

import java.util.List;

import rx.functions.Func1;

public final class ToolInfoListFunc implements Func1 {
    public final ToolControllerGen2Impl impl;
    public final List list;
    /** Selects which callback this instance runs. */
    public final int kind;

    public ToolInfoListFunc(ToolControllerGen2Impl toolControllerGen2Impl, List list, int i) {
        this.kind = i;
        this.impl = toolControllerGen2Impl;
        this.list = list;
    }

    @Override
    public final Object call(Object obj) {
        // Every kind casts the emitted item to ToolInfo, so a wrong kind never fails on the cast.
        // Kind 0 applies the list, 1 updates from it, and any other value, such as 2, filters the
        // info by it.
        switch (this.kind) {
            case 0:
                return ToolControllerGen2Impl.applyListToInfo(this.impl, this.list, (ToolInfo) obj);
            case 1:
                return ToolControllerGen2Impl.updateInfoFromList(this.impl, this.list, (ToolInfo) obj);
            default:
                return ToolControllerGen2Impl.filterInfoByList(this.impl, this.list, (ToolInfo) obj);
        }
    }
}
