/*
 * Loads the measured version of a recorded photo on a background thread and hands it to a listener
 * on the UI thread. From an original .jpg path it derives a _toolbox.jpg image and a .json
 * measurement file. It rebuilds that image from the original plus the JSON when the image is
 * missing or the JSON changed within the last 15 seconds. It then decodes the image into a
 * RecordedImage that keeps the original path.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import de.veldalin.bosch.toolbox2.measuringcamera.dto.Measure;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.RecordedImage;
import de.veldalin.bosch.toolbox2.measuringcamera.util.BoschToolboxUtil;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

public class LoadImagesFromSDCard extends AsyncTask<String, Void, RecordedImage> {

	private final static String TAG = "LoadImageFromSDCardData";

	private LoadImageFromSDCardData mListener;
	private Context context;

	public LoadImagesFromSDCard( Context context, LoadImageFromSDCardData listener) {
		this.context = context;
		mListener = listener;
	}

	@Override
	protected RecordedImage doInBackground( String... params) {
		// Only the first argument is used; a null or empty path yields a null result, which
		// onPostExecute does not pass on.
		String path = params[0];

		if (TextUtils.isEmpty(path)) {
			return null;
		}

		// String.replace swaps every .jpg occurrence, so /p/a.jpg gives /p/a_toolbox.jpg and
		// /p/a.json.
		String measuredImagePath = getMeasuredImagePath(path);
		String jsonFilePath = getJsonImagePath(path);

		File imageMeasured = new File(measuredImagePath);
		File jsonFile = new File(jsonFilePath);
		boolean creatingResult = true;
		// 15000 ms window: a JSON saved 3 s ago triggers a rebuild, one saved 20 s ago does not. A
		// missing JSON file reports lastModified 0 and so forces nothing by itself.
		if (!imageMeasured.exists() || Calendar.getInstance().getTimeInMillis() - jsonFile.lastModified() < 15000){
			creatingResult = createMeasuredImageFile(context, path, measuredImagePath, jsonFilePath);
		}

		if (!isCancelled() && creatingResult) {
			Bitmap bitmap = BoschToolboxUtil.decodeFile(imageMeasured);
			if (bitmap != null && !bitmap.isRecycled()) {
				return new RecordedImage(bitmap, path);
			}
		}
		return null;
	}

	private String getJsonImagePath(String path) {
		return path.replace(".jpg", ".json");
	}

	public static String getMeasuredImagePath( String path) {
		return path.replace(".jpg", "_toolbox.jpg");
	}

	/**
	 * WARNING: this method is called from background, so file operations done here
	 */
	private static boolean  createMeasuredImageFile( Context context, String path, String measuredImagePath, String jsonFilePath) {
		File imageMeasured = new File(measuredImagePath);
		File jsonFile = new File(jsonFilePath);
		Bitmap b = null;
		Bitmap bMeasured = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inSampleSize = 1;
			// inSampleSize 1 decodes the original at full size; the OutOfMemoryError branch below
			// recycles and returns false.
			b = BitmapFactory.decodeFile(path, op);

			FileInputStream fis;
			fis = new FileInputStream(jsonFile);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read;
			byte buffer[] = new byte[4096];
			// Reads the whole JSON file in 4096-byte chunks; toString then decodes the bytes with
			// the platform default charset.
			while ((read = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, read);
			}
			fis.close();
			baos.close();

			String json = baos.toString();

			Measure m = Measure.load(json);

			bMeasured = MeasureImageView.getImage(context.getResources(), b, m);

			// When rendering yields null, nothing is written, yet the method still returns true.
			if (bMeasured != null) {
				FileOutputStream fos = new FileOutputStream(imageMeasured);
				bMeasured.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();
				bMeasured.recycle();
				bMeasured = null;
			}
			if (b != null)
				b.recycle();
		}
		catch (Exception e) {
			// Any exception, a missing JSON file included, is logged, and both bitmaps are
			// recycled before reporting false.
			Log.e(TAG, "Cannot create measured image:\n\t" + e.getMessage());
			if (bMeasured != null)
				bMeasured.recycle();
			if (b != null)
				b.recycle();
			return false;
		}
		catch (OutOfMemoryError e) {
			if (bMeasured != null)
				bMeasured.recycle();
			if (b != null)
				b.recycle();
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute( RecordedImage result) {
		super.onPostExecute(result);
		// Runs on the UI thread and only for tasks that were not cancelled; null results are
		// dropped silently.
		if (mListener != null && result != null) mListener.onBitmapLoaded(result);
	}
}
