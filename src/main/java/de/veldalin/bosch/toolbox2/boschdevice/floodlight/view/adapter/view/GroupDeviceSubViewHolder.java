/*
 * Shows one floodlight inside a group's list row: its name, battery state, light level, timer and
 * switch icons, plus an overflow menu. bindAdapterItem stores the group id and hands the item to
 * ItemViewHolder, and onUpdate reads the bound item to set the views' enabled state, levels and
 * visibility. The overflow button lazily builds one popup menu. Each chosen entry goes to the
 * listener with the device and the stored group id, so a bind must come before any menu click.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public class GroupDeviceSubViewHolder extends ItemViewHolder<FloodlightDevice> {

	/**
	 * Created on the first overflow click and reused afterwards, so the menu is inflated at most
	 * once per holder.
	 */
	private PopupMenu mOverflowPopupMenu;

	private final ImageButton mImageButtonOverflow;

	private final BatteryIndicatorView mBatteryIndicatorView;

	private final RelativeLayout mLayoutBatteryUnkownStatusIndicator;

	private final TextView mTextName;

	private final ImageView mLevelImageViewOnOffDimSwitch;

	private final ImageView mLevelImageViewTimer;

	/**
	 * Group this device is listed under; it is passed along with every menu action.
	 */
	private String mGroupId;

	public GroupDeviceSubViewHolder(final LayoutInflater inflater, final ViewGroup parent,
	                                final OnActionListener listener) {
		super(R.layout.floodlight_row_item_group_sub_content, inflater, parent);
		mListener = listener;

		mImageButtonOverflow = (ImageButton) itemView.findViewById(
				R.id.floodlight_row_item_group_sub_content_header_overflow);
		mBatteryIndicatorView = (BatteryIndicatorView) itemView.findViewById(
				R.id.floodlight_row_item_group_sub_content_root_battery_indicator);
		mLayoutBatteryUnkownStatusIndicator = (RelativeLayout) itemView.findViewById(
				R.id.floodlight_battery_unknown_status_indicator);
		mTextName = (TextView) itemView.findViewById(R.id.floodlight_row_item_group_sub_content_header_title);
		mLevelImageViewOnOffDimSwitch = (ImageView) itemView.findViewById(
				R.id.floodlight_row_item_group_sub_panel_action_switch);
		mLevelImageViewTimer = (ImageView) itemView.findViewById(R.id.floodlight_row_item_group_sub_panel_action_timer);

		mImageButtonOverflow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				showPopupMenu();
			}
		});
	}

	/**
	 * Use this overload rather than the inherited one: the group id is stored before delegating,
	 * otherwise menu actions would report the id from an earlier binding, or null.
	 */
	public void bindAdapterItem(final AdapterItem<FloodlightDevice> adapterItem, final String groupId) {
		mGroupId = groupId;
		super.bindAdapterItem(adapterItem);
	}

	@Override
	public void onUpdate() {
		// A device counts as active only when connected and not in the INACTIVE_SAVED status;
		// otherwise its name and controls are shown disabled.
		final boolean isActive =
				mAdapterItem.item.connected && mAdapterItem.item.status != DeviceStatus.INACTIVE_SAVED;
		final boolean isTimerSet = mAdapterItem.item.timeControl.started;

		mTextName.setText(mAdapterItem.item.name);
		mTextName.setEnabled(isActive);
		// The indicator's own unknown state is always cleared; an unknown battery status is shown
		// instead by the separate layout below.
		mBatteryIndicatorView.setUnknownBatteryStatus(false);

		mLayoutBatteryUnkownStatusIndicator.setVisibility(
				mAdapterItem.item.unknownBatteryStatus ? View.VISIBLE : View.GONE);

		// The battery icon is disabled when lightMode is not above 0 or the device is
		// disconnected; disconnection also marks it as out of range.
		mBatteryIndicatorView.setEnabled(mAdapterItem.item.lightMode > 0 && mAdapterItem.item.connected);
		mBatteryIndicatorView.setNotInRange(!mAdapterItem.item.connected);
		mBatteryIndicatorView.setBatteryLevel(mAdapterItem.item.batteryLevel);

		// lightMode is used directly as the drawable level of the switch icon.
		mLevelImageViewOnOffDimSwitch.setImageLevel(mAdapterItem.item.lightMode);

		// Unlocked devices, and locked ones whose remote and local pin match, get the switch
		// enabled when active and the timer only when active with a started timer. A locked device
		// with differing pins has both disabled; for example, connected and locked with unequal
		// pins gives two disabled icons.
		if (!mAdapterItem.item.locked) {
			mLevelImageViewOnOffDimSwitch.setEnabled(isActive);
			mLevelImageViewTimer.setEnabled(isActive && isTimerSet);
		} else {
			if (mAdapterItem.item.remotePin == mAdapterItem.item.localPin) {
				mLevelImageViewOnOffDimSwitch.setEnabled(isActive);
				mLevelImageViewTimer.setEnabled(isActive && isTimerSet);
			} else {
				mLevelImageViewOnOffDimSwitch.setEnabled(false);
				mLevelImageViewTimer.setEnabled(false);
			}
		}
	}

	private void showPopupMenu() {
		if (mOverflowPopupMenu == null) {
			mOverflowPopupMenu = buildPopupMenu();
		}
		mOverflowPopupMenu.show();
	}

	private PopupMenu buildPopupMenu() {
		final PopupMenu popup = new PopupMenu(mImageButtonOverflow.getContext(), mImageButtonOverflow);
		AndroidUtils.setForceShowIcon(popup);

		final MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.floodlight_context_group_sub_item, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				// Every menu entry is forwarded with its item id, the bound device and the group
				// id; returning true marks the click as handled.
				mListener.onItemAction(item.getItemId(), mAdapterItem.item, mGroupId);
				return true;
			}
		});
		popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(final PopupMenu menu) {
				// Clears the overflow button's selected state whenever the menu closes.
				mImageButtonOverflow.setSelected(false);
			}
		});
		return popup;
	}

	/**
	 * ACTION_REMOVE equals the menu item id, so implementations can compare the id received in
	 * onItemAction against it.
	 */
	public interface OnActionListener extends ItemViewHolder.OnActionListener<FloodlightDevice> {
		int ACTION_REMOVE = R.id.action_group_sub_item_remove;
	}

}
