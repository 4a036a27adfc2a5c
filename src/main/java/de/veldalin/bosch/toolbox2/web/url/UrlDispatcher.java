/*
 * Routes a URL to the first registered handler that accepts it, passing the WebView and the
 * context taken from the WebView at construction.
 */
package de.veldalin.bosch.toolbox2.web.url;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.Collection;

/**
 * Dispatcher to handle special URls, e.g. Email, Phone, ...
 *
 */
public class UrlDispatcher {

    private final WebView webViewView;
    private final Context context;
    private final Collection<UrlHandler> handlers;

    public UrlDispatcher(final WebView webViewView, final Collection<UrlHandler> handlers) {
        this.context = webViewView.getContext();
        this.webViewView = webViewView;
        this.handlers = handlers;
    }

    public Collection<UrlHandler> getHandlers() {
        return this.handlers;
    }

    public boolean handleUrl(final String url) throws URISyntaxException {
        final Uri uri = Uri.parse(url);
        // Handlers are tried in the collection's iteration order and the first match wins. True
        // means a handler ran; false means none matched, as with an empty collection.
        for (UrlHandler handler : this.handlers) {
            if (handler.matches(uri)) {
                handler.handleUrl(this.context, this.webViewView, uri);
                return true;
            }
        }

        return false;
    }
}
