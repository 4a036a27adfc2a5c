/*
 * Keeps the latest fix from a location provider so that a background thread can poll for it. The
 * fields are volatile, and mObtained is written after the coordinates, so a reader that sees true
 * also sees that fix. The provider callbacks other than onLocationChanged only log.
 */
package de.veldalin.bosch.toolbox2.rapport.util.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class RapportLocationListener implements LocationListener {

	private volatile double mLatitude, mLongitude;
	private volatile boolean mObtained = false;
	
	@Override
	public void onLocationChanged(Location location) {
    	try {
    		mLatitude = location.getLatitude();
    		mLongitude = location.getLongitude();
			mObtained = true;
		} catch (Exception e) {
	    	// If reading the location throws, for example on a null location, the flag is reset so
	    	// the caller keeps waiting.
	    	mObtained = false;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.d("RapportLocationListener", "onProviderDisabled: " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("RapportLocationListener", "onProviderEnabled: " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("RapportLocationListener", "onStatusChanged:" + status);
	}

	public boolean isObtained() {
		return mObtained;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

}
