package de.veldalin.bosch.toolbox2.mytools;

import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.util.ProStartApplication;

import app.adapters.FragmentTransactions;

import rapport.ConfirmClickListener;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import toolalerts.ButtonActionListener;
import toolalerts.BaseDetailsFragment;
import app.toolalerts.ToolPagerAdapter;
import toolalerts.AlertsMapper;
import toolalerts.AlertAnimatorListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayoutMediator;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.boschdevice.ToolsAPI;
import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolHelpActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.BottomBarView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.LeftPaneView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolAlertsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolEditFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolAlertBodyProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.MainBottomBarView;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * Tools home screen. Tablet layouts get a paged master pane with tabs plus a details pane driven
 * by the support back stack. The phone layout shows only a banner.
 */
public class TabletToolMainActivity extends BoschDefaultActivity
		implements
			View,
			BottomBarView.OnToolBottomBarViewListener,
			TabletMainContainerView,
			android.view.View.OnClickListener,
			ButtonsDialogFragment.Callback
{
	public static final int DEFAULT_TAB_INDEX = 0;

	/** Flag which indicates yet tablet or not */
	public boolean isTabletMode = false;

	/** Flag which define activity layout */
	public boolean isPhone      = false;

	/**
	 * Represents the pager adapter
	 */
	public ToolPagerAdapter     tabAdapter;

	/**
	 * Represents the paged tab
	 */
	public ViewPager2           tabPager;

	/**
	 * Represents the navigator
	 */
	public Navigator            navigator;

	/**
	 * The bottom navigation bar
	 */
	public BottomBarView        bottomBar;

	/** Back icon in the details pane */
	public ImageView            backIcon;

	/** Represents title of each contents */
	public TextView             detailsTitle;

	/**
	 * Represents text view for all error messages
	 */
	public TextView             errorBar;

	/**
	 * Represents paired alert and dialog
	 */
	public ToolAlert            pendingAlert;

	/**
	 * Represents alert cache
	 */
	public HashMap              alertCache;

	/**
	 * Represents subscription
	 */
	public Subscription         alertsSubscription;

	/**
	 * Listener to check visible fragment
	 */
	public final ButtonActionListener backStackListener = new ButtonActionListener(this, 0);

	/**
	 * Initialise stuffs
	 *
	 * @param savedInstanceState Represents Bundle object which is useful to create view like orientation change
	 */
	@Override public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Built before the bottom bar is wired, because the bar receives this navigator.
		navigator = new ToolNavigatorImpl(this);
		isPhone = ProStartApplication.isProInstalled(this);

		// Created before any alert subscription so enableAlerts(false) always has a map to clear.
		alertCache = new HashMap<>();

		// Check this device is tablet or mobile
		if (!isPhone)
		{
			// Set up fragment pager adapter
			tabAdapter = new ToolPagerAdapter(this, getResources().getStringArray(de.veldalin.bosch.toolbox2.boschdevice.R.array.tools_main_tab_section_titles));
			//noinspection ConstantConditions
			tabPager = findViewById(R.id.container);

			// Attach fragment pager adapter to the view
			tabPager.setAdapter(tabAdapter);

			// Class flags for tablet view
			isTabletMode = true;

			tabPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
				@Override
				public void onPageSelected(final int position) {
					// Switching tabs drops the selection and the details of the previous tab.
					clearItemsSelection();
					clearDetailsContainer();
					checkFragmentVisible();
					enableMasterPaneRefresh(true);
				}
			});

			//noinspection ConstantConditions
			final CustomTabLayout tabLayout = findViewById(R.id.tabs);
			new TabLayoutMediator(tabLayout, tabPager, new AlertsMapper(this)).attach();

			//noinspection ConstantConditions
			backIcon = findViewById(R.id.details_pane_left_icon);
			//noinspection ConstantConditions
			detailsTitle = findViewById(R.id.details_pane_title);

			// Some layouts have no back icon, so its wiring is skipped there.
			if (null != backIcon)
			{
				backIcon.setOnClickListener(this);
			}

			bottomBar = findViewById(R.id.bottombar);
			if (null != bottomBar)
			{
				bottomBar.setNavigator(navigator);
				bottomBar.setMenuClickListener(this);
				((MainBottomBarView) bottomBar).setVisibility(android.view.View.VISIBLE);
			}

			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
			final BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;

			// Warns when Bluetooth is off. Cancel just closes the dialog.
			if (adapter != null && !adapter.isEnabled())
			{
				new AlertDialog.Builder(this)
						.setTitle(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_error_bluetooth_inactive)
						.setMessage(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_devices_text_alert_no_bluetooth)
						.setPositiveButton(android.R.string.yes, new ConfirmClickListener(14, this))
						.setNegativeButton(android.R.string.cancel, null)
						.show();
			}

			//noinspection ConstantConditions
			errorBar = findViewById(R.id.error_notification_bar);

			// The back stack listener is registered only when the 720 tablet resource flag is set.
			if (getResources().getBoolean(R.bool.is_720_tablet))
			{
				getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
			}

			// open tutorial if it was passed via extras
			final Intent tutorialIntent = getIntent().getParcelableExtra("tutorial");
			// Opened only on a fresh start. After recreation, for example on rotation, the
			// tutorial is not launched a second time.
			if (tutorialIntent != null && savedInstanceState == null)
			{
				startActivity(tutorialIntent);
			}

		}


		// The phone layout hides the pager, master navigation bar and app bar and shows the banner
		// instead. tabAdapter, bottomBar and errorBar stay null here, so code that uses them must
		// run on tablets only.
		if (isPhone)
		{
			AppBarLayout layoutAppBar = findViewById(R.id.fragment_appbar);
			RelativeLayout master_pane_navigation_bar = findViewById(R.id.master_pane_navigation_bar);
			tabPager = findViewById(R.id.container);

			master_pane_navigation_bar.setVisibility(android.view.View.GONE);
			tabPager.setVisibility(android.view.View.GONE);
			layoutAppBar.setVisibility(android.view.View.GONE);

			RelativeLayout layoutBanner = findViewById(R.id.banner_pro360);
			layoutBanner.setVisibility(android.view.View.VISIBLE);
			layoutBanner.<RelativeLayout>findViewById(R.id.layout_banner).setOnClickListener(this);
			layoutBanner.<MaterialButton>findViewById(R.id.button_open_pro360).setOnClickListener(this);
			layoutBanner.<ImageView>findViewById(R.id.image_play_store_badge).setOnClickListener(this);
		}
	}

	/**
	 * Handle layout xml
	 */
	@Override public int getLayoutId()
	{
		return R.layout.activity_main_tool;
	}

	@Override public int getSelfNavDrawerItem()
	{
		return 28;
	}

	@Override
	public CharSequence getTitle(final Resources resources)
	{
		return resources.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tools_app_name);
	}

	/**
	 * Handle on resume view
	 */
	@Override public void onResume()
	{
		super.onResume();

		// Paired with onPause so every subscription made here is released. Phone layouts skip
		// both, because the alert views are only set up on tablets.
		if (!isPhone)
		{
			enableAlerts(true);
		}
	}

	/**
	 * Handle when view is on pause
	 */
	@Override public void onPause()
	{
		super.onPause();

		if (!isPhone)
		{
			enableAlerts(false);
		}
	}

	/**
	 * Help for generating Menu
	 */
	@Override public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Phone layouts get no options menu.
		if(ProStartApplication.isProInstalled(this)) {
			return false;
		}
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(de.veldalin.bosch.toolbox2.boschdevice.R.menu.tool_main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handle option menu click action
	 */
	@Override public boolean onOptionsItemSelected(final MenuItem item)
	{
		if (item.getItemId() == de.veldalin.bosch.toolbox2.boschdevice.R.id.main_action_info)
		{
			go("navigation://app.com/help/tools");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public boolean go(final String uri, final Object... params)
	{
		// Back is handled here, not by the navigator: pop one entry if any exist, otherwise finish
		// with the exit transition.
		if ("navigation://app.com/back".equals(uri))
		{
			if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			{
				getSupportFragmentManager().popBackStack();
			}
			else
			{
				supportFinishAfterTransition();
			}
			return true;
		}

		// The navigator can be replaced through setNavigator. Without one, the navigation reports
		// false.
		if (navigator != null)
		{
			return navigator.go(uri, params);
		}

		return false;
	}

	/**
	 * @param requestCode Holds the number to identify when they come back
	 * @param resultCode Represents child response code
	 */
	@Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// A visible edit fragment gets every result first, but only while the activity is not
		// finishing. Handling does not stop there, so the same result can also reach the fragments
		// below.
		final Fragment toolEditFragment = getSupportFragmentManager().findFragmentByTag("tool_edit_fragment");

		if (toolEditFragment != null && toolEditFragment.isVisible() && !isFinishing())
		{
			toolEditFragment.onActivityResult(requestCode, resultCode, data);
		}

		// Request code 111 goes only to the devices fragment on the current tab, looked up by "f"
		// plus the page index (e.g. "f1" for the second page). The early return means mode
		// management and super never see this result.
		if (requestCode == 111)
		{
			final int position = tabPager.getCurrentItem();
			final Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("f" + position);
			if (fragment instanceof ToolDevicesFragment)
			{
				fragment.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}

		// pass result to ToolModeManagementFragment
		final Fragment modeManagement = this.getSupportFragmentManager()
				.findFragmentByTag("de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment");
		// Mode management is found under its fully qualified class name used as the tag.
		if (modeManagement != null)
		{
			modeManagement.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @param outState Represents the state
	 */
	@Override public void onSaveInstanceState(final Bundle outState)
	{
		// The key must match the one read in onRestoreInstanceState.
		if (detailsTitle != null)
		{
			outState.putString("detail_pane_title", detailsTitle.getText().toString());
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * @param savedInstanceState Represents the instance state
	 */
	@Override public void onRestoreInstanceState(final Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		if (this.getResources().getBoolean(R.bool.is_720_tablet))
		{
			checkFragmentVisible();
		}
		// Set title
		setDetailsPaneTitle(savedInstanceState.getString("detail_pane_title"));
	}

	/**
	 * Method to use in AutomaticFragments to show represented fragment
	 *
	 * @param fragment    Represent the fragment to be shown
	 * @param tag         Represent the tag
	 * @param clearDetail Represent each fragment with its tag
	 *
	 * @return true on success
	 */
	@Override public boolean showFragment(final Fragment fragment, final String tag, final boolean clearDetail)
	{
		// The mode management fragment may consume the request before it is replaced
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
		{
			final Fragment fragmentCurrent = getCurrentFragment();

			if (fragmentCurrent instanceof ToolModeManagementFragment)
			{
				// If mode management consumes the request, nothing is shown and false tells the
				// caller so.
				if (((ToolModeManagementFragment) fragmentCurrent).onBackPressed())
				{
					return false;
				}
			}
		}

		// Empties the details pane first, so the new fragment does not stack on old details
		// content.
		if (clearDetail)
		{
			clearDetailsContainer();
		}

		final FragmentManager manager = getSupportFragmentManager();

		// change transaction here if you need to
		final FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.details_container, fragment, tag);
		transaction.addToBackStack(tag);
		transaction.commit();

		// Help fragments get a fixed title. Other callers set their own title.
		if ("tool_help_fragment".equals(tag) || "floodlight_help_fragment".equals(tag))
		{
			setDetailsPaneTitle(getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_activity_title_help));
		}

		return true;
	}

	@Override public void showInfo(final int infoCode, final Object... params)
	{
		switch (infoCode)
		{
			case 42:

				// Info code 42 expects an Integer as the first parameter and forwards it to the
				// bottom bar.
				bottomBar.showInfo(-1, (int) params[0]);

				break;
		}
	}

	@Override public void showError(final CharSequence errorText, final Object... params)
	{

	}

	@Override public void showWarningAsPopup(final int warningType, final int text)
	{

	}

	@Override public void showLoading(final boolean show, final Object... params)
	{

	}

	@Override public void setNavigator(final Navigator navigator)
	{
		this.navigator = navigator;
	}

	@Override public String getScreenNameForTracking()
	{
		return "mytools_homeScreen";
	}

	/**
	 * Callback for bottom bar menu items click
	 *
	 * @param variant
	 *
	 * @return boolean true for consumed events
	 */
	@Override public boolean onToolBottomBarItemClick(final int variant)
	{
		// Only variant -2 is forwarded, and never while the first tab is current.
		if (-2 == variant)
		{
			if(tabPager.getCurrentItem() != 0){
				// Pages are looked up by their pager tag, so restored pages are reached as well.
				final Fragment currentToolFragment = this.getSupportFragmentManager().findFragmentByTag("f" + tabPager.getCurrentItem());
				if (currentToolFragment instanceof BottomBarView.OnToolBottomBarViewListener)
				{
					return ((BottomBarView.OnToolBottomBarViewListener) currentToolFragment).onToolBottomBarItemClick(variant);
				}
			}
		}
		return false;
	}

	/**
	 * Get the current Fragment's tag
	 */

	@Override public String getCurrentFragmentTag()
	{
		final FragmentManager manager = getSupportFragmentManager();

		// An empty stack yields an empty tag, not null.
		if (manager.getBackStackEntryCount() == 0)
		{
			return "";
		}
		// Get the last transaction record
		final FragmentManager.BackStackEntry transaction = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1);
		return transaction.getName();
	}

	/**
	 * Get the current fragment based on its tag
	 */
	@Override public Fragment getCurrentFragment()
	{
		// get the tag name
		final FragmentManager manager = getSupportFragmentManager();
		// The top entry's name is used as the fragment tag for the lookup.
		final FragmentManager.BackStackEntry transaction = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1);
		final String name = transaction.getName();
		final Fragment fragmentCurrent = getSupportFragmentManager().findFragmentByTag(name);

		return fragmentCurrent;
	}

	/**
	 * Pop back stack
	 */
	@Override public void performBackStep()
	{
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * Check the fragment visible and make corresponding layout
	 */
	@Override public void checkFragmentVisible()
	{
		// get total transaction which is stored
		final int totalStackCount = getSupportFragmentManager().getBackStackEntryCount();

		// With an empty stack the placeholder replaces the details container. Hiding the back icon
		// also blanks the title.
		if (totalStackCount == 0)
		{
			enableBackIcon(false, false);
			enablePlaceHolder(true);
		}
		else
		{
			enablePlaceHolder(false);
			final String fragmentTag = getCurrentFragmentTag();

			// While mode management is on top the back icon is left untouched. The edit fragment
			// gets the abort icon, any other fragment the back icon.
			if (!"de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment".equals(fragmentTag))
			{
				enableBackIcon(true, !TextUtils.isEmpty(fragmentTag) && fragmentTag.equals("tool_edit_fragment"));
			}
		}
	}

	/**
	 * Handle back press
	 */
	@Override public void onBackPressed()
	{
		// Only on the 720 tablet layout with a non-empty back stack are fragments asked first:
		// mode management, then dashboard. If neither consumes the press, default back handling
		// runs.
		if (getResources().getBoolean(de.veldalin.bosch.toolbox2.boschdevice.R.bool.is_720_tablet) && getSupportFragmentManager().getBackStackEntryCount() > 0)
		{
			final Fragment fragment = getCurrentFragment();

			// pass the back press event to ToolModeManagementFragment firstly
			if (fragment instanceof ToolModeManagementFragment)
			{
				if (((ToolModeManagementFragment) fragment).onBackPressed())
				{
					return;
				}
			}

			// pass the back press event to ToolDashboardFragment firstly
			if (fragment instanceof ToolDashboardFragment)
			{
				if (((ToolDashboardFragment) fragment).onBackPressed())
				{
					return;
				}
			}

			super.onBackPressed();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Set details pane title text
	 *
	 * @param title Title to set for this details pane
	 */
	@Override public void setDetailsPaneTitle(final String title)
	{
		if (detailsTitle != null)
		{
			detailsTitle.setText(title);
		}
	}

	/**
	 * Switch between the details placeholder and the details container
	 */
	@Override public void enablePlaceHolder(final boolean enable)
	{
		final ImageView placeHolder = findViewById(R.id.details_pane_placeholder);
		final FrameLayout detailsContainer = findViewById(R.id.details_container);

		if (null != placeHolder)
		{
			placeHolder.setVisibility((enable) ? android.view.View.VISIBLE : android.view.View.GONE);
		}

		if (null != detailsContainer)
		{
			detailsContainer.setVisibility((enable) ? android.view.View.GONE : android.view.View.VISIBLE);
		}
	}

	public void showAlertForDevice(final ToolDevice device, final ToolAlert alert)
	{
		// the power boost charged alert is only shown for a GAL_18V_160_C device or without a device
		if (ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST.equals(alert.type) &&
				device != null && !ToolType.GAL_18V_160_C.equals(device.toolType))
		{
			return;
		}

		// Remembered so the dialog button can be matched by id. A newer alert replaces it, so a
		// click in an older dialog no longer matches and does nothing.
		pendingAlert = alert;

		final ButtonsDialogFragment fragment = ButtonsDialogFragment.newInstance(
				getString(ToolAlertBodyProvider.getTitleResource(alert.type)),
				ToolAlertBodyProvider.getAlertDescription(this, locale, alert, alert.batteryInfo),
				getText(android.R.string.ok)
		);

		// Not cancelable, so only the button closes it. The alert id is attached so
		// onDialogButtonClick can compare it with pendingAlert.
		fragment.setCancelable(false);
		fragment.setWhat(alert.id);
		fragment.show(getSupportFragmentManager(), fragment.getClass().getName());
	}

	@Override public boolean onDialogButtonClick(final ButtonsDialogFragment fragment, final int button)
	{
		// Only button 0 acts. Every click reports itself as handled.
		if (button == 0)
		{
			final String id = fragment.getWhat();

			if (pendingAlert != null && id.equals(pendingAlert.id))
			{
				// A power boost alert is only forgotten, never marked as read. Any other matching
				// alert pauses master pane refresh and is then sent back as read.
				if (pendingAlert.type == ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST)
				{
					pendingAlert = null;
					return true;
				}

				enableMasterPaneRefresh(false);
				ToolsAPI
						.updateToolAlert(ToolAlert.builder().setFrom(pendingAlert).setReadStatus(true).build())
						.subscribe(new BaseDetailsFragment(this, 1));
			}
		}
		return true;
	}

	/**
	 * Handle on click behavior over the view
	 *
	 * @param view The clicked view
	 */
	@Override public void onClick(final android.view.View view)
	{
		final int viewId = view.getId();

		// Check which view is clicked
		if (viewId == R.id.details_pane_left_icon) // back icon
		{
			// get total stored frag in transaction
			if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			{
				final Fragment fragment = getCurrentFragment();

				// pass the back press event to ToolModeManagementFragment firstly
				if (fragment instanceof ToolModeManagementFragment)
				{
					if (((ToolModeManagementFragment) fragment).onBackPressed())
					{
						return;
					}
				}
				// pass the back press event to ToolDashboardFragment firstly
				else if (fragment instanceof ToolDashboardFragment)
				{
					if (((ToolDashboardFragment) fragment).onBackPressed())
					{
						return;
					}
				}

				performBackStep();
			}
		}
		else if (viewId == R.id.details_pane_confirm_icon)
		{
			final Fragment fragment = getCurrentFragment();

			if (fragment instanceof ToolEditFragment)
			{
				// Master pane refresh is paused before the edits are applied.
				enableMasterPaneRefresh(false);
				((ToolEditFragment) fragment).applyChanges();
			}
		}
		else if (viewId == R.id.details_pane_help_icon)
		{
			final Fragment fragment = getCurrentFragment();

			if (fragment instanceof ToolDashboardFragment)
			{
				((ToolDashboardFragment) fragment).showHelpView();
			}
		}
		else if (viewId == R.id.details_pane_clear_icon)
		{
			final Fragment fragment = getCurrentFragment();

			if (fragment instanceof ToolAlertsFragment)
			{
				((ToolAlertsFragment) fragment).removeAlerts();
			}
		}
		else if (viewId == R.id.layout_banner || viewId == R.id.button_open_pro360)
		{
			launchPro360Url();
		}
		else if (viewId == R.id.image_play_store_badge)
		{
			launchPro360InStore();
		}
	}

	/**
	 * Clear selection for all the items in the left pane
	 */
	@Override public void clearItemsSelection()
	{
		for (int i = 0; i < tabAdapter.fragments.size(); i++)
		{
			Fragment fragmentPager = this.getSupportFragmentManager().findFragmentByTag("f" + i);

			if (fragmentPager instanceof LeftPaneView)
			{
				((LeftPaneView) fragmentPager).clearSelectedItem();
			}
		}
	}

	@Override public void enableConfirmIcon(final boolean enable)
	{
		final ImageView confirmIcon = findViewById(R.id.details_pane_confirm_icon);

		if (confirmIcon != null)
		{
			confirmIcon.setOnClickListener(this);
			confirmIcon.setVisibility(enable ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
	}

	@Override public void enableHelpIcon(final boolean enable)
	{
		final ImageView helpIcon = findViewById(R.id.details_pane_help_icon);
		final ImageView clearIcon = findViewById(R.id.details_pane_clear_icon);

		if (helpIcon != null)
		{
			helpIcon.setOnClickListener(this);
			// Showing or hiding help always hides the clear icon, even when help is being
			// disabled.
			clearIcon.setVisibility(android.view.View.INVISIBLE);
			helpIcon.setVisibility(enable ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
	}

	@Override public void showGenericHelp(final int type)
	{
		Intent intent = new Intent(this, ToolHelpActivity.class);
		intent.putExtra("help_type", type);
		startActivity(intent);
	}

	/**
	 * Enable back icon view
	 *
	 * @param enable Flag to enable or disable back icon
	 */
	@Override public void enableBackIcon(final boolean enable, final boolean isAbort)
	{
		if (backIcon != null)
		{
			// INVISIBLE keeps the icon's space in the layout. Disabling also clears the details
			// title.
			backIcon.setVisibility((enable) ? android.view.View.VISIBLE : android.view.View.INVISIBLE);

			if (enable)
			{
				final int backResource = isAbort
						? de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort
						: de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back;

				backIcon.setImageResource(backResource);
			}
			else
			{
				setDetailsPaneTitle("");
			}
		}
	}

	@Override public void enableClearIcon(final boolean enable)
	{
		final ImageView clearIcon = findViewById(R.id.details_pane_clear_icon);

		if (clearIcon != null)
		{
			clearIcon.setOnClickListener(this);
			clearIcon.setVisibility((enable) ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
	}

	/**
	 * Enable or disable refresh for the left pane
	 *
	 * @param enable flag enables refresh
	 */
	@Override public void enableMasterPaneRefresh(boolean enable)
	{
		for (int i = 0; i < tabAdapter.fragments.size(); i++)
		{
			Fragment fragmentPager = this.getSupportFragmentManager().findFragmentByTag("f" + i);

			if (fragmentPager instanceof LeftPaneView)
			{
				((LeftPaneView) fragmentPager).enableRefresh(enable);
			}
		}
	}

	/**
	 * Handle paired and connection status updates
	 *
	 * @param enable Represents the flag which handle connection update for list items
	 */
	@Override public void enableMasterPaneConnectionUpdates(boolean enable)
	{
		for (int i = 0; i < tabAdapter.fragments.size(); i++)
		{
			Fragment fragmentPager = this.getSupportFragmentManager().findFragmentByTag("f" + i);

			if (fragmentPager instanceof LeftPaneView)
			{
				((LeftPaneView) fragmentPager).enableConnectionUpdates(enable);
			}
		}
	}

	/**
	 * Clear details container user can perform some change over the fragment and update all the changes
	 */
	@Override public void clearDetailsContainer()
	{
		// Does nothing unless the 720 tablet flag is set.
		if (getResources().getBoolean(R.bool.is_720_tablet))
		{
			// Remove the current items in details section, so that user face empty details pane
			// First hide all icons
			enableClearIcon(false);
			enableConfirmIcon(false);
			enableHelpIcon(false);

			final FragmentManager manager = getSupportFragmentManager();
			final List<Fragment> fragmentList = manager.getFragments();

			// Check for available fragments which is hosted in array list
			if (fragmentList != null)
			{
				// Traverse the fragments and remove them from list
				for (Fragment fragment : fragmentList)
				{
					// Devices and floodlight group fragments are kept. Every other fragment is
					// removed, but nothing is removed once the activity is finishing.
					if (fragment != null &&
							!(fragment instanceof ToolDevicesFragment) &&
							!(fragment instanceof FloodlightGroupsFragment) &&
							!isFinishing())
					{
						final FragmentTransaction transaction = manager.beginTransaction();
						transaction.remove(fragment);
						transaction.commit();
						manager.popBackStack();
					}
				}

				// check for dashboard layout pane if it is not removed previously
				Fragment dashboardFragment = manager.findFragmentByTag("de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment");

				// The dashboard is looked up again by its class-name tag after the loop and
				// removed if still present.
				if (dashboardFragment != null)
				{
					// remove the dashboard fragment
					final FragmentTransaction transaction = manager.beginTransaction();
					transaction.remove(dashboardFragment);
					transaction.commit();
					manager.popBackStack();
				}

				//remove item selection
				clearItemsSelection();
			}
		}
	}

	/**
	 * Remove the fragments which have the given tag
	 */
	@Override public void clearFragmentWithTag(String tag)
	{
		final FragmentManager manager = getSupportFragmentManager();
		final List<Fragment> fragmentList = manager.getFragments();

		// Check for available fragments which is hosted in array list
		if (fragmentList != null)
		{
			// Traverse the fragments and remove them from list
			for (Fragment fragment : fragmentList)
			{
				if (fragment != null && !isFinishing())
				{
					// Only fragments whose tag equals the given one exactly are removed.
					if (fragment.getTag().equals(tag))
					{
						final FragmentTransaction transaction = manager.beginTransaction();
						transaction.remove(fragment);
						transaction.commit();
						manager.popBackStack();
					}
				}
			}
		}
	}

	@Override public void showError(int count)
	{
	}

	/**
	 * Subscribe to the tool alerts or stop listening to them
	 *
	 * @param enable
	 */
	@Override public void enableAlerts(final boolean enable)
	{
		// Enabling subscribes to all tool alerts. Disabling must follow an enable, because it
		// unsubscribes the stored subscription, empties the cache and resets the bottom bar.
		if (enable)
		{
			alertsSubscription = ToolsAPI
					.requestToolAlerts(null)
					.map(new AlertsMapper(this))
					.subscribe(new BaseDetailsFragment(this, 0));
		}
		else
		{
			alertsSubscription.unsubscribe();
			alertCache.clear();
			bottomBar.showInfo(-3, 0);
		}
	}

	@Override public void showError(final CharSequence errorText)
	{
		// Null or empty text fades the bar out. Otherwise the text is set before the bar fades in.
		if (TextUtils.isEmpty(errorText))
		{
			errorBar.animate().alpha(0).setListener(new AlertAnimatorListener(this, 0));
		}
		else
		{
			errorBar.setText(errorText);

			errorBar.animate().alpha(1).setListener(new AlertAnimatorListener(this, 1));
		}
	}
}
