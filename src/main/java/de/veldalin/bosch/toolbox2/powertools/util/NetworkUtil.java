/*
 * Reports network reachability from the system connectivity service, either as a status code or as
 * a boolean built on that code.
 */
package de.veldalin.bosch.toolbox2.powertools.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public final class NetworkUtil {

    /**
     * Returned when there is no service, no active network, or a network that is not connected.
     */
    public static final int TYPE_NOT_CONNECTED = 0;
    private static final int TYPE_CONNECTED = 1;

    private NetworkUtil() {
    }

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network counts only once it is actually connected, not while it is still
        // connecting.
        if (info == null || !info.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        return TYPE_CONNECTED;
    }

    public static boolean hasInternet(Context context) {
        // True for any status except TYPE_NOT_CONNECTED. Only connected or not is checked, not the
        // kind of network.
        return getConnectivityStatus(context) != TYPE_NOT_CONNECTED;
    }
}
