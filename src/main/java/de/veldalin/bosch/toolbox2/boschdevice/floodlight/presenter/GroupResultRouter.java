/*
 * Pairs a captured FloodlightGroup with each emitted value, using one of seven callbacks picked by
 * `type`. The emitted value is cast by case: List for 0 and 1, FloodlightDevice for 2, 3 and 5,
 * Boolean for 4, and FloodlightGroup for the default. Argument order also varies, with the device
 * first in cases 2, 3 and 5 and the group first elsewhere, so each delegate gets the order it
 * declares.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group.SharedPreferencesFloodlightGroupDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.List;

import rx.functions.Func1;

public final class GroupResultRouter implements Func1 {

    // selects which callback handles the value for the group
    public final int type;

    public final FloodlightGroup group;

    public GroupResultRouter(FloodlightGroup group, int type) {
        this.type = type;
        this.group = group;
    }

    @Override
    public final Object call(Object value) {
        switch (type) {
            case 0:
                // Cases 0 and 1 make the same call with the raw List, so they behave the same.
                return FloodlightGroupsPresenter.pairGroupWithDevices(group, (List) value);
            case 1:
                return FloodlightGroupsPresenter.pairGroupWithDevices(group, (List) value);
            case 2:
                return FloodlightSelectDevicePresenter.isDeviceNotInGroup((FloodlightDevice) value, group);
            case 3:
                return FloodlightGroupTimerPresenter.isTimerEligible((FloodlightDevice) value, group);
            case 4:
                // Here the emitted value is itself a Boolean that the group update is keyed on,
                // not a device or group.
                return FloodlightGroupTimerPresenter.updateGroupIfNeeded(group, (Boolean) value);
            case 5:
                return FloodlightGroupTimerPresenter.isVisibleInGroup((FloodlightDevice) value, group);
            default:
                // Every type above 5, and every negative type, reaches this group-against-group
                // comparison.
                return SharedPreferencesFloodlightGroupDataStorageStrategy.matchesGroupId(group, (FloodlightGroup) value);
        }
    }
}
