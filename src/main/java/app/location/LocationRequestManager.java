/*
 * Gets one location for a caller: request() tries the cached fix of GPS, then network, and only
 * when neither has one subscribes to the first enabled provider on the main looper. A fix goes to
 * the success listener and ends the subscription; any other outcome calls the stop listener's
 * releaseResources.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.tasks.EventListener2;
import app.tasks.OnSuccessListener;

/**
 * Asks the platform for one location fix: the last known one when there is one, else the next
 * update of the first enabled provider (GPS, then network). Without permission or provider the
 * request ends at once.
 */
public final class LocationRequestManager implements LocationListener {
    public final LocationManager locationManager;
    public OnSuccessListener successListener;
    public EventListener2 stopListener;

    public LocationRequestManager(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public final void request(OnSuccessListener successListener, EventListener2 stopListener) {
        // Clearing first means a repeated call leaves no earlier subscription or listener behind.
        cancel();
        this.successListener = successListener;
        this.stopListener = stopListener;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    // A cached fix is delivered synchronously, before this method returns.
                    onLocationChanged(last);
                    return;
                }
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // With zero minimum time and distance, the first update of any kind is
                    // delivered, on the main thread.
                    locationManager.requestLocationUpdates(provider, 0, 0f, this, Looper.getMainLooper());
                    return;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: the request ends below
        }
        // Reached when there is no cached fix and no enabled provider, or when the platform threw.
        stop();
    }

    public final void cancel() {
        locationManager.removeUpdates(this);
        successListener = null;
        stopListener = null;
    }

    private void stop() {
        // The listener is copied before cancel() clears the field so that it can still be called.
        EventListener2 listener = stopListener;
        cancel();
        if (listener != null) {
            listener.releaseResources();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        OnSuccessListener listener = successListener;
        // Removing updates makes the fix one-shot; the listener fields stay set until the next
        // cancel().
        locationManager.removeUpdates(this);
        if (listener != null) {
            listener.onSuccess(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
