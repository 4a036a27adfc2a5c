/*
 * Funnels one captured ToolControllerImpl into an RxJava Func1 whose kind picks one of the
 * controller's steps. These steps read slot errors, slot states, status, device logs or feature
 * updates, enable notifications or charger alerts, or request features. Others reload after an
 * update, apply a slot error or record the last connection.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.LastStatusState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotError;

import rx.functions.Func1;

public final class ToolControllerImplFunc implements Func1 {
    /** Selects which callback this instance runs. */
    public final int kind;
    public final ToolControllerImpl impl;

    public ToolControllerImplFunc(ToolControllerImpl toolControllerImpl, int kind) {
        this.kind = kind;
        this.impl = toolControllerImpl;
    }

    @Override
    public Object call(Object input) {
        // Most kinds expect a ToolDevice, but kind 2 expects a LastStatusState, 6 a SlotError and
        // 12 a ToolFeatures, so the upstream item type must match or the cast fails. Kind 7 has no
        // case of its own and reaches the default branch.
        switch (this.kind) {
            case 0:
                return ToolControllerImpl.readSlotErrors(this.impl, (ToolDevice) input);
            case 1:
                return ToolControllerImpl.readSlotStates(this.impl, (ToolDevice) input);
            case 2:
                return ToolControllerImpl.updateStatus(this.impl, (LastStatusState) input);
            case 3:
                // This branch calls an instance method on the controller, while the other branches
                // pass the controller into static helpers.
                return this.impl.createObservableToReadDeviceLogs((ToolDevice) input);
            case 4:
                return ToolControllerImpl.reenableChargerAlerts(this.impl, (ToolDevice) input);
            case 5:
                return ToolControllerImpl.readFeatureUpdatesOf(this.impl, (ToolDevice) input);
            case 6:
                return ToolControllerImpl.applySlotError(this.impl, (SlotError) input);
            case 8:
                return ToolControllerImpl.readAndStart(this.impl, (ToolDevice) input);
            case 9:
                return ToolControllerImpl.readStatusOf(this.impl, (ToolDevice) input);
            case 10:
                return ToolControllerImpl.requestFeaturesOf(this.impl, (ToolDevice) input);
            case 11:
                return ToolControllerImpl.enableNotificationsFor(this.impl, (ToolDevice) input);
            case 12:
                return ToolControllerImpl.reloadAfterUpdate(this.impl, (ToolFeatures) input);
            // Kind 13 and any other unlisted value stamp the last connection date.
            default:
                return ToolControllerImpl.stampLastSeen(this.impl, (ToolDevice) input);
        }
    }
}
