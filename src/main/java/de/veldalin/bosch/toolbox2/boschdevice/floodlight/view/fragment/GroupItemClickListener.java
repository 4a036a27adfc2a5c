/*
 * Dialog button listener that ties a group item to a FloodlightGroupSettingsFragment and forwards
 * each click, with the dialog and the clicked value, to that fragment. callbackId 0 calls
 * refreshGroupOnPositive, and any other id calls refreshGroupOnNeutral, so one class serves both
 * buttons.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import android.content.DialogInterface;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;

public final class GroupItemClickListener
implements DialogInterface.OnClickListener {
    public final int callbackId;
    public final FloodlightGroupSettingsFragment fragment;
    public final GroupItem item;

    public GroupItemClickListener(int callbackId, GroupItem groupItem, FloodlightGroupSettingsFragment fragment) {
        this.callbackId = callbackId;
        this.fragment = fragment;
        this.item = groupItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int displayedString) {
        switch (callbackId) {
            default: {
                fragment.refreshGroupOnNeutral(item, dialogInterface,
                        displayedString);
                return;
            }
            case 0:
                fragment.refreshGroupOnPositive(item, dialogInterface,
                        displayedString);
        }
    }
}
