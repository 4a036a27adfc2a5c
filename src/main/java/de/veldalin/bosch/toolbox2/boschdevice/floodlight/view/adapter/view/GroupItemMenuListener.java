/*
 * Relays three kinds of callbacks for one group row to its GroupItemViewHolder: expand or collapse
 * changes of the ExpandableLinearLayout, popup menu item clicks, and popup dismissal.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;

public final class GroupItemMenuListener implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener, ExpandableLinearLayout.OnExpandListener {
	private final GroupItemViewHolder holder;

	public GroupItemMenuListener(GroupItemViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onExpandableStateChanged(boolean isExpanded) {
		holder.onExpandChanged(isExpanded);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The holder's return value tells PopupMenu whether the click was consumed.
		return holder.onMenuItemClick(item);
	}

	@Override
	public void onDismiss(PopupMenu menu) {
		holder.onMenuDismiss(menu);
	}
}
