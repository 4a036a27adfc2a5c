/*
 * Tablet screen that loads the same locale-based dealer search page as the phone version, using
 * the tablet browser layout. It overrides no navigation, so up, back and drawer handling come from
 * BrowserActivity.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

import locale.LocaleUtils;

/**
 * Dealer search webview
 */
public class DealerTablet extends BrowserActivity {

    @Override
    public final String getUrl() {
        return AppUtils.buildUrlForLocale(this, LocaleUtils.getLocale(this), "dealersearch");

    }

    @Override
    public final int getLayoutId() {
        return R.layout.browser_tablet;
    }

    @Override
    public final String getScreenNameForTracking() {
        return "dealerLocator_webview";
    }

    @Override
    public final int getSelfNavDrawerItem() {
        // Uses the same drawer item, 10, as the phone dealer screen.
        return 10;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return resources.getText(R.string.title_dealer);
    }

}
