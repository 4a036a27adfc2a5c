/*
 * One function object serves three filter or map steps, picked by caseIndex. Indices 0 and 1 hand
 * the ToolDevice input and the stored flag to a dashboard presenter helper. Any other index tests
 * floodlight group membership in place. target is cast per branch, so it must be a
 * ToolDashboardPresenter for 0 and 1 and a FloodlightGroup otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func1;

public final class DeviceFlagAction implements Func1 {

    public final int caseIndex;
    public final Object target;
    public final boolean flag;

    public DeviceFlagAction(final int caseIndex, final Object target, final boolean flag) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object call(final Object input) {
        switch (caseIndex) {
            case 0:
                return ToolDashboardPresenter
                        .updateToolAutoConnect((ToolDashboardPresenter) target, (ToolDevice) input, flag);
            case 1:
                return ToolDashboardPresenter
                        .shouldConnectTool((ToolDashboardPresenter) target, (ToolDevice) input, flag);
            default:
                // True only when the group's device list holds the input's id and, if flag is set,
                // the device is not INACTIVE_SAVED. For example, flag true with an INACTIVE_SAVED
                // member gives false, while flag false gives true for any member.
                return ((FloodlightGroup) target).devices.contains(((FloodlightDevice) input).id)
                        && (!flag || ((FloodlightDevice) input).status != DeviceStatus.INACTIVE_SAVED);
        }
    }
}
