/*
 * Handles a dialog button press for a migrated group row by asking the holder to refresh; the kind
 * value is stored, but both branches make the same call with the same arguments.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.content.DialogInterface;

public final class GroupItemMigratedDialogListener implements DialogInterface.OnClickListener {
	private final GroupItemViewHolderMigrated holder;
	private final int kind;

	public GroupItemMigratedDialogListener(GroupItemViewHolderMigrated holder, int type) {
		this.kind = type;
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (this.kind) {
			case 0: {
				holder.refreshOnDialogCancel(dialog, which);
				break;
			}
			default: {
				holder.refreshOnDialogCancel(dialog, which);
			}
		}
	}
}
