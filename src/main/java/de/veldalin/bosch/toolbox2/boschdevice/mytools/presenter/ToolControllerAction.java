/*
 * Function bound to one ToolController that turns each emitted value into a follow-up result
 * chosen by caseIndex. Indices 0 to 2 use dashboard helpers, 4 and 5 tool-info helpers, and 6 a
 * mode-management helper, all with the controller and the emitted ToolDevice. Index 3 applies an
 * emitted Feature directly on the controller.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func1;

public final class ToolControllerAction implements Func1 {

    public final int caseIndex;
    public final ToolController controller;

    public ToolControllerAction(final int caseIndex, final ToolController controller) {
        this.caseIndex = caseIndex;
        this.controller = controller;
    }

    @Override
    public final Object call(final Object input) {
        switch (caseIndex) {
            case 0:
                return ToolDashboardPresenter.installFirmware2(controller, (ToolDevice) input);
            case 1:
                return ToolDashboardPresenter.isToolWritable(controller, (ToolDevice) input);
            case 2:
                return ToolDashboardPresenter.isFirmwareInstallPossible(controller, (ToolDevice) input);
            case 3:
                // This is the only branch whose input is a Feature rather than a ToolDevice.
                return controller.applyFeature((Feature) input);
            case 4:
                return ToolInfoPresenter.installFirmware(controller, (ToolDevice) input);
            case 5:
                return ToolInfoPresenter.isToolReadyForUpdate(controller, (ToolDevice) input);
            case 6:
                return ToolModeManagementPresenter.isToolWritable(controller, (ToolDevice) input);
            default:
                // Indices 7 and above, and negative ones, wrap controller and device in a Pair
                // emitted by a one-item Observable, so later steps receive both together.
                return rx.Observable.just(new android.util.Pair<>(controller, (ToolDevice) input));
        }
    }
}
