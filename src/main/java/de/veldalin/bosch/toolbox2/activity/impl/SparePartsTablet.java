/*
 * Spare-parts screen that, like SpareParts, builds its URL from the app locale and the application
 * context instead of the parent's view context. It uses the browser layout and does not disable
 * the sliding menu or set up a back arrow.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;

import locale.LocaleUtils;

public class SparePartsTablet extends SparePartsParent {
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
	public final void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that getUrl has a context if it is called while the base
		// class is being created.
		appContext = getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onBackPressed() {
		finish();
	}
}
