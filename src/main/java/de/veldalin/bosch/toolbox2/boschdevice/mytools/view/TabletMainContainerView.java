/*
 * Hosts fragments in a tablet layout: callers show a fragment under a tag, optionally on the back
 * stack, step back, clear by tag, query the current fragment and its tag, and toggle the back,
 * confirm, clear and help icons, alerts, the placeholder and master pane behaviour.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import androidx.fragment.app.Fragment;

public interface TabletMainContainerView {

	boolean showFragment(Fragment fragment, String tag, boolean addToBackStack);

	void clearFragmentWithTag(String filterTag);

	void performBackStep();

	void clearItemsSelection();

	Fragment getCurrentFragment();

	String getCurrentFragmentTag();

	void clearDetailsContainer();

	void enableBackIcon(boolean enable, boolean visible);

	void enableConfirmIcon(boolean enable);

	void enableClearIcon(boolean enable);

	void enableAlerts(boolean enable);

	void enableHelpIcon(boolean enable);

	void showGenericHelp(int helpResourceId);

	void setDetailsPaneTitle(String title);

	void enablePlaceHolder(boolean enable);

	void enableMasterPaneRefresh(boolean enable);

	void checkFragmentVisible();
	
	void enableMasterPaneConnectionUpdates(boolean enabled);
}
