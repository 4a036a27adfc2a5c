/*
 * Renders one floodlight group row: a header with the name, device count, switch, timer and
 * overflow buttons, plus an expandable nested list of the group's devices. Taps on the row's
 * controls go to onClick or onLongClick, which map the view id and the group's lightMode to an
 * action code for mListener. Events from device rows go to the listener given to the nested
 * adapter instead. Expansion state is kept on the AdapterItem: the expand listener writes it on
 * toggle, bindAdapterItem saves it before the holder takes another item, and onUpdate restores it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandGroupButton;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.FloodlightGroupSubItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;

import java.util.Locale;

public class GroupItemViewHolder extends ItemViewHolder<GroupItem> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Codes 2 to 6 cover the row's own buttons, while overflow menu actions are reported by their
     * menu item ids.
     */
    public interface OnActionListener extends ItemViewHolder.OnActionListener<GroupItem> {
        public static final int ACTION_TIMER = 2;
        public static final int ACTION_ADD_TO_GROUP = 3;
        public static final int ACTION_TURN_ON = 4;
        public static final int ACTION_TURN_OFF = 5;
        public static final int ACTION_TURN_DIM = 6;
    }

    // Group
    private final TextView mTextName;
    private final ExpandGroupButton mExpandButton;
    private final ExpandableLinearLayout mExpandableLinearLayout;

    private final ImageButton mImageButtonTimer;

    private final ImageButton mLevelImageButtonOnOffDimSwitch;

    private final ImageButton mImageButtonOverflow;

    // Devices
    private final FloodlightGroupSubItemAdapter mFloodlightGroupSubAdapter;

    private PopupMenu mOverflowPopupMenu;

    public GroupItemViewHolder(LayoutInflater inflater, ViewGroup parent, GroupDeviceSubViewHolderMigrated.GroupDeviceActionListener subItemListener) {
        super(R.layout.floodlight_row_item_group, inflater, parent);
        mTextName = itemView.findViewById(R.id.floodlight_row_item_group_content_header_title);
        // This button's label shows the number of devices, which is set in onUpdate.
        mExpandButton = itemView.findViewById(R.id.floodlight_row_item_group_content_panel_action_add_to_group);

        mLevelImageButtonOnOffDimSwitch = itemView.findViewById(R.id.floodlight_row_item_group_content_panel_action_switch);
        // The switch reacts to both short and long presses, and the two map lightMode to different
        // actions.
        mLevelImageButtonOnOffDimSwitch.setOnClickListener(this);
        mLevelImageButtonOnOffDimSwitch.setOnLongClickListener(this);

        mImageButtonTimer = itemView.findViewById(R.id.floodlight_row_item_group_content_panel_action_timer);
        mImageButtonTimer.setOnClickListener(this);

        // Only the click matters for this add-to-group button in the expanded area, so it is not
        // kept as a field.
        Button button = itemView.findViewById(R.id.floodlight_row_item_group_content_expanded_action_add_to_group);
        button.setOnClickListener(this);

        mImageButtonOverflow = itemView.findViewById(R.id.floodlight_row_item_group_content_header_overflow);
        mImageButtonOverflow.setOnClickListener(this);

        mExpandableLinearLayout = itemView.findViewById(R.id.floodlight_row_item_group_expand_root);
        mExpandableLinearLayout.setOnExpandListener(this::onExpandChanged);

        // The nested adapter gets the sub-item listener, so taps on device rows never pass through
        // this holder's mListener.
        mFloodlightGroupSubAdapter = new FloodlightGroupSubItemAdapter(subItemListener);
        RecyclerView recycler = itemView.findViewById(R.id.floodlight_row_item_group_content_expanded_list_card);
        recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(mFloodlightGroupSubAdapter);
    }

    @Override
    public void bindAdapterItem(AdapterItem<GroupItem> adapterItem) {
        // update state from expand tap, before recycler can reuse view
        if (mAdapterItem != null) {
            // Skipped on the first bind, when no item is held. Otherwise the layout's current
            // expansion is copied back so the outgoing item keeps it after the view is reused.
            mAdapterItem.isExpanded = mExpandableLinearLayout.isExpanded();
        }
        super.bindAdapterItem(adapterItem);
    }

    private PopupMenu buildPopupMenu() {
        final PopupMenu popupMenu = new PopupMenu(mImageButtonOverflow.getContext(), mImageButtonOverflow);
        AndroidUtils.setForceShowIcon(popupMenu);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.floodlight_context_group, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        popupMenu.setOnDismissListener(this::onMenuDismiss);

        return popupMenu;
    }

    boolean onMenuItemClick(MenuItem item) {
        // With no listener, returning false leaves the menu click unhandled.
        if (mListener == null) {
            return false;
        }
        mListener.onItemAction(item.getItemId(), mAdapterItem.item);
        return true;
    }

    void onMenuDismiss(PopupMenu popupMenu) {
        mImageButtonOverflow.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap is ignored, including the overflow button, so no menu
        // opens.
        if (mListener == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.floodlight_row_item_group_content_header_overflow) {
            showPopupMenu();
        } else if (id == R.id.floodlight_row_item_group_content_panel_action_switch) {
            // lightMode 1 or 2 sends turn off, and any other value, for example 0, sends turn on,
            // so a short press toggles the group.
            if (mAdapterItem.item.group.lightMode != 2 && mAdapterItem.item.group.lightMode != 1) {
                mListener.onItemAction(OnActionListener.ACTION_TURN_ON, mAdapterItem.item);
            } else {
                mListener.onItemAction(OnActionListener.ACTION_TURN_OFF, mAdapterItem.item);
            }
        } else if (id == R.id.floodlight_row_item_group_content_panel_action_timer) {
            mListener.onItemAction(OnActionListener.ACTION_TIMER, mAdapterItem.item);
        } else if (id == R.id.floodlight_row_item_group_content_expanded_action_add_to_group) {
            mListener.onItemAction(OnActionListener.ACTION_ADD_TO_GROUP, mAdapterItem.item);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null && v.getId() == R.id.floodlight_row_item_group_content_panel_action_switch) {
            // On a long press, lightMode 2 sends turn on and any other value sends dim; for
            // example, mode 1 gives ACTION_TURN_DIM.
            mListener.onItemAction(mAdapterItem.item.group.lightMode == 2 ? OnActionListener.ACTION_TURN_ON :
                    OnActionListener.ACTION_TURN_DIM, mAdapterItem.item);
        }

        // Always returns true, so the long press is consumed and no click follows, even when no
        // action was sent.
        return true;
    }

    private void showPopupMenu() {
        if (mOverflowPopupMenu == null) {
            mOverflowPopupMenu = buildPopupMenu();
        }
        mOverflowPopupMenu.show();
    }

    @Override
    public void onUpdate() {
        mTextName.setText(mAdapterItem.item.group.name);
        // The count comes from item.devices, while the enable checks below use group.devices.
        // Locale.US keeps the digits ASCII.
        mExpandButton.setText(String.format(Locale.US, "%d", mAdapterItem.item.devices.size()));
        // Timer and switch are disabled when the group has no devices or is disabled.
        mImageButtonTimer.setEnabled(!mAdapterItem.item.group.devices.isEmpty() && !mAdapterItem.item.group.isGroupDisabled());
        mImageButtonTimer.setActivated(mAdapterItem.item.group.isAtLeastOneTimerRunning());
        mLevelImageButtonOnOffDimSwitch.setEnabled(!mAdapterItem.item.group.devices.isEmpty() && !mAdapterItem.item.group.isGroupDisabled());
        // The switch image level is the group's lightMode taken directly.
        mLevelImageButtonOnOffDimSwitch.setImageLevel(mAdapterItem.item.group.lightMode);

        // Passes the group id and device list to the nested adapter and then redraws all of its
        // rows, before restoring the stored expansion.
        mFloodlightGroupSubAdapter.setSubItems(mAdapterItem.item.group.id, mAdapterItem.item.devices);
        mFloodlightGroupSubAdapter.notifyDataSetChanged();
        mExpandableLinearLayout.setExpanded(mAdapterItem.isExpanded);
    }

    void onExpandChanged(boolean expanded) {
        // Keeps the bound item in step with each user toggle, so a later rebind restores the same
        // state.
        mAdapterItem.isExpanded = expanded;
    }
}
