/*
 * Routes RxJava callbacks for several controller operations through one class, chosen by kind.
 * call works as a Func1 for mapping steps: it casts owner and value to the types the selected
 * branch needs and passes the upstream argument last, with any unlisted kind ending in the
 * slot-error update. call_2 works as an error callback: kinds 1, 4 and 7 forward a Throwable to
 * the matching endpoint error handler, and any other kind clears log tasks. owner is usually a
 * controller, but kind 10 uses it to hold an AtomicBoolean.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetDeviceLogDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDeviceDataStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetDevicePermissionLevelStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.stp.GetToolVersionsStpEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.LastStatusState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotError;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Func1;

public final class ToolCallbackRouter implements Func1 {
    public final int kind;
    /**
     * Type varies with kind: ToolControllerImpl$2, ToolControllerGen2Impl, ToolControllerImpl or,
     * for kind 10, an AtomicBoolean.
     */
    public final Object owner;
    /**
     * Captured per-operation data such as a Feature, an InfoItem, an Object array, a list, a Pair
     * or an endpoint, cast only in the branch that uses it.
     */
    public final Object value;

    public ToolCallbackRouter(int targetType, Object owner, Object value) {
        this.kind = targetType;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object call(Object argument) {
        switch (this.kind) {
            case 0:
                return ToolControllerImpl$2.saveChargingMode((ToolControllerImpl$2) this.owner, (Feature) this.value, (ToolDevice) argument);
            case 2:
                return ToolControllerGen2Impl.applyInfoItem((ToolControllerGen2Impl) this.owner, (InfoItem) this.value, (ToolDevice) argument);
            case 3:
                return ToolControllerGen2Impl.applyFeatureValues((ToolControllerGen2Impl) this.owner, (Object[]) this.value, (ToolFeatures) argument);
            case 5:
                return ToolControllerGen2Impl.markDeviceChanged((ToolControllerGen2Impl) this.owner, (AtomicBoolean) this.value, (ToolDevice) argument);
            case 6:
                return ToolControllerGen2Impl.collectItems((ToolControllerGen2Impl) this.owner, (ArrayList) this.value, (List) argument);
            case 8:
                return ToolControllerGen2Impl.findFeatureByType((ToolControllerGen2Impl) this.owner, (FeatureType) this.value, (ToolFeatures) argument);
            case 9:
                return ToolControllerGen2Impl.applyPairToList((ToolControllerGen2Impl) this.owner, (Pair) this.value, (List) argument);
            case 10:
                // Here owner and value swap roles: the flag comes first, followed by the captured
                // ToolDevice and then the incoming one.
                return ToolControllerGen2Impl.hasToolInfoChanged((AtomicBoolean) this.owner, (ToolDevice) this.value, (ToolDevice) argument);
            case 11:
                return ToolControllerImpl.applyChargerStatus((ToolControllerImpl) this.owner, (LastStatusState) this.value, (ToolDevice) argument);
        }
        // Kind 12, for example, reaches this line and needs a ToolControllerImpl owner and a
        // SlotError value.
        return ToolControllerImpl.updateSlotError((ToolControllerImpl) this.owner, (SlotError) this.value, (ToolDevice) argument);
    }

    // Action1 entry point
    public void call_2(Object throwable) {
        switch (this.kind) {
            case 1:
                ToolControllerGen2Impl.onGetToolVersionsError((ToolControllerGen2Impl) this.owner, (GetToolVersionsStpEndpoint) this.value, (Throwable) throwable);
                return;
            case 4:
                ToolControllerGen2Impl.onGetDeviceDataError((ToolControllerGen2Impl) this.owner, (GetDeviceDataStpEndpoint) this.value, (Throwable) throwable);
                return;
            case 7:
                ToolControllerGen2Impl.onGetPermissionLevelError((ToolControllerGen2Impl) this.owner, (GetDevicePermissionLevelStpEndpoint) this.value, (Throwable) throwable);
                return;
            default:
        }
        // Any kind other than 1, 4 or 7 lands here, so value must then be a
        // GetDeviceLogDataEndpoint.
        ToolControllerImpl.clearLogTasks((ToolControllerImpl) this.owner, (GetDeviceLogDataEndpoint) this.value, (Throwable) throwable);
    }
}
