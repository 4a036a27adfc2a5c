/*
 * Shows a swipeable pager of image file paths that arrive as a tab-separated intent extra, and
 * lets the user add, delete and return them. New images come from the camera, the system photo
 * picker, a gallery pick or the measuring camera, and every route ends in addImage. addImage caps
 * the list at ten unless the screen is in measuring-camera mode. The request-code constants tie
 * each permission request and started activity back to its handler, so onRequestPermissionsResult
 * resumes the chosen action and onActivityResult routes each result. captureHelper carries the
 * pending camera target across the round trip and across recreation through saved state. On back,
 * the remaining and deleted paths are joined and returned to the caller.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import androidx.activity.result.contract.ActivityResultContracts;

import storage.StorageUtils;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.util.AppUtils;

import app.common.PermissionUtils;

import dialogs.ChooserDialog;

import de.veldalin.bosch.toolbox2.rapport.activity.support.ReportPageChangeListener;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;


import androidx.activity.result.ActivityResultLauncher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.helper.CaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UnknownFormatConversionException;


import app.listener.PhotoPagerAdapter;

import androidx.core.app.ActivityCompat;

import app.logging.AppLogger;

import org.apache.commons.io.FileUtils;

public class ImageViewer extends DefaultSherlockFragmentActivity {
    /**
     * Lowest page index onDeletePhoto may move to after removing a page.
     */
    public static final int         DEFAULT_INDEX   = 0;

    /**
     * Request codes for started activities and permission requests; they must stay distinct
     * because onActivityResult and onRequestPermissionsResult switch on them.
     */
    private static final int TAKE_MEASURING_CAMERA = 3;
    private static final int RC_TAKE_IMAGE = 4;
    private static final int RC_INTENT_PICK_IMAGE = 100;
    private static final int RC_PICK_IMAGE = 240;
    private static final int RC_PICK_IMAGES = 241;
    private static final int RC_PERMISSION_TAKE_PHOTO = 125;
    private static final int RC_PERMISSION_PICK_PHOTO = 126;
    private static final int RC_PERMISSION_TAKE_MEASURING_CAMERA = 127;

    public ViewPager                imagePager      = null;
    public String                   title           = "";
    /**
     * When true, the ten-image cap is lifted, the add button opens the measuring camera directly,
     * and paths are returned without tab separators.
     */
    public boolean                  measuringCamera = false;
    /**
     * Collects every path removed in onDeletePhoto so onBackPressed can report them; stays null
     * until the first delete.
     */
    public ArrayList<String>        deletedPaths;
    /**
     * Holds the capture target between takePhoto and its result, and is briefly set while a picked
     * URI is copied; it is saved and restored with the instance state.
     */
    public CaptureHelper            captureHelper;

    /**
     * GetContent delivers a null uri when the user cancels, and addImageFromUri ignores null, so a
     * cancelled pick changes nothing.
     */
    public final ActivityResultLauncher photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
                                                                                            uri -> {
                                                                                                addImageFromUri(uri);
                                                                                            });

    @Override
    public final String getDialogTitle() {
        throw null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_image_viewer;
    }

    /**
     * Creates the adapter on first use. With remove set, index 0 is dropped before adding, so the
     * measuring-camera result replaces the first entry. Outside measuring-camera mode, a path
     * offered when ten are already shown is silently ignored. For example, with 9 paths a new one
     * makes 10, the pager jumps to index 9 and the add button is hidden.
     */
    public final void addImage(String path, boolean remove) {
        final PhotoPagerAdapter adapter;
        if (imagePager.getAdapter() == null) {
            adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
            imagePager.setAdapter(adapter);
        } else {
            adapter = (PhotoPagerAdapter) imagePager.getAdapter();
        }
        // The cap is checked before the add, so a list may only grow from 9 to 10, never past it.
        if (adapter.paths.size() < 10 || measuringCamera) {
            if (remove) {
                adapter.removePath(0);
            }
            adapter.addPath(path);
            adapter.notifyDataSetChanged();
            // Moves to the new image, which is always appended at the end.
            imagePager.setCurrentItem(adapter.paths.size() - 1);
            if(adapter.paths.size() == 10){
                findViewById(R.id.add_btn).setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void pickFromGallery() {
        // Legacy gallery pick used when the system photo picker is absent or fails to start.
        // Without read permission it requests one under RC_PERMISSION_PICK_PHOTO, and a grant
        // re-enters through pickPhotos rather than here.
        if (AndroidUtils.hasReadStoragePermission(this)) {
            final Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, RC_INTENT_PICK_IMAGE);
        } else {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, RC_PERMISSION_PICK_PHOTO);
        }
    }

    /**
     * Copies the picked content into the report images directory and adds the copy's path. A null
     * uri or an empty copy result adds nothing. captureHelper is cleared again afterwards, so no
     * capture stays pending.
     */
    public final void addImageFromUri(Uri uri) {
        if (uri != null) {
            ImageCaptureHelper helper = new ImageCaptureHelper(this, this, StorageUtils.getDirectory(this, null, getString(R.string.report_images)));
            captureHelper = helper;
            String path = helper.copyUriToFile(uri);
            if (!TextUtils.isEmpty(path)) {
                AppLogger.log(2, path);
                addImage(path, false);
            }
            captureHelper = null;
        }
    }

    /**
     * Prefers the system photo picker. With multi-select, delta is the number of free slots below
     * ten; for example, 7 shown images give delta 3, which sets the picker maximum to 3 and uses
     * RC_PICK_IMAGES. When delta is 1 or less, a single-pick request is sent instead. If the
     * picker cannot be started, the legacy gallery pick is used.
     */
    public final void pickPhotos() {
        if (PhotoPickerTool.isPhotoPickerAvailable()) {
            try {
                if (PhotoPickerTool.isPhotoPickerWithMultiSelect()) {
                    int delta;
                    if (imagePager.getAdapter() == null || imagePager.getAdapter().getCount() <= 0) {
                        delta = 10;
                    } else {
                        delta = 10 - imagePager.getAdapter().getCount();
                    }

                    final Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.setType("image/*");
                    // The maximum extra is only set when more than one image may be picked.
                    if (delta > 1) {
                        intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, delta);
                    }
                    startActivityForResult(intent, (delta > 1) ? RC_PICK_IMAGES : RC_PICK_IMAGE);
                } else {
                    photoPickerLauncher.launch(PhotoPickerTool.getRequestForSelectingPhoto());
                }
            } catch (ActivityNotFoundException ex) {
                pickFromGallery();
            }
        } else {
            pickFromGallery();
        }
    }

    /**
     * The tablet flag chooses both the intent action and the activity class, so the two always
     * match the same variant.
     */
    public final void openMeasuringCamera() {
        final String intentAction = getResources().getBoolean(R.bool.isTablet) ? "de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET"
                : "de.veldalin.bosch.toolbox2.measuringcamera.PICK";
        final Class<?> measuringcameraClass = getResources().getBoolean(R.bool.isTablet) ? TabletMeasuringCamera.class : MeasuringCamera.class;
        final Intent measuringCameraIntent = new Intent(this, measuringcameraClass);
        measuringCameraIntent.setAction(intentAction);
        startActivityForResult(measuringCameraIntent, TAKE_MEASURING_CAMERA);
    }

    /**
     * Creates the target file through ImageCaptureHelper and shares it through the FileProvider
     * authority "<package>.provider" so the camera app can write into it. Without any camera, only
     * a toast is shown.
     */
    public final void takePhoto() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            final Intent intent = new Intent();
            captureHelper = new ImageCaptureHelper(this, this, StorageUtils.getDirectory(this, null, getString(R.string.report_images)));
            final File imageFile = new File(captureHelper.currentUri.getPath());
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // captureHelper is left set here on purpose, because the RC_TAKE_IMAGE result reads
            // the file path back from it.
            startActivityForResult(intent, RC_TAKE_IMAGE);
        } else {
            Toast.makeText(this, getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        switch (requestCode) {
        case TAKE_MEASURING_CAMERA:
            if (resultCode == RESULT_OK) {
                // The measuring camera returns the saved image path in the "path" extra.
                String path = dataIntent.getStringExtra("path");

                // Copy the picture into the scoped measuring camera folder while only the building documents are migrated
                final boolean isScopedStorageEnabled = PreferenceConnector.getPreferences(this).getBoolean("SCOPED_STORAGE_ENABLED", false);
                final boolean migrateDone = PreferenceConnector.getPreferences(this).getBoolean("BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", false);
                final boolean migrateMeasuringCameraDone = PreferenceConnector.getPreferences(this).getBoolean("MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);
                // The copy runs only in the in-between state where scoped storage is off, building
                // documents are migrated and measuring-camera files are not yet migrated.
                if (!isScopedStorageEnabled && migrateDone && !migrateMeasuringCameraDone) {
                    try {
                        if (!TextUtils.isEmpty(path) && MigrateFilesWorker.isInAppFolder(this, path)) {
                            // The new path keeps everything from the measuring-camera folder name
                            // onward, placed under the external files directory, with that folder
                            // name swapped for the scoped one. For example, "/x/<mc>/a.jpg"
                            // becomes "<externalFiles>/<scoped>/a.jpg".
                            final int index = path.indexOf(getString(R.string.measuring_camera_folder));
                            if (index != -1) {
                                final String newPath = (getExternalFilesDir(null) + File.separator + path.substring(index)).replace(getString(R.string.measuring_camera_folder), getString(R.string.scoped_measurement_camera_folder));
                                final File newFile = new File(newPath);
                                // An existing target is reused rather than overwritten, but the
                                // path still switches to it.
                                if (!newFile.exists()) {
                                    if (newFile.getParentFile() != null && !newFile.getParentFile().exists()) {
                                        MigrateFilesWorker.ensureDirectory(newFile.getParentFile());
                                    }
                                    FileUtils.copyFile(new File(path), newFile);
                                }
                                path = newFile.getPath();
                            }
                        }
                    } catch (IOException e) {
                        // If the copy throws, path keeps its original value, so the image is still
                        // added from the old location.
                        Timber.e("Error copying measuring camera file: %s", e.getMessage());
                    }
                }

                // remove is true, so the measuring-camera image replaces the first entry instead
                // of being appended.
                addImage(path, true);
                captureHelper = null;
            }
            break;
        case RC_TAKE_IMAGE:
            if (resultCode == RESULT_OK) {
                // The camera wrote into the file prepared in takePhoto, so its path is taken from
                // captureHelper.
                String path = captureHelper.currentUri.getPath();
                AppLogger.log(2, path);
                addImage(path, false);
                captureHelper = null;
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled capture leaves the pre-created file behind, so it is deleted here.
                // Other result codes leave it in place.
                AppUtils.deleteFile(captureHelper.currentUri.getPath());
            }
            break;
        case RC_PICK_IMAGE:
        case RC_INTENT_PICK_IMAGE:
            if (resultCode == RESULT_OK && dataIntent != null) {
                addImageFromUri(dataIntent.getData());
            }
            break;
        case RC_PICK_IMAGES:
            // Multi-select results arrive as ClipData. Each item is added in order, and addImage
            // drops any item beyond the tenth.
            if (resultCode == RESULT_OK && dataIntent != null && dataIntent.getClipData() != null) {
                final int count = dataIntent.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    addImageFromUri(dataIntent.getClipData().getItemAt(i).getUri());
                }
            }
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setHomeAsUpEnabled(true);
        setTitle(title);
        final Intent intent = getIntent();
        // In read-only mode the footer holding the edit controls is hidden.
        final boolean isReadOnly = intent.getBooleanExtra("IS_READ_ONLY", false);
        final int currentImage = intent.getIntExtra("current_photo", -1);
        findViewById(R.id.footer).setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
        final String imageType = intent.getStringExtra("image_type");
        if (!TextUtils.isEmpty(imageType)) {
            // Any non-empty image_type other than "image_type_img" switches to measuring-camera
            // mode.
            measuringCamera = !imageType.equals("image_type_img");
        }
        String[] data = new String[] {};
        final String dataString = intent.getStringExtra("imagePath");
        if (!TextUtils.isEmpty(dataString)) {
            // Paths are passed as one tab-separated string. An absent or empty extra leaves the
            // pager empty.
            data = dataString.split("\t");
        }
        imagePager = (ViewPager) findViewById(R.id.image_pager);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        for (String string : data) {
            adapter.addPath(string);
            adapter.notifyDataSetChanged();
        }
        // A full list of ten hides the add button from the start.
        if (adapter.paths.size() == 10) {
            findViewById(R.id.add_btn).setVisibility(View.INVISIBLE);
        }
        imagePager.setAdapter(adapter);
        if (currentImage != -1) {
            imagePager.setCurrentItem(currentImage);
        }

        if (measuringCamera) {
            // The title counter shows position and count; in measuring-camera mode it is fixed at
            // 1 of 1.
            title = getString(R.string.image_viewer_title, "1", "1");
        } else {
            try {
                // current_photo is zero-based, so index 2 of 5 paths shows as "3" and "5".
                title = getString(R.string.image_viewer_title, currentImage != -1 ? Integer.valueOf(currentImage + 1) : "1", Integer.toString(adapter.paths.size()));
            } catch (UnknownFormatConversionException e) {
                e.printStackTrace();
            }
        }
        setTitle(title);
        imagePager.setOnPageChangeListener(new ReportPageChangeListener(3, this));

        // After recreation, the saved path list replaces the one parsed from the intent, so adds
        // and deletes made before recreation survive.
        if (savedInstanceState != null) {
            captureHelper = (CaptureHelper) savedInstanceState.getParcelable("captureHelper");
            adapter.paths = savedInstanceState.getStringArrayList("items");
            adapter.notifyDataSetChanged();
        }
    }

    public void onAddNewPhoto(View view) {
        // Measuring-camera mode skips the chooser. Otherwise the dialog is only shown while the
        // activity is not finishing. Item 0 is the camera and item 1 the gallery, and each first
        // checks its permission, requesting it under the code that onRequestPermissionsResult maps
        // back to the same action.
        if (measuringCamera) {
            openMeasuringCamera();
        } else if (!isFinishing()) {
                ChooserDialog.newInstance(R.string.new_project_foto, new int[] { R.string.dlg_item_camera_photo, R.string.dlg_item_gallery_photo },
                        itemId -> {
                            if (itemId == 1) {
                                if (ContextCompat.checkSelfPermission(ImageViewer.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    pickPhotos();
                                } else {
                                    ActivityCompat.requestPermissions(ImageViewer.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            RC_PERMISSION_PICK_PHOTO);
                                }
                            } else if (itemId == 0) {
                                if (ContextCompat.checkSelfPermission(ImageViewer.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    takePhoto();
                                } else {
                                    ActivityCompat.requestPermissions(ImageViewer.this, new String[]{Manifest.permission.CAMERA},
                                            RC_PERMISSION_TAKE_PHOTO);
                                }
                            }
                        }).show(getSupportFragmentManager(), "add_photo");
        }

    }

    public void onPhotoClicked(View view) {
    }

    @Override
    public final void onBackPressed() {
        // Normal mode joins paths with a trailing tab each, for example ["a","b"] gives "a\tb\t".
        // Measuring-camera mode appends the paths with no separator.
        StringBuilder result = new StringBuilder();
        if (imagePager.getAdapter() != null) {
            for (String string : ((PhotoPagerAdapter) imagePager.getAdapter()).paths) {
                result.append(string);
                if (!measuringCamera) {
                    result.append("\t");
                }
            }
        }
        if (TextUtils.isEmpty(result.toString())) {
            result.append("");
        }
        Intent intent = new Intent();
        // delete_paths is only added when at least one image was deleted, using the same joining
        // rule.
        if (deletedPaths != null && !deletedPaths.isEmpty()) {
            StringBuilder deleted = new StringBuilder();
            for (String string : deletedPaths) {
                deleted.append(string);
                if (!measuringCamera) {
                    deleted.append("\t");
                }
            }
            intent.putExtra("delete_paths", deleted.toString());
        }
        intent.putExtra("path", result.toString());
        intent.putExtra("isMeasureCam", measuringCamera);
        // The result is always RESULT_OK with the current list, even when nothing changed.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Records the current page's path in deletedPaths before removing it. When the last image
     * goes, the adapter is detached and the screen returns through onBackPressed. Otherwise it
     * moves one page back, clamped at 0; for example, deleting page 0 of 3 stays on page 0 and
     * titles it 1 of 2.
     */
    public void onDeletePhoto(View view) {
        int currentPage = imagePager.getCurrentItem();
        if (currentPage != -1) {
            if (imagePager.getAdapter() != null) {
                final String path = ((PhotoPagerAdapter) imagePager.getAdapter()).paths.get(currentPage);
                if (deletedPaths == null) {
                    deletedPaths = new ArrayList<String>();
                }
                deletedPaths.add(path);
                ((PhotoPagerAdapter) imagePager.getAdapter()).removePath(currentPage);
                if (imagePager.getAdapter().getCount() <= 0) {
                    imagePager.setAdapter(null);
                    onBackPressed();
                } else {
                    currentPage--;
                    currentPage = Math.max(currentPage, DEFAULT_INDEX);
                    imagePager.setCurrentItem(currentPage);
                    try {
                        title = String.format(getString(R.string.image_viewer_title), Integer.toString(currentPage + 1),
                                Integer.toString(imagePager.getAdapter().getCount()));
                    } catch (UnknownFormatConversionException e) {
                        e.printStackTrace();
                    }
                    setTitle(title);
                }
            }
            // After a delete the list is below ten, so adding is possible again.
            findViewById(R.id.add_btn).setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("captureHelper", captureHelper);
        // A copy of the paths is stored so the restore in onCreate can replace the adapter's list.
        outState.putStringArrayList("items", new ArrayList<String>( ((PhotoPagerAdapter) imagePager.getAdapter()).paths) );

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any permission was denied, a dialog lists the denied ones, offers the app settings
        // screen and stops. Otherwise the action matching the request code is resumed. An empty
        // grantResults array shows no dialog and goes straight to the action.
        if (requestCode == RC_PERMISSION_TAKE_PHOTO || requestCode == RC_PERMISSION_PICK_PHOTO || requestCode == RC_PERMISSION_TAKE_MEASURING_CAMERA) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    StringBuilder permissionList = new StringBuilder();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            permissionList.append(PermissionUtils.getPermissionDescription(this, permissions[i]));
                            permissionList.append("\n");
                        }
                    }
                    new AlertDialog.Builder(this).setTitle(getString(R.string.permission_manager_title))
                            .setMessage(getString(R.string.permission_manager_not_granted) + "\n" + permissionList + "\n"
                                    + getString(R.string.permission_manager_settings))
                            .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's system details page, where the user can
                                    // grant the permissions by hand.
                                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    final Uri uri = Uri.fromParts("package", ImageViewer.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    return;
                }
            }
            if (requestCode == RC_PERMISSION_TAKE_PHOTO) {
                takePhoto();
            } else if (requestCode == RC_PERMISSION_PICK_PHOTO) {
                pickPhotos();
            } else if (requestCode == RC_PERMISSION_TAKE_MEASURING_CAMERA) {
                openMeasuringCamera();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
