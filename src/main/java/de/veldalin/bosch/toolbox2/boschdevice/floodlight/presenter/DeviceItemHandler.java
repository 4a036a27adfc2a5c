/*
 * Adapts presenter callbacks for the floodlight device list. As a Func1 it maps a device to the
 * presenter's controller lookup, and as an item action listener it forwards the action index,
 * device and extra arguments to the presenter. call_2 chooses by kind between showing and
 * publishing a device update.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.DeviceItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Action1;
import rx.functions.Func1;

public final class DeviceItemHandler implements DeviceItemViewHolder.OnActionListener,  Func1 {
    public final int kind;

    public final FloodlightDevicesPresenter presenter;

    public DeviceItemHandler(FloodlightDevicesPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public Object call(Object obj) {
        return FloodlightDevicesPresenter.resolveDeviceController(this.presenter, (FloodlightDevice) obj);
    }

    @Override
    public void onItemAction(int i, Object obj, Object[] objArr) {
        FloodlightDevicesPresenter.onActionSelected(this.presenter, i, (FloodlightDevice) obj, objArr);
    }
    public void call_2(Object obj) {
        // Only kind 1 shows the update; any other kind, 0 included, publishes it. A non-device
        // input throws ClassCastException at the cast.
        switch (this.kind) {
            case 1:
                FloodlightDevicesPresenter.showDeviceUpdate(this.presenter, (FloodlightDevice) obj);
                return;
            default:
                FloodlightDevicesPresenter.publishDeviceUpdate(this.presenter, (FloodlightDevice) obj);
                return;
        }
    }
}
