/*
 * Shows the promotion page in a browser screen. The URL is built from the inherited locale field
 * and the "promotion" path, and the class supplies a fixed title, drawer item 41 and a tracking
 * name.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

public class ProDealsActivity extends BrowserActivity {
	@Override
	public final String getUrl() {
		return AppUtils.buildUrlForLocale(this, locale, "promotion");
	}

	@Override
	public final CharSequence getTitle(Resources r) {
		return getString(R.string.title_pro_deals);
	}

	@Override
	public final int getSelfNavDrawerItem() {
		return 41;
	}

	@Override
	public final String getScreenNameForTracking() {
		return "proDeals_webview";
	}

}
