/*
 * Tablet variant of the repair-service screen. It shares the parent's URL building and cookie
 * clearing, uses the browser_tablet layout and drawer item 8, and adds no back-arrow setup.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;

public class RepairServiceTablet extends RepairServiceParent {

	@Override
	public final int getLayoutId() {
		return R.layout.browser_tablet;
	}

	@Override
	public final CharSequence getTitle(Resources r) {
		return r.getText(R.string.title_repair);
	}

	@Override
	public final int getSelfNavDrawerItem() {
		return 8;
	}

	@Override
	public final String getScreenNameForTracking() {
		return "repairCollection_webview";
	}

}
