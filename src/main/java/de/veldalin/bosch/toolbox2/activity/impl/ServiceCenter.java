/*
 * Service-center browser screen that takes its URL from the app locale reported by LocaleUtils
 * rather than from an inherited field, and uses the browser layout. It disables the sliding menu
 * and drawer toggle and turns the home button into a back arrow that finishes the activity.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

import locale.LocaleUtils;

public class ServiceCenter extends BrowserActivity {

	@Override
	public final String getUrl() {
		return AppUtils.buildUrlForLocale(this, LocaleUtils.getAppLocale(this), "servicecenter");
	}

	@Override
	public final int getLayoutId() {
		return R.layout.browser;
	}

	@Override
	public final CharSequence getTitle(Resources r) {
		return r.getText(R.string.title_service);
	}

	@Override
	public final int getSelfNavDrawerItem() {
		return 10;
	}

	@Override
	public final String getScreenNameForTracking() {
		return "serviceCenter_webview";
	}

	@Override
	public final boolean useDrawerToggle() {
		return false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableSlidingMenu();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back);
		// The toolbar may be null, so the back button's accessibility label is set only when the
		// toolbar exists.
		if (toolbar != null) {
			toolbar.setNavigationContentDescription(getString(de.veldalin.bosch.toolbox2.boschdevice.R.string.back));
		}
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home finishes the activity; other items fall through to the superclass.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
