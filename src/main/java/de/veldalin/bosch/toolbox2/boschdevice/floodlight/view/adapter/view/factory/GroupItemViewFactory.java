/*
 * Builds view holders for group rows and wires each one to two callbacks: one for actions on the
 * group itself and one for actions on the devices shown inside it. The same pair of listeners,
 * fixed at construction, is shared by every holder, and the view type is ignored.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.GroupDeviceSubViewHolderMigrated;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.GroupItemViewHolderMigrated;

public class GroupItemViewFactory implements ItemViewFactory<ItemViewHolder<GroupItem>> {
    private final GroupItemViewHolderMigrated.OnActionListener mOnGroupActionListener;
    /**
     * Handed to each group holder through its constructor, unlike the group listener, which is set
     * after construction.
     */
    private final GroupDeviceSubViewHolderMigrated.GroupDeviceActionListener mOnSubActionListener;

    public GroupItemViewFactory(GroupItemViewHolderMigrated.OnActionListener groupActionListener,
                                GroupDeviceSubViewHolderMigrated.GroupDeviceActionListener deviceActionListener) {
        mOnGroupActionListener = groupActionListener;
        mOnSubActionListener = deviceActionListener;
    }

    @Override
    public GroupItemViewHolderMigrated createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType plays no part, so every call returns a new group holder carrying both
        // listeners.
        GroupItemViewHolderMigrated viewHolder = new GroupItemViewHolderMigrated(inflater, parent, mOnSubActionListener);
        viewHolder.setListener(mOnGroupActionListener);
        return viewHolder;
    }

}
