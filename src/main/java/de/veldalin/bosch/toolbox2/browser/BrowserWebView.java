package de.veldalin.bosch.toolbox2.browser;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The web view of {@link BrowserView}. It offers the page the "HTMLOUT" object that
 * BrowserWebViewClient hands the finished page's HTML to.
 */
public class BrowserWebView extends WebView {
    public final BrowserView loadingView;

    public BrowserWebView(BrowserView browserView, Context context) {
        super(context);
        this.loadingView = browserView;
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void receiveHTML(String html) {
            }
        }, "HTMLOUT");
    }
}
