/*
 * Main-screen bottom bar with settings, add and alerts items. Clicks reach onViewClicked through
 * dispatchClick from the listener shared in init; each handler offers the item to the registered
 * listener with a negative id (-1 settings, -2 add, -3 alerts), and when there is no listener or
 * it returns false, the handler navigates to a fixed path. showInfo caches the alert and
 * soft-update counts in fields, and the badges are drawn from those cached values by both showInfo
 * and the showMenu methods. Counts that arrive while an item is hidden therefore appear once the
 * item is shown.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.BottomBarView;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import java.util.Locale;

public class MainBottomBarView extends FrameLayout implements BottomBarView {

    private Navigator mNavigator = null;

    private OnToolBottomBarViewListener mOnClickListener = null;

    private View mMenuItemSettings;
    private TextView mMenuItemAdd;
    private View mMenuItemAlerts;
    private TextView mMenuItemAlertsBadge;
    private TextView mMenuItemSoftUpdatesBadge;
    /**
     * Last counts received through showInfo, starting at 0; they are kept while the item is
     * hidden.
     */
    private int mAlertsCount = 0;
    private int mSoftUpdates = 0;

    public MainBottomBarView(Context context) {
        super(context, null);
        init();
    }

    public MainBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public MainBottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MainBottomBarView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.tool_main_bottom_bar, this);
        ActionClickListener onClickListener = new ActionClickListener(5, this);

        mMenuItemAlertsBadge = (TextView) findViewById(R.id.main_action_alerts_badge);
        mMenuItemSoftUpdatesBadge = (TextView) findViewById(R.id.main_action_soft_update_badge);
        mMenuItemSettings = findViewById(R.id.main_action_settings);
        mMenuItemAdd = (TextView) findViewById(R.id.main_action_add);
        mMenuItemAlerts = findViewById(R.id.main_action_alerts);

        mMenuItemSettings.setOnClickListener(onClickListener);
        mMenuItemAdd.setOnClickListener(onClickListener);
        mMenuItemAlerts.setOnClickListener(onClickListener);
    }

    private void onViewClicked(View v) {
        int resID = v.getId();
        if (R.id.main_action_settings == resID) {
            clickMenuSettings();
        } else if (R.id.main_action_add == resID) {
            clickMenuAdd();
        } else if (R.id.main_action_alerts == resID) {
            clickMenuAlerts();
        }
    }

    /**
     * These handlers need no device: each navigates to a fixed path with no arguments, and only
     * when a navigator is set.
     */
    private void clickMenuAdd() {
        if (mOnClickListener != null) {
            if (mOnClickListener.onToolBottomBarItemClick(-2)) {
                return;
            }
        }
        go("navigation://app.com/tool/devices?type=unsaved");
    }

    private void clickMenuAlerts() {
        if (mOnClickListener != null) {
            if (mOnClickListener.onToolBottomBarItemClick(-3)) {
                return;
            }
        }

        go("navigation://app.com/alerts");
    }

    private void clickMenuSettings() {
        if (mOnClickListener != null) {
            if (mOnClickListener.onToolBottomBarItemClick(-1)) {
                return;
            }
        }

        go("navigation://app.com/settings");
    }


    @Override
    public void setNavigator(Navigator navigator) {
        mNavigator = navigator;
    }

    @Override
    public void setMenuClickListener(OnToolBottomBarViewListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Example: with 0 alerts and show true, showEventsCount hides the badge with INVISIBLE and the
     * last line turns that into GONE; with 3 alerts and show false, the item and badge both become
     * GONE and the badge keeps its old text.
     */
    public void showMenuAlerts(boolean show) {
        mMenuItemAlerts.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            showEventsCount(mMenuItemAlerts, mMenuItemAlertsBadge, mAlertsCount);
        }
        // Runs in both cases, so the badge ends up GONE whenever the item is hidden or the count
        // is not positive.
        mMenuItemAlertsBadge.setVisibility(mAlertsCount > 0 && show ? VISIBLE : GONE);
    }

    /**
     * Follows the same pattern as showMenuAlerts, using the soft-update count on the settings
     * item.
     */
    public void showMenuSettings(boolean show) {
        mMenuItemSettings.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            showEventsCount(mMenuItemSettings, mMenuItemSoftUpdatesBadge, mSoftUpdates);
        }
        mMenuItemSoftUpdatesBadge.setVisibility(mSoftUpdates > 0 && show ? VISIBLE : GONE);
    }

    /**
     * The add item is a TextView, so its label doubles as the bar's title.
     */
    public void setTitle(String title) {
        if(mMenuItemAdd != null) {
            mMenuItemAdd.setText(title);
        }
    }

    /**
     * A positive count activates the item and shows the count formatted for the locale; otherwise
     * the item is deactivated and the badge made INVISIBLE, which the showMenu methods may then
     * turn into GONE.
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
     * Returns false when no navigator is set.
     */
    @Override
    public boolean go(String path, Object... args) {
        return mNavigator != null && mNavigator.go(path, args);
    }

    /**
     * The loading, error and warning callbacks do nothing in this bar.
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

    @Override
    public void showInfo(int itemId, Object... data) {
        // data must hold an Integer at index 0. -1 carries the soft-update count shown on the
        // settings item, and any id other than -3 or -1 throws.
        if (-3 == itemId) {
            // Stored even while the item is hidden. The badge text and activated state are
            // refreshed here while the item is visible, and by showMenuAlerts when it is shown.
            mAlertsCount = (int) data[0];
            if (mMenuItemAlerts.getVisibility() == VISIBLE) {
                showEventsCount(mMenuItemAlerts, mMenuItemAlertsBadge, mAlertsCount);
            }
        } else if(-1 == itemId) {
            mSoftUpdates = (int) data[0];
            if (mMenuItemSettings.getVisibility() == VISIBLE) {
                showEventsCount(mMenuItemSettings, mMenuItemSoftUpdatesBadge, mSoftUpdates);
            }
        } else {
            throw new IllegalArgumentException("not implemented this item menu for this project");
        }
    }

    // Called by the shared click listener created in init().
    public static void dispatchClick(MainBottomBarView view, View clickedView) {
        // As a member of this class it can call the private onViewClicked on the listener's
        // behalf.
        view.onViewClicked(clickedView);
    }
}
