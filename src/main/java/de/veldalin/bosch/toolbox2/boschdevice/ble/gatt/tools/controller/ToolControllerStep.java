/*
 * Bundles many single-argument steps of the Gen2 tool controller into one class whose kind chooses
 * which static controller method runs. call serves as a mapping function: most kinds take a
 * ToolDevice and start a load or read step for it, kinds 7, 14, 15 and 28 take ToolFeatures, kind
 * 9 takes an InfoItem, and any unlisted kind filters ToolFeatures. call_2 serves as a side-effect
 * callback that reports an updated device for kind 4 and updated features otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ToolControllerStep implements Func1 {
    /**
     * Selects the step; call and call_2 read it separately, and kind 4 has its own branch only in
     * call_2.
     */
    public final int kind;
    /**
     * Passed as the first argument to every step, so one instance is bound to one controller.
     */
    public final ToolControllerGen2Impl controller;

    public ToolControllerStep(ToolControllerGen2Impl controller, int targetType) {
        this.kind = targetType;
        this.controller = controller;
    }

    @Override
    public Object call(Object input) {
        // Kinds 4 and 8 have no case here and fall to the last line, which casts input to
        // ToolFeatures.
        switch (this.kind) {
            case 0:
                return ToolControllerGen2Impl.loadToolInfo(this.controller, (ToolDevice) input);
            case 1:
                return ToolControllerGen2Impl.loadToolFeatures(this.controller, (ToolDevice) input);
            case 2:
                return ToolControllerGen2Impl.loadToolModes(this.controller, (ToolDevice) input);
            case 3:
                return ToolControllerGen2Impl.loadDeviceStatus(this.controller, (ToolDevice) input);
            case 5:
                return ToolControllerGen2Impl.loadDeviceData(this.controller, (ToolDevice) input);
            case 6:
                return ToolControllerGen2Impl.loadToolVersions(this.controller, (ToolDevice) input);
            case 7:
                // Casts switch from ToolDevice to ToolFeatures here; a mismatched upstream type
                // throws ClassCastException when the step runs.
                return ToolControllerGen2Impl.processToolFeatures(this.controller, (ToolFeatures) input);
            case 9:
                // Kind 9 is the only step fed an InfoItem.
                return ToolControllerGen2Impl.processInfoItem(this.controller, (InfoItem)  input);
            case 10:
                return ToolControllerGen2Impl.loadPermissionLevel(this.controller, (ToolDevice) input);
            case 11:
                return ToolControllerGen2Impl.loadAccessToken(this.controller, (ToolDevice) input);
            case 12:
                return ToolControllerGen2Impl.loadDeviceLog(this.controller, (ToolDevice) input);
            case 13:
                return ToolControllerGen2Impl.loadAlerts(this.controller, (ToolDevice) input);
            case 14:
                // Kinds 14 and 15 both take ToolFeatures, as separate storing and publishing
                // steps.
                return ToolControllerGen2Impl.storeToolFeatures(this.controller, (ToolFeatures) input);
            case 15:
                return ToolControllerGen2Impl.publishToolFeatures(this.controller, (ToolFeatures) input);
            case 16:
                // Kinds 16 to 27 form a run of read steps, each taking the ToolDevice and
                // returning whatever its controller method returns.
                return ToolControllerGen2Impl.readDeviceName(this.controller, (ToolDevice) input);
            case 17:
                return ToolControllerGen2Impl.readDeviceSettings(this.controller, (ToolDevice) input);
            case 18:
                return ToolControllerGen2Impl.readDeviceState(this.controller, (ToolDevice) input);
            case 19:
                return ToolControllerGen2Impl.readBatteryInfo(this.controller, (ToolDevice) input);
            case 20:
                return ToolControllerGen2Impl.readChargerInfo(this.controller, (ToolDevice) input);
            case 21:
                return ToolControllerGen2Impl.readServiceInfo(this.controller, (ToolDevice) input);
            case 22:
                return ToolControllerGen2Impl.readUsageData(this.controller, (ToolDevice) input);
            case 23:
                return ToolControllerGen2Impl.readLockState(this.controller, (ToolDevice) input);
            case 24:
                return ToolControllerGen2Impl.readLightSettings(this.controller, (ToolDevice) input);
            case 25:
                return ToolControllerGen2Impl.readModeSettings(this.controller, (ToolDevice) input);
            case 26:
                return ToolControllerGen2Impl.readAdditionalInfo(this.controller, (ToolDevice) input);
            case 27:
                return ToolControllerGen2Impl.readTimerSettings(this.controller, (ToolDevice) input);
            case 28:
                return ToolControllerGen2Impl.checkToolFeatures(this.controller, (ToolFeatures) input);
        }
        return ToolControllerGen2Impl.filterToolFeatures(this.controller, (ToolFeatures) input);
    }

    // Action-style entry point, kept apart from the Func1 call
    public void call_2(Object input) {
        // Only kind 4 is told apart; every other kind, including those used by call, treats input
        // as ToolFeatures.
        switch (this.kind) {
            case 4:
                ToolControllerGen2Impl.onDeviceUpdated(this.controller, (ToolDevice) input);
                return;
            default:
        }
        ToolControllerGen2Impl.onToolFeaturesUpdated(this.controller, (ToolFeatures) input);
    }
}
