/*
 * Side-effect callback that subscribes a floodlight device to notifications through the stored
 * controller and presenter. caseIndex 0 uses the floodlight-specific subscription helper and any
 * other value uses the general one. Both get the same controller, the emitted device and the
 * presenter.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Action1;

public final class FloodlightControllerAction implements Action1 {

    public final int caseIndex;
    public final ToolDevicesPresenter presenter;
    public final FloodlightController controller;

    public FloodlightControllerAction(final ToolDevicesPresenter presenter,
            final FloodlightController controller, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.presenter = presenter;
        this.controller = controller;
    }

    @Override
    public final void call(final Object input) {
        // Input must be a FloodlightDevice; any other type fails the cast with a
        // ClassCastException.
        if (caseIndex == 0) {
            ToolDevicesPresenter.callSubscribeToFloodlightNotifications(controller, (FloodlightDevice) input, presenter);
        } else {
            ToolDevicesPresenter.callSubscribeNotifications(controller, (FloodlightDevice) input, presenter);
        }
    }
}
