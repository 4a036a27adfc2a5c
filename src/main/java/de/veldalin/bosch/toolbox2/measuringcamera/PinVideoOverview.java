/*
 * Shows a single video note and lets the user replace it by recording with the camera app or
 * picking from the device, then returns the new path to the caller. onReplaceClicked offers a
 * chooser that leads to recordVideo or pickVideo; each checks its permission first and is re-run
 * from onRequestPermissionsResult once the permission is granted. Results arrive through the photo
 * picker launcher, onActivityResult (codes 1 and 2) or onFileReady. A successful result sets
 * videoUri, videoPath and the thumbnail and marks videoChanged. captureUri keeps the camera output
 * location across recreation, because the camera result itself carries no data. Playing flips the
 * switcher to the VideoView, and each stop path flips it back to the thumbnail.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import androidx.activity.result.contract.ActivityResultContracts;

import storage.StorageUtils;


import app.util.AppUtils;

import app.common.PermissionUtils;

import app.measuring.callbacks.ActivityCompletionListener;

import capture.ResultListener;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import androidx.activity.result.ActivityResultLauncher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.TitleActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;

import java.io.File;


import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dialogs.ChoiceListener;
import dialogs.ChooserDialog;

public class PinVideoOverview extends TitleActivity implements ResultListener {
    public VideoView videoView;
    public ImageView thumbnailView;
    public ViewSwitcher videoSwitcher;
    /**
     * videoPath is the file path used for playback and thumbnails; videoUriString is the Uri text
     * it was resolved from.
     */
    public String videoPath, videoUriString;
    public Uri videoUri;
    /**
     * hasVideo gates onPlayClicked; videoChanged decides whether back returns a new path.
     */
    public boolean hasVideo, videoChanged;
    public VideoCaptureHelper captureHelper;
    /**
     * Saved in onSaveInstanceState and restored first in onCreate.
     */
    private Uri captureUri;

    public static final int DEFAULT_VALUE = 0;


    /**
     * Registered as a field initializer, since result launchers must be registered before the
     * activity starts. A cancelled pick delivers null, which setVideo ignores apart from clearing
     * captureHelper.
     */
    public final ActivityResultLauncher photoPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            uri -> setVideo(uri)
    );

    public final void pickVideo() {
        // The system photo picker needs no storage permission. The fallback uses ACTION_PICK on
        // the media store with request code 1 and asks for the storage permission first under code
        // 116.
        if(PhotoPickerTool.isPhotoPickerAvailable()){
            photoPickerLauncher.launch(PhotoPickerTool.getRequestForSelectingVideo());
        }else {
            String permission = PermissionUtils.getStoragePermission();
            boolean permissionGranted = PermissionUtils.isPermissionGranted(this, permission);
            if (permissionGranted) {
                Intent loadVideoIntent = new Intent(Intent.ACTION_PICK);
                loadVideoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        "video/*");
                loadVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivityForResult(loadVideoIntent, 1);
                } catch (ActivityNotFoundException e) {
                    Timber.e("Error selecting Video %s", e.getMessage());
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 116);
            }
        }

    }
    public final void recordVideo() {

        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            // The helper prepares an output Uri in the measuring camera video folder. That file is
            // shared with the camera app through the FileProvider authority formed from the
            // package name plus ".provider".
            captureHelper = new VideoCaptureHelper(this, this, StorageUtils.resolveFolder(this, getString(R.string.scoped_measuring_camera_video_folder)));
            // Kept so that onActivityResult case 2 knows where the camera wrote the video.
            captureUri = captureHelper.currentUri;
            Intent intent = new Intent();
            File imageFile = new File(captureHelper.currentUri.getPath());
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
            getApplicationContext().getPackageName() +
            ".provider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 2);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 115);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.image_details_activity_note_video;
    }

    /**
     * Resolves a Uri to a file path. A failed or denied query falls back to uri.getPath(), a row
     * without a DATA column also falls back, and an empty cursor returns null.
     */
    public final String getPathFromUri(Uri uri) {
        String realPath = null;
        Cursor cursor = null;

        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
        } catch (SecurityException e) {
            /* ignore */
        }

        if (cursor == null) {
            return uri.getPath();
        }

        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (idx == -1) {
                realPath = uri.getPath();
            } else {
                realPath = cursor.getString(idx);
            }
        }
        cursor.close();


        return realPath;
    }

    public final void setVideo(Uri videoUri) {
        this.videoUri = videoUri;
        if (videoUri != null) {
            videoUriString = videoUri.toString();
            // Resolved through getPathFromUri, like the gallery result.
            videoPath = getPathFromUri(this.videoUri);
            showThumbnail();
            videoView.setVideoPath(videoPath);
            videoChanged = true;
            hasVideo = true;
        }
        // Cleared even when the Uri is null.
        captureHelper = null;
    }

    public final void showThumbnail() {
        Bitmap b = null;
        try {
            // On OutOfMemoryError no thumbnail is set, and the preview keeps whatever image it
            // had.
            b = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            thumbnailView.setImageBitmap(b);
        } catch (OutOfMemoryError oe) {
            if (b != null) {
                b.recycle();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        switch (requestCode) {

            // Relies on the output URI kept by recordVideo. On cancel the prepared output file is
            // deleted and the screen closes.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(captureUri.getPath())) {
                        setVideo(captureUri);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    AppUtils.deleteFile(captureUri.getPath());
                    finish();
                }
                break;
            // Gallery result: the returned Uri is adopted the same way setVideo does it, but
            // captureHelper is left unchanged.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null && intent.getData() != null) {
                        Uri uri = intent.getData();
                        this.videoUri = uri;
                        if (videoUri != null) {
                            videoUriString = videoUri.toString();
                            videoPath = getPathFromUri(videoUri);
                            showThumbnail();
                            videoView.setVideoPath(videoPath);
                            videoChanged = true;
                            hasVideo = true;
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back during playback only stops it and returns to the thumbnail. Setting the path again
        // reloads the video so it can be started anew.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
            videoView.setVideoPath(videoPath);
            videoSwitcher.setDisplayedChild(0);
            videoView.setVisibility(View.GONE);
        } else {
            if(videoChanged) {
                // The caller receives the path resolved from videoUri, not the Uri text.
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_NEW_VIDEO_URI", getPathFromUri(videoUri)));
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before anything else, because the camera result can arrive in a recreated
            // instance.
            captureUri = savedInstanceState.getParcelable("capture_uri");
        }
        setupToolbar();
        getResources();
        setTitle(getString(R.string.video));
        setHomeAsUpEnabled(true);

        // In read-only mode the bottom bar is hidden.
        boolean readOnly = getIntent().getBooleanExtra("EXTRA_READ_ONLY", false);
        videoUriString = getIntent().getStringExtra("EXTRA_VIDEO_PATH");

        LinearLayout linearLayout = ((LinearLayout) findViewById(R.id.bottomBarLayout));

        if (null != linearLayout) {
            linearLayout.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        }

        thumbnailView = (ImageView) findViewById(R.id.imageViewPreview);
        videoSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);

        // An incoming Uri string is resolved to a path once here; without one, videoPath stays
        // null and hasVideo becomes false.
        videoPath = videoUriString == null ? null : getPathFromUri(Uri.parse(videoUriString));

        videoView = (VideoView) findViewById(R.id.videoView);

        File videoFile = videoPath == null ? null : new File(videoPath);

        // hasVideo is set here from whether the file exists at start, and again when a new video
        // is set; onPlayClicked checks it.
        if (videoPath != null && videoFile.exists()) {
            hasVideo = true;
            videoView.setVideoPath(videoPath);
            videoView.setOnCompletionListener(new ActivityCompletionListener(this, 1));

            showThumbnail();
        } else {
            hasVideo = false;
        }
    }

    public void onDeleteClicked(View view) {
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_RESULT_DELETED", true));
        finish();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Same reset as back and onVideoClicked, so a paused screen comes back on the thumbnail.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
            videoView.setVideoPath(videoPath);
            videoSwitcher.setDisplayedChild(0);
            videoView.setVisibility(View.GONE);
        }
    }

    public void onPlayClicked(View view) {

        if (hasVideo) {
            videoSwitcher.setDisplayedChild(1);
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }
    }

    public void onReplaceClicked(View view) {
        int[] ids = new int[]{R.string.dlg_item_camera_video,
                R.string.dlg_item_gallery_video};
        // Item 0 records a new video, item 1 picks one from the device.
        ChoiceListener callback = index -> {
            if (index == 0) {
                recordVideo();
            } else if (index == 1) {
                pickVideo();
            }
        };

        ChooserDialog.newInstance(R.string.new_project_video, ids, callback)
                .show(getSupportFragmentManager(), "choose_video");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked. A grant re-runs the action for codes 115 and 116, and
        // any denial, including an empty result, goes to the parent class.
        if (grantResults.length > 0 && grantResults[DEFAULT_VALUE] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 115) {
                recordVideo();
            } else if (requestCode == 116) {
                pickVideo();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("capture_uri", captureUri);
    }

    public void onVideoClicked(View view) {
        // Tapping the playing video stops it and shows the thumbnail again.
        videoView.stopPlayback();
        videoView.setVideoPath(videoPath);
        videoSwitcher.setDisplayedChild(0);
        videoView.setVisibility(View.GONE);
    }

    @Override
    public final void onFileReady(String filePath) {

        // Called through ResultListener. The progress indicator is hidden in every case, and a
        // video is adopted only when a path is given.
        findViewById(R.id.progressbar_indicator).setVisibility(View.GONE);

        if (filePath != null) {
            setVideo(Uri.parse(filePath));
        }

    }
}
