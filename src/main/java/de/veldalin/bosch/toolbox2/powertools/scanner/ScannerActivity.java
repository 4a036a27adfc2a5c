/*
 * Runs a full-screen camera preview and tries to read a barcode from it with ZXing. The
 * SurfaceHolder callbacks open the camera when the surface appears and release it when the surface
 * goes away. Each preview frame goes to onPreviewFrame, which decodes at most once a second. A
 * decoded value starts ValidateBarcode on a background thread, and the validating flag stops
 * further decoding until that check ends. A match finishes with the URL, and a miss shows an
 * overlay whose close button clears the flag again.
 */
package de.veldalin.bosch.toolbox2.powertools.scanner;

import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Barcode scanner of the DustGuard page. Once a second it decodes the camera preview and asks the
 * server for the product page of the barcode; a match is returned as extra "productUrl".
 */
public class ScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Log tag for camera and decode messages.
	 */
	private static final String TAG = "Scanner";
	/**
	 * Appended to R.string.base_url, then the barcode value and "&l=" with language_country.
	 */
	private static String VALIDATE_BARCODE_URL = "getmatchingurlforean.json?ean=";
	/**
	 * Container over the preview. The no-results overlay is added to it and removed again.
	 */
	private FrameLayout scannerFrame;
	/**
	 * Non-null only between a successful surfaceCreated and surfaceDestroyed.
	 */
	public Camera camera;
	/**
	 * Time in milliseconds of the last frame chosen for decoding. Zero lets the very first frame
	 * through.
	 */
	private long lastCheck = 0;
	/**
	 * True from a successful decode until the overlay is closed, so no second check starts while
	 * one is pending or shown.
	 */
	private boolean validating = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dust_guard_scanner);
		setTitle(R.string.dust_guard_scanner);
		scannerFrame = (FrameLayout) findViewById(R.id.scanner_frame);
		((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		try {
			// Camera.open() returns null on a device without a back-facing camera. The next call
			// then throws, and the catch below ends the screen.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (final Exception e) {
			Log.e(TAG, "Unable to start camera source.", e);
			// A caller sees RESULT_CANCELED whenever the camera could not start.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		if (camera != null) {
			// The callback is removed before release, so no frame is delivered to a released
			// camera.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * Decodes one preview frame a second while no check is running.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		final long now = System.currentTimeMillis();
		// Example: with lastCheck at 1000, a frame at 1500 is skipped and a frame at 2000 is
		// decoded.
		if (validating || now - lastCheck < 1000) {
			return;
		}
		// Set before decoding, so a frame with no barcode also waits the full second before the
		// next try.
		lastCheck = now;
		// Frame size from the camera, used to read the raw preview bytes.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// Takes the luminance of the whole frame, with no crop and no mirroring. decode throws
			// when no barcode is found, and the catch logs it.
			final String barcode = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			// Set before the task starts, so frames arriving meanwhile are ignored.
			validating = true;
			// Runs on the shared thread pool, so it does not wait behind other AsyncTasks on the
			// serial executor.
			new ValidateBarcode(barcode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (final Exception e) {
			Log.w(TAG, "barcode data is null");
		}
	}

	public class ValidateBarcode extends AsyncTask<Void, Void, String> {

		/**
		 * The decoded barcode text that is sent to the server.
		 */
		private String barcode = "";

		public ValidateBarcode(final String barcode) {
			this.barcode = barcode;
		}

		/**
		 * Returns null on any exception and when the response has no "url" key.
		 */
		@Override
		protected String doInBackground(final Void... p) {
			String mathingUrl = null;
			try {
				// Runs on a background thread. The device locale supplies the language and country
				// suffix.
				final Locale locale = getResources().getConfiguration().locale;
				// Example: barcode 123 with locale de_DE gives base_url +
				// "getmatchingurlforean.json?ean=123&l=de_DE".
				final String url = getString(R.string.base_url) + VALIDATE_BARCODE_URL + barcode + "&l=" + locale.getLanguage() + "_" + locale.getCountry();
				final HttpClient httpclient = new DefaultHttpClient();
				try {
					final HttpResponse httpresponse = httpclient.execute(new HttpGet(url));
					final JSONObject jsonObject = new JSONObject(EntityUtils.toString(httpresponse.getEntity()));
					// The response must be a JSON object. A body without "url" leaves the result
					// null.
					if (jsonObject.has("url")) {
						mathingUrl = jsonObject.getString("url");
					}
				} finally {
					// Shuts the client down even when the request or JSON parsing fails.
					httpclient.getConnectionManager().shutdown();
				}
			} catch (final Exception e) {
				// Any failure, whether network, HTTP body or JSON, only prints and falls through
				// to a null result.
				e.printStackTrace();
			}
			return mathingUrl;
		}

		/**
		 * A match ends the scanner with the url; otherwise a no-results layout covers the preview
		 * until its close button is pressed, and then scanning goes on.
		 */
		@Override
		protected void onPostExecute(final String mathingUrl) {
			// Runs on the main thread. An empty URL is treated like no match.
			if (!TextUtils.isEmpty(mathingUrl)) {
				setResult(RESULT_OK, new Intent().putExtra("productUrl", mathingUrl));
				finish();
			} else {
				// Inflating against scannerFrame without attaching gives the overlay that frame's
				// layout params. addView then places it on top of the preview.
				final View dialoglayout = getLayoutInflater().inflate(R.layout.dust_guard_no_results, scannerFrame, false);
				scannerFrame.addView(dialoglayout);
				((Button) dialoglayout.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						scannerFrame.removeView(dialoglayout);
						// Clears the flag, so the next frame at least one second after the last
						// check is decoded again.
						validating = false;
					}
				});
			}
		}
	}
}
