/*
 * Sends clicks from a group device row to the holder: kind 0 goes to the overflow handler, and any
 * other kind goes to the row handler.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.view.View;

public final class GroupDeviceClickListener implements View.OnClickListener {
	private final int kind;
	private final GroupDeviceSubViewHolderMigrated holder;

	public GroupDeviceClickListener(GroupDeviceSubViewHolderMigrated holder, int type) {
		this.kind = type;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		switch (this.kind) {
			case 0: {
				holder.onOverflowClick(v);
				break;
			}
			default: {
				holder.onRowClick(v);
			}
		}
	}
}
