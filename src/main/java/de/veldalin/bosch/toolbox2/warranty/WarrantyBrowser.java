/*
 * Web view screen for warranty pages: onCreate either loads the privacy page or logs in with the
 * "login" and "password" extras, then registers itself as listener on the view's web client. Title
 * and close-button changes arrive through the WarrantyBrowserCallbacks methods, which store the
 * new state in fields and post a DispatchRunnable to the UI thread. Back returns to Warranty with
 * a "logout" extra unless the screen was opened with a factory name.
 */
package de.veldalin.bosch.toolbox2.warranty;

import app.actions.ActionCallback;

import app.util.DispatchRunnable;

import app.warrantyapi.WarrantyBrowserCallbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;

public class WarrantyBrowser extends BoschDefaultActivity implements WarrantyBrowserCallbacks {
    public WarrantyBrowserView browserView;
    public boolean hasFactoryName;
    public RelativeLayout customActionBarView;
    /**
     * Last state given to setCloseButton; updateTitleBar reads both fields each time it refreshes
     * the close button.
     */
    public boolean showCloseButton = false;
    public View.OnClickListener closeClickListener = null;
    /**
     * Filled lazily by getTitle and replaced by updateTitle and setTitle; null until one of them
     * runs.
     */
    public String title;

    @Override
    public final int getSelfNavDrawerItem() {
        return 5;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        if (this.title == null) {
            this.title = getString(R.string.title_activity_warranty);
        }
        return this.title;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.warranty_browser;
    }

    @Override
    public final String getScreenNameForTracking() {
        return "warranty_mainScreen";
    }

    @Override
    public final String getScreenGenreForTracking() {
        return "web view";
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        browserView = (WarrantyBrowserView) findViewById(R.id.warranty_webview);
        // The web view loads without its cache, so each page is fetched again.
        browserView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.hasFactoryName = getIntent() != null && getIntent().hasExtra("factory_name");
        Bundle extras = getIntent().getExtras();
        // With no extras nothing is loaded; any extras without "openPrivacyProtection" are taken
        // as a login, and getString returns null for a missing login or password key.
        if (extras != null) {
            if (extras.containsKey("openPrivacyProtection")) {
                browserView.loadPrivacyProtectionPage();
            } else {
                browserView.loginWithCredentials(extras.getString("login"), extras.getString("password"));
            }
        }
        browserView.webViewClient.listener = this;
        setupCustomActionBar();
    }

    public final void setupCustomActionBar() {
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        customActionBarView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.actionbar_warranty_title, null);
        // Without a support action bar the view is inflated but not shown; updateTitleBar still
        // writes into it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(customActionBarView, layoutParams);
        }
    }

    // Shows the current title and wires the close button to either the web view history or the close listener.
    public static void updateTitleBar(WarrantyBrowser warrantyBrowser) {
        ((TextView) warrantyBrowser.customActionBarView.findViewById(R.id.actionbar_title)).setText(warrantyBrowser.title);
        warrantyBrowser.toolbarTitle.setTextColor(warrantyBrowser.getColor(R.color.colorPrimary));
        ImageView closeButton = (ImageView) warrantyBrowser.customActionBarView.findViewById(R.id.btn_warranty_x);
        if (closeButton != null) {
            closeButton.setVisibility(warrantyBrowser.showCloseButton ? View.VISIBLE : View.INVISIBLE);
            closeButton.setOnClickListener(warrantyBrowser.closeClickListener);
            if (warrantyBrowser.browserView != null) {
                // While the web view has history the close button gets an ActionCallback instead
                // of the stored listener; otherwise the listener from setCloseButton, possibly
                // null, stays.
                if (!warrantyBrowser.browserView.getWebView().canGoBack()) {
                    closeButton.setOnClickListener(warrantyBrowser.closeClickListener);
                } else {
                    closeButton.setOnClickListener(new ActionCallback(10, warrantyBrowser));
                }
            }
        }
    }

    @Override
    public final void updateTitle(String title) {
        this.title = title;
        runOnUiThread(new DispatchRunnable(7, this));
    }

    @Override
    public final void setTitle(CharSequence title) {
        // setTitle can be called before setupCustomActionBar has run, so the bar is built here if
        // missing; updateTitleBar reads from it.
        if (this.customActionBarView == null) {
            setupCustomActionBar();
        }
        this.title = title.toString();
        runOnUiThread(new DispatchRunnable(7, this));
    }

    @Override
    public final void setCloseButton(boolean show, ActionCallback onClickListener) {
        this.showCloseButton = show;
        this.closeClickListener = onClickListener;
        runOnUiThread(new DispatchRunnable(7, this));
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final void onBackPressed() {
        // Without a factory name, Warranty is brought to the front with "logout", which stops its
        // handleWarrantyCredentials from logging in again; with one, this screen just closes.
        if (!this.hasFactoryName) {
            Intent intent = new Intent(this, Warranty.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("logout", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 1 are consumed here and not passed to the superclass.
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
