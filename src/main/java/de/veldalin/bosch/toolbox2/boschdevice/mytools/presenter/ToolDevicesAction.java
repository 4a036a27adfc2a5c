/*
 * Adapter that lets a ToolDevicesPresenter serve both as the item action listener for device rows
 * and as a stream function. onItemAction forwards every row action unchanged, whatever caseIndex
 * is. call maps a FloodlightController to a device request for index 1 and otherwise refreshes an
 * emitted FloodlightDevice. call_2 updates a floodlight view for 0, handles a tool connection Pair
 * for 3, and handles a floodlight connection Pair otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.DeviceItemViewHolder;

import rx.functions.Action1;
import rx.functions.Func1;

public final class ToolDevicesAction implements Func1,
        DeviceItemViewHolder.DeviceItemOnActionListener {

    public final int caseIndex;
    public final ToolDevicesPresenter presenter;

    public ToolDevicesAction(final ToolDevicesPresenter presenter, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.presenter = presenter;
    }

    @Override
    public void onItemAction(final int action, final Device item, final Object... extra) {
        final Device device = item;
        ToolDevicesPresenter.callRunDeviceActionFor(presenter, action, device, extra);
    }

    @Override
    public Object call(final Object input) {
        if (caseIndex == 1) {
            return ToolDevicesPresenter.callRequestDeviceForController(presenter, (FloodlightController) input);
        }
        // Indices 0, 3 and any other value but 1 reach this branch, so their input must be a
        // FloodlightDevice.
        return ToolDevicesPresenter.callRefreshFloodlightDevice(presenter, (FloodlightDevice) input);
    }
    public void call_2(final Object input) {
        switch (caseIndex) {
            case 0:
                ToolDevicesPresenter.callUpdateFloodlightView(presenter, (FloodlightDevice) input);
                break;
            case 3:
                ToolDevicesPresenter.callHandleToolConnectionPair(presenter, (Pair) input);
                break;
            default:
                ToolDevicesPresenter.callHandleFloodlightConnectionPair(presenter, (Pair) input);
                break;
        }
    }
}
