/*
 * Runs the measuring-camera screen. It shows a grid of photos and folders, backed by
 * ImageGridAdapter, inside a pager that cannot be swiped, with actions to capture, pick, rename,
 * move, delete, sort and export. The flags folderMode, renameMode, exportMode and pickMode decide
 * what the menu, the back key and the home button do, so each change to them is followed by
 * invalidateOptionsMenu, which rebuilds the menu. Export collects paths into folderPaths and loads
 * them one at a time through loadPage and the presenter, and continueExport steps to the next
 * path. Results of started activities and permission requests come back by request code, and the
 * mode state survives configuration changes through an ExportSession.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import androidx.activity.result.contract.ActivityResultContracts;

import de.veldalin.bosch.toolbox2.util.FileSharing;

import storage.StorageUtils;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.adapters.FragmentTransactions;
import app.adapters.TaggedHolder;

import app.tasks.LoadTasks;
import app.tasks.TaskHolder;

import state.CaptureOptions;

import rapport.ConfirmClickListener;

import app.util.AppUtils;

import app.common.PermissionUtils;

import app.measuring.callbacks.ExportFlags;
import app.measuring.callbacks.LabelState;
import app.measuring.callbacks.CameraTouchListener2;
import app.measuring.callbacks.CameraRunnable;
import app.measuring.callbacks.CameraClickListener;
import app.measuring.callbacks.CameraSelectionCallback;
import app.measuring.callbacks.ExportedDrawingSubscriber;
import app.measuring.callbacks.ExportSession;
import app.measuring.callbacks.ReportListAdapter;
import app.measuring.callbacks.ToggleState;
import app.measuring.callbacks.DrawingExporter;
import app.measuring.callbacks.EditorActionHandler;
import app.measuring.callbacks.ExportCallback;

import dialogs.DialogUtils;
import export.ExportDialogHelper;
import app.logging.AppLogger;

import app.imagegrid.ImageGridAdapter;
import app.imagegrid.CameraPagerAdapter;
import app.imagegrid.StateSnapshot;
import app.imagegrid.OnFolderSelectedListener;

import app.sketch.Photo;

import app.callbacks.ConfirmDeleteListener;
import app.measure.RecordingsGridFragment;
import app.measure.DeleteConfirmDialogFragment;

import actions.ActionListener;
import actions.ItemListener;
import selection.SelectionCountListener;
import app.listener.LoadListener;


import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.settings.MeasuringCameraSettings;
import de.veldalin.bosch.toolbox2.activity.BoschTutorialActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.helper.CaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.view.AnimatedLinearLayout;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import app.ui.datepicker.ExportFragment;

import app.coroutines.ResultHandler;

import export.options.ExportOptionsFragment;


import ui.callbacks.MultiCallback;

import app.listeners.DialogActionListener;

import app.screens.FolderAdapter;

import runnables.TaskRunnable;

import app.support.ExportOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;


import util.Strings;

import dialogs.BottomSheetDialog;
import dialogs.ChooserDialog;

import androidx.activity.result.ActivityResultLauncher;

import gallery.GalleryHelper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the grid, adapter-view, selection, load, export, folder-picker and delete callbacks
 * itself. Helper objects that are given this activity, such as the adapters, dialogs and
 * subscribers, can therefore report back into these methods.
 */
public class TabletMeasuringCamera extends BoschTutorialActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, SelectionCountListener, ActionListener,
        ItemListener, LoadListener, ExportCallback, OnFolderSelectedListener, ConfirmDeleteListener {
    /**
     * Static, so the chosen sort option outlives this activity instance and is preselected when
     * the sort dialog opens again. It is an index into the four options built in showSortDialog,
     * so it ranges from 0 to 3.
     */
    public static int sortPosition = 0;
    /**
     * Grid position that rename, move, delete and the mode exits act on. It is set by long-click
     * and by the rename entry points, and it is saved across configuration changes.
     */
    public int selectedPosition = 0;
    /**
     * Read from the configuration in onCreate and saved in the session. On restore the saved value
     * lands in previousOrientation, which is otherwise -1.
     */
    public int orientation = -1;
    public int previousOrientation = -1;
    /**
     * Set only when the launching intent carries the PICKTABLET action. Tapping an image then
     * returns its path as the activity result instead of opening it, and back returns
     * RESULT_CANCELED.
     */
    public boolean pickMode = false;
    public boolean exportMode = false;
    public boolean renameMode = false;
    public boolean folderMode = false;
    /**
     * While false, onItemClick ignores every tap. listEnabled is cleared and restored together
     * with it.
     */
    public boolean buttonsEnabled = true;
    public EditText nameEdit;
    public ImageCaptureHelper imageCapture;
    /**
     * Target folder for a move. The new-folder label can stand here as a placeholder meaning that
     * a name must be asked for first. The folder picker callbacks set it and exitRenameMode clears
     * it.
     */
    public String currentPath;
    /**
     * Cancelled and dropped in onPause.
     */
    public TaskHolder itemRunnable;

    /**
     * Queue of paths for the running export. continueExport locates the current path with indexOf,
     * which finds the first occurrence of that path.
     */
    public ArrayList folderPaths;
    /**
     * Mode of the latest loadPage call, reused by continueExport for the following path.
     */
    public int pendingMode;
    public MeasureViewPager viewPager;
    public TabLayout tabLayout;
    public PopupWindow popupWindow;
    public boolean exportingFolders = false;
    public boolean exportingItems = false;
    public boolean exportingSelected = false;
    public ActionBar actionBar;
    /**
     * Progress dialog created by loadPage only for mode 6. While it exists, continueExport posts a
     * progress update for each finished path.
     */
    public ExportFragment pagerAdapter;
    /**
     * exportWhenReady parks an export request until loading finishes. exportPending becomes true
     * in onLoadFinished and lets showExportDialog open the sheet at once.
     */
    public boolean exportWhenReady;
    public boolean exportPending;
    public boolean listEnabled = true;
    public ImageGridAdapter adapter;
    public BottomSheetDialog exporter;
    public Spinner sortSpinner;
    public Button exportButton;
    public Button cameraButton;
    public Button preferencesButton;
    public RecyclerView folderGallery;
    public RelativeLayout folderPickerBar;
    public FolderAdapter folderAdapter;
    public AnimatedLinearLayout renameToolbar;
    public ArrayList selectedItems;
    public RelativeLayout exportCountLayout;
    public FloatingActionButton addReportFab;
    public DrawingExporter presenter;
    /**
     * Held so that onStop can unsubscribe from an unfinished load.
     */
    public Subscription loadSubscription;
    /**
     * File name kept for the document-picker result under request code 8 and cleared once that
     * result is handled.
     */
    public String pendingResultName = null;
    public final HashMap itemMap = new HashMap<>();
    /**
     * Registered during field initialisation because the AndroidX result API requires registration
     * before the activity reaches the started state.
     */
    public final ActivityResultLauncher photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new MultiCallback(13, this));

    @Override
    public final void addItem(final Photo photo) {
        // Appends the photo to the adapter's image list and then asks the adapter to refresh, so
        // the new photo appears without a full folder reload.
        adapter.images.add(photo);
        adapter.refreshItems();
    }

    @Override
    public final Class getHelpActivityClass() {
        return MCFaqMenu.class;
    }

    // Starts loading the path after the given one; returns true when no further path is left.
    public final boolean continueExport(final String path) {
        // Example with folderPaths a, b, c: path b has index 1, which is below 2, so c is loaded
        // with pendingMode and false is returned. Path c has index 2 and yields true. A path that
        // is not in the list also yields true and posts no progress update.
        int index = folderPaths.indexOf(path);
        if (index != -1) {
            // Progress is posted only when loadPage created the progress dialog, which happens for
            // mode 6 exports.
            if (pagerAdapter != null) {
                this.runOnUiThread(new TaskRunnable(7, this, path));
            }
            if (index < folderPaths.size() - 1) {
                this.loadPage(pendingMode, (String) folderPaths.get(index + 1));
                return false;
            }
        }
        return true;
    }

    /**
     * Uses nameEdit's window token, so this works only after onCreate has bound nameEdit.
     */
    public final void hideKeyboard() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    /**
     * Reattaches the footer listeners that enterRenameMode removed and reenables grid taps.
     * Calling it repeatedly leaves the same state, which is why several callers invoke it more
     * than once.
     */
    public final void enableButtons() {
        buttonsEnabled = true;
        listEnabled = true;
        exportButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        preferencesButton.setOnClickListener(this);
    }

    /**
     * Builds the export queue from the checked positions, with the selected image paths first and
     * then the files in the selected folders, and starts the first load. Later paths follow
     * through continueExport. With nothing selected the queue stays empty and nothing loads. mode
     * is 2, 3 or 6, as chosen by the export menu item.
     */
    public final void exportFolders(final ArrayList positions, final int mode) {
        ArrayList paths = new ArrayList<>();
        paths.addAll(adapter.getSelectedImagePaths(positions));
        paths.addAll(adapter.getFilesInSelectedFolders(positions));
        folderPaths = paths;
        if (selectedItems != null) {
            selectedItems.clear();
        }
        if (!folderPaths.isEmpty()) {
            this.loadPage(mode, (String) folderPaths.get(0));
        }
    }

    /**
     * Clears all three export kinds together, so a later export starts without a stale kind.
     * Checked positions are cleared only when selectedPosition points at an image, while selection
     * mode is switched off in either case.
     */
    public final void exitExportMode() {
        exportMode = false;
        exportingSelected = exportingItems = exportingFolders = false;
        this.invalidateOptionsMenu();
        exportCountLayout.setVisibility(View.GONE);
        if (adapter.isImage(selectedPosition)) {
            adapter.setSelectionMode(false);
            adapter.clearCheckedPositions();
            adapter.notifyDataSetChanged();
        } else {
            adapter.setSelectionMode(false);
        }
        this.setTitle(this.getString(R.string.title_measuring_camera));
    }

    public final void enterExportMode() {
        // The counter starts at zero and onSelectionCountChanged updates it afterwards.
        // invalidateOptionsMenu swaps in the export menu.
        exportMode = true;
        this.invalidateOptionsMenu();
        exportCountLayout.setVisibility(View.VISIBLE);
        ((TextView) exportCountLayout.findViewById(R.id.export_items_count)).setText("0 " + this.getString(R.string.ak_selected_records));
        adapter.setSelectionMode(true);
    }


    public final void openImage(final String path, final boolean saveToGallery) {
        // Paths that are not image files are ignored. The gallery copy happens only when the
        // GALLERY_STORE preference (true by default) and saveToGallery both hold. Camera captures
        // pass true and gallery picks pass false, so an image that was picked from the gallery is
        // not added to it again. The details screen uses request code 4.
        if (AppLogger.isImageFile(1, path)) {
            if (this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("GALLERY_STORE", true) && saveToGallery) {
                GalleryHelper.addToGallery(this, path);
            }
            Intent intent = new Intent(this, ImageDetails.class);
            intent.putExtra("imagePath", path);
            this.startActivityForResult(intent, 4);
        }

    }

    public final void exitRenameMode() {
        // Ends rename, move and export modes together and restores the footer, the grid and the
        // menu. Both branches end in the same reset that follows, so the outcome does not depend
        // on whether selectedPosition is an image or a folder.
        currentPath = "";
        renameMode = false;
        this.invalidateOptionsMenu();
        if (adapter.isImage(selectedPosition)) {
            adapter.resetFocus();
            folderGallery.setVisibility(View.GONE);
            folderPickerBar.setVisibility(View.GONE);
            adapter.setEditMode(selectedPosition, false);
        } else {
            exportButton.setOnClickListener(this);
            cameraButton.setOnClickListener(this);
            preferencesButton.setOnClickListener(this);
            buttonsEnabled = true;
        }
        enableButtons();
        renameMode = false;
        this.invalidateOptionsMenu();
        buttonsEnabled = true;
        exitExportMode();
        folderGallery.setVisibility(View.GONE);
        folderPickerBar.setVisibility(View.GONE);
        adapter.setEditMode(selectedPosition, false);
        enableButtons();
    }

    public final void enterRenameMode() {
        // For an image this opens the folder picker so the image can be moved. For a folder it
        // prefills the name and detaches the footer buttons, so they cannot start another action
        // while the name is being edited.
        renameMode = true;
        this.invalidateOptionsMenu();
        if (adapter.isImage(selectedPosition)) {
            showFolderPicker();
        } else {
            nameEdit.setText(AppLogger.getFileName(adapter.getFolderPath(selectedPosition)));
            exportButton.setOnClickListener(null);
            cameraButton.setOnClickListener(null);
            preferencesButton.setOnClickListener(null);
            buttonsEnabled = false;
        }

    }

    public final void startExport() {
        // Below Android Q, writing to shared storage needs WRITE_EXTERNAL_STORAGE. Request code
        // 121 brings the flow back here through onRequestPermissionsResult once the permission is
        // granted. From Q on, no permission is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 121);
        } else {
            // exportingItems makes the export menu item pass mode 3 to exportFolders.
            exportingItems = true;
            this.enterExportMode();
            this.setTitle(this.getString(R.string.export));
            ExportOptions.showExportOptions(this, adapter);
        }
    }

    public final void beginRenameAt(final int position) {
        // Folder counterpart of onRenameRequested. It enters folderMode, blocks the footer and the
        // grid, marks the item as focused in the adapter and prefills the folder's file name.
        folderMode = true;
        this.invalidateOptionsMenu();
        selectedPosition = position;
        buttonsEnabled = false;
        listEnabled = false;
        showKeyboard();
        renameToolbar.setVisibility(View.VISIBLE);
        adapter.focusedPosition = position;
        adapter.resetPending = true;
        adapter.notifyDataSetChanged();
        nameEdit.setText(AppLogger.getFileName(adapter.getFolderPath(position)));
    }

    @Override
    public final void onLoadFinished() {
        // Marks the data as ready before anything else, so that a parked request served below
        // finds exportPending set and opens the sheet instead of parking again. A failure of the
        // exporter's state change is only logged.
        exportPending = true;
        if (exporter != null) {
            try {
                exporter.setState(2);
            } catch (Exception e) {
                Timber.e(e, "");
            }
        }

        setLoading(false);
        if (exportWhenReady) {
            showExportDialog();
        }

    }

    public final void pickImage() {
        // Prefers the system photo picker, which needs no storage permission. Otherwise, with read
        // permission, it opens a gallery pick under request code 1. Without that permission it
        // asks for READ_EXTERNAL_STORAGE under code 120, which calls pickImage again once granted.
        if (PhotoPickerTool.isPhotoPickerAvailable()) {
            this.photoPickerLauncher.launch(PhotoPickerTool.getRequestForSelectingPhoto());
        } else if (AndroidUtils.hasReadStoragePermission(this)) {
            String folder = StorageUtils.getStorageFolder(this.getApplicationContext()
                    , this.getString(R.string.captured_images));
            // The helper is created before launching, with the captured-images folder, so that the
            // code 1 result can copy the picked URI through it.
            imageCapture = new ImageCaptureHelper(this, this, folder);
            Intent intent = new Intent();
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            // ACTION_PICK is tried first. If no activity handles it, the same intent is resent as
            // ACTION_GET_CONTENT.
            try {
                intent.setAction(Intent.ACTION_PICK);
                this.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                this.startActivityForResult(intent, 1);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 120);
        }

    }

    public final void selectAllPages() {
        // Selects nothing. It asks every RecordingsGridFragment page in the pager to reload its
        // grid and skips other fragment types. It serves as the common refresh after returning
        // from other screens.
        CameraPagerAdapter pager = (CameraPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < pager.getCount(); ++i) {
            Fragment fragment = pager.getFragment(i);
            if (fragment instanceof RecordingsGridFragment) {
                ((RecordingsGridFragment) fragment).reloadGrid(true);
            }
        }

    }

    @Override
    public final void onSelectionCountChanged(final int i) {
        ((TextView) exportCountLayout.findViewById(R.id.export_items_count)).setText(String.format("%d %s", i, this.getString(R.string.ak_selected_records)));
    }

    public final void applyRename() {
        // Images and folders take different paths. For a folder, the new path is the image-folders
        // root, a separator and the typed name: root /r and name A give /r/A. If /r/A already
        // appears in adapter.folderPaths, an exact string match shows the invalid-name toast and
        // stops. Every early return keeps the rename toolbar open so the name can be corrected.
        if (!adapter.isImage(selectedPosition)) {
            if (nameEdit.getText().length() > 0) {
                String newPath = Strings.builder(StorageUtils.getStorageFolder(this.getApplicationContext(), this.getString(
                        R.string.image_folders))).append(File.separator).append(nameEdit.getText()).toString();
                Iterator iterator = adapter.folderPaths.iterator();

                while (iterator.hasNext()) {
                    String folder = (String) iterator.next();
                    if (folder.equals(newPath)) {
                        Toast.makeText(this.getApplicationContext(), this.getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // A false result from the adapter is reported with the same toast as a duplicate
                // name.
                if (!adapter.renameFolder(newPath, selectedPosition, StorageUtils.isScopedStorage(this.getApplicationContext()))) {
                    Toast.makeText(this.getApplicationContext(), this.getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                hideKeyboard();
                this.enableButtons();
                this.clearPagerBackground();
                renameToolbar.setVisibility(View.GONE);
                adapter.resetFocus();
                nameEdit.setText("");
                this.exitRenameMode();
            } else {
                if (nameEdit.getText().length() == 0) {
                    Toast.makeText(this.getApplicationContext(), this.getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else {
            // For an image, AppLogger.renameFile decides success. On failure nothing changes here
            // and the toolbar stays open.
            if (!AppLogger.renameFile(this, new File(adapter.getImagePath(selectedPosition)), nameEdit.getText().toString())) {
                return;
            }
            hideKeyboard();
            this.enableButtons();
            this.clearPagerBackground();
            renameToolbar.setVisibility(View.GONE);
            this.showFolderPicker();
            adapter.resetFocus();
            this.selectAllPages();
            nameEdit.setText("");
            this.exitRenameMode();
        }
        // Reached only after a successful rename, because every failure returns earlier.
        folderMode = false;
        folderGallery.setVisibility(View.GONE);
        folderPickerBar.setVisibility(View.GONE);
        this.invalidateOptionsMenu();
    }

    @Override
    public final void onPrepared() {
        // The notice is skipped once the activity is finishing, since its window is going away.
        this.setProgressVisible(false);
        if (!this.isFinishing()) {
            presenter.showExportNotice();
        }
    }

    public final void cancelRename() {
        folderMode = false;
        this.invalidateOptionsMenu();
        // wasEditing is read before setEditMode(-1, false) clears it. If the grid was in move mode
        // when the name edit started, cancelling returns to renameMode with the folder picker
        // instead of dropping back to the plain grid.
        boolean wasEditing = adapter.editMode;
        if (adapter.isImage(selectedPosition)) {
            hideKeyboard();
            this.enableButtons();
            this.clearPagerBackground();
            renameToolbar.setVisibility(View.GONE);
            this.showFolderPicker();
        } else {
            hideKeyboard();
            this.enableButtons();
            this.clearPagerBackground();
            renameToolbar.setVisibility(View.GONE);
        }
        adapter.resetFocus();
        nameEdit.setText("");
        adapter.setEditMode(-1, false);
        folderPickerBar.setVisibility(View.GONE);
        folderGallery.setVisibility(View.GONE);
        if (wasEditing) {
            renameMode = true;
            this.invalidateOptionsMenu();
            this.showFolderPicker();
        }

    }

    public final void clearPagerBackground() {
        // Sets the pager background to transparent when the rename UI or the home action closes.
        viewPager.setBackgroundColor(this.getColor(R.color.transparent));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.measuring_camera;
    }

    @Override
    public final String getScreenNameForTracking() {
        return "measurementCamera_overview";
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 0;
    }

    @Override
    public final CharSequence getTitle(final Resources resources) {
        return this.getString(R.string.title_measuring_camera);
    }

    @Override
    public final void onFolderSelected(final String path) {
        // Called by the FolderAdapter created in showFolderPicker. The chosen path becomes the
        // move target.
        currentPath = path;
    }

    public final void setLoading(final boolean loading) {
        // The progress bar and the background overlay share one visibility, and the add-report
        // button is disabled while loading so no new action starts. Any of these views may be
        // missing from the layout, hence the null checks.
        int visibility = loading ? View.VISIBLE : View.GONE;
        View progressBar = this.findViewById(R.id.progressbar_file_loading);
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
        View background = this.findViewById(R.id.background_file_loading);
        if (background != null) {
            background.setVisibility(visibility);
        }
        View fab = this.findViewById(R.id.fabAddReportItems);
        if (fab != null) {
            fab.setEnabled(!loading);
        }

    }

    public final void showItemDialog(final int position) {
        try {
            // Skipped while paused, because committing a dialog fragment after the state is saved
            // raises IllegalStateException. Any other failure is printed and ignored. The dialog
            // receives this activity, whose onConfirmDelete does the deletion.
            if (!this.paused) {
                (new DeleteConfirmDialogFragment(this, position))
                        .show(this.getSupportFragmentManager(), "dDialog");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared first, so a pending request is served at most once. When the data is not
     * ready yet, the request is parked in exportWhenReady and the loading overlay is shown until
     * onLoadFinished.
     */
    public final void showExportDialog() {
        exportWhenReady = false;
        try {
            // Nothing is shown while paused, for the same fragment-state reason as in
            // showItemDialog, or while a fragment tagged export is present.
            if (!this.paused && this.getSupportFragmentManager().findFragmentByTag("export") == null) {
                if (exportPending) {
                    ExportOptionsFragment sheet = new ExportOptionsFragment();
                    sheet.onOptionSelected = new ResultHandler(4, this);
                    sheet.show(this.getSupportFragmentManager(), "MeasureCameraExportMethodBottomSheetDialog");
                } else {
                    exportWhenReady = true;
                    this.setLoading(true);
                }
            }
        } catch (final Exception e) {
            Timber.e("Error showing export dialog %s", e.getMessage());
        }
    }

    @Override
    public final void onRenameRequested(final int position) {
        // Image counterpart of beginRenameAt. A position outside the item list leaves only
        // folderMode set and the menu refreshed. The prefilled name has every slash removed from
        // the photo name, and the grid of the current pager page marks the clicked index.
        folderMode = true;
        this.invalidateOptionsMenu();
        if (adapter != null && position < adapter.items.size()) {
            selectedPosition = position;
            Photo photo = adapter.getImageAt(position);
            if (photo != null) {
                nameEdit.setText(photo.getName().replace("/", ""));
            }
            buttonsEnabled = false;
            listEnabled = false;
            adapter.focusedPosition = position;
            adapter.resetPending = true;
            adapter.notifyDataSetChanged();
            int currentItem = viewPager.getCurrentItem();
            Fragment fragment = ((CameraPagerAdapter) viewPager.getAdapter()).getFragment(currentItem);
            if (fragment != null && fragment instanceof RecordingsGridFragment) {
                ((RecordingsGridFragment) fragment).gridView.setCurrentClickedIndex(position);
            }
            buttonsEnabled = false;
            listEnabled = false;
            showKeyboard();
            folderPickerBar.setVisibility(View.GONE);
            folderGallery.setVisibility(View.GONE);
            renameToolbar.setVisibility(View.VISIBLE);
        }
    }

    public final void showFolderPicker() {
        // An empty currentPath defaults to the new-folder label, which later means that a name is
        // asked for through NewFolder. Each call creates a fresh FolderAdapter over the
        // image-folders root, with currentPath as its initial choice, and puts the selected grid
        // item into edit mode.
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = this.getResources().getString(R.string.new_folder);
        }

        String folder = StorageUtils.getStorageFolder(this.getApplicationContext(), this.getString(
                R.string.image_folders));
        folderAdapter = new FolderAdapter(this, folder, this, currentPath);
        folderGallery.setAdapter(folderAdapter);
        folderGallery.setVisibility(View.VISIBLE);
        folderPickerBar.setVisibility(View.VISIBLE);
        adapter.setEditMode(selectedPosition, true);
        this.invalidateOptionsMenu();
    }

    public final void showKeyboard() {
        // The numbers 2 and 1 are the InputMethodManager flags SHOW_FORCED and HIDE_IMPLICIT_ONLY.
        // Afterwards nameEdit takes focus, so typing goes into it. Failures are only logged.
        try {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(2, 1);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
        } catch (Exception e) {
            Timber.e("Error showing keyboard %s", e.getMessage());
        }

    }

    public final void setProgressVisible(final boolean visible) {
        // Unlike setLoading, there is no null check here, so the layout must contain the
        // indicator.
        this.findViewById(R.id.progressbar_indicator).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void showAddPhotoDialog() {
        // Offers camera or gallery, and the choice goes to CameraSelectionCallback. Skipped while
        // paused, for the fragment-state reason given in showItemDialog.
        try {
            if (!this.paused) {
                CameraSelectionCallback callback = new CameraSelectionCallback(this, 0);
                ChooserDialog
                        .newInstance(R.string.new_measuring_photo, new int[]{R.string.ak_camera, R.string.ak_gallery}, callback)
                        .show(this.getSupportFragmentManager(), "spisDialog");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    public final void updateMigrationBanner() {
        // Because of the short-circuit, the folder lookup runs only while migration is not yet
        // recorded. When the lookup finds no folder, the screen counts as migrated and the flag is
        // saved. The banner appears only when scoped storage is off and migration is still
        // pending.
        View migrationBanner = this.findViewById(R.id.banner_migration);
        boolean scopedStorageEnabled = PreferenceConnector
                .getPreferences(this).getBoolean("SCOPED_STORAGE_ENABLED", false);
        boolean migrated = PreferenceConnector
                .getPreferences(this).getBoolean("MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);
        if (!migrated && TextUtils.isEmpty(MigrateFilesWorker.getMeasuringCameraFolder(this))) {
            PreferenceConnector
                    .writeBoolean(this, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", true);
            migrated = true;
        }

        if (!scopedStorageEnabled && !migrated) {
            ((TextView) this.findViewById(R.id.text_banner_migration_notification)).setText(this.
                    getString(R.string.storage_migrate_notification, this.getString(R.string.title_measuring_camera)));
            migrationBanner.setVisibility(View.VISIBLE);
        } else {
            migrationBanner.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Dispatches on request codes. Here 0 is camera capture, 1 gallery pick, 2 new folder
        // name, 3 and 5 folder browser, 4 image details, 6 tutorial and 8 document picker. Code 7
        // refreshes the migration banner and the grids.
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    String photoPath;
                    // startCamera stored the flag and the URI in preferences, so the capture
                    // target is still known if this activity was recreated while the camera ran.
                    if (this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("takePhotoFromGrid", false)) {
                        Uri photoUri = Uri.parse(this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE)
                                .getString("photoUriFromGrid", ""));
                        photoPath = photoUri.getPath();
                        if (imageCapture == null) {
                            String folder = StorageUtils.getStorageFolder(this.getApplicationContext()
                                    , this.getString(R.string.captured_images));
                            imageCapture = new ImageCaptureHelper(this, this, folder);
                        }

                        this.openImage(photoPath, true);
                    }

                    // Both keys are cleared after each successful capture. commit writes the
                    // removal synchronously before the folders reload.
                    PreferenceConnector.writeBoolean(this, "takePhotoFromGrid", false);
                    this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).edit().remove("photoUriFromGrid").commit();
                    if (adapter != null) {
                        adapter.reloadFolders();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && imageCapture != null) {
                    // On cancel, the file the capture was meant to be written to is deleted, when
                    // its path is known.
                    if (imageCapture.currentUri != null && imageCapture.currentUri.getPath() != null) {
                        AppUtils.deleteFile(imageCapture.currentUri.getPath());
                    }
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        // If no helper exists yet, one is built for the captured-images folder, as
                        // in pickImage.
                        if (imageCapture == null) {
                            String folder = StorageUtils.getStorageFolder(this.getApplicationContext()
                                    , this.getString(R.string.captured_images));
                            imageCapture = new ImageCaptureHelper(this, this, folder);
                        }

                        ImageCaptureHelper helper = imageCapture;
                        Uri data = intent.getData();
                        // The helper's filePath is the fallback when the picker returns no
                        // data URI.
                        String imagePath = helper.filePath;
                        if (data != null) {
                            imagePath = helper.copyUriToFile(data);
                        }
                        if (!TextUtils.isEmpty(imagePath)) {
                            this.openImage(imagePath, false);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    CaptureHelper helper = imageCapture;
                    if (helper != null) {
                        if (helper.currentUri != null && helper.currentUri.getPath() != null) {
                            AppUtils.deleteFile(imageCapture.currentUri.getPath());
                        }
                    }
                } else {
                    // Result codes other than OK and CANCELED reload the grids.
                    this.selectAllPages();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The folder name comes from NewFolder's extras. An existing folder shows the
                    // invalid-name toast, but in renameMode the selected items are still moved
                    // into it.
                    String folderName = intent.getExtras().getString("new_folder_name");
                    String foldersRoot = StorageUtils.getStorageFolder(this.getApplicationContext()
                            , this.getString(R.string.image_folders));
                    File folder = new File(FragmentTransactions.concat(Strings.builder(foldersRoot)
                            , File.separator
                            , folderName));
                    if (renameMode) {
                        currentPath = folder.getPath();
                    }

                    if (!folder.exists()) {
                        folder.mkdir();
                        adapter.reloadFolders();
                    } else {
                        Toast.makeText(this, this.getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();
                    }

                    if (renameMode) {
                        if (this.getString(R.string.new_folder).equals(currentPath)) {
                            this.startActivityForResult(new Intent(this, NewFolder.class), 2);
                        } else {
                            String targetPath = currentPath;
                            adapter.moveSelectedTo(this.getApplicationContext(), targetPath);
                            this.exitRenameMode();
                        }
                    }
                }
                break;
            case 3:
                // A path returned by the folder browser is passed straight through as this
                // activity's result and the screen closes. Otherwise the grids reload. Case 3 then
                // falls into case 5, which only breaks.
                if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("path")) {
                    String path = intent.getStringExtra("path");
                    Intent result = new Intent();
                    result.putExtra("path", path);
                    this.setResult(Activity.RESULT_OK, result);
                    this.finish();
                } else {
                    this.selectAllPages();
                }
            case 5:
                break;
            case 4:
                // In pickMode the picked path is set as the result and a load task starts for it
                // in the captured-images folder. The activity does not finish here. The grids
                // reload in every case.
                if (resultCode == Activity.RESULT_OK && pickMode) {
                    Intent result = new Intent();
                    String path = intent.getStringExtra("path");
                    result.putExtra("path", path);
                    this.setResult(Activity.RESULT_OK, result);
                    String folder = StorageUtils.getStorageFolder(this.getApplicationContext()
                            , this.getString(R.string.captured_images));
                    LoadTasks.createLoadTask(this, new TaggedHolder(16, this, path), folder).startLoading();
                }

                this.selectAllPages();
                break;
            case 6:
                this.selectAllPages();
                break;
            case 7:
                updateMigrationBanner();
                this.selectAllPages();
                break;
            case 8:
                // pendingResultName is consumed once and then reset.
                FileSharing.saveToPickedDocument(this, intent, pendingResultName);
                pendingResultName = null;
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Unwinds one level at a time, innermost first: name editing, then move, then export, then
        // pick mode, which cancels the result. Last comes an open popup, before normal back
        // handling.
        if (folderMode) {
            cancelRename();
        } else if (renameMode) {
            exitRenameMode();
        } else if (exportMode) {
            exitExportMode();
        } else if (pickMode) {
            Intent result = new Intent();
            this.setResult(Activity.RESULT_CANCELED, result);
            this.finish();
        } else if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(final View view) {
        // Routes the footer, folder-picker and rename-toolbar buttons by view id. The move button
        // moves the checked items to currentPath and clears the checks, but leaves renameMode
        // unchanged.
        int id = view.getId();
        if (R.id.camera_measure_export == id) {
            showExportDialog();
        } else if (R.id.camera_measure_camera == id) {
            showAddPhotoDialog();
        } else if (R.id.camera_measure_preferences == id) {
            this.startActivity(new Intent(this, MeasuringCameraSettings.class));
        } else if (R.id.folders_slider_move_button == id) {
            String targetPath = currentPath;
            adapter.moveSelectedTo(this.getApplicationContext(), targetPath);
            adapter.clearCheckedPositions();
        } else if (R.id.rename_toolbar_button_cancel == id) {
            cancelRename();
        } else if (R.id.rename_toolbar_button_done == id) {
            applyRename();
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        presenter = new DrawingExporter(baseContext, this, this);
        super.onCreate(bundle);
        actionBar = this.getSupportActionBar();
        previousOrientation = -1;
        orientation = this.getResources().getConfiguration().orientation;
        // The retained instance is read before the tutorial decision, so a restored screen does
        // not show the tutorial again.
        Object lastInstance = this.getLastCustomNonConfigurationInstance();
        boolean isStored = lastInstance instanceof ExportSession;
        // The tutorial opens unless this is a restore or AUFMASS_INFO is false. On first run both
        // flags and the app-start info preference are switched off, so afterwards it shows only
        // while AUFMASS_INFO is true again.
        if (!isStored && this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("AUFMASS_INFO", true)) {
            if (this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("AUFMASS_FIRST_RUN", true)) {
                PreferenceConnector.writeBoolean(this, "AUFMASS_INFO", false);
                PreferenceConnector.writeBoolean(this, "AUFMASS_FIRST_RUN", false);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(this.getString(R.string.key_app_start_info), false).apply();
            }

            this.startActivityForResult(new Intent(this, TabletCameraTutorialActivity.class), 6);
        }

        viewPager = findViewById(R.id.viewPager);
        CameraPagerAdapter pagerAdapter = new CameraPagerAdapter(this.getSupportFragmentManager());
        // IS_TABLET is first set to false and then overwritten from the isTablet resource. pages
        // starts as an empty SparseArray, and tCamera gives the adapter this activity.
        pagerAdapter.IS_TABLET = false;
        pagerAdapter.pages = new SparseArray();
        pagerAdapter.tCamera = this;
        pagerAdapter.IS_TABLET = this.getResources().getBoolean(R.bool.isTablet);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = this.findViewById(R.id.tabsLayout);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        exportButton = this.findViewById(R.id.camera_measure_export);
        cameraButton = this.findViewById(R.id.camera_measure_camera);
        preferencesButton = this.findViewById(R.id.camera_measure_preferences);
        exportButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        preferencesButton.setOnClickListener(this);
        enableButtons();
        folderPickerBar = this.findViewById(R.id.folders_slider_folder_picker_bar);
        folderGallery = this.findViewById(R.id.folders_slider_gallery);
        if (folderGallery != null) {
            // Horizontal strip for the folder picker.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            folderGallery.setLayoutManager(layoutManager);
        }

        renameToolbar = this.findViewById(R.id.measuring_camera_rename_toolbar);
        Button button = this.findViewById(R.id.rename_toolbar_button_cancel);
        if (button != null) {
            button.setOnClickListener(this);
        }

        button = this.findViewById(R.id.rename_toolbar_button_done);
        if (button != null) {
            button.setOnClickListener(this);
        }

        nameEdit = this.findViewById(R.id.rename_toolbar_edit_name);
        nameEdit.setOnEditorActionListener(new EditorActionHandler(4, this));
        exportCountLayout = this.findViewById(R.id.export_count_layout);
        if (exportCountLayout != null) {
            exportCountLayout.setVisibility(View.GONE);
        }

        addReportFab = this.findViewById(R.id.fabAddReportItems);
        addReportFab.setOnClickListener(new CameraClickListener(this, 1));
        // The PICKTABLET action puts the screen into pick mode: the up arrow goes away, and the
        // preferences and export buttons become invisible while still taking their space.
        if (this.getIntent().getAction() != null && this.getIntent().
                getAction().equals("de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET")) {
            pickMode = true;
            actionBar.setDisplayHomeAsUpEnabled(false);

            View footer = this.findViewById(R.id.footer);
            if (footer != null) {
                button = footer.findViewById(R.id.camera_measure_preferences);
                if (button != null) {
                    button.setVisibility(View.INVISIBLE);
                }

                button = footer.findViewById(R.id.camera_measure_export);
                if (button != null) {
                    button.setVisibility(View.INVISIBLE);
                }
            }
        }

        // An ExportSession is present only after a configuration change. In that case the tutorial
        // is skipped and the previous modes are rebuilt.
        if (isStored) {
            ExportSession session = (ExportSession) lastInstance;
            ToggleState toggleState = session.toggle;
            CaptureOptions captureOptions = session.capture;
            ExportFlags flags = session.flags;
            LabelState labels = session.labels;
            previousOrientation = session.pinIndex;
            viewPager.setCurrentItem(session.step);
            if (flags.settings != null) {
                adapter = new ImageGridAdapter(this, this, flags.settings);
            }

            buttonsEnabled = flags.visible;
            listEnabled = flags.active;
            currentPath = captureOptions.currentPath;
            if (labels.selected) {
                this.enterRenameMode();
                if (adapter.isImage(labels.count)) {
                    this.onRenameRequested(labels.count);
                } else {
                    this.beginRenameAt(labels.count);
                }

                nameEdit.setText(labels.label);
            } else if (captureOptions.renameMode) {
                this.enterRenameMode();
            } else {
                boolean selectedExport = toggleState.enabled;
                if (selectedExport || toggleState.visible || toggleState.pending) {
                    if (selectedExport) {
                        exportingSelected = true;
                        this.enterExportMode();
                        this.setTitle(this.getString(R.string.export));
                    } else if (toggleState.visible) {
                        this.startExport();
                    } else {
                        exportingFolders = true;
                        this.setTitle(this.getString(R.string.export));
                    }

                    this.onSelectionCountChanged(adapter.getImageCount());
                }
            }

            // The capture helper is handed over so that a capture or pick started before the
            // configuration change can still be resolved in onActivityResult.
            imageCapture = session.captureHelper;
        }

        // Paging is off and the tabs are hidden, so the pager stays on the page chosen above.
        viewPager.setPagingEnabled(false);
        tabLayout.setVisibility(View.GONE);
        this.updateMigrationBanner();
        Button migrateButton = this.findViewById(R.id.button_migrate);
        migrateButton.setOnClickListener(new CameraClickListener(this, 5));
        // The runnable is posted to the tab layout's queue, so it runs after onCreate has returned
        // rather than inside it.
        if (this.getIntent().getBooleanExtra("EXTRA_OPEN_EXPORT_ON_START", false)) {
            tabLayout.post(new CameraRunnable(this, 0));
        }

        ((TextView) this.findViewById(R.id.phase_off_info_banner)).setOnClickListener(new CameraClickListener(this, 0));
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // Taps are ignored while the buttons are disabled or the grid is in edit mode.
        if (buttonsEnabled) {
            ImageGridAdapter gridAdapter = adapter;
            if (!gridAdapter.editMode) {
                Intent intent;
                // In folder-export mode a tap exports. An image is queued alone and loaded with
                // mode 4, while a folder opens the browser in export mode under request code 5.
                // Export mode ends right after either.
                if (exportingFolders) {
                    if (selectedItems != null) {
                        selectedItems.clear();
                    }

                    if (adapter.isImage(position)) {
                        Photo photo = adapter.getImageAt(position);
                        folderPaths = new ArrayList<>();
                        this.folderPaths.add(photo.path);
                        this.loadPage(4, (String) this.folderPaths.get(0));
                    } else {
                        intent = new Intent(this, FolderBrowser.class);
                        intent.putExtra("folder_path", adapter.getFolderPath(position));
                        ArrayList paths = adapter.folderPaths;
                        int dirCount = 0;
                        if (paths != null) {
                            dirCount = paths.size();
                        }

                        intent.putExtra("dir_count", dirCount);
                        intent.putExtra("pickMode", pickMode);
                        intent.putExtra("export_mode", true);
                        this.startActivityForResult(intent, 5);
                    }

                    this.exitExportMode();
                } else if (position == 0) {
                    gridAdapter = adapter;
                    if (!gridAdapter.selectionMode) {
                        this.showAddPhotoDialog();
                    }
                } else {
                    gridAdapter = adapter;
                    if (gridAdapter.isImage(position)) {
                        ImageGridAdapter imageAdapter = adapter;
                        if (!imageAdapter.selectionMode) {
                            // In pick mode the image path is returned at once. Otherwise the
                            // details screen opens under request code 4.
                            if (pickMode) {
                                String itemPath = imageAdapter.getItemPath(position);
                                intent = new Intent();
                                intent.putExtra("path", itemPath);
                                this.setResult(Activity.RESULT_OK, intent);
                                this.finish();
                            } else {
                                String imagePath = adapter.getImagePath(position);
                                intent = new Intent(this, ImageDetails.class);
                                intent.putExtra("imagePath", imagePath);
                                this.startActivityForResult(intent, 4);
                            }
                            return;
                        }
                    }

                    ImageGridAdapter folderGridAdapter = adapter;
                    // A folder opens the browser under request code 3 with the folder count and
                    // pickMode. Its result may carry a picked path that is passed on.
                    if (!folderGridAdapter.isImage(position)) {
                        gridAdapter = adapter;
                        if (!gridAdapter.selectionMode) {
                            intent = new Intent(this, FolderBrowser.class);
                            intent.putExtra("folder_path", adapter.getFolderPath(position));
                            ArrayList paths = adapter.folderPaths;
                            int dirCount;
                            if (paths != null) {
                                dirCount = paths.size();
                            } else {
                                dirCount = 0;
                            }

                            intent.putExtra("dir_count", dirCount);
                            intent.putExtra("pickMode", pickMode);
                            this.startActivityForResult(intent, 3);
                        }
                    }
                }

            }
        }
    }

    @Override
    public final boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
        // Position 0 returns false, so no popup is shown and the long-press is not consumed.
        if (position == 0) {
            return false;
        } else {
            selectedPosition = position;
            ImageGridAdapter gridAdapter = adapter;
            boolean isImage = gridAdapter.isImage(position);

            Context context = this.getBaseContext();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.measurement_camera_popup, null);
            TextView renameLabel = popupView.findViewById(R.id.tvPopUpRename);
            LinearLayout renameItem = popupView.findViewById(R.id.llRename);
            LinearLayout deleteItem = popupView.findViewById(R.id.llDelete);
            LinearLayout moveItem = popupView.findViewById(R.id.llMove);
            // Move applies only to images, so folders offer rename and delete alone.
            if (!isImage) {
                moveItem.setVisibility(View.GONE);
            }

            popupView.measure(-2, -2);
            int measuredHeight = popupView.getMeasuredHeight();
            // A width of -2 is WRAP_CONTENT, and the height is the measured one. A background
            // drawable is set so that touches outside the popup can dismiss it.
            popupWindow = new PopupWindow(popupView, -2, measuredHeight);
            popupWindow.setBackgroundDrawable(new ShapeDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(new CameraTouchListener2(this, 1));
            popupWindow.showAsDropDown(view);
            // The label reuses the name string without its colon.
            renameLabel.setText(this.getString(R.string.name).replace(":", ""));
            renameItem.setOnClickListener(new CameraClickListener(this, 2));
            deleteItem.setOnClickListener(new CameraClickListener(this, 3));
            moveItem.setOnClickListener(new CameraClickListener(this, 4));
            return true;
        }
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
        // A sort spinner selection is stored in sortPosition. Otherwise the position indexes
        // folderAdapter.items, which is ignored before the folder picker has been created.
        if (parent == sortSpinner) {
            sortPosition = position;
        } else if (folderAdapter != null) {
            currentPath = (String) ((ArrayList) folderAdapter.items).get(position);
        }

    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the item first, but only while its indicator is enabled. If the
        // toggle consumes the item, true is returned.
        if (!drawerToggle.isDrawerIndicatorEnabled() || !drawerToggle.onOptionsItemSelected(item)) {
            int itemId = item.getItemId();
            // Home leaves one mode, checked in the order folderMode, exportMode, renameMode. This
            // differs from onBackPressed, which checks renameMode before exportMode. With no mode
            // active, home only clears the rename UI.
            if (android.R.id.home == itemId) {
                if (folderMode) {
                    cancelRename();
                } else if (exportMode) {
                    exitExportMode();
                } else if (renameMode) {
                    exitRenameMode();
                } else {
                    hideKeyboard();
                    enableButtons();
                    clearPagerBackground();
                    renameToolbar.setVisibility(View.GONE);
                    renameToolbar.setVisibility(View.GONE);
                }

                return true;
            }

            if (R.id.action_select == itemId) {
                if (findViewById(R.id.action_select) != null) {
                    ExportOptions.showExportOptions(this, adapter);
                }
            } else {
                // Apply commits the typed name in folderMode. In renameMode it moves the selection
                // to currentPath, or first asks NewFolder for a name when the placeholder label is
                // chosen. The item is consumed in either case.
                if (R.id.rapport_action_apply == itemId) {
                    if (folderMode) {
                        applyRename();
                        return true;
                    }

                    if (renameMode) {
                        if (this.getString(R.string.new_folder).equals(currentPath)) {
                            this.startActivityForResult(new Intent(this, NewFolder.class), 2);
                        } else {
                            String targetPath = currentPath;
                            adapter.moveSelectedTo(this.getApplicationContext(), targetPath);
                            this.exitRenameMode();
                        }

                        return true;
                    }

                    return true;
                }

                // The export kind decides the mode handed to exportFolders: 2 for selected export,
                // 3 for item export and 6 otherwise. Mode 6 is also the one for which loadPage
                // opens the progress dialog.
                if (R.id.export_menu_item == itemId) {
                    if (exportMode) {
                        ArrayList checked = adapter.checkedPositions;
                        if (exportingSelected) {
                            this.exportFolders(checked, 2);
                            exportingSelected = false;
                        } else if (exportingItems) {
                            this.exportFolders(checked, 3);
                            exportingItems = false;
                        } else {
                            this.exportFolders(checked, 6);
                        }

                        this.exitExportMode();
                    }

                    return true;
                }

                if (R.id.action_settings == itemId) {
                    this.startActivity(new Intent(this, MeasuringCameraSettings.class));
                    return true;
                }

                if (R.id.action_help == itemId) {
                    this.startActivity(new Intent(this, TabletCameraHelpActivity.class));
                    return true;
                }

                if (R.id.action_sort == itemId) {
                    this.showSortDialog();
                    return true;
                }
            }

            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (itemRunnable != null) {
            itemRunnable.cancel();
            itemRunnable = null;
        }

    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt from the mode flags on each call, which
        // invalidateOptionsMenu triggers. Export mode takes priority over folder and rename modes.
        // In every mode the add-report button is hidden and the sliding menu disabled, with an
        // abort icon as home. Without a mode the hamburger icon returns.
        MenuInflater menuInflater = this.getMenuInflater();
        menu.clear();
        if (exportMode) {
            if (addReportFab != null) {
                addReportFab.setVisibility(View.INVISIBLE);
            }
            disableSlidingMenu();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
            menuInflater.inflate(R.menu.camera_export_menu, menu);
            menu.findItem(R.id.action_select).setVisible(true);
        } else if (folderMode || renameMode) {
            if (addReportFab != null) {
                addReportFab.setVisibility(View.INVISIBLE);
            }
            disableSlidingMenu();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
            menuInflater.inflate(R.menu.rapport_apply, menu);
        } else {
            if (addReportFab != null) {
                addReportFab.setVisibility(View.VISIBLE);
            }
            enableSlidingMenu();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_hamburger);
            menuInflater.inflate(R.menu.measurement_camera_main_menu, menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // A first grant result of 0, which is PERMISSION_GRANTED, reruns the action that asked for
        // it: 119 camera, 120 gallery pick, 121 export. Denials go to the superclass.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            if (requestCode == 119) {
                this.startCamera();
            } else if (requestCode == 120) {
                this.pickImage();
            } else if (requestCode == 121) {
                this.startExport();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Folders reload on each resume, so changes made on other screens show up.
        if (adapter != null) {
            adapter.reloadFolders();
        }

    }

    /**
     * Everything saved here is read back in onCreate under the same odd field names, so both sides
     * must change together. ToggleState enabled, visible and pending hold exportingSelected,
     * exportingItems and exportingFolders. ExportFlags visible and active hold buttonsEnabled and
     * listEnabled. LabelState selected, count and label hold folderMode, selectedPosition and the
     * typed name. CaptureOptions active and folderPath hold renameMode and currentPath. frameCount
     * holds orientation.
     */
    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Every sub-object is created and attached even when it holds default values, because
        // onCreate reads them without null checks.
        ExportSession session = new ExportSession();
        ToggleState toggleState = new ToggleState();
        session.toggle = toggleState;
        CaptureOptions captureOptions = new CaptureOptions();
        session.capture = captureOptions;
        ExportFlags exportFlags = new ExportFlags();
        session.flags = exportFlags;
        LabelState labelState = new LabelState();
        session.labels = labelState;
        PreferenceConnector.getPreferences(this).getBoolean("AUFMASS_INFO", true);
        session.step = viewPager.getCurrentItem();
        labelState.selected = folderMode;
        labelState.count = selectedPosition;
        EditText textView = nameEdit;
        labelState.label = textView == null ? "" : textView.getText();
        captureOptions.renameMode = renameMode;
        captureOptions.currentPath = currentPath;
        toggleState.enabled = exportingSelected;
        toggleState.visible = exportingItems;
        toggleState.pending = exportingFolders;
        exportFlags.visible = buttonsEnabled;
        exportFlags.active = listEnabled;
        ImageGridAdapter gridAdapter = adapter;
        // A StateSnapshot of the adapter lets onCreate build a new ImageGridAdapter from it.
        // Without an adapter the snapshot is null and no adapter is rebuilt.
        session.flags.settings = gridAdapter == null ? null : new StateSnapshot(gridAdapter);
        session.captureHelper = imageCapture;
        // The stored orientation comes back as previousOrientation after the change.
        session.pinIndex = orientation;
        return session;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // An unfinished load is unsubscribed when the screen stops, so its results no longer reach
        // the subscriber, and the progress indicator is hidden with it.
        if (loadSubscription != null) {
            setProgressVisible(false);
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }

    }

    public final void showSortDialog() {
        // The spinner and the dialog's single-choice list show the same four options and both
        // start at sortPosition. Spinner selections update sortPosition through onItemSelected.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.sort_menu_measurement_camera));
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.camera_measurement_spinner_dialog, null);
        sortSpinner = dialogView.findViewById(R.id.popupspinner);
        String[] sortOptions = new String[]{this.getString(R.string.ak_item_sort_alpha_type)
                , this.getString(R.string.ak_item_sort_alpha)
                , this.getString(R.string.ak_item_sort_chrono_type)
                , this.getString(R.string.ak_item_sort_chrono)};
        ArrayAdapter spinnerAdapter = new ReportListAdapter(this, android.R.layout.simple_spinner_item, sortOptions, 2);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        sortSpinner.setAdapter(spinnerAdapter);
        sortSpinner.setSelection(TabletMeasuringCamera.sortPosition);
        sortSpinner.setOnItemSelectedListener(this);
        sortSpinner.setOnTouchListener(new CameraTouchListener2(this, 0));
        builder.setSingleChoiceItems(sortOptions, sortSpinner.getSelectedItemPosition(),
                new ConfirmClickListener(11, this));
        builder.setNegativeButton(this.getString(R.string.cancel), new DialogActionListener(7));
        builder.create().show();
    }

    public final void startCamera() {
        // Needs the camera permission, which is asked under code 119 and retried on grant, and a
        // device with any camera. Without a camera app, or without the feature, the
        // camera-required toast is shown.
        if (PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA")) {
            PackageManager packageManager = this.getPackageManager();

            try {
                if (packageManager.hasSystemFeature("android.hardware.camera.any")) {
                    // The flag and the URI saved here are read back under request code 0.
                    PreferenceConnector.writeBoolean(this, "takePhotoFromGrid", true);
                    String folder = StorageUtils.getStorageFolder(this.getApplicationContext(), this.getString(
                            R.string.captured_images));
                    imageCapture = new ImageCaptureHelper(this, this, folder);
                    PreferenceConnector.writeString(this, "photoUriFromGrid", imageCapture.currentUri.toString());
                    // output is the key of MediaStore.EXTRA_OUTPUT. A FileProvider content URI
                    // with the authority package name plus .provider is passed, and flag 1,
                    // FLAG_GRANT_READ_URI_PERMISSION, lets the camera app access it.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File file = new File(imageCapture.currentUri.getPath());
                    intent.putExtra("output"
                            , FileProvider.getUriForFile(this.getApplicationContext()
                                    , this.getApplicationContext().getPackageName() + ".provider"
                                    , file));
                    intent.addFlags(1);
                    this.startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(this, this.getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
                }
            } catch (final ActivityNotFoundException e) {
                Toast.makeText(this, this.getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 119);
        }

    }

    public final void loadPage(final int mode, final String path) {
        // Mode 6 opens the progress dialog once, sized to folderPaths, so folderPaths must be
        // filled before the call. Each call records the mode for continueExport, shows the
        // indicator and replaces loadSubscription. Results reach ExportedDrawingSubscriber on the
        // main thread together with the path and the mode.
        if (pagerAdapter == null && mode == 6) {
            pagerAdapter = ExportDialogHelper.showProgressDialog(this);
            pagerAdapter.setProgress(0, this.folderPaths.size());
        }

        pendingMode = mode;
        this.setProgressVisible(true);
        boolean scopedStorage = StorageUtils.isScopedStorage(this.getApplicationContext());
        loadSubscription = presenter.loadDrawingImage(path, scopedStorage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExportedDrawingSubscriber(this, path, mode));
    }

    public final void onLoadStarted() {
        // Routed through runOnUiThread, so callers off the main thread can report the start.
        runOnUiThread(new CameraRunnable(this, 1));
    }

    @Override
    public final void onFinished() {
        setProgressVisible(false);
    }

    @Override
    public final void onConfirmDelete(int pos) {
        // Images are deleted directly. For folders the progress indicator is shown first, and it
        // stays up until onFinished or another setProgressVisible(false) hides it.
        boolean scopedStorage = StorageUtils.isScopedStorage(this.getApplicationContext());
        if (adapter.isImage(pos)) {
            adapter.deleteImage(pos, scopedStorage);
        } else {
            setProgressVisible(true);
            adapter.deleteFolder(this, pos, scopedStorage);
        }
    }

    @Override
    public final boolean useDrawerToggle() {
        return true;
    }

    @Override
    public final void onDeleteRequested(int position) {
        // Goes through the confirmation dialog rather than deleting at once.
        this.showItemDialog(position);
    }
}
