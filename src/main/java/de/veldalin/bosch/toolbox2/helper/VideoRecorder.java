/*
 * Lets the user record a new video with the camera app or pick one from the gallery, and finishes
 * with it. Each option checks its permission first, requests it with its own code and is run again
 * from onRequestPermissionsResult once granted; a refusal finishes the screen. The camera starts
 * request 2 and the gallery request 1. onActivityResult turns either outcome into the "uri" extra
 * and finishes in every case. captureHelper carries the camera's output file from the start of
 * recording to its result.
 */
package de.veldalin.bosch.toolbox2.helper;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.common.PermissionUtils;
import app.view.dispatch.DispatchHandler;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;
import dialogs.ChooserDialog;
import storage.StorageUtils;
import timber.log.Timber;

/**
 * Lets the user record a video or choose one from the gallery, then returns it to the caller under
 * the "uri" extra and finishes. Closing the chooser without a pick finishes without a result.
 */
public class VideoRecorder extends AppCompatActivity {

    public boolean finishOnClose = true;

    /**
     * Holds the output file and its URI between starting the camera and its result; null until the
     * camera option runs with permission.
     */
    public VideoCaptureHelper captureHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown only on first creation; after recreation the fragment manager restores the
        // chooser, and showing it again would stack two.
        if (savedInstanceState == null) {
            ChooserDialog.newInstance(R.string.new_project_video, new int[]{R.string.dlg_item_camera_video, R.string.dlg_item_gallery_video}, new DispatchHandler(21, this))
                    .show(getSupportFragmentManager(), "add_video");
        }
    }

    // Records with the camera app into the measuring camera's video folder; request 115 asks for
    // the camera first.
    public final void onFirstOptionSelected() {
        // Without the camera permission this asks for it and returns; onRequestPermissionsResult
        // reruns the method for code 115 once granted.
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 115);
            return;
        }
        captureHelper = new VideoCaptureHelper(this, this, StorageUtils.resolveFolder(this, getString(R.string.scoped_measuring_camera_video_folder)));
        // The camera app writes through a content URI from the app's FileProvider, whose authority
        // is the package name plus ".provider"; the write grant below lets it write to that file.
        Uri outputUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", captureHelper.currentFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startCapture(intent, 2);
    }

    // Picks a video from the gallery; request 116 asks for storage access first.
    public final void onSecondOptionSelected() {
        // Same request-then-rerun pattern as the camera option, with code 116.
        String permission = PermissionUtils.getStoragePermission();
        if (!PermissionUtils.isPermissionGranted(this, permission)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 116);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startCapture(intent, 1);
    }

    /**
     * When no app handles the intent, the error is logged and the screen finishes, leaving the
     * caller without a result.
     */
    public final void startCapture(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "No app for %s", intent.getAction());
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as on an interrupted request, or a denied first permission
        // finishes without a result; each request asks for one permission, so index 0 is the only
        // one checked.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        } else if (requestCode == 115) {
            onFirstOptionSelected();
        } else if (requestCode == 116) {
            onSecondOptionSelected();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String uri = null;
        if (resultCode == RESULT_OK) {
            // For the camera the returned intent is not read, since the video sits where the
            // output URI pointed; for the gallery the picked content URI comes in data.
            if (requestCode == 2 && captureHelper != null) {
                uri = captureHelper.currentUri.toString();
            } else if (requestCode == 1 && data != null && data.getData() != null) {
                uri = data.getData().toString();
            }
        } else if (requestCode == 2 && captureHelper != null) {
            // The prepared output file is dropped when recording is cancelled.
            captureHelper.currentFile.delete();
        }
        // Only a found URI sets RESULT_OK with the "uri" extra; otherwise the caller gets the
        // default result, RESULT_CANCELED.
        if (uri != null) {
            setResult(RESULT_OK, new Intent().putExtra("uri", uri));
        }
        finish();
    }
}
