/*
 * Hosts the tool section's main screen: a ViewPager2 of tab fragments linked to a tab strip, plus
 * a details pane that showFragment fills and whose state follows the support fragment back stack.
 * When Pro360 is installed, onCreate hides this content and shows a promo banner instead, and the
 * tab and alert setup is skipped. While resumed, unread alerts stream in from ToolsAPI; a dialog
 * shows an alert, and confirming it marks the alert read. Routes go through go(), which handles
 * the back route itself and forwards all others to the navigator. Pane icons and banner views all
 * dispatch through onClick.
 */
package de.veldalin.bosch.toolbox2.mytools;

import com.google.android.material.tabs.TabLayoutMediator;

import rapport.ConfirmClickListener;

import android.bluetooth.BluetoothManager;
import android.content.Context;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import toolalerts.ButtonActionListener;
import app.toolalerts.ToolPagerAdapter;
import app.toolalerts.UnreadAlertFilter;
import app.toolalerts.AnimatorHideListener;
import app.toolalerts.ToolAlertsSubscriber;

import com.google.android.material.button.MaterialButton;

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
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolAlertBodyProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.MainBottomBarView;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;


public class ToolMainActivity extends BoschDefaultActivity implements View, BottomBarView.OnToolBottomBarViewListener, TabletMainContainerView, android.view.View.OnClickListener, ButtonsDialogFragment.Callback {

	/**
	 * Created in onCreate as a ToolNavigatorImpl and replaceable through setNavigator; go()
	 * forwards every route except back to it.
	 */
	public Navigator navigator;

	public static final int defaultTab = 0;

	public ToolPagerAdapter sectionsAdapter;
	public ViewPager2 pager;
	/**
	 * Set only after the pager has its adapter; it stays false in banner mode.
	 */
	public boolean tabsReady = false;

	/**
	 * Raw map created in onCreate and cleared whenever alert updates are turned off.
	 */
	public HashMap pendingAlerts;

	public BottomBarView bottomBar;
	public TextView errorBar;

	public ImageView backIcon;
	public TextView detailsPaneTitle;

	/**
	 * Kept between onResume and onPause so that enableAlerts(false) can cancel the stream opened
	 * by enableAlerts(true).
	 */
	public Subscription alertsSubscription;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigator = new ToolNavigatorImpl(this);
		// Decides which of the two layout branches below runs; onResume and onPause read the same
		// flag to skip alerts in banner mode.
		showPro360Banner = de.veldalin.bosch.toolbox2.util.ProStartApplication.isProInstalled(this);
		pendingAlerts = new HashMap<>();

		if (!showPro360Banner) {

			// Create the adapter that will return a fragment for each section of the activity.
			String[] tabs = getResources().getStringArray(de.veldalin.bosch.toolbox2.boschdevice.R.array.tools_main_tab_section_titles);
			sectionsAdapter = new ToolPagerAdapter(this, tabs);

			// Set up the ViewPager with the sections adapter.
			pager = (ViewPager2) findViewById(R.id.container);
			pager.setAdapter(sectionsAdapter);
			tabsReady = true;

			// Switching tabs resets the details side: it clears the selection on all tabs, empties
			// the pane, refreshes the placeholder and back icon from the back stack, and turns
			// master pane refresh back on after the confirm icon turned it off.
			pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
				@Override
				public void onPageSelected(final int position) {
					clearItemsSelection();
					clearDetailsContainer();
					checkFragmentVisible();
					enableMasterPaneRefresh(true);
				}
			});

			// Link the tabs with the pager
			final CustomTabLayout tabSelector = (CustomTabLayout) findViewById(R.id.tabs);

			// The mediator receives an UnreadAlertFilter, the same class that maps the alert
			// stream in enableAlerts.
			new TabLayoutMediator(tabSelector, pager, new UnreadAlertFilter(this)).attach();
			backIcon = (ImageView) findViewById(R.id.details_pane_left_icon);
			detailsPaneTitle = (TextView) findViewById(R.id.details_pane_title);
			// The back icon and the bottom bar are null-checked, so a layout without them skips
			// their wiring.
			if (backIcon != null) {
				backIcon.setOnClickListener(this);
			}
			bottomBar = (BottomBarView) findViewById(R.id.bottombar);
			if (bottomBar != null) {
				bottomBar.setNavigator(navigator);
				bottomBar.setMenuClickListener(this);
				((MainBottomBarView) bottomBar).setVisibility(android.view.View.VISIBLE);
			}
			// A dialog is offered only when a Bluetooth adapter exists but is off; its positive
			// button goes to a ConfirmClickListener and cancel just closes it.
			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager != null && bluetoothManager.getAdapter() != null && !bluetoothManager.getAdapter().isEnabled()) {
				new AlertDialog.Builder(this).setTitle(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_error_bluetooth_inactive).setMessage(de.veldalin.bosch.toolbox2.boschdevice.R.string.tool_fragment_devices_text_alert_no_bluetooth).setPositiveButton(android.R.string.yes, new ConfirmClickListener(15, this)).setNegativeButton(android.R.string.cancel, null).show();
			}

			errorBar = (TextView) findViewById(R.id.error_notification_bar);

			// The back stack listener is attached only on layouts flagged is_720_tablet.
			if (getResources().getBoolean(R.bool.is_720_tablet)) {
				getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
			}

			// An Intent passed under the tutorial extra is started right away, on top of this
			// screen.
			final Intent tutorialIntent = getIntent().getParcelableExtra("tutorial");
			if (tutorialIntent != null) {
				startActivity(tutorialIntent);
			}
		} else {
			// Banner mode: the main content is hidden and the promo panel shown, and its three
			// clickable views are routed to onClick.
			final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.mytools_content);
			coordinatorLayout.setVisibility(android.view.View.GONE);
			final RelativeLayout promoPanel = (RelativeLayout)findViewById(R.id.banner_pro360);
			promoPanel.setVisibility(android.view.View.VISIBLE);
			final RelativeLayout bannerLayout = (RelativeLayout)promoPanel.findViewById(R.id.layout_banner);
			bannerLayout.setOnClickListener(this);
			final MaterialButton openPro360 = (MaterialButton)promoPanel.findViewById(R.id.button_open_pro360);
			openPro360.setOnClickListener(this);
			final ImageView imageStore = (ImageView)promoPanel.findViewById(R.id.image_play_store_badge);
			imageStore.setOnClickListener(this);
		}

	}

	/**
	 * Clears the second pane.
	 */
	@Override
	public final void clearDetailsContainer() {
		// Remove all fragments except the device lists
		if (getResources().getBoolean(R.bool.is_720_tablet)) {
			// All three pane icons are hidden first; on layouts not flagged is_720_tablet the
			// whole method does nothing.
			enableClearIcon(false);
			enableConfirmIcon(false);
			enableHelpIcon(false);

			final FragmentManager fragmentManager = getSupportFragmentManager();
			// Pops every back stack entry at once and synchronously (a null name with
			// POP_BACK_STACK_INCLUSIVE), so the loop below only sees fragments left outside the
			// stack.
			fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			List<Fragment> fragments = fragmentManager.getFragments();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					// Fragments of the two list types are kept. Each other fragment is removed in
					// its own transaction, run at once with executePendingTransactions, and
					// nothing is removed once the activity is finishing.
					if (fragment != null && !(fragment instanceof ToolDevicesFragment) && !(fragment instanceof FloodlightGroupsFragment) && !isFinishing()) {
						fragmentManager
								.beginTransaction()
								.remove(fragment)
								.commit();
						fragmentManager.executePendingTransactions();
					}
				}
				// Clears the list selection again after the removals, even though onPageSelected
				// already calls it before this method.
				clearItemsSelection();
			}
		}
	}

	/**
	 * Removes all fragments with the given tag.
	 **/
	@Override
	public final void clearFragmentWithTag(String tag) {
		final FragmentManager fragmentManager = getSupportFragmentManager();

		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				// Each match is committed and run at once, so several fragments sharing the tag
				// are all removed in this one loop.
				if (fragment != null && !isFinishing() && fragment.getTag().equals(tag)) {
					fragmentManager
							.beginTransaction()
							.remove(fragment)
							.commit();
					fragmentManager.executePendingTransactions();
				}
			}
		}
	}

	@Override
	public final void enableBackIcon(boolean enabled, boolean showAbort) {
		// INVISIBLE keeps the icon's space in the header. Disabling also blanks the pane title, so
		// the title must be set again after the icon is re-enabled.
		if (backIcon != null) {
			backIcon.setVisibility(enabled ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
			if (enabled) {
				// The abort drawable is used when showAbort is true, which checkFragmentVisible
				// asks for only when the edit fragment is on top.
				backIcon.setImageResource(showAbort ? de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort : de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back);
			} else {
				setDetailsPaneTitle("");
			}
		}
	}

	@Override
	public final void enableConfirmIcon(boolean enabled) {
		// Looked up on every call and its listener attached again each time, so even a disabling
		// call wires the icon to onClick.
		ImageView confirmIcon = findViewById(R.id.details_pane_confirm_icon);
		if (confirmIcon != null) {
			confirmIcon.setOnClickListener(this);
			confirmIcon.setVisibility( enabled ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
	}

	@Override
	public final void enableClearIcon(boolean enabled) {
		ImageView clearIcon = findViewById(R.id.details_pane_clear_icon);
		if (clearIcon != null) {
			clearIcon.setOnClickListener(this);
			clearIcon.setVisibility( enabled ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
	}

	@Override
	public final void enableHelpIcon(boolean enabled) {
		ImageView helpIcon = findViewById(R.id.details_pane_help_icon);
		final ImageView clearIcon = findViewById(R.id.details_pane_clear_icon);
		if (helpIcon != null) {
			helpIcon.setOnClickListener(this);
			// Any call, enabling or not, hides the clear icon, so enableClearIcon must run after
			// this to show it.
			clearIcon.setVisibility(android.view.View.INVISIBLE);
			helpIcon.setVisibility( enabled ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
		}
	}

	@Override
	public final void checkFragmentVisible() {
		// An empty back stack shows the placeholder and no back icon; otherwise the details
		// container shows, and the back icon becomes abort only when the top entry is named
		// tool_edit_fragment.
		final int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		if (backStackEntryCount == 0) {
			enableBackIcon(false, false);
			enablePlaceHolder(true);
		} else {
			enablePlaceHolder(false);
			final String currentTag = getCurrentFragmentTag();
			enableBackIcon(true, !TextUtils.isEmpty(currentTag) && currentTag.equals("tool_edit_fragment"));
		}
	}

	@Override
	public final void enablePlaceHolder(boolean enabled) {
		// Placeholder and details container are set as opposites with GONE, so when both exist
		// exactly one of them takes space.
		ImageView view = (ImageView) findViewById(R.id.details_pane_placeholder);
		FrameLayout detailContainer = (FrameLayout) findViewById(R.id.details_container);
		if (view != null) {
			view.setVisibility(enabled ? android.view.View.VISIBLE : android.view.View.GONE);
		}
		if (detailContainer != null) {
			detailContainer.setVisibility(!enabled ? android.view.View.VISIBLE : android.view.View.GONE);
		}
	}

	@Override
	public final Fragment getCurrentFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Back stack entries carry the tag that showFragment passed to addToBackStack, so the top
		// entry's name finds the fragment shown last; the back stack must not be empty.
		String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public final String getCurrentFragmentTag() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Returns an empty string, not null, when nothing is stacked.
		if (fragmentManager.getBackStackEntryCount() == 0) {
			return "";
		}
		return fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
	}

	@Override
	public final void enableMasterPaneRefresh(boolean enable) {
		// Enable master pane refresh on all tabs
		for (int i = 0; i < sectionsAdapter.fragments.size(); i++) {
			// Each tab fragment is looked up by the tag "f" plus its position, one per entry in
			// the adapter's fragments list; tabs not yet created, or not LeftPaneView, are
			// skipped.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + i);
			if (fragment instanceof LeftPaneView) {
				((LeftPaneView)fragment).enableRefresh(enable);
			}
		}
	}

	@Override
	public final void enableMasterPaneConnectionUpdates(boolean enable) {
		// Enable connection updates on all tabs
		for (int i = 0; i < sectionsAdapter.fragments.size(); i++) {
			// Same tag lookup as in enableMasterPaneRefresh.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + i);
			if (fragment instanceof LeftPaneView) {
				((LeftPaneView)fragment).enableConnectionUpdates(enable);
			}
		}
	}

	//Clear the selected item
	@Override
	public final void clearItemsSelection(){
		// Clear the selected item on all tabs
		for (int i = 0; i < sectionsAdapter.fragments.size(); i++) {
			// Same tag lookup as in enableMasterPaneRefresh.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + i);
			if (fragment instanceof LeftPaneView) {
				((LeftPaneView)fragment).clearSelectedItem();
			}
		}
	}

	@Override
	public final void enableAlerts(boolean enable) {
		if (enable) {
			// Only unread alerts reach the subscriber, because the stream is mapped through
			// UnreadAlertFilter first; the subscriber receives this activity.
			alertsSubscription = ToolsAPI.requestToolAlerts(null)
					.map(new UnreadAlertFilter(this))
					.subscribe(new ToolAlertsSubscriber(this, 0));
		} else {
			// Turning alerts off also drops the queued alerts and sends -3 with 0 to the bottom
			// bar when it exists.
			alertsSubscription.unsubscribe();
			pendingAlerts.clear();
			if (bottomBar != null) {
				bottomBar.showInfo(-3, 0);
			}
		}
	}

	public final void showAlertDialog(final ToolDevice toolDevice, final ToolAlert alert) {

		// Power boost charge alerts for a known tool of a type other than GAL_18V_160_C are
		// skipped. If that exact object is the current alert it is forgotten, so a later button
		// click does not act on it.
		if (ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST.equals(alert.type) && toolDevice != null && !ToolType.GAL_18V_160_C.equals(toolDevice.toolType)) {
			if (this.alert == alert) {
				this.alert = null;
			}
			return;
		}

		// Becomes the alert that onDialogButtonClick will mark read.
		this.alert = alert;

		final ButtonsDialogFragment dialogFragment = ButtonsDialogFragment.newInstance(
					getString(ToolAlertBodyProvider.getTitleResource(alert.type)),
					ToolAlertBodyProvider.getAlertDescription(this, locale, alert, alert.batteryInfo),
					getText(android.R.string.ok));
		// Not cancelable, so it closes only through OK; the alert id is stored on the dialog and
		// matched against alert when it is clicked.
		dialogFragment.setCancelable(false);
		dialogFragment.setWhat(alert.id);
		dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getName());
	}

	public ToolAlert alert;

	/**
	 * Attached in onCreate as the fragment manager's back stack listener, on tablet layouts only.
	 */
	public final ButtonActionListener backStackListener = new ButtonActionListener(this, 1);

	/**
	 * Set in onCreate from whether Pro360 is installed.
	 */
	public boolean showPro360Banner = false;

	@Override
	public final int getSelfNavDrawerItem () {
		return 28;
	}

	@Override
	public final boolean go(String route, Object... args) {
		boolean ret = false;

		// The back route pops one details fragment if any are stacked, and otherwise ends the
		// activity with its exit transition. Any other route returns the navigator's answer, or
		// false if there is no navigator.
		if ("navigation://app.com/back".equals(route)) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			} else {
				supportFinishAfterTransition();
			}
			ret = true;
		} else if (this.navigator != null) {
			ret = this.navigator.go(route, args);
		}
		return ret;
	}

	@Override
	public final void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_main_tool;
	}

	@Override
	public final String getScreenNameForTracking() {
		return "mytools_homeScreen";
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A visible edit fragment receives every result, before the request code check below.
		Fragment editFragment = getSupportFragmentManager().findFragmentByTag("tool_edit_fragment");
		if (editFragment != null && editFragment.isVisible() && !isFinishing()) {
			editFragment.onActivityResult(requestCode, resultCode, data);
		}
		// For request 111, the current tab's fragment, found by "f" plus the pager position, takes
		// the result if it is a ToolDevicesFragment, and then the superclass is skipped; in every
		// other case the superclass receives the result too.
		if (requestCode == 111) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
			if (fragment instanceof ToolDevicesFragment) {
				fragment.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public final boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no menu when Pro360 is installed.
		if (de.veldalin.bosch.toolbox2.util.ProStartApplication.isProInstalled(this)) {
			return false;
		}
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(de.veldalin.bosch.toolbox2.boschdevice.R.menu.tool_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if(de.veldalin.bosch.toolbox2.boschdevice.R.id.main_action_info == id){
			// Opens the tools help route through go(), which passes it to the navigator.
			this.go("navigation://app.com/help/tools");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onDialogButtonClick(final ButtonsDialogFragment dialog, final int button) {
		switch (button) {
			case 0:

				// Reads back the alert id that showAlertDialog stored on the dialog.
				String id = dialog.getWhat();
				if (alert != null && id.equals(alert.id)) {
					// Power boost alerts are only forgotten, not marked read. Other alerts are
					// saved with read status true, and the result goes to a ToolAlertsSubscriber
					// built with 1.
					if (alert.type == ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST) {
						alert = null;
						break;
					} else {
						// Mark the alert as read
						ToolsAPI.updateToolAlert(ToolAlert.builder().setFrom(alert).setReadStatus(true).build())
								.subscribe(new ToolAlertsSubscriber(this, 1));
					}
				}

				break;
		}

		return true;
	}

	@Override
	public final void showInfo(int infoType, Object... what) {
		switch (infoType) {
			// Only info type 42 is handled: its first argument, unboxed from Integer, goes to the
			// bottom bar with type -1. Other types are ignored.
			case 42:
				bottomBar.showInfo(
						-1,
						(int) (Integer) what[0]
				);
				break;
		}
	}

	@Override
	public final void showError(int errorType) {}

	@Override
	public final void showError(CharSequence errorMessage, Object... what) {
		// Empty on purpose
	}

	@Override
	public final void showError(final CharSequence errorMessage) {
		// An empty or null message fades the error bar out; any other message sets the text and
		// fades it in. Each animation gets its own AnimatorHideListener, built with 0 for hiding
		// and 1 for showing.
		if (TextUtils.isEmpty(errorMessage)) {
			errorBar.animate().alpha(0).setListener(new AnimatorHideListener(this, 0));
		} else {
			errorBar.setText(errorMessage);
			errorBar.animate().alpha(1).setListener(new AnimatorHideListener(this, 1));
		}
	}

	@Override
	public final void showLoading(boolean show, Object... args) {}

	@Override
	public final void showWarningAsPopup(int drawableResId, int textResId) {
		// Empty on purpose
	}

	@Override
	public final boolean showFragment(final Fragment fragment, final String tag, final boolean clearDetailsContainer) {
		// Can empty the pane first. The fragment then replaces the details container and is
		// stacked under its own tag, which getCurrentFragment and getCurrentFragmentTag rely on.
		// The commit runs later, so the back stack count changes only after this returns.
		if (clearDetailsContainer) {
			clearDetailsContainer();
		}

		final FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
                .replace(
						R.id.details_container,
						fragment,
						tag)
                .addToBackStack(tag)
                .commit();
		return true;
	}

	@Override
	public final void setDetailsPaneTitle(final String title) {
		if (detailsPaneTitle != null) {
			detailsPaneTitle.setText(title);
		}
	}

	@Override
	public final CharSequence getTitle(final Resources resources) {
		return resources.getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.tools_app_name);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Alerts are never subscribed in banner mode, and onPause repeats the check so it never
		// unsubscribes a stream that was not opened.
		if (!showPro360Banner) {
			enableAlerts(true);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (!showPro360Banner) {
			enableAlerts(false);
		}
	}

	@Override public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// On tablet layouts, rebuilds the pane icon and placeholder state from the restored back
		// stack, then restores the title saved by onSaveInstanceState.
		if (getResources().getBoolean(R.bool.is_720_tablet)) {
			checkFragmentVisible();
		}
		if (savedInstanceState != null) {
			setDetailsPaneTitle(savedInstanceState.getString("detail_pane_title"));
		}
	}

	@Override public final void onSaveInstanceState(Bundle outState) {
		if (detailsPaneTitle != null) {
			// Saved under the same key that onRestoreInstanceState reads.
			outState.putString("detail_pane_title", detailsPaneTitle.getText().toString());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public final boolean onToolBottomBarItemClick(int buttonType) {
		// Only button type -2 is handled, and never on the first tab. It is passed to the current
		// tab's fragment when that fragment is a listener itself, and its answer is returned.
		if (-2 == buttonType) {

			if (pager.getCurrentItem() == 0) return false;
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
			if (fragment instanceof BottomBarView.OnToolBottomBarViewListener) {
				return ((BottomBarView.OnToolBottomBarViewListener) fragment).onToolBottomBarItemClick(buttonType);
			}
		}

		return false;
	}

	@Override
	public final void performBackStep() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		// The pop is asynchronous, so the fragment leaves only when the fragment manager runs its
		// pending transactions.
		fragmentManager.popBackStack();
	}

	@Override
	public final void showGenericHelp(final int helpType) {
		final Intent helpIntent = new Intent(this, ToolHelpActivity.class);
		// The help type travels as the help_type extra.
		helpIntent.putExtra("help_type", helpType);
		startActivity(helpIntent);
	}

	@Override public void onClick(android.view.View v) {
		int i = v.getId();
		if (i == R.id.details_pane_left_icon) {
			// A dashboard fragment can consume the back icon press first; the top details entry is
			// popped only when it returns false or the fragment is of another type.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				final Fragment fragment = getCurrentFragment();
				boolean result = false;
				if (fragment instanceof ToolDashboardFragment) {
					result = ((ToolDashboardFragment) fragment).onBackPressed();
				}
				if (!result) {
					performBackStep();
				}
			}
		} else if (i == R.id.details_pane_confirm_icon) {
			final Fragment fragment = getCurrentFragment();
			// Master pane refresh is paused before applyChanges; onPageSelected turns it back on
			// when the tab changes.
			if (fragment instanceof ToolEditFragment) {
				enableMasterPaneRefresh(false);
				((ToolEditFragment) fragment).applyChanges();
			}
		} else if (i == R.id.details_pane_help_icon) {
			final Fragment fragment = getCurrentFragment();
			if (fragment instanceof ToolDashboardFragment) {
				((ToolDashboardFragment) fragment).showHelpView();
			}
		} else if (i == R.id.details_pane_clear_icon) {
			final Fragment fragment = getCurrentFragment();
			if (fragment instanceof ToolAlertsFragment) {
				((ToolAlertsFragment) fragment).removeAlerts();
			}
		} else if(i == R.id.layout_banner || i == R.id.button_open_pro360) {
			launchPro360Url();
		} else if(i == R.id.image_play_store_badge) {
			launchPro360InStore();
		}
	}
}
