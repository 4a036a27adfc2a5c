/*
 * Resolves the device's current position into a three-line address text off the main thread.
 * onPreExecute registers a RapportLocationListener with the network provider, or with GPS if the
 * network provider is disabled; if neither is enabled it reports ERROR_CODE_NO_GPS and cancels.
 * Otherwise it shows a progress dialog. doInBackground waits for a fix, unregisters the listener
 * and reverse-geocodes the coordinates, and onPostExecute hands the text to the callback, with an
 * empty string on failure. Cancelling the dialog or the task unregisters the listener and closes
 * the dialog.
 */
package de.veldalin.bosch.toolbox2.rapport.util.location;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import de.veldalin.bosch.toolbox2.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetAddressTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = GetAddressTask.class.getSimpleName();

	private final Context mContext;
	/**
	 * Set to null once the progress dialog has been cancelled and onCancelled has been delivered.
	 */
	private GetAddressTaskCallback mCallback;
	private LocationManager mLocationManager;
	private ProgressDialog mProgressDialog;
    private RapportLocationListener mLocationListener;
	
	public interface GetAddressTaskCallback {
		
		/**
		 * Passed to onError when neither the network nor the GPS provider is enabled.
		 */
		public int ERROR_CODE_NO_GPS = 1;
		
		public void onError(int code);
		
		public void onCancelled();

		public void onAddressObtained(String address);
		
	}
	
	public GetAddressTask(Context context, GetAddressTaskCallback callback){
		mContext = context;
		mCallback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	    // Acquire a reference to the system Location Manager
        mLocationListener = new RapportLocationListener();
	    mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		    // A minimum time and distance of 0 ask for every update the provider delivers.
		    if(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
				Log.d(TAG, "using gsm provider");
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
		    } else if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				Log.d(TAG, "using gps provider");
        		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
			} else {
				Log.w(TAG, "Cannot use gps/gsm provider!");
				if(mCallback != null){
					mCallback.onError(GetAddressTaskCallback.ERROR_CODE_NO_GPS);
				}
				// Returning here skips showProgressDialog, so a later dismissProgressDialog finds
				// mProgressDialog null and does nothing.
				cancel(true);
				return;
			}
	    showProgressDialog();
	}
	
	@Override
	protected String doInBackground(Void... params) {
		// The listener is null if dropLocationTask has already run, for example after the dialog
		// was cancelled.
		if(mLocationListener == null){
			return null;
		}
		
		// wait for location get data
		while(!mLocationListener.isObtained()){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		// The coordinates are read before dropLocationTask sets mLocationListener to null.
		final double latitude = mLocationListener.getLatitude();
		final double longitude = mLocationListener.getLongitude();
		
		dropLocationTask();
		
		Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
		
		List<Address> addresses = null;
		
		try {
			// Asks for at most one result.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException ioException) {
			// Catch network or other I/O problems.
			Log.e(TAG, "IO Exception in getFromLocation()");
			ioException.printStackTrace();
			return null;
		} catch (IllegalArgumentException illegalArgumentException) {
			// Catch invalid latitude or longitude values.
			Log.e(TAG, "Illegal arguments " + Double.toString(latitude) + " , " + Double.toString(longitude) + " passed to address service");
			illegalArgumentException.printStackTrace();
			return null;
		}
		
		// A null result becomes an empty string in onPostExecute.
		if(addresses == null || (addresses.size() <= 0)){
			return null;
		}
		
		Address address = addresses.get(0);
		
		// Format the first line of address.
		String addressText = String.format("%s\n%s\n%s",
		address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
		address.getLocality(),
		address.getCountryName());
		
		return addressText;
	}
	
	@Override
	protected void onPostExecute(String textAddress) {
		super.onPostExecute(textAddress);
		
		dismissProgressDialog();
		
		// Null and empty results are both delivered as "".
		if(TextUtils.isEmpty(textAddress)){
			textAddress = "";
		}
		
		if(mContext != null){
			mCallback.onAddressObtained(textAddress);
		}
	}

	@Override
	protected void onCancelled() {
		handleCancelled();
	}

	/**
	 * Running this twice is harmless, because dropLocationTask returns early once mLocationManager
	 * is null and the dialog is only dismissed.
	 */
	private void handleCancelled() {
		// Calls AsyncTask's no-argument version directly, not the override above.
		super.onCancelled();
		
		dropLocationTask();
		dismissProgressDialog();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCancelled(String s) {
		super.onCancelled(s);
		handleCancelled();
	}

	private void showProgressDialog() {
		    mProgressDialog = new ProgressDialog(mContext);
		    mProgressDialog.setCanceledOnTouchOutside(false);
		    // A transparent window background leaves the look to the custom layout, which is set
		    // after show().
		    mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		    mProgressDialog.setIndeterminate(true);
		    mProgressDialog.show();
		    mProgressDialog.setContentView(R.layout.progressdialog_layout);
		    // Touches outside the dialog are ignored, so this runs only when the dialog is
		    // cancelled in another way, such as the back key. The listener is dropped before the
		    // task is cancelled, and the callback is cleared after it has been notified.
		    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		
		      @Override
		      public void onCancel(DialogInterface dialog) {
		        
		    	  dropLocationTask();
		    	  
		    	  GetAddressTask.this.cancel(true);
		    	  
		    	  mCallback.onCancelled();
		    	  mCallback = null;
		      }
		    });
	}
	
	//
	// stop the location manager task
	//
	private void dropLocationTask() {
		Log.i(TAG, "dropLocationTask");
	    if(mLocationManager != null){
	    	Log.i(TAG, "remove updates");
	    	mLocationManager.removeUpdates(mLocationListener);
	    	mLocationListener = null;
	    	mLocationManager = null;
	    }
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
