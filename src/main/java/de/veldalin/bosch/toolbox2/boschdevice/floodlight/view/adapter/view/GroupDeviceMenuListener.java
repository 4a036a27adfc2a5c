package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

/**
 * Forwards popup menu clicks and dismissal for one group device row to the handlers of
 * GroupDeviceSubViewHolderMigrated.
 */
public final class GroupDeviceMenuListener implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {
	private final GroupDeviceSubViewHolderMigrated holder;

	public GroupDeviceMenuListener(GroupDeviceSubViewHolderMigrated holder) {
		this.holder = holder;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return holder.onMenuItemClick(item);
	}

	@Override
	public void onDismiss(PopupMenu menu) {
		holder.onMenuDismiss(menu);
	}
}
