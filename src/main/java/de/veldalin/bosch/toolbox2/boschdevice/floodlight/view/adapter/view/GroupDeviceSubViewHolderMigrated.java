/*
 * Renders one floodlight device row inside an expanded group and turns its taps into listener
 * actions. The constructor looks up the child views once and wires the row and overflow button.
 * onUpdate reads the bound mAdapterItem.item and sets text, icons, enabled, activated and
 * visibility states from it. The two-argument bindAdapterItem stores a group id, which overflow
 * menu actions pass along. The popup menu is built on the first overflow tap and reused, with its
 * authorize entry refreshed on every show.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupDeviceSubViewHolderMigrated extends ItemViewHolder<FloodlightDevice> {

    /**
     * Set only by the two-argument bindAdapterItem; a bind through the base method alone leaves
     * the previous value in place, or null if it was never set.
     */
    private String mGroupId;

    /**
     * ACTION_FLOODLIGHT_ITEM_CLICK is a plain 1, while the other two codes are menu item ids,
     * because onMenuItemClick forwards item.getItemId() unchanged as the action code.
     */
    public interface GroupDeviceActionListener extends OnActionListener<FloodlightDevice> {
        public static final int ACTION_FLOODLIGHT_ITEM_CLICK = 1;
        public static final int ACTION_REMOVE = R.id.action_group_sub_item_remove;
        public static final int ACTION_AUTHORIZE = R.id.action_group_sub_item_authorize;
    }

    private final TextView mTextName;
    private final TextView mTextTimestamp;
    private final ImageView mThumbnailImage;
    private final ImageView mLightStatus;
    private final ImageView mTimerStatus;
    private final ImageView mConnectStatus;
    private final BatteryIndicatorView mBatteryIndicatorView;
    private final ImageButton mImageButtonOverflow;
    private final RssiIndicatorView mRssiIndicatorView;
    private final RelativeLayout mLayoutBatteryUnknownStatusIndicator;
    private final AppCompatImageView mLockedStatus;
    private final ImageView mAuthorizationStatus;

    private final DateFormat mDateFormat;

    private PopupMenu mOverflowPopupMenu;

    public GroupDeviceSubViewHolderMigrated(LayoutInflater inflater, ViewGroup parent, GroupDeviceActionListener listener) {
        super(R.layout.floodlight_grouped_row_item_device, inflater, parent);
        mListener = listener;
        mImageButtonOverflow = itemView.findViewById(R.id.tool_row_item_content_header_overflow);

        mBatteryIndicatorView = itemView.findViewById(R.id.tool_row_item_content_battery_indicator);
        mLayoutBatteryUnknownStatusIndicator = itemView.findViewById(R.id.floodlight_battery_unknown_status_indicator);

        mTextName = itemView.findViewById(R.id.tool_row_item_content_title);
        mTextTimestamp = itemView.findViewById(R.id.tool_row_item_content_title_sub);

        mLightStatus = itemView.findViewById(R.id.tool_row_item_content_light_status);
        mTimerStatus = itemView.findViewById(R.id.tool_row_item_content_timer_status);
        mConnectStatus = itemView.findViewById(R.id.tool_row_item_connect_status);
        mThumbnailImage = itemView.findViewById(R.id.tool_row_item_content_image);
        mRssiIndicatorView = itemView.findViewById(R.id.tool_row_item_content_rssi);
        mLockedStatus = itemView.findViewById(R.id.tool_row_item_content_header_unlock);
        mAuthorizationStatus = itemView.findViewById(R.id.tool_row_item_content_authorized_status);

        // The overflow button opens the popup menu, and a tap anywhere else on the row reports an
        // item click.
        mImageButtonOverflow.setOnClickListener(this::onOverflowClick);
        itemView.setOnClickListener(this::onRowClick);

        // The date pattern is chosen from the resources' locale and built once per holder, then
        // reused on every update.
        Locale locale = AndroidUtils.getLocale(parent.getResources());
        mDateFormat = new SimpleDateFormat(AndroidUtils.getSimpleDateFormatBasedOnLocale(locale), locale);
    }

    void onOverflowClick(View v) {
        showPopupMenu(v);
    }

    void onRowClick(View v) {
        // Row clicks use the listener call without a group id, unlike menu actions; an item must
        // already be bound before the first tap.
        mListener.onItemAction(GroupDeviceActionListener.ACTION_FLOODLIGHT_ITEM_CLICK, mAdapterItem.item);
    }

    private PopupMenu buildPopupMenu() {
        final PopupMenu popupMenu = new PopupMenu(mImageButtonOverflow.getContext(), mImageButtonOverflow);
        AndroidUtils.setForceShowIcon(popupMenu);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.floodlight_context_group_sub_item, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        popupMenu.setOnDismissListener(this::onMenuDismiss);

        return popupMenu;
    }

    private void showPopupMenu(View v) {
        // The menu is built lazily, so a holder whose overflow is never tapped creates no
        // PopupMenu.
        if (mOverflowPopupMenu == null) {
            mOverflowPopupMenu = buildPopupMenu();
        }
        // Takes the first entry of the inflated menu as the authorize action, so reordering the
        // menu resource would toggle a different entry.
        MenuItem authorize = mOverflowPopupMenu.getMenu().getItem(0);
        // Here connected also requires ACTIVE_SAVED status, which is stricter than the flag used
        // in onUpdate, where shouldDisplayAsActive stands in for the status.
        boolean connected = mAdapterItem.item.connected && mAdapterItem.item.status == DeviceStatus.ACTIVE_SAVED;
        // The entry is shown only for tool types that need authorization. It is enabled only when
        // the device is connected and still shows as not authorized, so an already authorized
        // device sees it greyed out.
        authorize.setVisible(mAdapterItem.item.toolType != null && mAdapterItem.item.toolType.needsAuthorization);
        authorize.setEnabled(connected && mAdapterItem.item.shouldShowNotAuthorized());
        mOverflowPopupMenu.show();
    }

    boolean onMenuItemClick(MenuItem item) {
        // Sends ACTION_REMOVE or ACTION_AUTHORIZE together with the stored group id; returning
        // true marks the click as handled.
        mListener.onItemAction(item.getItemId(), mAdapterItem.item, mGroupId);
        return true;
    }

    void onMenuDismiss(PopupMenu popupMenu) {
        // Clears the overflow button's selected state whenever the menu closes, whether an entry
        // was picked or not.
        mImageButtonOverflow.setSelected(false);
    }

    @SuppressLint("Range")
    @Override
    public void onUpdate() {
        // enabled drives most of the greyed-out states below; connected is true only when the
        // device is both active and connected.
        boolean enabled = mAdapterItem.item.shouldDisplayAsActive();
        boolean connected = enabled && mAdapterItem.item.connected;

        mTextName.setText(ToolDeviceResourceProvider.getToolName(mTextName.getContext(), mAdapterItem.item));
        mTextName.setEnabled(enabled);
        itemView.setActivated(mAdapterItem.item.selected);

        // Battery
        mLayoutBatteryUnknownStatusIndicator.setVisibility(mAdapterItem.item.unknownBatteryStatus ? View.VISIBLE : View.GONE);
        // The indicator's own unknown state is always cleared, because a separate layout shows the
        // unknown battery case. The indicator is enabled only when lightMode is above zero and the
        // device is connected.
        mBatteryIndicatorView.setUnknownBatteryStatus(false);
        mBatteryIndicatorView.setEnabled(mAdapterItem.item.lightMode > 0 && mAdapterItem.item.connected);

        displayDeviceThumbnail(mAdapterItem.item);

        mConnectStatus.setActivated(connected);
        mConnectStatus.setEnabled(enabled);

        mAdapterItem.item.updateBatteryView(mBatteryIndicatorView);

        mLightStatus.setEnabled(enabled);
        mTimerStatus.setEnabled(enabled);

        mLightStatus.setImageResource(ToolDeviceResourceProvider.getVerySmallLightIcon(mAdapterItem.item.lightMode));
        // The timer icon is shown and activated whenever timeControl differs from the disabled
        // constant. Because equals is called on the constant, a null timeControl also counts as
        // not disabled and shows the icon.
        mTimerStatus.setVisibility(!TimeControl.DISABLED_TIMER_CONTROL.equals(mAdapterItem.item.timeControl) ? View.VISIBLE : View.GONE);
        mTimerStatus.setActivated(!TimeControl.DISABLED_TIMER_CONTROL.equals(mAdapterItem.item.timeControl));

        if (enabled) {
            itemView.setForeground(itemView.getContext().getDrawable(R.drawable.bg_item));
        } else {
            // Inactive rows get a flat grey overlay at alpha 102 of 255, about 40 percent, instead
            // of the normal item foreground.
            itemView.setForeground(new ColorDrawable(Color.argb(102, 161, 161, 161)));
        }

        // lastSeenDate is epoch millis. When it is zero or less, the timestamp view is hidden.
        if (mAdapterItem.item.lastSeenDate > 0) {
            // A valid last-seen time is shown only while the device is not connected; connected
            // rows hide it.
            mTextTimestamp.setVisibility(!connected ? View.VISIBLE : View.GONE);
            mTextTimestamp.setText(mTextTimestamp.getResources().getString(R.string.tool_row_item_content_timestamp, mDateFormat.format(new Date(mAdapterItem.item.lastSeenDate))));
        } else {
            mTextTimestamp.setVisibility(View.GONE);
        }

        displayAuthorizationStatus(mAdapterItem.item, enabled);

        mLockedStatus.setVisibility(View.VISIBLE);
        // A remotePin of zero selects level 2. Otherwise the level is 0 when the pins match and 1
        // when they differ; for example, remote 1234 and local 0 give level 1.
        if (mAdapterItem.item.remotePin == 0) {
            mLockedStatus.setImageLevel(2);
        } else {
            mLockedStatus.setImageLevel(mAdapterItem.item.remotePin == mAdapterItem.item.localPin ? 0 : 1);
        }
        mLockedStatus.setEnabled(enabled);

        // Signal strength is enabled by saved-active status alone, independent of the connection
        // flag.
        mRssiIndicatorView.setEnabled(mAdapterItem.item.status == DeviceStatus.ACTIVE_SAVED);
        mRssiIndicatorView.setRssiLevel(mAdapterItem.item.rssi);
    }

    /**
     * Hides the icon for tool types that need no authorization. Otherwise it uses image level 1
     * when authorized and 0 when not, and greys the icon out on inactive rows.
     */
    private void displayAuthorizationStatus(Device device, boolean isActive) {
        if (device.toolType == null || !device.toolType.needsAuthorization) {
            mAuthorizationStatus.setVisibility(View.GONE);
        } else {
            mAuthorizationStatus.setVisibility(View.VISIBLE);
            boolean authorized = !device.shouldShowNotAuthorized();
            mAuthorizationStatus.setImageLevel(authorized ? 1 : 0);
            mAuthorizationStatus.setEnabled(isActive);
        }
    }

    /**
     * A non-empty imageUrl takes priority: only its path part is decoded as a local file.
     * BitmapFactory.decodeFile returns null when the file cannot be read, which leaves the image
     * empty. Otherwise the tool type's resource is cropped in. With neither, the view becomes
     * INVISIBLE, so it keeps its space in the layout.
     */
    private void displayDeviceThumbnail(Device device) {
        mThumbnailImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(device.imageUrl)) {
            String path = Uri.parse(device.imageUrl).getPath();
            mThumbnailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mThumbnailImage.setImageBitmap(BitmapFactory.decodeFile(path));
        } else if (device.toolType != null) {
            mThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mThumbnailImage.setImageResource(ToolDeviceResourceProvider.getThumbnailResource(device.toolType));
        } else {
            mThumbnailImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The group id is stored before the base bind so it is already in place for anything that bind
     * triggers, and for later menu clicks.
     */
    public void bindAdapterItem(AdapterItem<FloodlightDevice> item, String groupId) {
        mGroupId = groupId;
        super.bindAdapterItem(item);
    }
}
