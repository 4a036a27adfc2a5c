package devicemenu;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.DeviceItemViewHolder;

/**
 * Routes popup menu clicks and dismissal to the handlers of its view holder; the click result
 * tells the menu whether the item was handled.
 */
public final class DeviceItemMenuListener implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {
    public final DeviceItemViewHolder holder;

    public DeviceItemMenuListener(DeviceItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {
        holder.dismissPopupMenu(popupMenu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return holder.handlePopupMenuItem(menuItem);
    }
}
