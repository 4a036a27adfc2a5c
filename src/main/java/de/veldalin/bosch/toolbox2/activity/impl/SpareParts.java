/*
 * Spare-parts browser screen that overrides the parent's URL with one built from the app locale
 * through the application context. It replaces the drawer with a back arrow, and both Up and the
 * back key finish the activity.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;

import locale.LocaleUtils;

public class SpareParts extends SparePartsParent {
	/**
	 * Holds the application context captured at the start of onCreate for use by getUrl; it is
	 * null before onCreate runs.
	 */
	public Context appContext;

	@Override
	public final int getLayoutId() {
		return R.layout.browser;
	}

	@Override
	public final CharSequence getTitle(Resources r) {
		return r.getText(R.string.service_spare_parts);
	}

	@Override
	public final int getSelfNavDrawerItem() {
		return 10;
	}

	@Override
	public final String getScreenNameForTracking() {
		return "spareParts_webview";
	}

	@Override
	public final String getUrl() {
		Locale loc = LocaleUtils.getAppLocale(appContext);
		return AppUtils.buildUrlForLocale(appContext, loc, "spareparts");
	}

	@Override
	public final boolean useDrawerToggle() {
		return false;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that getUrl already has a context if the base class
		// loads the URL during its own onCreate.
		appContext = getApplicationContext();
		super.onCreate(savedInstanceState);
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
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onBackPressed() {
		finish();
	}
}
