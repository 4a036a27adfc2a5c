/*
 * Hosts a one-page timer or interval editor for a single floodlight device or group, chosen from
 * intent extras, in a dialog-styled activity whose tab strip stays hidden. onCreate builds the
 * toolbar and a ViewPager2 whose adapter reads the shared mFragmentsList. It then adds the one
 * fragment class and starts a notification-permission flow, which for groups comes after a warning
 * dialog. The fragment drives the activity through the Callback methods: it locks or unlocks the
 * screen, and each refresh report schedules the next refresh on mRefreshTask 2.5 seconds later.
 * That loop runs until a null result, onRefreshEnabled(false) or onStop cancels it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.tabs.TabLayoutMediator;

import androidx.activity.result.ActivityResultLauncher;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.Refreshable;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.Savable;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.TranslucentActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.BaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimerControlRefreshListener;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightDeviceIntervalFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightDeviceTimerFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupIntervalFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimerFragment;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


public class FloodlightTimeControlActivity extends TranslucentActivity implements
        FloodlightDeviceTimerFragment.Callback,
        FloodlightDeviceIntervalFragment.Callback,
        FloodlightGroupTimerFragment.Callback,
        FloodlightGroupIntervalFragment.Callback,
        TimerControlRefreshListener {

    /**
     * Flag in the "DIALOG" preferences file. Once it is true, showGroupTimerWarning skips the
     * dialog and goes straight to the permission check.
     */
    private static final String KEY_DONT_SHOW_GROUP_TIMER_WARNING =
            "key_dont_show_group_timer_warning";


    /**
     * Values for KEY_LAUNCH_OPTION. onCreate compares only against OPTION_TIMER, so any other
     * value, OPTION_INTERVAL included, opens the interval screen.
     */
    public static final String OPTION_INTERVAL = "interval";
    public static final String OPTION_TIMER = "timer";

    /**
     * Intent extra keys. One of the two id extras must be non-empty, and the device id wins when
     * both are set.
     */
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_LAUNCH_OPTION = "key_launch_option";

    /**
     * Positions index both the pager and R.array.timer_tab_section_titles, with timer at 0 and
     * interval at 1. The disableWholeScreen overloads compare against literal 0, the position of
     * the single page the pager holds.
     */
    private static final int INTERVAL_FRAGMENT_POSITION = 1;
    private static final int TIMER_FRAGMENT_POSITION = 0;

    /**
     * Fragment classes to show, one per page. The adapter keeps this same list instance, so a
     * class added after initTabPagerUI is still seen when the pager creates its page.
     */
    private final List<Class<? extends BaseFragment>> mFragmentsList = new ArrayList<>();

    /**
     * A single shared task instance, so removeCallbacks in refreshDelayed and cancelRefresh can
     * drop a pending refresh before it runs; its option 0 makes it call refresh().
     */
    private final Runnable mRefreshTask = new TimeControlRunnable(this, 0);

    private TimeControlPagerAdapter mAdapter;
    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;
    /**
     * Created in onStart and cleared in onDestroy. While it is null, refreshDelayed and
     * cancelRefresh do nothing.
     */
    private Handler mHandlerRefresh;

    public static void startActivityForDevice(
            @NonNull Activity activityFrom,
            Bundle activityOptions,
            @NonNull String deviceId,
            @NonNull String launchOption
    ) {
        Intent intent = createStartIntentForDevice(activityFrom, deviceId, launchOption);
        activityFrom.startActivity(intent, activityOptions);
    }

    /**
     * Builds the launch intent without starting it. createStartIntentForGroup is the group
     * counterpart, and the two differ only in which id extra they set.
     */
    public static Intent createStartIntentForDevice(Activity activityFrom,
                                                    String deviceId,
                                                    String launchOption) {
        Intent intent = new Intent(activityFrom, FloodlightTimeControlActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        intent.putExtra(KEY_LAUNCH_OPTION, launchOption);
        return intent;
    }

    public static void startActivityForGroup(
            @NonNull Activity activityFrom,
            Bundle activityOptions,
            @NonNull String groupId,
            @NonNull String launchOption
    ) {
        Intent intent = createStartIntentForGroup(activityFrom, groupId, launchOption);
        activityFrom.startActivity(intent, activityOptions);
    }

    public static Intent createStartIntentForGroup(Activity activityFrom,
                                                   String groupId,
                                                   String launchOption) {
        Intent intent = new Intent(activityFrom, FloodlightTimeControlActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_LAUNCH_OPTION, launchOption);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.floodlight_activity_timer);

        setFinishOnTouchOutside(false);

        // The launch option extra is required: if it is missing, the equals call below throws a
        // NullPointerException.
        final String launchOption = getIntent().getStringExtra(FloodlightTimeControlActivity.KEY_LAUNCH_OPTION);
        final boolean isTimerLaunch = launchOption.equals(FloodlightTimeControlActivity.OPTION_TIMER);
        int toolbarTitle = isTimerLaunch ? R.string.floodlight_fragment_timer_dialog_title : R.string.floodlight_fragment_interval_dialog_title;
        initToolBarUI(getString(toolbarTitle));

        String deviceId = getIntent().getStringExtra(FloodlightTimeControlActivity.KEY_DEVICE_ID);
        String groupId = getIntent().getStringExtra(FloodlightTimeControlActivity.KEY_GROUP_ID);

        // Picks the title for the single tab from the titles array: index 0 for a timer launch,
        // otherwise index 1.
        int currentTab = isTimerLaunch ? TIMER_FRAGMENT_POSITION : INTERVAL_FRAGMENT_POSITION;
        String tabTitle = getResources().getStringArray(R.array.timer_tab_section_titles)[currentTab];

        // Runs before the fragment class is added. This works because the adapter shares
        // mFragmentsList and reads it only when it creates a page.
        initTabPagerUI(tabTitle);

        // With only one page, the tab strip stays hidden, and setUserInputEnabled(false) also
        // blocks swiping.
        mTabLayout.setVisibility(View.GONE);

        EdgeToEdgeUtil.applyInsetsAsExtraMargin((CoordinatorLayout) findViewById(R.id.main_content),
                519,
                false, true, false, true);


        // The device id is checked first, and a group id is used only when the device id is null
        // or empty. For a device the permission check runs at once; for a group it runs only after
        // the warning dialog is handled.
        if (!TextUtils.isEmpty(deviceId)) {
            addFragmentClass(isTimerLaunch ? FloodlightDeviceTimerFragment.class : FloodlightDeviceIntervalFragment.class);

            checkIfAppHasPermissions();
        } else if (!TextUtils.isEmpty(groupId)) {
            addFragmentClass(isTimerLaunch ? FloodlightGroupTimerFragment.class : FloodlightGroupIntervalFragment.class);

            showGroupTimerWarning();
        } else {
            throw new IllegalStateException("You should set deviceId or groupId");
        }
    }

    /**
     * Sets a centered title and a cancel navigation icon, then installs the toolbar as the action
     * bar so the home item reaches onOptionsItemSelected.
     */
    private void initToolBarUI(String title) {
        Locale current = getResources().getConfiguration().getLocales().get(0);
        if (current == null) {
            current = Locale.getDefault();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Outside Arabic locales the title is recased to an upper first letter and lower rest,
        // e.g. "TIMER SETTINGS" becomes "Timer settings". The title must be non-empty for
        // substring(0, 1).
        title = !current.getLanguage().equals("ar")
                ? title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase()
                : title;
        toolbar.setTitle(title);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        toolbar.setNavigationIcon(R.drawable.ic_menu_cancel);
        setSupportActionBar(toolbar);
    }

    /**
     * The adapter's page count follows the number of titles passed, so the one title given in
     * onCreate yields one page.
     */
    private void initTabPagerUI(String... tabTitle) {
        mAdapter = new TimeControlPagerAdapter(this, mFragmentsList, tabTitle);
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setUserInputEnabled(false);
        mTabLayout = findViewById(R.id.tabs);
        // The mediator labels each tab from the full titles array by position, separately from the
        // titles handed to the adapter.
        new TabLayoutMediator(mTabLayout, mViewPager,
                (tab, position) -> tab.setText(getResources().getStringArray(R.array.timer_tab_section_titles)[position])
        ).attach();
    }

    /**
     * For groups, shows a non-cancelable caution dialog on every launch until the user picks
     * "don't show again". Both buttons end in checkIfAppHasPermissions.
     */
    private void showGroupTimerWarning() {
        final SharedPreferences preferences = getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
        boolean dontShowGroupTimerAndIntervalWarning = preferences.getBoolean(KEY_DONT_SHOW_GROUP_TIMER_WARNING, false);

        if (dontShowGroupTimerAndIntervalWarning) {
            checkIfAppHasPermissions();

            return;
        }

        // OK goes through TimeControlDialogClickListener option 0 to acknowledgeGroupTimerWarning.
        // The negative button stores the opt-out flag before it checks permissions.
        new AlertDialog.Builder(this)
                .setTitle(R.string.caution)
                .setCancelable(false)
                .setMessage(R.string.group_timer_warning_message)
                .setPositiveButton(android.R.string.ok, new TimeControlDialogClickListener(this, 0))
                .setNegativeButton(R.string.dont_show_again_message, (dialog, which) -> {
                    preferences.edit().putBoolean(KEY_DONT_SHOW_GROUP_TIMER_WARNING, true).apply();

                    checkIfAppHasPermissions();
                })
                .show();
    }

    /**
     * Does nothing when notifications may already be posted. Otherwise the first pass shows the
     * rationale dialog, and later passes request the permission directly unless the system asks
     * for a rationale again. Trace: on the first launch the flag is false, so the rationale shows;
     * on the next launch the flag is true and no rationale is wanted, so a request follows after
     * 500 ms.
     */
    private void checkIfAppHasPermissions() {
        final String key = "key_show_post_notifications_permission_alert";

        final SharedPreferences preferences = getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
        boolean dontShow = preferences.getBoolean(key, false);
        if (!AndroidUtils.hasPermissionToPostNotifications(this)) {
            // The rationale was shown before and the system won't show it again: request directly
            if (dontShow && !shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)) {
                // The delayed request runs through TimeControlRunnable option 1, which calls
                // requestNotificationPermission.
                new Handler(Looper.getMainLooper()).postDelayed(new TimeControlRunnable(this, 1), 500);
            } else {
                showRationaleForPostNotificationsPermission();
            }

            // Set after either branch, so the rationale dialog is guaranteed only on the first
            // pass without the permission.
            preferences.edit().putBoolean(key, true).apply();
        }
    }

    /**
     * Its only button, OK, goes through TimeControlDialogClickListener option 1 to
     * requestPermissionToPostNotifications.
     */
    private void showRationaleForPostNotificationsPermission() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.mytools_permission_post_notifications_desc)
                .setPositiveButton(android.R.string.ok, new TimeControlDialogClickListener(this, 1))
                .show();
    }

    private void requestPermissionToPostNotifications() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu), so nothing is
        // requested on older versions.
        if (AndroidUtils.isTiramisuOrHigher()) {
            requestPermissionLauncher.launch(POST_NOTIFICATIONS);
        }
    }

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity reaches STARTED as the Activity Result API requires. The result is only logged, as
     * 1 or 0.
     */
    private final ActivityResultLauncher requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        Timber.d("Permission granted %d", isGranted ? 1 : 0);
                    });

    /**
     * Static entry points through which the listener and runnable classes reach the private
     * methods; the dialog and button arguments are ignored.
     */
    public static void acknowledgeGroupTimerWarning(FloodlightTimeControlActivity _this, DialogInterface __, int ___) {
        _this.checkIfAppHasPermissions();
    }

    public static void confirmPostNotificationsRationale(FloodlightTimeControlActivity _this, DialogInterface __, int ___) {
        _this.requestPermissionToPostNotifications();
    }

    /**
     * Sets a tab's text from the titles array at its position, the same lookup the mediator lambda
     * in initTabPagerUI makes.
     */
    public static void setTabTitle(FloodlightTimeControlActivity _this, TabLayout.Tab tab, int position) {
        tab.setText(_this.getResources().getStringArray(R.array.timer_tab_section_titles)[position]);
    }

    public static void requestNotificationPermission(FloodlightTimeControlActivity _this) {
        _this.requestPermissionToPostNotifications();
    }


    /**
     * Appends to the list the adapter shares, so it must run before the pager creates its page.
     */
    private <T extends BaseFragment & Refreshable & Savable> void addFragmentClass(Class<? extends BaseFragment> clazz) {
        mFragmentsList.add(clazz);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops a pending refresh while the activity is hidden. onStart does not restart it; a
        // later onDeviceRefreshed, onGroupRefreshed or onRefreshEnabled(true) call does.
        cancelRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The handler uses the main looper, so refresh() from mRefreshTask runs on the UI thread.
        mHandlerRefresh = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Once nulled, later refreshDelayed and cancelRefresh calls do nothing.
        mHandlerRefresh = null;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Cancel and confirm both leave through the same navigation route; only confirm saves
            // first.
            case android.R.id.home: {
                go("navigation://app.com/back");
                return true;
            }
            case R.id.main_action_confirm: {
                // getCurrentItem returns the fragment the adapter created last. If none exists yet
                // it is null, instanceof fails and nothing is saved.
                BaseFragment fragment = (BaseFragment) mAdapter.getCurrentItem();
                if (fragment instanceof Savable) {
                    ((Savable) fragment).save();
                }

                go("navigation://app.com/back");
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.floodlight_time_control, menu);
        return true;
    }

    /**
     * Called by mRefreshTask. Returns when there is no adapter or the activity is finishing. It
     * refreshes only a Refreshable fragment that is resumed, so a task that fires while the
     * fragment is paused does nothing.
     */
    public void refresh() {
        if (mAdapter == null || isFinishing()) {
            return;
        }
        BaseFragment fragment = (BaseFragment) mAdapter.getCurrentItem();

        if (fragment instanceof Refreshable && fragment.isResumed()) {
            ((Refreshable) fragment).refresh();
        }
    }

    public void refreshOnTabChange() {
        if (mAdapter == null || isFinishing()) {
            return;
        }
        BaseFragment fragment = (BaseFragment) mAdapter.getCurrentItem();

        if (fragment instanceof Refreshable && fragment.isResumed()) {
            Refreshable refreshable = (Refreshable) fragment;
            // Clears the fragment's values before refreshing, which is the only difference from
            // refresh().
            refreshable.resetValues();
            refreshable.refresh();
        }
    }

    /**
     * Disable/Enable the whole screen while the timer tab is selected.
     *
     * @param disable when {@code true} the whole screen is disabled, otherwise enabled.
     */
    @Override
    public void disableWholeScreen(FloodlightDeviceTimerFragment fragment, boolean disable) {
        // Same position-0 guard as the interval variant. Disabling shows the tab overlay and
        // disables the pager; enabling reverses both.
        if (mTabLayout.getSelectedTabPosition() != 0) {
            return;
        }

        mViewPager.setEnabled(!disable);
        setTabsEnabled(!disable);
    }

    /**
     * Disable/Enable the whole screen while the interval tab is selected.
     *
     * @param disable when {@code true} the whole screen is disabled, otherwise enabled.
     */
    @Override
    public void disableWholeScreen(FloodlightDeviceIntervalFragment fragment, boolean disable) {
        // Acts only while position 0, the single page, is selected.
        if (mTabLayout.getSelectedTabPosition() != 0) {
            return;
        }

        mViewPager.setEnabled(!disable);
        setTabsEnabled(!disable);
    }

    /**
     * Disable/Enable the whole screen while the timer tab is selected.
     *
     * @param disable when {@code true} the whole screen is disabled, otherwise enabled.
     */
    @Override
    public void disableWholeScreen(FloodlightGroupTimerFragment fragment, boolean disable) {
        // Same behavior as the device timer variant.
        if (mTabLayout.getSelectedTabPosition() != 0) {
            return;
        }

        mViewPager.setEnabled(!disable);
        setTabsEnabled(!disable);
    }

    /**
     * Disable/Enable the whole screen while the interval tab is selected.
     *
     * @param disable when {@code true} the whole screen is disabled, otherwise enabled.
     */
    @Override
    public void disableWholeScreen(FloodlightGroupIntervalFragment fragment, boolean disable) {
        // Same behavior as the device interval variant.
        if (mTabLayout.getSelectedTabPosition() != 0) {
            return;
        }

        mViewPager.setEnabled(!disable);
        setTabsEnabled(!disable);
    }

    @Override
    public void onDeviceRefreshed(FloodlightDevice device) {
        // A null device ends the refresh loop; a non-null one schedules the next refresh 2.5
        // seconds later.
        if (device != null) {
            refreshDelayed();
        } else {
            cancelRefresh();
        }
    }

    @Override
    public void onGroupRefreshed(FloodlightGroup group) {
        // Same rule as onDeviceRefreshed, applied to groups.
        if (group != null) {
            refreshDelayed();
        } else {
            cancelRefresh();
        }
    }

    @Override
    public void onRefreshEnabled(boolean enabled) {
        if (enabled) {
            refreshDelayed();

        } else {
            cancelRefresh();
        }
    }

    /**
     * Removes any pending run first, so repeated reports keep at most one queued refresh. For
     * example, reports at 0 s and 1 s give a single refresh at 3.5 s.
     */
    private void refreshDelayed() {
        if (mHandlerRefresh != null) {
            mHandlerRefresh.removeCallbacks(mRefreshTask);
            mHandlerRefresh.postDelayed(mRefreshTask,
                    2500L);
        }
    }

    private void cancelRefresh() {
        if (mHandlerRefresh != null) {
            mHandlerRefresh.removeCallbacks(mRefreshTask);
        }
    }

    /**
     * Hides the tabs_overlay view when enabled. When disabled it shows the overlay and sizes it to
     * the tab strip's current height, so it covers the strip.
     */
    private void setTabsEnabled(boolean enabled) {
        View overlay = findViewById(R.id.tabs_overlay);
        if (enabled) {
            overlay.setVisibility(View.GONE);
        } else {
            overlay.setVisibility(View.VISIBLE);
            overlay.getLayoutParams().height = mTabLayout.getHeight();
            overlay.requestLayout();
        }
    }

    /**
     * Holds the screen on the timer tab or releases it.
     *
     * @param fragment the fragment which should hold the screen
     * @param hold     when {@code true} the screen is disabled, otherwise enabled.
     */
    @Override
    public void holdCurrentScreen(FloodlightDeviceTimerFragment fragment, boolean hold) {
        // Holding switches to the timer position if another is selected, then disables the tabs
        // and the pager. Releasing re-enables them only while the timer position is selected, so a
        // release made from another position leaves the screen locked.
        if (hold) {
            if (mTabLayout.getSelectedTabPosition() != TIMER_FRAGMENT_POSITION) {
                mViewPager.setCurrentItem(TIMER_FRAGMENT_POSITION);
            }
            setTabsEnabled(false);
            mViewPager.setEnabled(false);
        } else {
            if (mTabLayout.getSelectedTabPosition() == TIMER_FRAGMENT_POSITION) {
                setTabsEnabled(true);
                mViewPager.setEnabled(true);
            }
        }
    }

    /**
     * Holds the screen on the interval tab or releases it.
     *
     * @param fragment the fragment which should hold the screen
     * @param hold     when {@code true} the screen is disabled, otherwise enabled.
     */
    @Override
    public void holdCurrentScreen(FloodlightDeviceIntervalFragment fragment, boolean hold) {
        // Same hold rule as the timer variant. The single page sits at position 0, so the
        // release checks that position.
        if (hold) {
            if (mTabLayout.getSelectedTabPosition() != INTERVAL_FRAGMENT_POSITION) {
                mViewPager.setCurrentItem(INTERVAL_FRAGMENT_POSITION);
            }
            setTabsEnabled(false);
            mViewPager.setEnabled(false);
        } else {
            if (mTabLayout.getSelectedTabPosition() == 0) {
                setTabsEnabled(true);
                mViewPager.setEnabled(true);
            }
        }
    }

    /**
     * Holds the screen on the timer tab or releases it.
     *
     * @param fragment the fragment which should hold the screen
     * @param hold     when {@code true} the screen is disabled, otherwise enabled.
     */
    @Override
    public void holdCurrentScreen(FloodlightGroupTimerFragment fragment, boolean hold) {
        if (hold) {
            if (mTabLayout.getSelectedTabPosition() != TIMER_FRAGMENT_POSITION) {
                mViewPager.setCurrentItem(TIMER_FRAGMENT_POSITION);
            }
            setTabsEnabled(false);
            mViewPager.setEnabled(false);
        } else {
            if (mTabLayout.getSelectedTabPosition() == TIMER_FRAGMENT_POSITION) {
                setTabsEnabled(true);
                mViewPager.setEnabled(true);
            }
        }
    }

    /**
     * Holds the screen on the interval tab or releases it.
     *
     * @param fragment the fragment which should hold the screen
     * @param hold     when {@code true} the screen is disabled, otherwise enabled.
     */
    @Override
    public void holdCurrentScreen(FloodlightGroupIntervalFragment fragment, boolean hold) {
        // Same rule as the device interval variant, including the release check against position
        // 0.
        if (hold) {
            if (mTabLayout.getSelectedTabPosition() != INTERVAL_FRAGMENT_POSITION) {
                mViewPager.setCurrentItem(INTERVAL_FRAGMENT_POSITION);
            }
            setTabsEnabled(false);
            mViewPager.setEnabled(false);
        } else {
            if (mTabLayout.getSelectedTabPosition() == 0) {
                setTabsEnabled(true);
                mViewPager.setEnabled(true);
            }
        }
    }

    /**
     * Creates each page from the fragment class at its position through BaseFragment.newInstance
     * with no arguments, and remembers the fragment it created last.
     */
    public static class TimeControlPagerAdapter extends FragmentStateAdapter {
        final List<Class<? extends BaseFragment>> adapterFragments;
        final String[] mSectionTabTitles;
        /**
         * The fragment from the latest createFragment call, which need not be the visible one. It
         * is null until the first page is created.
         */
        Object mCurrentItem;

        public TimeControlPagerAdapter(@NonNull FragmentActivity fa,
                                       @NonNull List<Class<? extends BaseFragment>> fragments,
                                       String... tabTitles) {
            super(fa);
            adapterFragments = fragments;
            mSectionTabTitles = tabTitles;
        }

        @Override
        @NonNull
        public Fragment createFragment(int position) {
            // Only positions 0 and 1 are handled, and position 1 also needs a second class in the
            // list.
            if (position == 0) {
                Fragment fragment = BaseFragment.newInstance(adapterFragments.get(0), null);
                mCurrentItem = fragment;
                return fragment;
            } else if (position == 1) {
                Fragment fragment = BaseFragment.newInstance(adapterFragments.get(1), null);
                mCurrentItem = fragment;
                return fragment;
            } else {
                throw new IllegalArgumentException("The position" + position + " is greater than 2");
            }
        }

        @Override
        public int getItemCount() {
            // The page count equals the number of titles, so the titles must not outnumber the
            // fragment classes, of which at most two are used.
            return mSectionTabTitles.length;
        }

        public Object getCurrentItem() {
            return mCurrentItem;
        }
    }
}
