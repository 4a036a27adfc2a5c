/*
 * A BrowserView that captures each loaded page's markup. When a page finishes loading, the WebView
 * client runs a JavaScript URL that passes the document's outer HTML to the PageReader bridge. The
 * bridge stores the markup in pageHTML and then calls the listener on the UI thread, so the
 * listener always sees the markup of the page that just finished.
 */
package de.veldalin.bosch.toolbox2.powertools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import callbacks.BrowserViewListener;

import de.veldalin.bosch.toolbox2.browser.BrowserView;
import de.veldalin.bosch.toolbox2.browser.BrowserWebViewClient;

/**
 * Browser view of the tools and accessories catalogue. After each page it reads the page's HTML
 * (the screens look for product markers in it) and then tells its listener.
 */
public class PowerToolsBrowserView extends BrowserView {
    /**
     * Called after each page's HTML has been stored. It may be null, and then nothing is called.
     */
    public BrowserViewListener listener;
    /**
     * Empty until the first page has been read, and never null afterwards.
     */
    public String pageHTML = "";

    public PowerToolsBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // "HtmlViewer" is the name that the script in onPageFinished calls. The two must match.
        getWebView().addJavascriptInterface(new PageReader(), "HtmlViewer");
        getWebView().setWebViewClient(new BrowserWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The base client handling runs first, then the script asks the page for its
                // complete markup.
                super.onPageFinished(view, url);
                view.loadUrl("javascript:window.HtmlViewer.showHTML(document.documentElement.outerHTML);");
            }
        });
    }

    public void setListener(BrowserViewListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPageHTML() {
        return pageHTML;
    }

    public boolean goBack() {
        return navigateBack();
    }

    public class PageReader {
        @JavascriptInterface
        public void showHTML(String html) {
            // A null result from the page is stored as "".
            pageHTML = html != null ? html : "";
            // post moves the listener call onto the UI thread of this view.
            post(() -> {
                if (listener != null) {
                    listener.run();
                }
            });
        }
    }
}
