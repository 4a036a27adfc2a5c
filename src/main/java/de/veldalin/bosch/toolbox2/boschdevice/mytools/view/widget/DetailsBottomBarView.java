/*
 * Bottom bar for one device's detail screen, offering lock, info, alerts and authorize items. A
 * click reaches onViewClicked through dispatchClick from the listener built in init, and each
 * handler first offers the item to the registered listener with a negative id (-1 lock, -2 info,
 * -3 alerts, -4 authorize); a true result stops the default navigation through the Navigator.
 * updateView stores the current device, which the handlers need before they navigate, and sets the
 * lock icon level and enabled states from it. showInfo pushes badge counts and authorize
 * visibility in from outside, using its own mapping of item ids.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.BottomBarView;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import java.util.Locale;

public class DetailsBottomBarView extends FrameLayout implements BottomBarView {

    /**
     * Null until setNavigator is called; until then go returns false and no navigation happens.
     */
    private Navigator mNavigator = null;

    private OnToolBottomBarViewListener mOnClickListener = null;

    private ImageButton mMenuItemLock;
    private View mMenuItemInfo;
    private View mMenuItemAlerts;
    private View mMenuItemAuthorize;
    /**
     * Set only by updateView; while it is null, lock, info and alerts clicks stop after the
     * listener.
     */
    private Device mDevice;
    private TextView mMenuItemAlertsBadge;
    private TextView mMenuItemSoftUpdatePendingBadge;


    public DetailsBottomBarView(Context context) {
        super(context, null);
        init();
    }

    public DetailsBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public DetailsBottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public DetailsBottomBarView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * The four items share one listener, so onViewClicked tells them apart by view id.
     */
    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.tool_details_bottom_bar, this);
        ActionClickListener onClickListener = new ActionClickListener(4, this);

        mMenuItemAlertsBadge = (TextView) findViewById(R.id.main_action_alerts_badge);
        mMenuItemSoftUpdatePendingBadge = (TextView) findViewById(R.id.main_action_soft_update_badge);
        mMenuItemLock = (ImageButton) findViewById(R.id.main_action_lock);
        mMenuItemInfo = findViewById(R.id.main_action_info);
        mMenuItemAlerts = findViewById(R.id.main_action_alerts);
        mMenuItemAuthorize = findViewById(R.id.main_action_authorize);

        mMenuItemLock.setOnClickListener(onClickListener);
        mMenuItemInfo.setOnClickListener(onClickListener);
        mMenuItemAlerts.setOnClickListener(onClickListener);
        mMenuItemAuthorize.setOnClickListener(onClickListener);
    }

    private void onViewClicked(View v) {
        int resID = v.getId();
        if (R.id.main_action_lock == resID) {
            clickMenuLock();
        } else if (R.id.main_action_info == resID) {
            clickMenuInfo();
        } else if (R.id.main_action_alerts == resID) {
            clickMenuAlerts();
        } else if (R.id.main_action_authorize == resID) {
            clickMenuAuthorize();
        }
    }

    /**
     * Navigates with the device's toolUniqueId, or its id when that is null or empty, and passes
     * the device class name as a second argument.
     */
    private void clickMenuLock() {
        if (mOnClickListener != null) {
            if (mOnClickListener.onToolBottomBarItemClick(-1)) {
                return;
            }
        }

        if (mDevice != null) {
            go("navigation://app.com/tool/devices/{deviceId}/locking",
                    !TextUtils.isEmpty(mDevice.toolUniqueId) ? mDevice.toolUniqueId : mDevice.id,
                    mDevice.getClass().getName());
        }
    }

    private void clickMenuInfo() {
        if (mOnClickListener != null) {
            if (mOnClickListener.onToolBottomBarItemClick(-2)) {
                return;
            }
        }

        // Uses the same id fallback as the lock item, without the class name.
        if (mDevice != null) {
            go("navigation://app.com/tool/devices/{deviceId}/info",
                    !TextUtils.isEmpty(mDevice.toolUniqueId) ? mDevice.toolUniqueId : mDevice.id);
        }
    }

    private void clickMenuAlerts() {
        if (mOnClickListener != null) {
            if (mOnClickListener.onToolBottomBarItemClick(-3)) {
                return;
            }
        }

        // The alerts path has no placeholder, yet the device id is still passed as an argument.
        if (mDevice != null) {
            go("navigation://app.com/alerts",
                    !TextUtils.isEmpty(mDevice.toolUniqueId) ? mDevice.toolUniqueId : mDevice.id);
        }
    }

    /**
     * Authorize has no default navigation, and the listener's return value is ignored.
     */
    private void clickMenuAuthorize() {
        if (mOnClickListener != null) {
            mOnClickListener.onToolBottomBarItemClick(-4);
        }
    }

    @Override
    public void setNavigator(Navigator navigator) {
        mNavigator = navigator;
    }

    @Override
    public void setMenuClickListener(OnToolBottomBarViewListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void showMenuLock(boolean show) {
        mMenuItemLock.setVisibility(show ? VISIBLE : GONE);
    }

    public void showMenuInfo(boolean show) {
        mMenuItemInfo.setVisibility(show ? VISIBLE : GONE);
    }

    public void showMenuAlerts(boolean show) {
        mMenuItemAlerts.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Stays hidden while no device has been set, whatever show says; INVISIBLE keeps the item's
     * space in the layout, unlike the GONE used by the other show methods.
     */
    public void showMenuAuthorize(boolean show) {
        if (mDevice != null && show) {
            mMenuItemAuthorize.setVisibility(VISIBLE);
        } else {
            mMenuItemAuthorize.setVisibility(INVISIBLE);
        }
    }

    /**
     * deviceInfo must not be null, since a null fails at the first field access below.
     */
    public void updateView(Device deviceInfo) {
        mDevice = deviceInfo;

        if (deviceInfo instanceof ToolDevice) {
            // For a tool: locked with local pin 0 gives level 2, unlocked with a positive local
            // pin gives 1, and any other combination, such as locked with pin 5, gives 0.
            if (deviceInfo.locked && deviceInfo.localPin == 0) {
                mMenuItemLock.setImageLevel(2);
            } else if (!deviceInfo.locked && deviceInfo.localPin > 0) {
                mMenuItemLock.setImageLevel(1);
            } else {
                mMenuItemLock.setImageLevel(0);
            }
        } else {
            // Any device that is not a ToolDevice is cast to FloodlightDevice when locked; equal
            // local and remote pins give level 1, different pins give level 2, and an unlocked
            // device gives 0.
            if (deviceInfo.locked) {
                FloodlightDevice floodlaight = (FloodlightDevice) deviceInfo;

                if (floodlaight.localPin == floodlaight.remotePin) {
                    mMenuItemLock.setImageLevel(1);
                } else {
                    mMenuItemLock.setImageLevel(2);
                }
            } else {
                mMenuItemLock.setImageLevel(0);
            }
        }

        // Lock and authorize accept clicks only for a connected device whose status is
        // ACTIVE_SAVED.
        boolean enabled = deviceInfo.connected && (deviceInfo.status == DeviceStatus.ACTIVE_SAVED);
        mMenuItemLock.setEnabled(enabled);
        mMenuItemAuthorize.setEnabled(enabled);

        // This only hides the items; a later device that is not a floodlight does not bring them
        // back here, which is left to showMenuInfo and showMenuAlerts.
        if (deviceInfo instanceof FloodlightDevice) {
            showMenuInfo(false);
            showMenuAlerts(false);
        }
    }

    /**
     * A positive count activates the item and shows the count formatted for the default locale;
     * zero or less deactivates it and hides the badge with INVISIBLE, keeping its space.
     */
    private static void showEventsCount(View v, TextView badge, int eventsCount) {
        if (eventsCount > 0) {
            v.setActivated(true);
            badge.setText(String.format(Locale.getDefault(), "%d", eventsCount));
            badge.setVisibility(VISIBLE);
        } else {
            v.setActivated(false);
            badge.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns false without a navigator, otherwise the navigator's result.
     */
    @Override
    public boolean go(String path, Object... args) {
        return mNavigator != null && mNavigator.go(path, args);
    }

    /**
     * The loading, error and warning callbacks have no effect in this bar.
     */
    @Override
    public void showLoading(boolean loading, Object... idtAndStringToFind) {

    }

    @Override
    public void showError(int msgId) {

    }

    @Override
    public void showError(CharSequence error) {

    }

    @Override
    public void showError(CharSequence error, Object... args) {

    }

    @Override
    public void showWarningAsPopup(int msgId, int commandAction) {

    }

    /**
     * data must hold an Integer at index 0, or the cast fails. Here -1 feeds the info item's
     * soft-update badge, while clicks use -1 for the lock item; -4 shows authorize for any nonzero
     * value; any other id throws.
     */
    @Override
    public void showInfo(int itemId, Object... data) {
        int eventsCount = (int) data[0];

        if (-3 == itemId) {
            showEventsCount(mMenuItemAlerts, mMenuItemAlertsBadge, eventsCount);
        } else if (-1 == itemId) {
            showEventsCount(mMenuItemInfo, mMenuItemSoftUpdatePendingBadge, eventsCount);
        } else if (-4 == itemId) {
            showMenuAuthorize(eventsCount != 0);
        } else {
            throw new IllegalArgumentException("not implemented this item menu for this project");
        }
    }

    // Called by the shared click listener created in init().
    public static void dispatchClick(DetailsBottomBarView view, View clickedView) {
        // As a member of this class it can call the private onViewClicked on the listener's
        // behalf.
        view.onViewClicked(clickedView);
    }
}
