/*
 * Maps a floodlight device to whatever the chosen helper returns, which lets one Func1 shape serve
 * the lock, on/off/dim and two unlock flows spread across the floodlight and tool presenters. The
 * controller and index are bound at construction and passed through unchanged with the device, and
 * kind picks the helper.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDevicesPresenter;

import rx.functions.Func1;

public final class FloodlightDeviceMapper implements Func1 {
    public final int kind;
    public final FloodlightController controller;
    /**
     * Passed unchanged as the second argument of whichever helper runs.
     */
    public final int index;

    public FloodlightDeviceMapper(FloodlightController controller, int index, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.index = index;
    }


    @Override
    public final Object call(Object input) {
        // Kinds 0 to 2 select specific helpers; any other value, such as 3 or -1, falls to the
        // tool-devices PIN unlock. Each branch casts its input to FloodlightDevice first.
        switch (kind) {
            case 0: {
                FloodlightDevice device = (FloodlightDevice) input;
                return FloodlightDevicesPresenter.applyLockFeature(controller, index, device);
            }
            case 1: {
                FloodlightDevice device = (FloodlightDevice) input;
                return FloodlightDevicesPresenter.applyOnOffDimValue(controller, index, device);
            }
            case 2: {
                FloodlightDevice device = (FloodlightDevice) input;
                return ToolDashboardPresenter.unlockFloodlightDevice(controller, index, device);
            }
            default: {
                FloodlightDevice device = (FloodlightDevice) input;
                return ToolDevicesPresenter.callUnlockFloodlightPin(controller, index, device);
            }
        }
    }
}
