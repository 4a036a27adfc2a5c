/*
 * Turns an emitted controller into one of four pin-related presenter calls, picked by `caseId`.
 * `dashboardId` is forwarded as the first argument of each call, and the emitted object becomes
 * the second after a cast. The cast type depends on the branch, so the emitted value must match
 * the case chosen.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDevicesPresenter;

import rx.functions.Func1;

public final class ControllerResultRouter implements Func1 {

    // selects which presenter callback handles the controller
    public final int caseId;
    /**
     * Forwarded unchanged to every branch.
     */
    public final int dashboardId;

    public ControllerResultRouter(int dashboardId, int caseId) {
        this.caseId = caseId;
        this.dashboardId = dashboardId;
    }

    @Override
    public final Object call(Object controller) {
        switch (caseId) {
            case 0:
                return FloodlightDevicesPresenter.unlockPinRequest(dashboardId, (FloodlightController) controller);
            // This is the one branch that expects a ToolController; every other case casts to
            // FloodlightController.
            case 1:
                return ToolDashboardPresenter.setToolPin(dashboardId, (ToolController) controller);
            case 2:
                return ToolDashboardPresenter.unlockFloodlightWithPin(dashboardId, (FloodlightController) controller);
            // Any caseId outside 0 to 2, including negatives, lands here.
            default:
                return ToolDevicesPresenter.callUnlockControllerPin(dashboardId, (FloodlightController) controller);
        }
    }
}
