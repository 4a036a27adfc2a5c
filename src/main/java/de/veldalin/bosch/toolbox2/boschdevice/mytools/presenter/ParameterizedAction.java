/*
 * Holds one untyped argument and a caseIndex, and offers two entry points: call returns a mapped
 * value and call_2 performs a side effect. Both read the same caseIndex, but their case sets
 * differ, so one index picks different branches in each. For example, index 3 requests an
 * authorized floodlight in call but reaches the alerts branch in call_2. argument is cast to a
 * different type in each branch, so it must match the index chosen.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;

import java.util.List;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerGen2Impl;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ParameterizedAction
        implements Func1 {

    public final int caseIndex;
    public final Object argument;

    public ParameterizedAction(final int caseIndex, final Object argument) {
        this.caseIndex = caseIndex;
        this.argument = argument;
    }

    @Override
    public Object call(final Object input) {
        switch (caseIndex) {
            case 3:
                return ToolDevicesPresenter.callRequestAuthorizedDevice((String) argument, (FloodlightDevice) input);
            default:
                // Every index but 3 lands here, so input must be a ToolControllerGen2Impl and
                // argument an ImpactControlFeature.
                return ((ToolControllerGen2Impl) input).createObservableToUpdateToolImpactControlFeature(
                        (ImpactControlFeature) argument);
        }
    }
    /**
     * Index 0 dispatches a device change to a ToolControllerSubscriber and 1 feeds a connection
     * state to mode management. Any other index passes the input list of removed alerts to the
     * alerts presenter.
     */
    public void call_2(final Object input) {
        switch (caseIndex) {
            case 0:
                ToolControllerSubscriber.dispatchDeviceChanged(
                        (ToolControllerSubscriber) argument, (ToolDevice) input);
                break;
            case 1:
                ((ToolModeManagementPresenter) argument).onConnectionStateImpl((ConnectionState) input);
                break;
            default:
                ((ToolAlertsPresenter) argument).handleAlertsRemoved((List<ToolAlert>) input);
                break;
        }
    }
}
