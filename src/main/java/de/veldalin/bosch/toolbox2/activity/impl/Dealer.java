/*
 * Phone screen that shows the locale-based dealer search page inside the shared browser activity.
 * onCreate sets the title, turns off the sliding menu and shows a back arrow instead. Both the up
 * button and the back key simply finish the screen.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import app.util.AppUtils;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

import locale.LocaleUtils;

/**
 * Dealer search webview
 */
public class Dealer extends BrowserActivity {

    @Override
    public final String getUrl() {
        return AppUtils.buildUrlForLocale(this, LocaleUtils.getLocale(this), "dealersearch");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.browser;
    }

    @Override
    public final String getScreenNameForTracking() {
        return "dealerLocator_webview";
    }

    @Override
    public final int getSelfNavDrawerItem() {
        // 10 identifies this screen in the home menu, so the field with sortOrder 10 is
        // highlighted while it is shown.
        return 10;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return resources.getText(R.string.title_dealer);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.title_dealer);
        // The sliding menu is switched off here, and the up arrow set below takes its place.
        disableSlidingMenu();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_new_back);
        if (toolbar != null) {
            // The toolbar can be null, so the spoken back label for screen readers is only set
            // when it exists.
            toolbar.setNavigationContentDescription(getString(R.string.back));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Menu items other than the up button fall through to the browser activity's handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final boolean useDrawerToggle() {
        return false;
    }
}
