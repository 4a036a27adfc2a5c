package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * argument is untyped. Its real type is fixed by caseIndex and by which method runs, as each
 * branch's cast shows.
 */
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
        // In call, only index 3 expects a String argument. Every other index expects an
        // ImpactControlFeature argument and a ToolController input.
        switch (caseIndex) {
            case 3:
                return ToolDevicesPresenter.getAuthorizedFloodlightDevice((String) argument, (FloodlightDevice) input);
            default:
                return ToolModeManagementPresenter.createToolImpactControlUpdate(
                        (ImpactControlFeature) argument, (ToolController) input);
        }
    }
    public void call_2(final Object input) {
        // In call_2, indices 0 and 1 expect listener objects. Any other value, including 3, casts
        // argument to ToolAlertsPresenter and input to List.
        switch (caseIndex) {
            case 0:
                ToolDashboardPresenter$1.onDeviceChanged(
                        (ToolDashboardPresenter$1) argument, (ToolDevice) input);
                break;
            case 1:
                ToolModeManagementPresenter$2.dispatchConnectionState(
                        (ToolModeManagementPresenter$2) argument, (ConnectionState) input);
                break;
            default:
                ToolAlertsPresenter.handleAlertsRemoved((ToolAlertsPresenter) argument, (List) input);
                break;
        }
    }
}
