/*
 * Routes a dialog button press about partial lights to one of two handlers chosen by kind, passing
 * along the SharedPreferences, row position, item and count captured at construction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimeControlViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public final class GroupTimerDialogListener implements DialogInterface.OnClickListener {
	private final int kind;
	private final Object holder;
	private final int count;
	private final SharedPreferences preferences;
	private final int position;
	private final Comparable item;

	public GroupTimerDialogListener(Object holder, SharedPreferences preferences, int position, Comparable item, int count, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.preferences = preferences;
		this.position = position;
		this.item = item;
		this.count = count;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Kind 0 casts the holder to GroupItemViewHolderMigrated and the item to GroupItem; every
		// other kind casts them to the timer fragment and FloodlightGroup and calls its static
		// forwarder, so holder, item and kind must be supplied as a matching set.
		switch (this.kind) {
			case 0:
				((GroupItemViewHolderMigrated) this.holder).allowPartialTransferAndAct(this.preferences, this.position, (GroupItem) this.item, this.count, dialog, which);
				return;
			default:
				FloodlightGroupTimeControlViewBaseFragment.forwardPartialLightsAllowed((FloodlightGroupTimeControlViewBaseFragment) this.holder, this.preferences, this.position, (FloodlightGroup) this.item, this.count, dialog, which);
				return;
		}
	}
}
