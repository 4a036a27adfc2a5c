/*
 * WebViewClient whose navigation and zoom behaviour depends on the mode number. Mode 0 loads URLs
 * from the String overload in the same WebView. Modes 1 and 2 block navigations arriving through
 * the WebResourceRequest overload and skip scale-change handling. Every other mode and overload
 * pair uses WebViewClient's default behaviour.
 */
package app.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * This is the WebViewClient you use to specify the
 * {@link WebViewClient#shouldOverrideUrlLoading(WebView, WebResourceRequest) shouldOverrideUrlLoading}
 * method, which is the way how it is possible to prevent leaving the app.
 */
public final class UrlOverrideWebViewClient extends WebViewClient
{
    /**
     * Only 0, 1 and 2 get special handling.
     */
    public final int mode;

    public UrlOverrideWebViewClient(int mode)
    {
        super();

        this.mode = mode;
    }

    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        switch (mode) {
            case 0:
                // Loading the URL and returning true keeps the page in this view instead of
                // handing it to another app.
                view.loadUrl(url);
                return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public boolean shouldOverrideUrlLoading(WebView view,
                                            WebResourceRequest request) {
        switch(mode) {
            case 1:
                // Returning true cancels the navigation, so links do nothing.
                return true;
            case 2:
                return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        switch(mode) {
            case 1:
            case 2:
                // Modes 1 and 2 skip the superclass callback.
                return;
        }
        super.onScaleChanged(view, oldScale, newScale);
    }

    private void onScaleStart(WebView view, float oldScale, float newScale) {}

    private void onScaleEnd(WebView view, float oldScale, float newScale) {}
}
