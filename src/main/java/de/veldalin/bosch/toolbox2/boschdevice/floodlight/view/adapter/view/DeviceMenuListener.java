/*
 * Adapts popup menu item clicks and dismissal for one device row to the static handlers on
 * DeviceItemViewHolder, passing along the holder it was built with.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

public final class DeviceMenuListener implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {
	private final DeviceItemViewHolder holder;

	public DeviceMenuListener(DeviceItemViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The handler's boolean goes straight back to PopupMenu as whether the click was handled.
		return DeviceItemViewHolder.handleMenuItemClick(holder, item);
	}

	@Override
	public void onDismiss(PopupMenu menu) {
		DeviceItemViewHolder.handleMenuDismiss(holder, menu);
	}
}
