/*
 * Hands each emitted floodlight device to the presenter's notification subscription, together with
 * the controller fixed at construction, so the presenter call can serve as an Rx Action1 callback.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Action1;

/**
 * Every kind subscribes to the controller's one notification stream, as the presenter does after
 * each device read. The input must be a FloodlightDevice.
 */
public final class FloodlightDeviceAction implements Action1 {
    public final int kind;
    public final FloodlightDevicesPresenter presenter;
    /**
     * Passed unchanged with each device to subscribeDeviceNotifications; it does not change for
     * the life of the action.
     */
    public final FloodlightController controller;

    public FloodlightDeviceAction(FloodlightDevicesPresenter presenter, FloodlightController controller, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.controller = controller;
    }

    @Override
    public final void call(Object input) {
        // A non-FloodlightDevice input throws ClassCastException at the cast, before the presenter
        // is reached.
        switch (kind) {
            case 0: {
                FloodlightDevice device = (FloodlightDevice) input;
                presenter.subscribeDeviceNotifications(controller, device);
                return;
            }
            default: {
                FloodlightDevice device = (FloodlightDevice) input;
                presenter.subscribeDeviceNotifications(controller, device);
                return;
            }
        }
    }
}
