/*
 * Runs the tools main screen: a two-page ViewPager2 master list (the device list at page 0,
 * floodlight groups at page 1) with a tab strip, a toolbar and a bottom bar. On tablet layouts
 * (is_720_tablet) it also runs a details pane. showFragment puts fragments into details_container
 * and pushes a back stack entry, and a back stack listener then calls updateDetailsPaneState to
 * switch the pane's icons and placeholder to match the top entry. Selecting another page clears
 * the details pane, except for the first selection after the pager is built. onCreate starts a
 * logcat child process that writes to a file, and onDestroy stops it. Going back is blocked
 * whenever the current dashboard or mode-management fragment returns true from its own
 * onBackPressed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity;

import com.google.android.material.tabs.TabLayoutMediator;

import androidx.fragment.app.FragmentTransaction;

import app.adapters.FragmentTransactions;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.BaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.BottomBarView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.LeftPaneView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolAlertsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolEditFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.MainBottomBarView;

import java.io.File;
import java.io.IOException;
import java.util.List;


/**
 * The TabletMainContainerView overrides below are the calls that drive the details pane. The click
 * listener serves the pane's left, confirm, help and clear icons.
 */
public class ToolMainActivity extends ViewBaseActivity implements BottomBarView.OnToolBottomBarViewListener,
        View.OnClickListener,
        TabletMainContainerView {

    /**
     * Key checked by showInfo; when it matches, the first detail is unboxed to int and passed to
     * the bottom bar under id -1.
     */
    public static final int INFO_MODULES_WITH_PENDING_UPDATE = 42;

    /**
     * Created in initContentViews; its item count bounds every loop that looks pages up by pager
     * tag.
     */
    private SectionsPagerAdapter mPagerAdapter;

    /**
     * Found in initContentViews and wired to onClick, which performs the back step.
     */
    private ImageView mDetailPaneLeftIcon;
    /**
     * setDetailsPaneTitle and onSaveInstanceState do nothing with it when the layout has no title
     * view.
     */
    private TextView mDetailPaneTitle;
    /**
     * Found in initBottomBarUI and cast to MainBottomBarView in the page callback; showInfo and
     * updateAlertsCounter write counters to it.
     */
    private BottomBarView mBottomBarView;

    private ViewPager2 mViewPager;

    /**
     * Set by setupLogFile when exec succeeds, and destroyed and cleared in onDestroy.
     */
    private Process mLogcatProcess;

    // Set while the pager is being (re)created so the first page selection keeps the details pane
    private boolean isRecreated = false;

    /**
     * Kept in a field so the same listener instance is the one registered in onCreate.
     */
    private final FragmentManager.OnBackStackChangedListener backStackChangedListener = this::updateDetailsPaneState;

    /**
     * Shows the dialog only when a BluetoothManager exists and its adapter is off. OK opens the
     * system Bluetooth settings and Cancel just dismisses.
     */
    private void checkIfBLEEnabled() {
        BluetoothManager bleManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bleManager != null && !bleManager.getAdapter().isEnabled()) {

            new AlertDialog.Builder(this)
                           .setTitle(R.string.tool_error_bluetooth_inactive)
                           .setMessage(R.string.tool_fragment_devices_text_alert_no_bluetooth)
                           .setPositiveButton(android.R.string.ok, this::openBluetoothSettings)
                           .setNegativeButton(android.R.string.cancel, null)
                           .show();
        }
    }

    // ViewPager2 tags its fragments as "f" + position
    private Fragment findFragmentByTag(int position) {
        // Returns null for positions whose page the adapter has not created yet, which the
        // instanceof checks in callers then skip.
        return getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    private void initBottomBarUI() {
        // The bottom bar is optional in the layout, so the navigator and listener are attached
        // only when it is found. mNavigator must already be set, which onCreate does before
        // calling this.
        mBottomBarView = findViewById(R.id.bottombar);
        if (mBottomBarView != null) {
            mBottomBarView.setNavigator(mNavigator);
            mBottomBarView.setMenuClickListener(this);
        }
    }

    private void initContentViews() {
        String[] toolsTabSectionTitles = getResources().getStringArray(R.array.tools_main_tab_section_titles);
        // The titles array decides the page count. createFragment only handles positions 0 and 1.
        mPagerAdapter = new SectionsPagerAdapter(this, toolsTabSectionTitles);

        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mPagerAdapter);

        // Tablet layouts notify the adapter once, right after it is attached.
        if (getResources().getBoolean(R.bool.is_720_tablet)) {
            mPagerAdapter.notifyDataSetChanged();
        }

        // Set before the callback is registered. The first onPageSelected, for the initial page,
        // then skips clearDetailsContainer and resets the flag, so only later selections clear the
        // pane.
        isRecreated = true;

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The alerts and settings menu entries show only while page 0 is selected; the
                // cast assumes the bottom bar is a MainBottomBarView.
                if (mBottomBarView != null) {
                    ((MainBottomBarView) mBottomBarView).showMenuAlerts(position == 0);
                    ((MainBottomBarView) mBottomBarView).showMenuSettings(position == 0);
                }
                if (!isRecreated) {
                    ToolMainActivity.this.clearDetailsContainer();
                }
                isRecreated = false;
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The mediator names each tab through setTabTitle, which indexes the same resource array
        // the adapter counts.
        new TabLayoutMediator(tabLayout, mViewPager, this::setTabTitle).attach();

        mDetailPaneLeftIcon = findViewById(R.id.details_pane_left_icon);
        mDetailPaneTitle = findViewById(R.id.details_pane_title);

        if (mDetailPaneLeftIcon != null) {
            mDetailPaneLeftIcon.setOnClickListener(this);
        }
    }

    private void initToolBarUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            final String title = getString(R.string.tools_app_name);
            final SpannableString ss = new SpannableString(title);
            // A bold span over the whole title, from index 0 to title.length().
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
            toolbar.setTitle(ss);

            toolbar.setNavigationIcon(R.drawable.vector_new_hamburger);
            BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);

            // Installed as the action bar only after the title, icon and gravity are configured.
            setSupportActionBar(toolbar);
        }
    }

    /**
     * True only for a ToolDashboardFragment whose onBackPressed returns true. Every check
     * therefore runs that fragment's own back handling as a side effect.
     */
    private boolean isToolDetailsWithChangesFragment(Fragment fragment) {
        return (fragment instanceof ToolDashboardFragment)
                && ((ToolDashboardFragment) fragment).onBackPressed();
    }

    /**
     * Same pattern for ToolModeManagementFragment; the check calls its onBackPressed.
     */
    private boolean isToolModeManagementWithChangesFragment(Fragment fragment) {
        return (fragment instanceof ToolModeManagementFragment)
                && ((ToolModeManagementFragment) fragment).onBackPressed();
    }

    /**
     * The dialog and button arguments are ignored; it only launches the Bluetooth settings screen.
     */
    private void openBluetoothSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    private void setTabTitle(TabLayout.Tab tab, int position) {
        // Because the tab titles and the adapter count come from the same array, the position
        // always indexes inside it.
        String[] tabTitles = getResources().getStringArray(R.array.tools_main_tab_section_titles);
        tab.setText(tabTitles[position]);
    }

    /**
     * With an empty back stack it clears master selections, hides the back, help and confirm
     * icons, and shows the placeholder. Otherwise it shows the container and sets the icons from
     * the top entry's tag. For example, "tool_edit_fragment" gives the abort image on the back
     * icon and leaves the confirm icon untouched.
     */
    private void updateDetailsPaneState() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount == 0) {
            clearItemsSelection();
            enableBackIcon(false, false);
            enableHelpIcon(false);
            enableConfirmIcon(false);
            enablePlaceHolder(true);
        } else {
            enablePlaceHolder(false);

            String fragmentNameToLoad = getCurrentFragmentTag();
            enableBackIcon(true, fragmentNameToLoad.equals("tool_edit_fragment"));
            // The help icon appears only when the top entry's tag is the dashboard class name.
            enableHelpIcon(fragmentNameToLoad.equals(ToolDashboardFragment.class.getName()));

            if (!"tool_edit_fragment".equals(fragmentNameToLoad)) {
                enableConfirmIcon(false);
            }
        }
    }

    @Override
    public void checkFragmentVisible() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount == 0) {
            enableBackIcon(false, false);
            enablePlaceHolder(true);
            return;
        }

        enablePlaceHolder(false);

        String fragmentNameToLoad = getCurrentFragmentTag();
        if (!ToolModeManagementFragment.class.getName().equals(fragmentNameToLoad)) {
            boolean isEdit = !TextUtils.isEmpty(fragmentNameToLoad)
                    && fragmentNameToLoad.equals("tool_edit_fragment");
            enableBackIcon(true, isEdit);
        }
    }

    @Override
    public void clearDetailsContainer() {
        // On non-tablet layouts this method does nothing.
        if (getResources().getBoolean(R.bool.is_720_tablet)) {
            enableClearIcon(false);
            enableConfirmIcon(false);
            enableHelpIcon(false);

            FragmentManager fm = getSupportFragmentManager();
            // When fm.c.f() returns an empty list, the method returns before the dashboard lookup
            // and before clearing selections.
            List<Fragment> fragments = fm.c.f();

            if (fragments.isEmpty()) {
                return;
            }

            // Remove everything except the master pane lists
            for (Fragment existingFragment : fragments) {
                // Each non-null fragment that is not one of the two master list types gets its own
                // remove transaction plus one popBackStack, and nothing is done while the activity
                // is finishing.
                if ((existingFragment != null)
                        && !(existingFragment instanceof ToolDevicesFragment)
                        && !(existingFragment instanceof FloodlightGroupsFragment)) {
                    if (!isFinishing()) {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(existingFragment);
                        ft.commit();
                        fm.popBackStack();
                    }
                }
            }

            // Any fragment still tagged with the dashboard class name is removed with one more
            // transaction and pop.
            Fragment fragment = fm.findFragmentByTag(ToolDashboardFragment.class.getName());
            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commit();
                fm.popBackStack();
            }
            clearItemsSelection();
        }
    }

    @Override
    public void clearFragmentWithTag(String fragmentTag) {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.c.f();

        if (fragments.isEmpty()) {
            return;
        }

        for (Fragment existingFragment : fragments) {
            if ((existingFragment != null && !isFinishing()) && fragmentTag.equals(existingFragment.getTag())) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(existingFragment);
                ft.commit();
                fm.popBackStack();
            }
        }
    }

    @Override
    public void clearItemsSelection() {
        // Pages are looked up by their pager tag, so restored pages are reached as well.
        // Positions never created are skipped.
        for (int i = 0; i < mPagerAdapter.getItemCount(); i++) {
            // Only pages that implement LeftPaneView have their selected item cleared.
            Fragment fragment = findFragmentByTag(i);
            if (fragment instanceof LeftPaneView) {
                ((LeftPaneView) fragment).clearSelectedItem();
            }
        }
    }

    @Override
    public void enableBackIcon(boolean enableIcon, boolean isEditMode) {
        // INVISIBLE keeps the icon's layout space. Disabling the icon also blanks the pane title.
        mDetailPaneLeftIcon.setVisibility(enableIcon ? View.VISIBLE : View.INVISIBLE);
        if (enableIcon) {
            mDetailPaneLeftIcon.setImageResource(isEditMode ? R.drawable.vector_new_abort : R.drawable.vector_new_back);
        } else {
            setDetailsPaneTitle("");
        }
    }

    @Override
    public void enableClearIcon(boolean enableIcon) {
        // The listener is reattached on every call; a layout without the view is ignored.
        ImageView clearIcon = findViewById(R.id.details_pane_clear_icon);
        if (clearIcon != null) {
            clearIcon.setOnClickListener(this);
            clearIcon.setVisibility(enableIcon ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void enableConfirmIcon(boolean enableIcon) {
        ImageView confirmIcon = findViewById(R.id.details_pane_confirm_icon);
        if (confirmIcon != null) {
            confirmIcon.setOnClickListener(this);
            confirmIcon.setVisibility(enableIcon ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void enableHelpIcon(boolean enableIcon) {
        // Whenever the help icon exists, the clear icon is hidden, whatever enableIcon is.
        ImageView helpIcon = findViewById(R.id.details_pane_help_icon);
        ImageView clearIcon = findViewById(R.id.details_pane_clear_icon);
        if (helpIcon != null) {
            helpIcon.setOnClickListener(this);
            helpIcon.setVisibility(enableIcon ? View.VISIBLE : View.INVISIBLE);

            clearIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void enableMasterPaneConnectionUpdates(boolean enable) {
        // Forwards the flag to every created page that implements LeftPaneView.
        for (int i = 0; i < mPagerAdapter.getItemCount(); i++) {
            Fragment fragment = findFragmentByTag(i);
            if (fragment instanceof LeftPaneView) {
                ((LeftPaneView) fragment).enableConnectionUpdates(enable);
            }
        }
    }

    @Override
    public void enableMasterPaneRefresh(boolean enable) {
        // Same per-page forwarding for the refresh flag; onClick turns refresh off before applying
        // edits.
        for (int i = 0; i < mPagerAdapter.getItemCount(); i++) {
            Fragment fragment = findFragmentByTag(i);
            if (fragment instanceof LeftPaneView) {
                ((LeftPaneView) fragment).enableRefresh(enable);
            }
        }
    }

    @Override
    public void enablePlaceHolder(boolean enable) {
        // The placeholder and the details container are exclusive: enable shows the placeholder
        // and makes the container GONE, and disable does the reverse.
        ImageView placeholder = findViewById(R.id.details_pane_placeholder);
        FrameLayout detailsContainer = findViewById(R.id.details_container);

        if (placeholder != null) {
            placeholder.setVisibility(enable ? View.VISIBLE : View.GONE);
        }

        if (detailsContainer != null) {
            detailsContainer.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Needs at least one back stack entry, because the index is count - 1. The top entry's i
        // value is used as the tag for the lookup.
        String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).i;
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public String getCurrentFragmentTag() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returns "" on an empty stack so the equals checks in callers still work.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return "";
        }
        return fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).i;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A visible edit fragment always receives the result first. The request code then picks
        // the next receiver.
        Fragment editFragment = getSupportFragmentManager().findFragmentByTag("tool_edit_fragment");

        if (editFragment != null && editFragment.isVisible() && !isFinishing()) {
            editFragment.onActivityResult(requestCode, resultCode, data);
        }

        // For request 111 the result also goes to the current page if it is a ToolDevicesFragment,
        // and the method returns without calling super.
        if (requestCode == 111) {
            Fragment fragment = findFragmentByTag(mViewPager.getCurrentItem());
            if (fragment instanceof ToolDevicesFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        // Otherwise a mode-management fragment found by its class-name tag receives it, then
        // super.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ToolModeManagementFragment.class.getName());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // On tablets with back stack entries, going back is skipped when the current fragment's
        // own onBackPressed returns true; phones always defer to super.
        if (getResources().getBoolean(R.bool.is_720_tablet) && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment fragment = getCurrentFragment();
            if (!isToolModeManagementWithChangesFragment(fragment) && !isToolDetailsWithChangesFragment(fragment)) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.details_pane_left_icon) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                Fragment currentFragment = getCurrentFragment();
                // Same blocking rule as onBackPressed, applied to the details pane's back icon.
                if (!isToolModeManagementWithChangesFragment(currentFragment) && !isToolDetailsWithChangesFragment(currentFragment)) {
                    performBackStep();
                }
            }
        } else if (viewId == R.id.details_pane_confirm_icon) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof ToolEditFragment) {
                // Master pane refresh is turned off before the edit fragment applies its changes.
                enableMasterPaneRefresh(false);
                ((ToolEditFragment) currentFragment).applyChanges();
            }
        } else if (viewId == R.id.details_pane_help_icon) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof ToolDashboardFragment) {
                ((ToolDashboardFragment) currentFragment).showHelpView();
            }
        } else if (viewId == R.id.details_pane_clear_icon) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof ToolAlertsFragment) {
                ((ToolAlertsFragment) currentFragment).removeAlerts();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: logging starts first, and the navigator is set before initBottomBarUI
        // hands it to the bottom bar.
        setContentView(R.layout.tool_activity_main);

        setupLogFile();
        setNavigator(new ToolNavigatorImpl(this));

        initToolBarUI();
        initContentViews();
        initBottomBarUI();

        checkIfBLEEnabled();

        if (getResources().getBoolean(R.bool.is_720_tablet)) {
            // Registered only on tablets, so updateDetailsPaneState never runs on phones.
            getSupportFragmentManager().addOnBackStackChangedListener(backStackChangedListener);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the logcat child process started in setupLogFile and drops the reference.
        if (mLogcatProcess != null) {
            mLogcatProcess.destroy();
            mLogcatProcess = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tool_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_action_info) {
            // The info item opens the tools help route through go; other items go to super.
            go("navigation://app.com/help/tools");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // On tablets the pane state is recomputed from the restored back stack before the saved
        // title is applied.
        if (getResources().getBoolean(R.bool.is_720_tablet)) {
            checkFragmentVisible();
        }
        setDetailsPaneTitle(savedInstanceState.getString("detail_pane_title"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mDetailPaneTitle != null) {
            // The title is saved under "detail_pane_title", the key onRestoreInstanceState reads.
            outState.putString("detail_pane_title", mDetailPaneTitle.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onToolBottomBarItemClick(int actionResId) {
        boolean isActionHandled = false;
        // Only action id -2 is forwarded, and only while the pager is not on page 0. The current
        // page answers if it implements the listener; otherwise the result is false.
        if (-2 == actionResId && mViewPager.getCurrentItem() != 0) {
            Fragment fragment = findFragmentByTag(mViewPager.getCurrentItem());
            if (fragment instanceof BottomBarView.OnToolBottomBarViewListener) {
                isActionHandled = ((BottomBarView.OnToolBottomBarViewListener) fragment).onToolBottomBarItemClick(actionResId);
            }
        }
        return isActionHandled;
    }

    @Override
    public void performBackStep() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // onClick reaches this only after checking that no current fragment blocks going back.
        fragmentManager.V();
    }

    @Override
    public void setDetailsPaneTitle(String text) {
        if (mDetailPaneTitle != null) {
            mDetailPaneTitle.setText(text);
        }
    }

    // Restarts logcat capture of the BLE tag into a fresh file in the app's external files dir
    public void setupLogFile() {
        // Builds <external files dir>/MyTools/log/ and creates the folders if missing.
        String path = getExternalFilesDir(null) + File.separator + "MyTools" + File.separator + "log"
                + File.separator;
        File folder = new File(path);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File logcat = new File(folder, "logcat.txt");

        // An old logcat.txt is deleted, so each activity start begins a fresh file.
        if (logcat.exists()) {
            logcat.delete();
        }

        try {
            // The logcat buffer is cleared first. The second process then writes only the
            // MYTOOLS-BLE tag at info level or above, with every other tag silenced by *:S.
            Runtime.getRuntime().exec("logcat -c");
            mLogcatProcess = Runtime.getRuntime().exec(
                    new String[]{"logcat", "-f", logcat.getPath(), "MYTOOLS-BLE:I", "*:S"});
        } catch (IOException e) {
            // On IOException the process field stays null, so onDestroy has nothing to destroy.
            e.printStackTrace();
        }
    }

    @Override
    public boolean showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // Returns false when the stack is non-empty and the current mode-management fragment's
        // onBackPressed returns true; in every other case the fragment is shown.
        if (!(getSupportFragmentManager().getBackStackEntryCount() <= 0 || !isToolModeManagementWithChangesFragment(getCurrentFragment()))) {
            return false;
        }
        // addToBackStack only decides whether the pane is cleared first; the transaction below is
        // always added to the back stack under the tag.
        if (addToBackStack) {
            clearDetailsContainer();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.details_container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();

        // Only the two help tags set the pane title here.
        if ("tool_help_fragment".equals(tag) || "floodlight_help_fragment".equals(tag)) {
            setDetailsPaneTitle(getString(R.string.tool_activity_title_help));
        }
        return true;
    }

    @Override
    public void showGenericHelp(int type) {
        // Help opens as a separate activity rather than in the details pane.
        ToolHelpActivity.startActivity(this, type);
    }

    @Override
    public void showInfo(int key, Object... details) {
        if (key == INFO_MODULES_WITH_PENDING_UPDATE) {
            // details must hold an Integer at index 0, which the cast unboxes.
            mBottomBarView.showInfo(-1, (int) details[0]);
        }
    }

    @Override
    public void updateAlertsCounter(int alertCount) {
        // The alert count goes to the bottom bar under id -3.
        mBottomBarView.showInfo(-3, alertCount);
    }

    /**
     * FragmentStateAdapter creates pages on demand; each created fragment is also recorded in
     * pagerFragments by position.
     */
    public static class SectionsPagerAdapter extends FragmentStateAdapter {

        final String[] mSectionTabTitles;
        final SparseArray<Fragment> pagerFragments;

        public SectionsPagerAdapter(FragmentActivity activity, String... sectionTabTitles) {
            super(activity);
            mSectionTabTitles = sectionTabTitles;
            pagerFragments = new SparseArray<>();
        }

        @Override
        public Fragment createFragment(int position) {
            BaseFragment fragment;
            // Position 0 gives the device list and position 1 the floodlight groups; any other
            // position throws IllegalArgumentException.
            if (position == 0) {
                fragment = BaseFragment.newInstance(ToolDevicesFragment.class, null);
            } else if (position == 1) {
                fragment = BaseFragment.newInstance(FloodlightGroupsFragment.class, null);
            } else {
                throw new IllegalArgumentException(FragmentTransactions.joinNumber(position, "The position", " is greater than 2"));
            }
            pagerFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // The count equals the number of tab titles, so with more than two titles
            // createFragment would throw for the third page.
            return mSectionTabTitles.length;
        }
    }
}
