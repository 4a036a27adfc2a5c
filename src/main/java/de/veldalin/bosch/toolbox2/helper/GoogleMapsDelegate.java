/*
 * Builds view intents bound to the Google Maps app package and checks whether that app can handle
 * them.
 */
package de.veldalin.bosch.toolbox2.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands map links to the maps app when it is installed.
 */
public class GoogleMapsDelegate {
    private static final String MAPS_PACKAGE = "com.google.android.apps.maps";

    public static Intent getGoogleMapsIntent(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(MAPS_PACKAGE);
    }

    public static boolean isGoogleMapsActivityAvailable(Context context) {
        // Any maps URL serves as a probe; a null resolve means no activity in that package accepts
        // the view intent.
        return getGoogleMapsIntent(context, "https://maps.google.com/").resolveActivity(context.getPackageManager()) != null;
    }
}
