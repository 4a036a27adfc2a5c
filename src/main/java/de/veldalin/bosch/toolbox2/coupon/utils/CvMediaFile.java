package de.veldalin.bosch.toolbox2.coupon.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper class for files on the eMMC/SDCard
 */

@SuppressLint("SimpleDateFormat")
public class CvMediaFile {

	private static final String DIRECTORY_NAME_CAMERA = "Camera";
	public static final String PHOTO_SUB_DIRECTORY = DIRECTORY_NAME_CAMERA;;
	/**
	 * Default photo location is DCIM/Camera on public external storage.
	 */
	public static final String PHOTO_BASE_DIRECTORY = Environment.DIRECTORY_DCIM;

	public static Uri getPhotoOutputUri(Context context, String photoBaseDirectory, String photoSubDirectory, String photoFileName) {
		File outputMediaFile = getOutputMediaFile(context, photoBaseDirectory, photoSubDirectory, photoFileName, "jpg");
		return outputMediaFile != null ? Uri.fromFile(outputMediaFile) : null;
	}

	public static File getOutputMediaFile(Context context, String baseDirectory, String subDirectory, String fileName, String fileExtension) {
		File mediaFile = null;

		// Files are placed in the public directory only when external storage is mounted
		// read-write.
		if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
			File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(baseDirectory), subDirectory);
			// This location works best if you want the created images to be shared
			// between applications and persist after your app has been uninstalled.

			// Create the storage directory if it does not exist
			if (! mediaStorageDir.exists()){
				// Null means the directory could not be created; callers must check for it.
				if (! mediaStorageDir.mkdirs()){
					return null;
				}
			}

			// Create a media file name
			String new_filename;

			// A null name becomes IMG_yyyyMMdd_HHmmss, so two calls in the same second give the
			// same file.
			if(fileName != null) {
				new_filename = fileName;
			}
			else {
				String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				new_filename = "IMG_" + timestamp;
			}

			// fileName must not carry the extension; it is appended after a dot.
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + new_filename + "." + fileExtension);
		}
		else {
			// Without writable storage there is no output file; this returns null.
			mediaFile = null;
		}

		return mediaFile;
	}

	/**
	 * Resolves the same directory as getOutputMediaFile, without a file name.
	 */
	public static File getOutputMediaDirectory(Context context, String baseDirectory, String subDirectory) {
		File mediaFile = null;

		if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
			File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(baseDirectory), subDirectory);
			// This location works best if you want the created images to be shared
			// between applications and persist after your app has been uninstalled.

			// Create the storage directory if it does not exist
			if (! mediaStorageDir.exists()){
				if (! mediaStorageDir.mkdirs()){
					return null;
				}
			}

			mediaFile = new File(mediaStorageDir.getPath());
		}
		else {
			mediaFile = new File(baseDirectory, subDirectory);
		}

		return mediaFile;
	}

	private static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
	}

	private static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(extStorageState);
	}

	public static Uri getUriFromFile(File file) {
		return Uri.fromFile(file);
	}

	public static void startIntentMediaScanRefresh(Context context, Uri outputUri) {
		// Asks the media scanner to index the file so galleries list it.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(outputUri);
		context.sendBroadcast(mediaScanIntent);
	}
}
