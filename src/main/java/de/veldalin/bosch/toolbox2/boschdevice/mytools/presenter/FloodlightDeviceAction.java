/*
 * Maps an emitted FloodlightController to the result of a helper bound to the stored device. Index
 * 0 asks the dashboard presenter to request the device state, and any other index lets the devices
 * presenter connect when needed. The device is fixed at construction; only the controller varies
 * per emission.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Func1;

public final class FloodlightDeviceAction implements Func1 {

    public final int caseIndex;
    public final FloodlightDevice device;

    public FloodlightDeviceAction(final FloodlightDevice device, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.device = device;
    }

    @Override
    public final Object call(final Object input) {
        if (caseIndex == 0) {
            return ToolDashboardPresenter.requestFloodlightDeviceState(device, (FloodlightController) input);
        }
        return ToolDevicesPresenter.callConnectIfNeeded(device, (FloodlightController) input);
    }
}
