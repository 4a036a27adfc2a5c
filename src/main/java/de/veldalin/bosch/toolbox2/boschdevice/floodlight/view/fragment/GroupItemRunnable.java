/*
 * Runnable that applies one group item to a FloodlightGroupsFragment when run, so the change can
 * be posted and applied later. callbackId 0 updates the view with the item; any other id removes
 * it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;

public final class GroupItemRunnable
implements Runnable {
    public final int callbackId;
    public final FloodlightGroupsFragment fragment;
    public final GroupItem item;

    /**
     * The arguments come in the order fragment, item, id, unlike GroupItemClickListener.
     */
    public GroupItemRunnable(
            FloodlightGroupsFragment fragment, GroupItem groupItem, int callbackId) {
        this.callbackId = callbackId;
        this.fragment = fragment;
        this.item = groupItem;
    }

    @Override
    public final void run() {
        switch (callbackId) {
            default: {
                fragment.removeGroupItem(item);
                return;
            }
            case 0:
                fragment.updateViewWithItem(item);
        }
    }
}
