/*
 * Forwards to static handlers of one FloodlightSelectDevicePresenter, both as an Rx Func1 and as a
 * row action listener. In `call`, `type` picks one of three handlers and casts the emitted value
 * to match. `onItemAction` ignores `type` and always forwards to `onDeviceAction`, so as a
 * listener every instance behaves the same.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableDeviceItemViewHolderMigrated;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import rx.functions.Func1;

public final class SelectDeviceActionRouter implements Func1, SelectableDeviceItemViewHolderMigrated.OnActionListener {

    // selects which presenter callback handles the value
    public final int type;
    public final FloodlightSelectDevicePresenter presenter;

    public SelectDeviceActionRouter(FloodlightSelectDevicePresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }


    @Override
    public Object call(Object value) {
        switch (type) {
            case 0:
                // Type 0 expects a device.
                return FloodlightSelectDevicePresenter.addToGroup(presenter, (FloodlightDevice) value);
            case 1:
                // Type 1 expects a group.
                return FloodlightSelectDevicePresenter.isGroupIdMatching(presenter, (FloodlightGroup) value);
            default:
                // Any other type expects a device again.
                return FloodlightSelectDevicePresenter.addIfNotFinishing(presenter, (FloodlightDevice) value);
        }
    }

    @Override
    public void onItemAction(int requestCode, FloodlightDevice item, Object... args) {
        FloodlightSelectDevicePresenter.onDeviceAction(presenter, requestCode, item, args);
    }
}
