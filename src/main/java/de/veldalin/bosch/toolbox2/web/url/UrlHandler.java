package de.veldalin.bosch.toolbox2.web.url;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Base class describing an URL handler delegate
 *
 */
public abstract class UrlHandler {

    /**
     * Checks, whether this handler is responsible for this uri's scheme.
     *
     * @param uri URI to parse
     * @return true, if responsible, otherwise false
     */
    public boolean matches(final Uri uri) {
        // The default match compares only the scheme, exactly and case-sensitively, with
        // getTargetScheme(). Subclasses may override this to match on host, suffix or content
        // instead.
        final String uriScheme = uri.getScheme();
        final String targetScheme = getTargetScheme();
        return uriScheme.equals(targetScheme);
    }

    /**
     * Returns the URI scheme for which this handler is responsible using {@link #handleUrl(Context, WebView, Uri)}.
     *
     * @return String with scheme
     */
    public String getTargetScheme() {
        // With the default, a subclass that overrides neither method claims "http" URLs only;
        // "https" does not match.
        return "http";
    }

    /**
     * Handles the URI. The URI scheme should be the same as returned by {@link #getTargetScheme()}.
     *
     * @param context Context to start the target activity
     * @param webView WebView which has to show this overlay
     * @param uri URI to handle
     */
    public abstract void handleUrl(final Context context, final WebView webView, final Uri uri);
}
