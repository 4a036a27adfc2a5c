package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

import app.util.AppUtils;
import locale.LocaleUtils;

/**
 * Web view screen whose page URL is built from this context's locale and the "powertools"
 * path. The browser option is turned off for it.
 */
public class Tools extends BrowserActivity {

    @Override
    public CharSequence getTitle(Resources resources) {
        return resources.getText(R.string.title_tools);
    }

    @Override
    public int getSelfNavDrawerItem() {
        // Fixed drawer item number reported for this screen.
        return 11;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tools;
    }

    @Override
    public String getUrl(){
        return AppUtils.buildUrlForLocale(this, LocaleUtils.getLocale(this), "powertools");
    }

    @Override
    public String getScreenNameForTracking() {
        return "powerTools_webview";
    }

    public boolean isBrowserOptionEnabled() {
        return false;
    }

}
