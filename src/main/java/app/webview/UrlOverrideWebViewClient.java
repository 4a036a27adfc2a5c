/*
 * Routes WebView navigations through a UrlDispatcher. The String callback always returns true and
 * loads the URL itself when the dispatcher declines it. The request callback returns the
 * dispatcher's answer, so the WebView loads declined URLs on its own. In both methods kind picks a
 * branch, but every branch behaves the same.
 */
package app.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.veldalin.bosch.toolbox2.web.url.UrlDispatcher;

import java.net.URISyntaxException;

public final class UrlOverrideWebViewClient extends WebViewClient {

    public final int kind;
    public final UrlDispatcher dispatcher;

    public UrlOverrideWebViewClient(UrlDispatcher dispatcher, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    // Loads the URL in the view itself unless the dispatcher takes it over.
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (kind) {
            case 0:
                if(!dispatch(url)){
                view.loadUrl(url);
                }
                return true;
            default:
                if(!dispatch(url)){
                    view.loadUrl(url);
                }
                return true;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (kind) {
            case 0:
                String url = request.getUrl().toString();
                return dispatch(url);
            default:
                url = request.getUrl().toString();
                return dispatch(url);
        }
    }

    // A URL the dispatcher cannot parse counts as declined.
    private boolean dispatch(String url) {
        try {
            return dispatcher.handleUrl(url);
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
