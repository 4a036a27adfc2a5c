/*
 * Same service-center URL, title, drawer item and tracking name as ServiceCenter, but with the
 * browser_tablet layout. It adds no back-arrow or home handling, so both stay with
 * BrowserActivity.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

import locale.LocaleUtils;

public class ServiceCenterTablet extends BrowserActivity {

	@Override
	public final String getUrl() {
		return AppUtils.buildUrlForLocale(this, LocaleUtils.getAppLocale(this), "servicecenter");
	}

	@Override
	public final int getLayoutId() {
		return R.layout.browser_tablet;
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
}
