/*
 * Shows a swipeable pager of image files and lets the user add photos from the camera, the gallery
 * or the measuring camera, delete them, and return the results to the caller. Paths come in as one
 * tab-separated "imagePath" extra and are kept in the PhotoPagerAdapter's paths list. The
 * imagePager, captureHelper and deletedPaths fields are shared state across the permission
 * callback, the launched activity and its result. onRequestPermissionsResult starts the camera,
 * the gallery or the measuring camera, and onActivityResult adds what comes back through
 * addImagePath. onBackPressed joins the kept and deleted paths into result extras and always
 * reports RESULT_OK.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet;

import androidx.activity.result.contract.ActivityResultContracts;

import storage.StorageUtils;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.util.AppUtils;

import app.common.PermissionUtils;

import app.logging.AppLogger;

import dialogs.ChooserDialog;

import de.veldalin.bosch.toolbox2.rapport.activity.support.ReportPageChangeListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;


import androidx.activity.result.ActivityResultLauncher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.WizardCallbacks;
import de.veldalin.bosch.toolbox2.helper.CaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import org.apache.commons.io.FileUtils;

import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;
import app.projectui.PercentHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UnknownFormatConversionException;


import app.listener.PhotoPagerAdapter;

public class ImageViewerTablet extends DefaultSherlockFragmentActivity {

    /**
     * Zero, used as the first loop index and as the lowest page index after a deletion.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set in onCreate; the other methods read it and assume onCreate has already run.
     */
    public ViewPager imagePager;
    /**
     * Toolbar text, built from the image_viewer_title string with the current page and the total
     * count.
     */
    public String title = "";
    /**
     * Created before the camera is launched so the request 4 result can read the output file from
     * currentUri. It is saved in onSaveInstanceState so it survives recreation of the activity
     * while the camera app is in front, and it is set to null once its result is used.
     */
    public CaptureHelper captureHelper;
    /**
     * False unless the "image_type" extra is non-empty and is not "image_type_img". When true it
     * lifts the ten-image limit, joins result paths without separators and makes the add button
     * open the measuring camera directly.
     */
    public boolean isMeasureCam = false;

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires.
     */
    public final ActivityResultLauncher activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(), new WizardCallbacks(11, this));

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_image_viewer;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 100 and 240 bring one picked URI, 241 brings several in ClipData, 3 is a
        // measuring camera result and 4 is a camera capture. All other codes go to the superclass.
        switch (requestCode) {
            case 100:
            case 240:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    Uri fileUri = data.getData();
                    addImageFromUri(fileUri);
                }
                break;
            case 241:
                if (resultCode == Activity.RESULT_OK) {
                    // Only ClipData is read here, so a result without it adds nothing.
                    if (data == null || data.getClipData() == null) {
                        return;
                    }
                    int sumItem = data.getClipData().getItemCount();
                    // Each item is copied on its own through addImageFromUri, so each one becomes
                    // a separate file and counts toward the limit.
                    for (int i = DEFAULT_VALUE; i < sumItem; i++) {
                        addImageFromUri(data.getClipData().getItemAt(i).getUri());
                    }
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("path");
                    boolean isScopedStorageEnabled = PreferenceConnector.getPreferences(this).getBoolean("SCOPED_STORAGE_ENABLED", false);
                    boolean isMigratedToScopedStorage = PreferenceConnector.getPreferences(this).getBoolean("BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", false);
                    boolean isMeasuringCameraMigrated = PreferenceConnector.getPreferences(this).getBoolean("MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);
                    // Copy a legacy measuring camera file into the app-specific folder before using it
                    if (!isScopedStorageEnabled && isMigratedToScopedStorage && !isMeasuringCameraMigrated) {
                        try {
                            if (!TextUtils.isEmpty(path)) {
                                if (MigrateFilesWorker.isInAppFolder(this, path)) {
                                    // Keeps the path from the measuring camera folder name onward.
                                    // For example, ".../<measuring folder>/a.jpg" becomes
                                    // "<externalFilesDir>/<scoped folder>/a.jpg". String.replace
                                    // changes every occurrence of the folder name in the joined
                                    // path.
                                    int startIndex = path.indexOf(getString(R.string.measuring_camera_folder));
                                    if (startIndex != -1) {
                                        String oldPath = path.substring(startIndex);
                                        String newPath = getExternalFilesDir(null) + File.separator + oldPath;
                                        newPath = newPath.replace(getString(R.string.measuring_camera_folder), getString(R.string.scoped_measurement_camera_folder));
                                        File destinationFolder = new File(newPath);
                                        // The file is copied only when the target is missing, so
                                        // picking it again reuses the earlier copy instead of
                                        // overwriting it.
                                        if (!destinationFolder.exists()) {
                                            if (destinationFolder.getParentFile() != null && !destinationFolder.getParentFile().exists())
                                                MigrateFilesWorker.ensureDirectory(destinationFolder.getParentFile());
                                            FileUtils.copyFile(new java.io.File(path), destinationFolder);
                                        }
                                        // This is only reached after a successful copy, or when
                                        // the copy already exists. After an IOException the
                                        // original path stays in use.
                                        path = destinationFolder.getPath();
                                    }
                                }
                            }
                        } catch (IOException exception) {
                            Timber.e("Error copying measuring camera file: %s", exception.getMessage());
                        }
                    }
                    // isBack is true only here, so a measuring camera result replaces the first
                    // entry instead of being added alongside it.
                    addImagePath(path, true);
                    captureHelper = null;
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote into the file that startCamera prepared, and its path
                    // becomes the new entry.
                    String fileName = captureHelper.currentUri.getPath();
                    AppLogger.log(2, fileName);
                    addImagePath(fileName, false);
                    captureHelper = null;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    AppUtils.deleteFile(captureHelper.currentUri
                            .getPath());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Copies the content at the URI into the report images folder through a temporary
     * ImageCaptureHelper, then shows the copy. A null URI or an empty copy result adds nothing.
     * captureHelper holds the helper only for the duration of the copy.
     */
    public final void addImageFromUri(Uri fileUri) {
        if (fileUri != null) {
            ImageCaptureHelper helper = new ImageCaptureHelper(this, this,
                    StorageUtils.getStorageFolder(this, null, getString(R.string.report_images)));
            captureHelper = helper;
            String filePathColumn = helper.copyUriToFile(fileUri);
            if (!TextUtils.isEmpty(filePathColumn)) {
                AppLogger.log(2, filePathColumn);
                addImagePath(filePathColumn, false);
            }
            captureHelper = null;
        }
    }

    @Override
    public final String getDialogTitle() {
        throw null;
    }

    /**
     * Creates the adapter on first use. Non-measuring images are capped at ten: with nine paths,
     * one more makes ten and hides the add button, and any later add is silently ignored.
     */
    public final void addImagePath(final String path, boolean isBack) {
        PhotoPagerAdapter adapter;
        if (imagePager.getAdapter() == null) {
            adapter = new PhotoPagerAdapter(getSupportFragmentManager());
            imagePager.setAdapter(adapter);
        } else {
            adapter = (PhotoPagerAdapter) imagePager.getAdapter();
        }
        if (adapter.paths.size() < 10 || isMeasureCam) {
            if (isBack)
                adapter.removePath(0);
            adapter.addPath(path);
            adapter.notifyDataSetChanged();
            // Moves the pager to the page just appended.
            imagePager.setCurrentItem(adapter.paths.size() - 1);

            if (adapter.paths.size() == 10)
                findViewById(R.id.add_btn).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creating the ImageCaptureHelper sets up currentUri, and its file is shared with the camera
     * app through a FileProvider URI. The authority is the package name plus ".provider", and
     * getUriForFile throws IllegalArgumentException when no provider with that authority covers
     * the file. The result comes back under request 4.
     */
    public final void startCamera() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Intent takePictureIntent = new Intent();
            captureHelper = new ImageCaptureHelper(this, this,
                    StorageUtils.getStorageFolder(this, null, getString(R.string.report_images)));
            java.io.File photoFile = new java.io.File(captureHelper.currentUri.getPath());
            Uri photoURI = FileProvider.getUriForFile(this.getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, 4);
        } else {
            Toast.makeText(this, getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * R.bool.isTablet chooses both the target activity and its action. The chosen path comes back
     * under request 3 in the "path" extra.
     */
    public final void startMeasuringCamera() {
        String action = getResources().getBoolean(R.bool.isTablet) ? "de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET" : "de.veldalin.bosch.toolbox2.measuringcamera.PICK";
        Class<?> camera = getResources().getBoolean(R.bool.isTablet) ? TabletMeasuringCamera.class : MeasuringCamera.class;
        Intent intent = new Intent(this, camera);
        intent.setAction(action);
        startActivityForResult(intent, 3);
    }

    /**
     * Kept paths go into "path" and deleted paths into "delete_paths", each followed by a tab. For
     * example, ["a","b"] gives "a\tb\t", while in measuring mode it gives "ab". With no pager
     * adapter, "path" is an empty string.
     */
    @Override
    public final void onBackPressed() {
        StringBuilder paths = new StringBuilder();
        if (imagePager.getAdapter() != null) {
            for (String path : ((PhotoPagerAdapter) imagePager.getAdapter()).paths) {
                paths.append(path);
                if (!isMeasureCam) paths.append("\t");
            }
        }
        if (TextUtils.isEmpty(paths.toString())) {
            paths.append("");
        }

        Intent returnIntent = new Intent();
        // "delete_paths" is added only after at least one deletion.
        if (deletedPaths != null && !deletedPaths.isEmpty()) {
            StringBuilder deletePaths = new StringBuilder();
            for (String path : deletedPaths) {
                deletePaths.append(path);
                if (!isMeasureCam) deletePaths.append("\t");
            }
            returnIntent.putExtra("delete_paths", deletePaths.toString());
        }
        returnIntent.putExtra("path", paths.toString());
        returnIntent.putExtra("isMeasureCam", isMeasureCam);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    /**
     * Null until the first deletion; filled by onDeletePhoto and read by onBackPressed.
     */
    public ArrayList<String> deletedPaths;

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 125 leads to the camera, 126 to the gallery and 127 to the measuring camera. If any
        // permission is denied, a dialog is shown instead of the action.
        if (requestCode == 125 || requestCode == 126 || requestCode == 127) {
            boolean notGranted = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    notGranted = true;
                    break;
                }
            }
            if (notGranted) {
                StringBuilder mText = new StringBuilder();
                // permissions and grantResults are parallel arrays, so index i gives the name of
                // each denied permission, and each description goes on its own line.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        mText.append(PermissionUtils.getPermissionDescription(this, permissions[i])).append(
                                "\n");
                    }
                }
                final DialogClickListener okListener = new DialogClickListener(7, this);
                DialogDismissListener cancelListener = new DialogDismissListener(5);
                new AlertDialog.Builder(this).setTitle(
                        getString(R.string.permission_manager_title)).setMessage(
                        getString(R.string.permission_manager_not_granted)
                                + "\n"
                                + mText
                                + "\n"
                                + getString(R.string.permission_manager_settings)).setPositiveButton(
                        getString(R.string.button_ok), okListener).setNegativeButton(
                        getString(R.string.cancel_button), cancelListener).show();
            } else {
                if (requestCode == 125) {
                    startCamera();
                } else if (requestCode == 126) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                    pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The gallery pick is handled by the request 100 branch of onActivityResult.
                    startActivityForResult(pickPhoto, 100);
                } else {
                    startMeasuringCamera();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onPhotoClicked(View view) {
    }

    /**
     * Records the current page's path as deleted and removes it. If the pager is left empty, the
     * viewer closes through onBackPressed so the deletions are returned. Otherwise it moves back
     * one page and updates the title: deleting page index 2 of 4 leaves 3, selects index 1 and
     * shows "2" of "3".
     */
    public void onDeletePhoto(View view) {
        int sel = imagePager.getCurrentItem();
        if (sel != -1) {
            if (imagePager.getAdapter() != null) {
                String deletePath = ((PhotoPagerAdapter) imagePager.getAdapter()).paths.get(sel);

                if (deletedPaths == null)
                    deletedPaths = new ArrayList<String>();
                deletedPaths.add(deletePath);

                ((PhotoPagerAdapter) imagePager.getAdapter()).removePath(sel);
                if (imagePager.getAdapter().getCount() <= 0) { //is empty
                    imagePager.setAdapter(null);
                    onBackPressed();
                } else {
                    // Math.max keeps the index at zero when the first page is deleted.
                    int currentItem = Math.max(sel - 1, DEFAULT_VALUE);
                    imagePager.setCurrentItem(currentItem);
                    try {
                        title = String.format(getString(R.string.image_viewer_title), Integer.toString(currentItem + 1),
                                Integer.toString(imagePager.getAdapter().getCount()));
                    } catch (UnknownFormatConversionException e) {
                        e.printStackTrace();
                    }
                    setTitle(title);
                }
            }
            // After a deletion the count is below the limit, so adding is possible again.
            findViewById(R.id.add_btn).setVisibility(View.VISIBLE);
        } else {
            onBackPressed();
        }
    }

    /**
     * Measuring mode goes straight to the measuring camera. Otherwise a chooser offers camera or
     * gallery, and it is not shown while the activity is finishing, since a fragment dialog cannot
     * attach then.
     */
    public void onAddNewPhoto(View view) {
        if (isMeasureCam) {
            startMeasuringCamera();
        } else {
            final int[] titles = {R.string.dlg_item_camera_photo, R.string.dlg_item_gallery_photo};
            if (!isFinishing()) {
                ChooserDialog alert = ChooserDialog.newInstance(R.string.new_project_foto, titles, new PercentHolder(15, this));
                alert.show(getSupportFragmentManager(), "add_photo");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setHomeAsUpEnabled(true);
        setTitle(title);

        Intent intent = this.getIntent();
        // "IS_READ_ONLY" hides the footer that holds the editing controls.
        boolean isViewOnly = intent.getBooleanExtra("IS_READ_ONLY", false);
        int current = intent.getIntExtra("current_photo", -1);

        findViewById(R.id.footer).setVisibility(isViewOnly ? View.GONE : View.VISIBLE);

        final String type = intent.getStringExtra("image_type");
        if (!TextUtils.isEmpty(type)) {
            isMeasureCam = !type.equals("image_type_img");
        }

        String path = intent.getStringExtra("imagePath");
        String[] paths = new String[] {};
        if (!TextUtils.isEmpty(path)) {
            // String.split drops trailing empty strings, so "a\tb\t" from onBackPressed splits
            // back into ["a","b"].
            paths = path.split("\t");
        }

        imagePager = (ViewPager) findViewById(R.id.image_pager);

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        for (String p : paths) {
            adapter.addPath(p);
            adapter.notifyDataSetChanged();
        }

        // The add button is hidden when exactly ten paths are loaded, matching the limit in
        // addImagePath.
        if (adapter.paths.size() == 10)
            findViewById(R.id.add_btn).setVisibility(View.INVISIBLE);

        imagePager.setAdapter(adapter);
        if (current != -1)
            imagePager.setCurrentItem(current);

        if (isMeasureCam) {
            title = getString(R.string.image_viewer_title, "1", "1");
        } else {
            try {
                // Page numbers are shown 1-based: "current_photo" 2 is shown as "3". Without that
                // extra the first page is shown.
                title = getString(R.string.image_viewer_title, (current != -1) ? current + 1 : "1",
                        Integer.toString(adapter.paths.size()));
            } catch (UnknownFormatConversionException e) {
                e.printStackTrace();
            }
        }
        setTitle(title);

        imagePager.addOnPageChangeListener(new ReportPageChangeListener(5, this));

        // On recreation, the saved list replaces the paths read from the intent, and captureHelper
        // is restored so a pending camera result can still find its file.
        if (savedInstanceState != null) {
            captureHelper = savedInstanceState.getParcelable("captureHelper");
            adapter.paths = savedInstanceState.getStringArrayList("items");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("captureHelper", captureHelper);
        // The paths are copied into a new ArrayList so the bundle holds its own list.
        outState.putStringArrayList("items", new ArrayList<String>(
                ((PhotoPagerAdapter) imagePager.getAdapter()).paths));
        super.onSaveInstanceState(outState);
    }

}
