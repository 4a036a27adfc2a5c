/*
 * Phone browser activity for the catalogue pages. onCreate picks the start URL from the intent: a
 * "url" extra first, then a serialized bookmark, otherwise a locale-based power tools or
 * accessories URL chosen by comparing the page title. Back, from the footer button or the hardware
 * key, first runs a catalogue page's own goBack script when locale navigation is enabled. It then
 * uses the browser history, and otherwise falls through to the default back handling. Bookmarking
 * comes from BookmarkingActivity.
 */
package de.veldalin.bosch.toolbox2.powertools;

import app.util.AppUtils;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;

import java.util.Locale;

import locale.LocaleUtils;

/**
 * Activity showing the Power Tools WebView.
 *
 */
public class PowerToolsBrowser extends BookmarkingActivity {

    @Override
    public final String getCurrentUrl() {
        return webView.getUrl();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.power_tools_browser;
    }

    @Override
    public final CharSequence getTitle(final Resources resources) {
        // Get the title passed through the intent
        final Intent intent = getIntent();
        if (intent != null) {
            // pageTitle is overwritten from the "page_title" extra. onCreate compares it to choose
            // the default URL.
            pageTitle = intent.getStringExtra("page_title");
        }
        return pageTitle;
    }

    public void onBackClicked(final View view) {
        final String url = webView.getUrl();
        final boolean navigationEnabled = LocaleUtils.isNavigationEnabled(this);
        // A catalogue page with navigation enabled goes back through the page's script instead of
        // the WebView history.
        if (url != null && url.contains("catalogue.html") && navigationEnabled) {
            final String js = "javascript:goBack(getActiveMenu())";
            webView.loadUrl(js);
            return;
        }
        // When the browser view has no history left, the tap is handled as a system back.
        if (!browserView.goBack()) {
            onBackPressed();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = "";
        // A "url" extra wins over a "bookmark" extra when both are present.
        if (getIntent() != null && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        } else if (getIntent() != null && getIntent().hasExtra("bookmark")) {
            url = ((Bookmark) getIntent().getSerializableExtra("bookmark")).getUrl();
        } else {
            Resources res = this.getResources();
            Locale mCurrentLocale = res.getConfiguration().getLocales().getFirstMatch(res.getAssets().getLocales());

            // The match is by text, so any title other than the power tools title loads the
            // accessories URL.
            if (getString(R.string.power_tools_title_webview).equals(pageTitle)) {
                url = AppUtils.buildUrlForLocale(this, mCurrentLocale, "powertools");
            } else {
                url = AppUtils.buildUrlForLocale(this, mCurrentLocale, "accessories");
            }
        }

        if (webView != null) {
            webView.loadUrl(url);
        }
        // Joined here, not in the layout: the layout is shared with the tablet screen's browser
        // fragment, and that screen has no bookmark handler.
        bookmarkButton.setOnClickListener(this::onAddBookmarkClicked);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onForwardClicked(final View view) {
        final WebView browserWebView = browserView.webView;
        if (browserWebView.canGoForward()) {
            browserWebView.goForward();
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            final String url = webView.getUrl();
            final boolean navigationEnabled = LocaleUtils.isNavigationEnabled(this);
            // Mirrors onBackClicked for the first, non-repeated back press. Returning true
            // consumes the key.
            if (url != null && url.contains("catalogue.html") && navigationEnabled) {
                final String js = "javascript:goBack(getActiveMenu())";
                webView.loadUrl(js);
                return true;
            }
            if (browserView.goBack()) {
                return true;
            }
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }


}
