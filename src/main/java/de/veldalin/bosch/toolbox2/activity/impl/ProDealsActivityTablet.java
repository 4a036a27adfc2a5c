/*
 * Same promotion screen as ProDealsActivity, member for member (the URL from the inherited locale
 * and "promotion", the title, drawer item 41 and the tracking name), declared as a separate
 * activity class.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

public class ProDealsActivityTablet extends BrowserActivity {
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
