/*
 * Claims any URL whose host contains the Google Maps host fragment and prefers to open it in an
 * external maps app, otherwise loading it in the WebView.
 */
package de.veldalin.bosch.toolbox2.web.url.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.helper.GoogleMapsDelegate;
import de.veldalin.bosch.toolbox2.web.url.UrlHandler;

/**
 * Url handler to handle URLs whose host points to Google Maps
 *
 */
public class GoogleMapsUrlHandler extends UrlHandler {

    /**
     * google maps host URL.
     */
    private static final String GOOGLE_MAPS_HOST = "maps.google";

    @Override
    public boolean matches(Uri uri) {
        final String host = uri.getHost();
        // This is a substring test, so maps.google.de and maps.google.com both match; a URI
        // without a host, such as tel:123, gives false.
        return host != null && host.indexOf(GOOGLE_MAPS_HOST) != -1;
    }

    @Override
    public void handleUrl(final Context context, final WebView webView, final Uri uri) {

        if (GoogleMapsDelegate.isGoogleMapsActivityAvailable(context)) {
            try {
                final Intent intent = GoogleMapsDelegate.getGoogleMapsIntent(context, uri.toString());
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                webView.loadUrl(uri.toString());
            }
        } else {
            webView.loadUrl(uri.toString());
        }
    }
}
