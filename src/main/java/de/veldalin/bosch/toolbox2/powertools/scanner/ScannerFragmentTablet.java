package de.veldalin.bosch.toolbox2.powertools.scanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.powertools.scanner.ui.BarcodeGraphic;
import de.veldalin.bosch.toolbox2.powertools.scanner.ui.BarcodeTrackerFactory;
import de.veldalin.bosch.toolbox2.powertools.scanner.ui.CameraSource;
import de.veldalin.bosch.toolbox2.powertools.scanner.ui.CameraSourcePreview;
import de.veldalin.bosch.toolbox2.powertools.scanner.ui.GraphicOverlay;
import de.veldalin.bosch.toolbox2.powertools.tablet.PowerToolsAndAccessoriesTablet;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Barcode scanner that runs only inside PowerToolsAndAccessoriesTablet. Once a second, while no
 * check is pending, it reads the first tracked barcode and asks the server for a matching URL. On
 * a match it removes itself and passes the URL to the owner.
 */
public final class ScannerFragmentTablet extends Fragment {
	private static final String TAG = "Scanner";
	/**
	 * Request code handed to the Play Services error dialog.
	 */
	private static final int RC_HANDLE_GMS = 9001;
	private FrameLayout scannerFrame;
	private CameraSource mCameraSource;

	private CameraSourcePreview mPreview;
	private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

	private PowerToolsAndAccessoriesTablet owner;
	private String fragment_tag;
	private Timer timerBarcodeCheck = null;
	private boolean validating = false;

	/**
	 * Appended to R.string.base_url, then the barcode value and "&l=" with language_country. For
	 * barcode 123 and locale de_DE this gives base_url +
	 * "getmatchingurlforean.json?ean=123&l=de_DE".
	 */
	private static String VALIDATE_BARCODE_URL = "getmatchingurlforean.json?ean=";

	public PowerToolsAndAccessoriesTablet getOwner() {
		return owner;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PowerToolsAndAccessoriesTablet) {
			owner = (PowerToolsAndAccessoriesTablet) activity;
		} else {
			throw new ClassCastException("Activity should be 'PowerToolsAndAccessoriesTablet'  instance");
		}
	}

	/**
	 * Releases the preview and cancels the timer, so no check runs after the fragment leaves the
	 * activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (mPreview != null) {
			mPreview.release();
		}
		if(timerBarcodeCheck != null){
			timerBarcodeCheck.cancel();
			timerBarcodeCheck = null;
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dust_guard_scanner, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		owner.setFragmentDetailsTitle("dust_guard_scanner");

		scannerFrame = (FrameLayout) view.findViewById(R.id.scanner_frame);
		mPreview = (CameraSourcePreview) view.findViewById(R.id.preview);

		mGraphicOverlay = (GraphicOverlay<BarcodeGraphic>) view.findViewById(R.id.graphicOverlay);

		final boolean autoFocus = true;
		final boolean useFlash = false;
		// The arguments must carry "fragment_tag". The owner's removeFragment uses it to close
		// this scanner.
		fragment_tag = getArguments().getString("fragment_tag");
		createCameraSource(autoFocus, useFlash);

		// tell owner to enable back button
		owner.enableLeftMenuItem(R.drawable.vector_ic_back_white, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				getOwner().removeFragment(fragment_tag);
			}
		});
	}

	/**
	 * Re-applies the title, clears the right menu item and restores the back button, because these
	 * toolbar items belong to the owner.
	 */
	public void onFragmentVisible() {
		owner.setFragmentDetailsTitle("dust_guard_scanner");
		owner.enableRightMenuItem(0, null);

		// tell owner to enable back button
		owner.enableLeftMenuItem(R.drawable.vector_ic_back_white, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				getOwner().removeFragment(fragment_tag);
			}
		});

	}

	public void onBackPressed() {
		getOwner().removeFragment(fragment_tag);
	}

	@SuppressLint("InlinedApi")
	private void createCameraSource(final boolean autoFocus, final boolean useFlash) {
		final Context context = getActivity().getApplicationContext();
		// A barcode detector is created to track barcodes.  An associated
		// multi-processor instance is set to receive the barcode detection results, track the barcodes,
		// and maintain graphics for each barcode on screen.  The factory is used by the multi-processor to
		// create a separate tracker instance for each barcode.
		final BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
		final BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay);
		barcodeDetector.setProcessor(
				new MultiProcessor.Builder<>(barcodeFactory).build());

		if (!barcodeDetector.isOperational()) {
			// Note: The first time that an app using the barcode or face API is installed on a
			// device, GMS will download a native libraries to the device in order to do detection.
			// Usually this completes before the app is run for the first time.  But if that
			// download has not yet completed, then the above call will not detect any barcodes
			// and/or faces.
			//
			// isOperational() can be used to check if the required native libraries are currently
			// available.  The detectors will automatically become operational once the library
			// downloads complete on device.
			Log.w(TAG, "Detector dependencies are not yet available.");

			// Check for low storage.  If there is low storage, the native library will not be
			// downloaded, so detection will not become operational.
			final IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
			// A null receiver only returns the current sticky broadcast. A non-null result means
			// the low-storage broadcast is active.
			final boolean hasLowStorage = getActivity().registerReceiver(null, lowstorageFilter) != null;

			if (hasLowStorage) {
				Toast.makeText(getActivity(), "Face detector dependencies cannot be downloaded due to low device storage.", Toast.LENGTH_LONG).show();
				Log.w(TAG, "Face detector dependencies cannot be downloaded due to low device storage.");
			}
		}
		// Uses the back camera with a requested 1600x1024 preview at 30 fps.
		CameraSource.Builder builder = new CameraSource.Builder(getActivity().getApplicationContext(), barcodeDetector)
				.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
				.setRequestedPreviewSize(1600, 1024)
				.setRequestedFps(30.0f);

		// FOCUS_MODE_CONTINUOUS_PICTURE exists only from API 14, so older devices skip setting a
		// focus mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder = builder.setFocusMode(
					autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
		}

		mCameraSource = builder
				.setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
				.build();
	}

	/**
	 * Restarts the camera.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startCameraSource();
	}

	/**
	 * Stops the camera and the barcode checks while paused. onResume starts both again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mPreview != null) {
			mPreview.stop();
		}
		if (timerBarcodeCheck != null) {
			timerBarcodeCheck.cancel();
			timerBarcodeCheck = null;
		}
	}

	/**
	 * Starts or restarts the camera source, if it exists.
	 */
	private void startCameraSource() throws SecurityException {
		// check that the device has play services available.
		final int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
				getActivity().getApplicationContext());
		// The dialog is only shown. Starting the camera is still attempted afterwards.
		if (code != ConnectionResult.SUCCESS) {
			final Dialog dlg =
					GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
			dlg.show();
		}

		if (mCameraSource != null) {
			try {
				mPreview.start(mCameraSource, mGraphicOverlay);
				// An earlier timer is cancelled before it is replaced, so repeated resumes keep a
				// single check schedule.
				if (timerBarcodeCheck != null) {
					timerBarcodeCheck.cancel();
				}
				timerBarcodeCheck = new Timer();
				BarcodeCheckTask myTimerTask = new BarcodeCheckTask();
				// First check after 1000 ms, then every 1000 ms.
				timerBarcodeCheck.schedule(myTimerTask, 1000, 1000);
			} catch (final IOException e) {
				Log.e(TAG, "Unable to start camera source.", e);
				// On failure the source is released and nulled, so later resumes do not try to
				// start it again.
				mCameraSource.release();
				mCameraSource = null;
			}
		}
	}

	/**
	 * Runs on the Timer thread. The overlay read and AsyncTask execute are moved to the UI thread.
	 */
	class BarcodeCheckTask extends TimerTask {

		@Override
		public void run() {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					final BarcodeGraphic graphic = mGraphicOverlay.getFirstGraphic();
					if (graphic != null) {
						final Barcode barcode = graphic.getBarcode();
						// A tick starts a request only while no earlier one is pending or shows its
						// no-results layout.
						if (barcode != null && !validating) { // keep sensing until barcode became not null
							validating = true;
							new ValidateBarcode(barcode.displayValue).execute();
						}
					} else {
						Log.w(TAG, "barcode data is null");
					}
				}
			});
		}
	}

	public class ValidateBarcode extends AsyncTask<Void, Void, String> {

		private String barcode = "";

		public ValidateBarcode(final String barcode) {
			this.barcode = barcode;
		}

		/**
		 * Returns null on any exception, such as a network error or a non-JSON body, and also when
		 * the response has no "url" key.
		 */
		@Override
		protected String doInBackground(final Void... p) {
			String mathingUrl = null;
			try {
				final Locale l = getOwner().getResources().getConfiguration().locale;
				final String url = getString(R.string.base_url) + VALIDATE_BARCODE_URL + barcode + "&l=" + l.getLanguage() + "_" + l.getCountry();
				final HttpClient httpclient = new DefaultHttpClient();
				try {
					final HttpResponse httpresponse = httpclient.execute(new HttpGet(url));
					final String result = EntityUtils.toString(httpresponse.getEntity());

					final JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("url")) {
						mathingUrl = jsonObject.getString("url");
					}
				} finally {
					httpclient.getConnectionManager().shutdown();
				}

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return mathingUrl;
		}

		@Override
		protected void onPostExecute(final String mathingUrl) {
			// A null or empty result adds a no-results layout over the scanner frame. Its close
			// button removes that layout and lets the timer check again. A reply after the scanner
			// was removed does nothing.
			if (!isAdded()) {
				return;
			}
			if (!TextUtils.isEmpty(mathingUrl)) {
				getOwner().removeFragment(fragment_tag);
				getOwner().onScannerResult(mathingUrl);
			} else {
				final View dialoglayout = getActivity().getLayoutInflater().inflate(R.layout.dust_guard_no_results, null);
				scannerFrame.addView(dialoglayout);
				final Button button = (Button) dialoglayout.findViewById(R.id.btn_close);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						scannerFrame.removeView(dialoglayout);
						validating = false;
					}
				});
			}

		}
	}

}
