/*
 * Handles tel: URIs by opening the dialer with the number filled in, rather than placing the call.
 */
package de.veldalin.bosch.toolbox2.web.url.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.web.url.UrlHandler;

/**
 * Url handler to handle URLs with scheme tel
 *
 */
public class TelUrlHandler extends UrlHandler {
    @Override
    public String getTargetScheme() {
        return "tel";
    }

    @Override
    public void handleUrl(final Context context, final WebView webView, final Uri uri) {

        try {
        final Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(uri);
            // Start only on devices with telephony and if the intent resolves
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                    && context.getPackageManager().resolveActivity(callIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                // When either check fails nothing happens, yet the dispatcher still returns true
                // for this URL.
                context.startActivity(callIntent);
            }
        } catch (ActivityNotFoundException e) {
            // A start failure is only logged and never reaches the dispatcher.
            e.printStackTrace();
        }

    }
}
