/*
 * Links a ToolSelectDevicePresenter to selectable device rows and to a stream step. Row actions
 * are passed on with the item cast to Device, and call refreshes each emitted FloodlightDevice
 * through the presenter. No index is kept, so each method has a single path.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.SelectableDeviceItemViewHolder;

import rx.functions.Func1;

public final class ToolSelectDeviceAction
        implements SelectableDeviceItemViewHolder.SelectableDeviceOnActionListener, Func1 {

    public final ToolSelectDevicePresenter presenter;

    public ToolSelectDeviceAction(final ToolSelectDevicePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemAction(final int action, final Object item, final Object[] extra) {
        final Device device = (Device) item;
        ToolSelectDevicePresenter.onDeviceAction(presenter, action, device, extra);
    }

    @Override
    public Object call(final Object input) {
        return ToolSelectDevicePresenter.refreshFloodlightDevice(presenter, (FloodlightDevice) input);
    }
}
