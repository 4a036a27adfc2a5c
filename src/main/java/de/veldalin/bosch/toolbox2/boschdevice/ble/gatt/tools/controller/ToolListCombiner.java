/*
 * Combines a captured ToolDevice and list with an incoming list: kind 0 passes them to the
 * saved-alert filter of ToolControllerGen2Impl, and any other kind to the alert wrapper of
 * ToolControllerImpl. Neither branch uses a controller instance, only static methods.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.List;

import rx.functions.Func1;

public final class ToolListCombiner implements Func1 {
    public final int kind;
    public final ToolDevice device;
    public final List items;

    public ToolListCombiner(ToolDevice device, List items, int targetType) {
        this.kind = targetType;
        this.device = device;
        this.items = items;
    }

    @Override
    public final Object call(Object input) {
        switch (this.kind) {
            case 0:
                return ToolControllerGen2Impl.filterSavedAlerts(this.device, this.items, (List) input);
        }
        return ToolControllerImpl.wrapAlerts(this.device, this.items, (List) input);
    }
}
