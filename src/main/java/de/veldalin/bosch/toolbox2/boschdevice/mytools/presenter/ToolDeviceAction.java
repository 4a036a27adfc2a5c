/*
 * Holds one ToolDevice for firmware checks and connection. call passes the device and an emitted
 * Boolean to a firmware check, taken from the dashboard for index 0 and from tool info for any
 * other index. call_2 connects an emitted controller for that device.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ToolDeviceAction implements Func1 {

    public final int caseIndex;
    public final ToolDevice device;

    public ToolDeviceAction(final ToolDevice device, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.device = device;
    }

    @Override
    public Object call(final Object input) {
        if (caseIndex == 0) {
            // Input is cast to Boolean, so the upstream step must emit Boolean values.
            return ToolDashboardPresenter.checkFirmwareUpdatePossible(device, (Boolean) input);
        }
        return ToolInfoPresenter.requireFirmwareUpdateAllowed(device, (Boolean) input);
    }
    public void call_2(final Object input) {
        // call_2 ignores caseIndex.
        // The controller connects only if the device asks for it.
        if (device.shouldConnectWithDevice(false)) {
            ((ToolController) input).connect(true, false);
        }
    }
}
