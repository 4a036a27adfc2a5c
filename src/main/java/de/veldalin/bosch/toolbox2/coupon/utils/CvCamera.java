/*
 * Starts the system camera or gallery picker from an Activity and turns the returned result into
 * an image URI. The camera path needs a target URI up front, and that URI is kept in outputUri
 * until the Activity forwards its result to onActivityResult. After a camera capture, the media
 * scanner is asked to index the new file. A gallery pick takes its URI from the result intent.
 */
package de.veldalin.bosch.toolbox2.coupon.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;

public class CvCamera {

	public static final int CAMERA_REQUEST_CODE = 0;
	public static final int GALLERY_REQUEST_CODE = 1;
	private static final String DIRECTORY_NAME_CAMERA = "Camera";
	private Activity activity;
	/**
	 * Remembers the camera target between starting the capture and receiving the result, because
	 * the code reads the camera outcome from this field rather than from the result intent.
	 */
	private Uri outputUri;
	private int requestCodeCamera, requestCodeGallery;

	public CvCamera(Activity activity) {
		this.activity = activity;
		requestCodeCamera = CAMERA_REQUEST_CODE;
		requestCodeGallery = GALLERY_REQUEST_CODE;
		outputUri = null;
	}

	public void startIntentPickGallery() {
		startIntentPickGallery(GALLERY_REQUEST_CODE);
	}

	public void startIntentPickGallery(int requestCode) {
		requestCodeGallery = requestCode;
		
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(intent, requestCodeGallery);
	}

	public void startIntentTakePhoto(Uri fileUri) {
		outputUri = fileUri;
		startIntentTakePhoto(CAMERA_REQUEST_CODE, fileUri);
	}

	public void startIntentTakePhoto(int requestCode, Uri fileUri) {
		// check if device has a camera
		PackageManager pm = activity.getPackageManager();
		// A back or a front camera is enough. Without either, only a toast is shown and no result
		// arrives.
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| pm.hasSystemFeature("android.hardware.camera.front")) {

			outputUri = fileUri;
			requestCodeCamera = requestCode;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

			activity.startActivityForResult(intent, requestCodeCamera);
			
		} else {
			// no camera on this device
			Toast.makeText(activity, activity.getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The Activity must forward its result here. Only RESULT_OK is handled, and only the two
	 * request-code constants map to a URI. Any other code, or a cancelled result, gives null.
	 */
	public Uri onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri resultingUri = null;

		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case CAMERA_REQUEST_CODE:
				resultingUri = outputUri;
				
				if(resultingUri != null) {
					CvMediaFile.startIntentMediaScanRefresh(activity, resultingUri);
				}

				break;
				
			case GALLERY_REQUEST_CODE:
				// A gallery pick delivers the chosen image's URI in the result intent's data.
				outputUri = data.getData();
				resultingUri = outputUri;
				break;
				
			default:
				break;
			}
		}
		
		return resultingUri;
	}

}
