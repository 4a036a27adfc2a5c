/*
 * Shows the imprint page in a web view under a toolbar with back navigation. onCreate sets the
 * layout and toolbar, pads the content for edge-to-edge insets, and picks the saved app locale or
 * else the device default. It then loads the locale-specific imprint URL through a web view client
 * whose dispatcher passes links to phone, maps, PDF and video handlers.
 */
package de.veldalin.bosch.toolbox2.general.settings;

import app.util.AppUtils;


import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import de.veldalin.bosch.toolbox2.web.url.UrlDispatcher;
import de.veldalin.bosch.toolbox2.web.url.UrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.GoogleMapsUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.PDFUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.TelUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.VideoHandler;
import app.webview.UrlOverrideWebViewClient;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.util.Locale;
import java.util.Vector;

import locale.LocaleUtils;

public class ImprintActivity extends DefaultToolbarActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imprint);

        LinearLayout layoutParent = findViewById(R.id.layout_imprint_content);

        setupToolbar();
        setHomeAsUpEnabled(true);

        setTitle(getString(R.string.settings_imprint));

        // The toolbar's navigation button is announced as back for accessibility; the null check
        // keeps layouts without a toolbar view working.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(R.string.back);
        }

        EdgeToEdgeUtil.applyInsetsAsPadding(layoutParent,
                647,
                true, true, true, true);

        // The locale saved in the app's settings decides which imprint URL is built; the device
        // default is used only when none is saved.
        Locale locale = LocaleUtils.getSavedLocale(this);
        if (locale == null)
            locale = Locale.getDefault();
        final WebView webView = findViewById(R.id.webview_imprint);

        // The handlers go to the dispatcher in the order phone, maps, PDF, video.
        Vector<UrlHandler> listOfConverters = new Vector<>();
        listOfConverters.add(new TelUrlHandler());
        listOfConverters.add(new GoogleMapsUrlHandler());
        listOfConverters.add(new PDFUrlHandler());
        listOfConverters.add(new VideoHandler());
        UrlDispatcher urlDispatcher = new UrlDispatcher(webView, listOfConverters);
        // The client is set before loadUrl so that it is already in place for the first load.
        webView.setWebViewClient(new UrlOverrideWebViewClient(urlDispatcher, 0));
        webView.loadUrl(AppUtils.buildUrlForLocale(this, locale, "imprint"));
    }

    @Override
    public final boolean getShowLegalOption() {
        return false;
    }

}
