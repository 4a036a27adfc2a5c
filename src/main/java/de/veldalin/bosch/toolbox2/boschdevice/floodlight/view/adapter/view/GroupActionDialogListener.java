/*
 * Routes a dialog button press to one of two group-action handlers, chosen by kind, carrying along
 * the row position, item and flags captured when the dialog was built.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.content.DialogInterface;

import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimeControlViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public final class GroupActionDialogListener implements DialogInterface.OnClickListener {

	private final Object holder;
	private final int flags;
	private final int position;
	private final Comparable item;
	private final int kind;

	public GroupActionDialogListener(Object holder, int position, Comparable item, int arg, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.position = position;
		this.item = item;
		this.flags = arg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Kind 0 expects a GroupItemViewHolderMigrated holder with a GroupItem; any other kind
		// expects the timer fragment with a FloodlightGroup, and a mismatched pair fails here with
		// ClassCastException.
		switch (this.kind) {
			case 0: {
				((GroupItemViewHolderMigrated) this.holder).confirmGroupAction(this.position,
						(GroupItem) this.item, this.flags, dialog, which);
				break;
			}
			default: {
				FloodlightGroupTimeControlViewBaseFragment.forwardPerformAction((FloodlightGroupTimeControlViewBaseFragment) this.holder, this.position, (FloodlightGroup) this.item, this.flags, dialog, which);
			}
		}
	}
}
