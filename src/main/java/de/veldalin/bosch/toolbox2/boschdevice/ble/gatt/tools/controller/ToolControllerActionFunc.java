/*
 * Dispatches RxJava callbacks into ToolControllerGen2Impl, with one integer kind selecting both a
 * mapping step in call and a side-effect step in callAction. The mapping side processes info,
 * features and device pairs and filters alerts. It also builds per-device observations of info,
 * features, alerts, modes, state, settings, logs, updates and connection. The side-effect side
 * reports that features, a device or info finished loading. Both switches use the same kind
 * numbers but map them to different cases.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ToolControllerActionFunc implements Func1 {
    public final ToolControllerGen2Impl impl;
    /** Selects which callback this instance runs. */
    public final int kind;

    public ToolControllerActionFunc(ToolControllerGen2Impl toolControllerGen2Impl, int i) {
        this.kind = i;
        this.impl = toolControllerGen2Impl;
    }

    @Override
    public Object call(Object obj) {
        // Kinds 0, 11 and 13 have no case here and, like any other unlisted value, fall to
        // observeDeviceConnection. For example, kind 11 used through call observes the connection,
        // whereas through callAction it reports a loaded device.
        switch (this.kind) {
            case 1:
                return ToolControllerGen2Impl.processToolInfo(this.impl, (ToolInfo) obj);
            case 2:
                return ToolControllerGen2Impl.observeDeviceInfo(this.impl, (ToolDevice) obj);
            case 3:
                return ToolControllerGen2Impl.observeDeviceFeatures(this.impl, (ToolDevice) obj);
            case 4:
                return ToolControllerGen2Impl.observeDeviceAlerts(this.impl, (ToolDevice) obj);
            case 5:
                return ToolControllerGen2Impl.observeDeviceModes(this.impl, (ToolDevice) obj);
            case 6:
                return ToolControllerGen2Impl.processDevicePair(this.impl, (Pair) obj);
            case 7:
                return ToolControllerGen2Impl.filterDisplayableAlerts(this.impl, (List) obj);
            case 8:
                return ToolControllerGen2Impl.observeDeviceState(this.impl, (ToolDevice) obj);
            case 9:
                return ToolControllerGen2Impl.processToolFeatures(this.impl, (ToolFeatures) obj);
            case 10:
                return ToolControllerGen2Impl.observeDeviceSettings(this.impl, (ToolDevice) obj);
            case 12:
                return ToolControllerGen2Impl.observeDeviceLogs(this.impl, (ToolDevice) obj);
            case 14:
                return ToolControllerGen2Impl.observeDeviceUpdates(this.impl, (ToolDevice) obj);
            default:
                return ToolControllerGen2Impl.observeDeviceConnection(this.impl, (ToolDevice) obj);
        }
    }

    /**
     * A plain method outside Func1. Kind 0 takes ToolFeatures and kind 11 a ToolDevice, while
     * everything else, including 13, is cast to ToolInfo.
     */
    public void callAction(Object obj) {
        switch (this.kind) {
            case 0:
                ToolControllerGen2Impl.onFeaturesLoaded(this.impl, (ToolFeatures) obj);
                return;
            case 11:
                ToolControllerGen2Impl.onDeviceLoaded(this.impl, (ToolDevice) obj);
                return;
            default:
                ToolControllerGen2Impl.onInfoLoaded(this.impl, (ToolInfo) obj);
                return;
        }
    }
}
