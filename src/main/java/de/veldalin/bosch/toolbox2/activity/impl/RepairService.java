/*
 * Phone layout of the repair-service browser screen. The URL and the cookie clean-up come from
 * RepairServiceParent, and this class adds the browser layout, title and tracking name, and
 * replaces the drawer with a back arrow.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import de.veldalin.bosch.toolbox2.R;

public class RepairService extends RepairServiceParent {

	@Override
	public final int getLayoutId() {
		return R.layout.browser;
	}

	@Override
	public final CharSequence getTitle(Resources r) {
		return r.getText(R.string.title_repair);
	}

	@Override
	public final int getSelfNavDrawerItem() {
		return 10;
	}

	@Override
	public final String getScreenNameForTracking() {
		return "repairCollection_webview";
	}
	@Override
	public final boolean useDrawerToggle() {
		return false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the sliding menu disabled and the drawer toggle off, the home button shows the back
		// icon and acts as Up.
		disableSlidingMenu();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back);
		if (toolbar != null) {
			toolbar.setNavigationContentDescription(getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.back));
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home (Up) item finishes the activity and reports the event as handled; any other
			// item falls through to the superclass.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
