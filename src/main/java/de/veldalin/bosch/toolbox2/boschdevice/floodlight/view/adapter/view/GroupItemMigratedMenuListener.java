/*
 * Relays expand state changes and popup menu events for a migrated group row to
 * GroupItemViewHolderMigrated, holding no state of its own beyond the holder reference.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;

public final class GroupItemMigratedMenuListener implements ExpandableLinearLayout.OnExpandListener, PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {
    private final GroupItemViewHolderMigrated holder;

    public GroupItemMigratedMenuListener(GroupItemViewHolderMigrated holder) {
        this.holder = holder;
    }

    @Override
    public void onExpandableStateChanged(boolean expanded) {
        this.holder.onExpandToggled(expanded);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The holder's boolean is passed straight back to PopupMenu as whether the click was
        // handled.
        return this.holder.onPopupMenuItemSelected(menuItem);
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        this.holder.onPopupMenuDismissed(popupMenu);
    }
}
