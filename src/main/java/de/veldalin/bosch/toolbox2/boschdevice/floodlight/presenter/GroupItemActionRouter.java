/*
 * Serves as the click listener for two kinds of view holder rows on the groups screen and forwards
 * each action to a static handler on FloodlightGroupsPresenter. A single `onItemAction` implements
 * both listener interfaces. `type` decides how the untyped item is cast, so an instance must be
 * registered only with the view holder kind that matches its type.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.GroupDeviceSubViewHolderMigrated;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.GroupItemViewHolderMigrated;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public final class GroupItemActionRouter implements GroupItemViewHolderMigrated.OnActionListener, GroupDeviceSubViewHolderMigrated.GroupDeviceActionListener {

    // 0 handles group items, anything else handles devices of a group
    public final int type;
    public final FloodlightGroupsPresenter presenter;

    public GroupItemActionRouter(FloodlightGroupsPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void onItemAction(int requestCode, Object item, Object[] params) {
        switch (type) {
            case 0:
                FloodlightGroupsPresenter.handleItemAction(this.presenter, requestCode, (GroupItem) item, params);
                return;
            default:
                // If an instance built with a nonzero type receives a GroupItem here, the
                // FloodlightDevice cast throws ClassCastException.
                FloodlightGroupsPresenter.handleDeviceAction(this.presenter, requestCode, (FloodlightDevice) item, params);
                return;
        }
    }
}
