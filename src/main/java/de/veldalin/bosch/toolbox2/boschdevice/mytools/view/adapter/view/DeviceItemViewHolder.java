/*
 * Binds any Device to a list row, showing its name, thumbnail, status line, battery,
 * authorization, connection, signal and type-specific indicators for ToolDevice and
 * FloodlightDevice. A device counts as active only when its status is ACTIVE_SAVED, and as
 * connected only when it is also active. The overflow button opens a popup menu that is built on
 * first use, reused afterwards and reconfigured for the current device before each show. A menu
 * choice goes through handlePopupMenuItem, which turns the light and lock entries into concrete
 * action codes and reports them to mListener.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view;


import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.NavigatorProvider;
import de.veldalin.bosch.toolbox2.boschdevice.core.ToolboxNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds all views for any type of device. It's subclass of {@link de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder}
 * that also listens to clicks on its overflow button.<br />
 * <br />
 * Actions chosen from the overflow popup menu are reported through {@link DeviceItemOnActionListener}.
 */
public class DeviceItemViewHolder extends ItemViewHolder<Device> implements View.OnClickListener {

    /**
     * ACTION_TURN_ON, ACTION_TURN_OFF and ACTION_UNLOCK are plain codes produced by
     * handlePopupMenuItem. The other actions equal the popup's menu item ids and are passed
     * through unchanged.
     */
    public interface DeviceItemOnActionListener extends ItemViewHolder.OnActionListener<Device> {
        int ACTION_TURN_ON = 3;
        int ACTION_TURN_OFF = 4;
        int ACTION_UNLOCK = 5;

        int ACTION_REMOVE = R.id.action_item_remove_from_set;
        int ACTION_LOCK = R.id.action_item_lock;
        int ACTION_INFO = R.id.action_item_info;
        int ACTION_REPAIR_COLLECTION = R.id.action_item_repair_collection;
        int ACTION_3_YEAR_WARRANTY = R.id.action_item_3_year_warranty;
        int ACTION_AUTHORIZE_APP = R.id.action_item_authorize;
    }

    /*
     * UI components
     */
    private final ImageView mThumbnailImage;
    private final TextView mTextName;
    private final TextView mTextStatus;
    private final ImageView mConnectStatus;
    private final TextView textToolId;
    private final ImageView mTimerStatus;
    private final AppCompatImageView mLightStatus;
    private final ImageView mAuthorizationStatus;
    private final AppCompatImageView cordedStatus;
    private final AppCompatImageView mLockedStatus;
    private final BatteryIndicatorView mBatteryIndicatorView;
    private final RelativeLayout mLayoutBatteryUnknownStatusIndicator;
    private final RssiIndicatorView mRssiIndicatorView;
    private final ImageButton mImageButtonOverflow;
    /**
     * Visible only for tool devices whose motor is locked; hidden for floodlights.
     */
    private final View mViewLocking;

    /*
     * Utils
     */
    private final Locale            mLocale;
    private final DateFormat        mDateFormat;

    /*
     * Popup Menu
     */
    private PopupMenu mOverflowPopupMenu;

    /*
     * Toolbox Navigator
     */
    private final ToolboxNavigator mToolboxNavigator;

    /**
     * Inflates the device row layout through {@link de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder}
     * and looks up its views.
     */
    public DeviceItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(R.layout.tool_row_item_device, inflater, parent);

        // The application context must implement NavigatorProvider; otherwise this cast fails when
        // the holder is constructed.
        mToolboxNavigator = ((NavigatorProvider) parent.getContext().getApplicationContext()).provideNavigator();

        mThumbnailImage = itemView.findViewById(R.id.tool_row_item_content_image);
        mTextName = itemView.findViewById(R.id.tool_row_item_content_title);
        mTextStatus = itemView.findViewById(R.id.tool_row_item_content_title_sub);
        mConnectStatus = itemView.findViewById(R.id.tool_row_item_connect_status);
        textToolId = itemView.findViewById(R.id.text_tool_unique_id);
        mTimerStatus = itemView.findViewById(R.id.tool_row_item_content_timer_status);
        mLightStatus = itemView.findViewById(R.id.tool_row_item_content_light_status);
        mAuthorizationStatus = itemView.findViewById(R.id.tool_row_item_content_authorized_status);
        cordedStatus = itemView.findViewById(R.id.tool_row_item_corded_status);
        mLockedStatus = itemView.findViewById(R.id.tool_row_item_content_header_unlock);
        mBatteryIndicatorView = itemView.findViewById(R.id.tool_row_item_content_battery_indicator);
        mLayoutBatteryUnknownStatusIndicator = itemView.findViewById(R.id.floodlight_battery_unknown_status_indicator);

        mRssiIndicatorView = itemView.findViewById(R.id.tool_row_item_content_rssi);
        mImageButtonOverflow = itemView.findViewById(R.id.tool_row_item_content_header_overflow);
        // The holder is the click listener only for the overflow button, so onClick only reacts to
        // that button's id.
        mImageButtonOverflow.setOnClickListener(this);

        mViewLocking = itemView.findViewById(R.id.tool_row_item_content_unlock);

        mLocale = AndroidUtils.getLocale(parent.getResources());
        mDateFormat = new SimpleDateFormat(AndroidUtils.getSimpleDateFormatBasedOnLocale(mLocale), mLocale);
    }

    @Override
    public void onClick(View view) {

        // Without a listener, the menu is not opened at all, because any choice made in it would
        // have nowhere to go.
        if (mListener == null) {
            return;
        }

        int id = view.getId();
        if (id == R.id.tool_row_item_content_header_overflow) {
            showPopupMenu();
        }

    }

    @Override
    public void onUpdate() {

        DeviceStatus deviceStatus = mAdapterItem.item.status;

        // isConnected needs both flags. For example, a device with connected true but a status
        // other than ACTIVE_SAVED is treated as not connected throughout this bind.
        boolean isActive = deviceStatus == DeviceStatus.ACTIVE_SAVED;
        boolean isConnected = isActive && mAdapterItem.item.connected;

        // The activated state mirrors whether the adapter marks this item as selected.
        itemView.setActivated(mAdapterItem.isSelected);

        // Set device name
        mTextName.setText(ToolDeviceResourceProvider.getToolName(mTextName.getContext(), mAdapterItem.item));

        // Hide the tool(device) unique id
        textToolId.setVisibility(View.GONE);

        // Set device thumbnail
        displayThumbnailForDevice(mAdapterItem.item);

        // Set status string
        displayStatusForDevice(mAdapterItem.item, isConnected);

        // Set battery status
        displayBatteryForDevice(mAdapterItem.item);

        // Set authorization status
        displayAuthorizationStatus(mAdapterItem.item, isActive);

        // Set connected status
        mConnectStatus.setActivated(isConnected);
        // The connection icon is activated when the device is connected and enabled when it is
        // active.
        mConnectStatus.setEnabled(isActive);

        // Set rssi status
        mRssiIndicatorView.setEnabled(isActive);
        mRssiIndicatorView.setRssiLevel(mAdapterItem.item.rssi);

        // Set the state for the item
        boolean onlyActive = mAdapterItem.item instanceof FloodlightDevice ? ((FloodlightDevice) mAdapterItem.item).shouldDisplayAsActive() : isActive;
        // A floodlight decides its own active look through shouldDisplayAsActive; every other
        // device uses isActive.
        showItemActive(onlyActive);

        // Set floodlight or device states
        boolean isToolDevice = mAdapterItem.item instanceof ToolDevice;
        // The views are recycled between rows, so each branch sets the visibility of the
        // type-specific indicators it uses. This keeps another device type's icons from carrying
        // over.
        if (isToolDevice) {

            mLightStatus.setVisibility(View.GONE);
            mTimerStatus.setVisibility(View.GONE);
            mLockedStatus.setVisibility(View.GONE);
            mViewLocking.setVisibility(((ToolDevice) mAdapterItem.item).motorLocked ? View.VISIBLE : View.GONE);

            // Set plug-in and plug-out status
            displayCordedStatus((ToolDevice) mAdapterItem.item, isActive);

        } else {

            boolean isFloodlightDevice = mAdapterItem.item instanceof FloodlightDevice;
            if (isFloodlightDevice) {

                cordedStatus.setVisibility(View.GONE);
                mLightStatus.setVisibility(View.VISIBLE);
                mLockedStatus.setVisibility(View.VISIBLE);
                mViewLocking.setVisibility(View.GONE);

                mLightStatus.setImageResource(ToolDeviceResourceProvider.getVerySmallLightIcon(((FloodlightDevice)mAdapterItem.item).lightMode));
                mLightStatus.setEnabled(isActive);

                // The timer icon is hidden, and not activated, when timeControl equals
                // DISABLED_TIMER_CONTROL. Any other timer control makes it visible and activated.
                mTimerStatus.setVisibility(TimeControl.DISABLED_TIMER_CONTROL.equals(((FloodlightDevice)mAdapterItem.item).timeControl) ? View.GONE : View.VISIBLE);
                mTimerStatus.setActivated(!TimeControl.DISABLED_TIMER_CONTROL.equals(((FloodlightDevice)mAdapterItem.item).timeControl));
                mTimerStatus.setEnabled(isActive);

                // The lock icon level follows the pins. A remotePin of 0 gives level 2. A
                // remotePin equal to localPin (for example, both 1234) gives level 0. Any other
                // remotePin (for example, 1234 against 0) gives level 1.
                if (mAdapterItem.item.remotePin == 0) {
                    mLockedStatus.setImageLevel(2);
                } else {
                    mLockedStatus.setImageLevel(mAdapterItem.item.remotePin == mAdapterItem.item.localPin ? 0 : 1);
                }
                mLockedStatus.setEnabled(isActive);

            }

        }
    }

    private void displayThumbnailForDevice(Device device) {

        // An image URL takes priority and is loaded with Glide. The image currently shown serves
        // as the placeholder, so a recycled row keeps a picture while loading.
        if (!TextUtils.isEmpty(device.imageUrl)) {
            mThumbnailImage.setVisibility(View.VISIBLE);
            mThumbnailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(mThumbnailImage).load(device.imageUrl).placeholder(mThumbnailImage.getDrawable())
                .fitCenter()
                .into(mThumbnailImage);

        } else if (mAdapterItem.item.toolType != null) {
            mThumbnailImage.setVisibility(View.VISIBLE);
            mThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Any pending Glide load on this view is cleared first, so a late image from a
            // previous row cannot overwrite the resource thumbnail set next.
            Glide.with(mThumbnailImage).clear(mThumbnailImage);
            mThumbnailImage.setImageResource(ToolDeviceResourceProvider.getThumbnailResource(device.toolType));

        } else {
            // INVISIBLE keeps the thumbnail's space, so the row layout stays aligned for devices
            // with no image and no tool type.
            mThumbnailImage.setVisibility(View.INVISIBLE);
        }

    }


    @SuppressLint("Range")
    private void displayBatteryForDevice(Device device) {
        // The device fills the battery indicator itself. Only a floodlight with
        // unknownBatteryStatus shows the extra unknown-status overlay.
        device.updateBatteryView(mBatteryIndicatorView);
        if (device instanceof FloodlightDevice) {
            mLayoutBatteryUnknownStatusIndicator.setVisibility(((FloodlightDevice) device).unknownBatteryStatus ? View.VISIBLE : View.GONE);
        } else {
            mLayoutBatteryUnknownStatusIndicator.setVisibility(View.GONE);
        }
    }

    private void displayStatusForDevice(Device device, boolean isActive) {
        boolean isChargerDevice = device instanceof ChargerDevice;

        if (isChargerDevice) {

            ChargerDevice chargerDevice = (ChargerDevice) device;
            mTextStatus.setVisibility(View.VISIBLE);

            // The charger state is recomputed before getChargerState is read below. It indexes the
            // mytools_charger_states array, so it must be a valid index unless it is 4.
            chargerDevice.calculateChargerState();
            String[] states = mTextStatus.getResources().getStringArray(R.array.mytools_charger_states);
            // The standard battery string is passed in as the name used when the slot's battery
            // needs a generic label.
            String batteryName = chargerDevice.getBatteryName(mLocale, mTextStatus.getResources().getString(R.string.mytools_battery_standard));

            // Charger state 4 has no caption of its own
            String chargerState = chargerDevice.getChargerState() == 4 ? "" : states[chargerDevice.getChargerState()] + " ";

            // For example, state 1 with battery name "X" gives states[1] followed by a space and
            // "X". State 4 gives just "X", and an empty name leaves only the state caption.
            StringBuilder stringBuilder = new StringBuilder(chargerState);
            if (!TextUtils.isEmpty(batteryName)) {
                stringBuilder.append(batteryName);
            }

            mTextStatus.setText(stringBuilder.toString());

        } else {

            // The flag passed here is isConnected from onUpdate, so a known last-seen date is
            // shown only while the device is not connected. A lastSeenDate of 0 or less hides the
            // line.
            if (device.lastSeenDate > 0) {
                mTextStatus.setVisibility(isActive ? View.GONE : View.VISIBLE);
                mTextStatus.setText(mTextStatus.getResources().getString(R.string.tool_row_item_content_timestamp, mDateFormat.format(new Date(device.lastSeenDate))));
            } else {
                mTextStatus.setVisibility(View.GONE);
            }

        }
    }

    private void displayAuthorizationStatus(Device device, boolean isActive) {
        ToolType toolType = device.toolType;
        // Shown only for tool types that need authorization. Level 0 is used when
        // shouldShowNotAuthorized is true and level 1 otherwise, and the icon is dimmed when the
        // device is inactive.
        if (toolType != null && toolType.needsAuthorization) {
            mAuthorizationStatus.setVisibility(View.VISIBLE);
            mAuthorizationStatus.setImageLevel(device.shouldShowNotAuthorized() ? 0 : 1);
            mAuthorizationStatus.setEnabled(isActive);
        } else {
            mAuthorizationStatus.setVisibility(View.GONE);
        }
    }

    private void displayCordedStatus(ToolDevice device, boolean isActive) {
        // A corded tool swaps the battery indicator for a plug icon. The icon uses the plug-in
        // color only when the tool is plugged in and active, and the plug-out color otherwise.
        if (device.isCordedDevice()) {
            mBatteryIndicatorView.setVisibility(View.GONE);
            int colorResource = device.isPluggedIn() && isActive
                    ? R.color.colorCordedPlugIn
                    : R.color.colorCordedPlugOut;
            Drawable drawable = AndroidUtils.getColoredDrawable(cordedStatus.getContext(), R.drawable.vector_plug_angled, colorResource);
            cordedStatus.setImageDrawable(drawable);
            cordedStatus.setVisibility(View.VISIBLE);
        } else {
            mBatteryIndicatorView.setVisibility(View.VISIBLE);
            cordedStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Inactive rows get a flat ARGB overlay with alpha 0x66, about 40% opacity, instead of the
     * normal item foreground.
     */
    private void showItemActive(boolean active) {
        if (active) {
            // Show foreground like normal items
            itemView.setForeground(itemView.getContext().getDrawable(R.drawable.bg_item));
        } else {
            // Show semi-transparent grey foreground to indicate item is inactive
            itemView.setForeground(new ColorDrawable(0x66A1A1A1));
        }
    }

    /**
     * The light and lock entries are rewritten into concrete actions. Every other menu id reaches
     * the listener unchanged, and returning true marks the click as handled.
     */
    boolean handlePopupMenuItem(MenuItem item) {
        if (this.mListener == null) {
            return false;
        }
        int itemId = item.getItemId();
        if (itemId == R.id.action_item_light) {
            // The cast relies on the light entry being visible only for floodlights. A lightMode
            // of 0 maps to ACTION_TURN_ON (3), and any other value maps to ACTION_TURN_OFF (4).
            itemId = ((FloodlightDevice) mAdapterItem.item).lightMode == 0 ? DeviceItemOnActionListener.ACTION_TURN_ON
                : DeviceItemOnActionListener.ACTION_TURN_OFF;
        } else if (itemId == R.id.action_item_lock) {
            // The lock entry becomes ACTION_UNLOCK only when the device is locked and its pins
            // differ, matching the label chosen in showPopupMenu. Otherwise it becomes
            // ACTION_LOCK, which is the same id as the menu item.
            itemId = mAdapterItem.item.locked && mAdapterItem.item.remotePin != mAdapterItem.item.localPin ?
                DeviceItemOnActionListener.ACTION_UNLOCK : DeviceItemOnActionListener.ACTION_LOCK;
        }
        mListener.onItemAction(itemId, mAdapterItem.item);
        return true;
    }

    void dismissPopupMenu(PopupMenu menu) {
        // Clears the selected look that the overflow button may hold while its menu is open.
        mImageButtonOverflow.setSelected(false);
    }

    private PopupMenu buildPopupMenu() {

        PopupMenu menu = new PopupMenu(mImageButtonOverflow.getContext(), mImageButtonOverflow);
        // Icons are forced on when the menu is built, so they appear on every later show.
        AndroidUtils.setForceShowIcon(menu);
        menu.getMenuInflater().inflate(R.menu.tool_context_item, menu.getMenu());

        menu.setOnMenuItemClickListener(this::handlePopupMenuItem);
        menu.setOnDismissListener(this::dismissPopupMenu);

        return menu;

    }

    private void showPopupMenu() {

        // Ignore for unknown devices
        if (mAdapterItem.item.toolType == null) {
            return;
        }

        // The menu is built only once per holder; later calls only reconfigure its items.
        if (mOverflowPopupMenu == null) {
            mOverflowPopupMenu = buildPopupMenu();
        }

        Menu menu = mOverflowPopupMenu.getMenu();

        // Items are fetched by position, so R.menu.tool_context_item must keep this order: info 0,
        // authorize 1, lock 2, light 3, warranty 4, repair 5, remove 6.
        MenuItem menuLight = menu.getItem(3);
        MenuItem menuRepairKit = menu.getItem(5);
        MenuItem menuWarranty = menu.getItem(4);
        MenuItem menuInfo = menu.getItem(0);
        MenuItem menuLock = menu.getItem(2);
        MenuItem menuAuthorize = menu.getItem(1);
        MenuItem menuRemove = menu.getItem(6);

        boolean isConnected = mAdapterItem.item.isConnected();
        boolean isToolCollectionSupported = mToolboxNavigator.isRepairCollectionSupported();
        boolean is3YearWarrantySupported = mToolboxNavigator.is3YearWarrantySupported();

        // The repair and warranty entries depend only on the navigator's feature checks, not on
        // the device.
        menuRepairKit.setVisible(isToolCollectionSupported);
        menuWarranty.setVisible(is3YearWarrantySupported);

        boolean isFloodlightDevice = mAdapterItem.item instanceof FloodlightDevice;
        if (isFloodlightDevice) {

            // We shouldn't be able to control the light
            // if the Device is locked down and has a custom LockPin
            menuLight.setVisible(true);
            // This uses the same rule as handlePopupMenuItem's unlock mapping: locked and
            // remotePin different from localPin.
            boolean deviceLockedAndHasCustomPin = mAdapterItem.item.locked && mAdapterItem.item.remotePin != mAdapterItem.item.localPin;
            boolean enableLightSwitch = !deviceLockedAndHasCustomPin;
            int lightMode = ((FloodlightDevice) mAdapterItem.item).lightMode;
            menuLight.setTitle(lightMode == 0 ?
                R.string.turn_on :
                R.string.turn_off);

            menuLight.setIcon(ToolDeviceResourceProvider.getSmallLightIcon(lightMode));
            menuLight.setEnabled(enableLightSwitch && isConnected);

            menuInfo.setVisible(false);

            // When the device is disconnected, the lock entry is only disabled. Its title, icon
            // and visibility keep whatever values they had last.
            menuLock.setEnabled(isConnected);
            if (isConnected) {
                if (!mAdapterItem.item.locked) {
                    menuLock.setIcon(R.drawable.selector_action_lock);
                    menuLock.setTitle(R.string.action_title_menu_lock);
                    menuLock.setVisible(true);
                } else {
                    // A locked device whose pins match offers "change pin"; one with differing
                    // pins offers unlock.
                    if (mAdapterItem.item.remotePin == mAdapterItem.item.localPin) {
                        menuLock.setIcon(R.drawable.selector_action_change_pin);
                        menuLock.setTitle(R.string.action_title_menu_lock_edit);
                        menuLock.setVisible(true);
                    } else {
                        menuLock.setIcon(R.drawable.selector_action_unlock);
                        menuLock.setTitle(R.string.tool_locked);
                        menuLock.setVisible(true);
                    }
                }
            }

        } else {

            // Devices that are not floodlights get the info entry and never see the light or lock
            // entries.
            menuLight.setVisible(false);
            menuInfo.setVisible(true);
            menuLock.setVisible(false);

        }

        // toolType is non-null here because of the early return at the top. The authorize entry is
        // enabled only for a connected device that is not yet authorized.
        menuAuthorize.setVisible(mAdapterItem.item.toolType.needsAuthorization);
        menuAuthorize.setEnabled(isConnected && mAdapterItem.item.shouldShowNotAuthorized());

        // The remove entry is hidden for devices whose status is DeviceStatus.OTHER.
        menuRemove.setVisible(mAdapterItem.item.status != DeviceStatus.OTHER);

        // A tracking event with the device's default data is sent each time the menu is about to
        // be shown.
        TealiumHelper.trackEvent("showContextMenu", TealiumHelper.getDefaultDataToTrack(mAdapterItem.item));

        // Show popup menu
        mOverflowPopupMenu.show();
    }
}
