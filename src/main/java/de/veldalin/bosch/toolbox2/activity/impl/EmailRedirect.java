/*
 * Phone screen that opens a fixed contact form page inside the shared browser activity. Unlike the
 * dealer screen, its address does not depend on the locale. It sets up the same back arrow,
 * finishes on up or back, and reports drawer item 10.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;

/**
 * Contact form webview
 */
public class EmailRedirect extends BrowserActivity {
    @Override
    public final String getUrl() {
        // The address is fixed, so every locale gets the same form.
        return "https://www.toolvendor.example/webform/us/en/contact.htm";

    }

    @Override
    public final int getLayoutId() {
        return R.layout.browser;
    }

    @Override
    public final String getScreenNameForTracking() {
        return "email_webview";
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 10;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return resources.getText(R.string.service_email);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the same string resource that getTitle returns.
        super.setTitle(R.string.service_email);
        disableSlidingMenu();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_new_back);
        // The toolbar may be null, so the spoken back label is only set when it exists.
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(getString(R.string.back));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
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
