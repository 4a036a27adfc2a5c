/*
 * Binds one floodlight device to a list row and turns taps on its buttons and overflow menu into
 * action codes sent to mListener. onUpdate copies the device's name, battery state, light mode,
 * timer state and lock state into the views, enabling or disabling controls by connection, pairing
 * and pin match. Clicks, long clicks and popup selections read the device from mAdapterItem at the
 * moment they fire, so they act on whichever device was bound last. The popup menu is built on its
 * first use and reused afterwards. Its visible pin entry is recomputed every time it is shown.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

public class DeviceItemViewHolder extends ItemViewHolder<FloodlightDevice> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Some codes are resource ids: ACTION_REMOVE, ACTION_LOCK and ACTION_EDIT match menu item ids,
     * so popup selections can be forwarded as their raw item id, and ACTION_UNLOCK is the unlock
     * button's view id. The others are small plain integers.
     */
    public interface OnActionListener extends ItemViewHolder.OnActionListener<FloodlightDevice> {
        int ACTION_REMOVE = R.id.action_item_remove_from_set;
        int ACTION_LOCK = R.id.action_item_lock;
        int ACTION_UNLOCK = R.id.floodlight_row_item_content_header_unlock;
        int ACTION_ADD_TO_GROUP = 3;
        int ACTION_TIMER = 4;
        int ACTION_EDIT = R.id.action_item_edit;
        int ACTION_TURN_ON = 5;
        int ACTION_TURN_OFF = 6;
        int ACTION_TURN_DIM = 7;
    }

    private final BatteryIndicatorView mBatteryIndicatorView;
    private final TextView mTextName;
    private final RelativeLayout mLayoutBatteryUnkownStatusIndicator;

    private final ImageButton mImageButtonUnlock;
    private final ImageButton mImageButtonAddToGroup;
    private final ImageButton mLevelImageButtonOnOffDimSwitch;
    private final ImageButton mImageButtonTimer;
    private final ImageButton mImageButtonOverflow;

    // overflow popup menu, built on first use
    private PopupMenu mOverflowPopupMenu;

    /**
     * Static entry points that let code outside this class reach the private popup handlers of a
     * given holder.
     */
    public static boolean handleMenuItemClick(DeviceItemViewHolder deviceItemViewHolder, MenuItem menuItem) {
        return deviceItemViewHolder.onPopupItemSelected(menuItem);
    }

    public static void handleMenuDismiss(DeviceItemViewHolder deviceItemViewHolder, PopupMenu menu) {
        deviceItemViewHolder.onPopupDismissed(menu);
    }

    /**
     * Every action button gets this holder as its click listener, so onClick tells them apart by
     * view id; only the on/off/dim switch also gets a long-click listener.
     */
    public DeviceItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(R.layout.floodlight_row_item_device, inflater, parent);

        mBatteryIndicatorView = itemView.findViewById(R.id.floodlight_row_item_content_battery_indicator);
        mTextName = itemView.findViewById(R.id.floodlight_row_item_content_header_title);
        mLayoutBatteryUnkownStatusIndicator = itemView.findViewById(R.id.floodlight_battery_unknown_status_indicator);

        mImageButtonAddToGroup = itemView.findViewById(R.id.floodlight_row_item_content_panel_action_add_to_group);
        mImageButtonAddToGroup.setOnClickListener(this);

        mLevelImageButtonOnOffDimSwitch = itemView.findViewById(R.id.floodlight_row_item_content_panel_action_switch);
        mLevelImageButtonOnOffDimSwitch.setOnClickListener(this);
        mLevelImageButtonOnOffDimSwitch.setOnLongClickListener(this);

        mImageButtonTimer = itemView.findViewById(R.id.floodlight_row_item_content_panel_action_timer);
        mImageButtonTimer.setOnClickListener(this);

        mImageButtonOverflow = itemView.findViewById(R.id.floodlight_row_item_content_header_overflow);
        mImageButtonOverflow.setOnClickListener(this);

        mImageButtonUnlock = itemView.findViewById(R.id.floodlight_row_item_content_header_unlock);
        mImageButtonUnlock.setOnClickListener(this);
    }

    /**
     * create the popup menu for the overflow menu button
     */
    private PopupMenu buildPopupMenu() {
        // The menu is anchored to the overflow button, and icons are forced visible so the pin
        // entry's icon shows.
        PopupMenu popupMenu = new PopupMenu(mImageButtonOverflow.getContext(), mImageButtonOverflow);
        AndroidUtils.setForceShowIcon(popupMenu);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.floodlight_context_item, popupMenu.getMenu());
        // Item clicks and dismissal each get their own DeviceMenuListener instance wrapping this
        // holder.
        popupMenu.setOnMenuItemClickListener(new DeviceMenuListener(this));
        popupMenu.setOnDismissListener(new DeviceMenuListener(this));
        return popupMenu;
    }

    private boolean onPopupItemSelected(MenuItem item) {
        if (mListener == null) {
            return false;
        }
        // The menu item id is passed through as the action code, relying on it matching one of the
        // OnActionListener constants.
        mListener.onItemAction(item.getItemId(), mAdapterItem.item);
        return true;
    }

    private void onPopupDismissed(PopupMenu menu) {
        mImageButtonOverflow.setSelected(false);
    }

    private void showPopupMenu() {
        if (mOverflowPopupMenu == null) {
            // lazy init
            mOverflowPopupMenu = buildPopupMenu();
        }

        // tweak menu items availability + appearance
        final Menu menu = mOverflowPopupMenu.getMenu();

        // A device saved but in status INACTIVE_SAVED is treated as not paired, which hides the
        // pin entry below.
        boolean isPaired = (mAdapterItem.item.status != DeviceStatus.INACTIVE_SAVED);

        // Assumes the pin entry is the item at index 1 of the inflated floodlight_context_item
        // menu.
        final MenuItem menuItemPin = menu.getItem(1);
        // Unlocked paired devices get a set-pin entry; locked paired devices whose remote pin
        // equals the local pin by == get an edit-pin entry; any other case hides it.
        if (isPaired && !mAdapterItem.item.locked) {
            menuItemPin.setIcon(R.drawable.vector_ic_tool_pin_not_set_active_blue);
            menuItemPin.setTitle(R.string.action_title_menu_lock);
            menuItemPin.setVisible(true);
        } else if (isPaired && mAdapterItem.item.remotePin == mAdapterItem.item.localPin) {
            menuItemPin.setIcon(R.drawable.vector_ic_tool_pin_set_active_blue);
            menuItemPin.setTitle(R.string.action_title_menu_lock_edit);
            menuItemPin.setVisible(true);
        } else {
            menuItemPin.setVisible(false);
        }

        mOverflowPopupMenu.show();
    }

    @Override
    public void onClick(View v) {
        // Without a listener no button does anything, including the overflow button, so the popup
        // is never built.
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.floodlight_row_item_content_header_overflow) {
            showPopupMenu();
        } else if (id == R.id.floodlight_row_item_content_header_unlock) {
            mListener.onItemAction(OnActionListener.ACTION_UNLOCK, mAdapterItem.item);
        } else if (id == R.id.floodlight_row_item_content_panel_action_add_to_group) {
            mListener.onItemAction(OnActionListener.ACTION_ADD_TO_GROUP, mAdapterItem.item);
        } else if (id == R.id.floodlight_row_item_content_panel_action_switch) {
            // Light mode 1 or 2 sends ACTION_TURN_OFF; any other value, such as 0, sends
            // ACTION_TURN_ON.
            if(mAdapterItem.item.lightMode == 2 || mAdapterItem.item.lightMode == 1){
                mListener.onItemAction(DeviceItemViewHolder.OnActionListener.ACTION_TURN_OFF, mAdapterItem.item);
            }else{
                mListener.onItemAction(DeviceItemViewHolder.OnActionListener.ACTION_TURN_ON, mAdapterItem.item);
            }
        } else if (id == R.id.floodlight_row_item_content_panel_action_timer) {
            mListener.onItemAction(OnActionListener.ACTION_TIMER, mAdapterItem.item);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-pressing the switch sends ACTION_TURN_ON when light mode is 2 and ACTION_TURN_DIM
        // for every other mode.
        if (v.getId() == R.id.floodlight_row_item_content_panel_action_switch) {
            mListener.onItemAction(mAdapterItem.item.lightMode == 2 ?
                    DeviceItemViewHolder.OnActionListener.ACTION_TURN_ON :
                    DeviceItemViewHolder.OnActionListener.ACTION_TURN_DIM, mAdapterItem.item);
        }
        // Returning true consumes the long press, so no ordinary click is delivered for it.
        return true;
    }

    @SuppressLint("Range")
    @Override
    public void onUpdate() {
        // Enabled needs a connected device that is not INACTIVE_SAVED; available only excludes
        // status OTHER and controls the add-to-group button alone.
        boolean enabled = (mAdapterItem.item.connected) && (mAdapterItem.item.status != DeviceStatus.INACTIVE_SAVED);
        boolean available = (mAdapterItem.item.status != DeviceStatus.OTHER);

        // set name
        mTextName.setText(mAdapterItem.item.name);
        mTextName.setEnabled(enabled);
        mImageButtonAddToGroup.setEnabled(available);

        // set battery indicator
        mBatteryIndicatorView.setEnabled((mAdapterItem.item.lightMode > 0) && mAdapterItem.item.connected);
        mBatteryIndicatorView.showAllCellsGrey(false);
        mBatteryIndicatorView.setBatteryLevel(mAdapterItem.item.batteryLevel);
        mBatteryIndicatorView.setUnknownBatteryStatus(false);
        mLayoutBatteryUnkownStatusIndicator.setVisibility(mAdapterItem.item.unknownBatteryStatus ? View.VISIBLE : View.GONE);

        // The light mode value selects the drawable level shown by the switch button.
        mLevelImageButtonOnOffDimSwitch.setImageLevel(mAdapterItem.item.lightMode);

        // set timer control using the 'activated' state
        mImageButtonTimer.setActivated(!TimeControl.DISABLED_TIMER_CONTROL.equals(mAdapterItem.item.timeControl));

        // set lock/unlock controls
        if (!mAdapterItem.item.locked) { // not locked
            ((LinearLayout.LayoutParams) mTextName.getLayoutParams()).weight = 5;
            // An unlocked device hides the unlock button, and the name takes weight 5 to fill its
            // space.
            mImageButtonUnlock.setVisibility(View.GONE);

            mLevelImageButtonOnOffDimSwitch.setEnabled(enabled);
            mImageButtonTimer.setEnabled(enabled);
        } else if (mAdapterItem.item.remotePin == mAdapterItem.item.localPin) { // locked with valid pin
            ((LinearLayout.LayoutParams) mTextName.getLayoutParams()).weight = 4;
            // A locked device whose pins match keeps the switch and timer usable; the name drops
            // to weight 4 to make room for the unlock button.
            mImageButtonUnlock.setEnabled(enabled);
            mImageButtonUnlock.setVisibility(View.VISIBLE);

            mLevelImageButtonOnOffDimSwitch.setEnabled(enabled);
            mImageButtonTimer.setEnabled(enabled);
        } else { // locked with invalid pin
            ((LinearLayout.LayoutParams) mTextName.getLayoutParams()).weight = 4;
            // The unlock button still follows enabled here, while the switch and timer are
            // disabled even for a connected device.
            mImageButtonUnlock.setEnabled(enabled);
            mImageButtonUnlock.setVisibility(View.VISIBLE);

            mLevelImageButtonOnOffDimSwitch.setEnabled(false);
            mImageButtonTimer.setEnabled(false);
        }
    }
}
