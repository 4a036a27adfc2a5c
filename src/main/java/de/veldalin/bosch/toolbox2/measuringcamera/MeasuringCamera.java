/*
 * Runs the measuring-camera screen, a grid of captured photos and folders on the first page of a
 * pager, where the user adds photos by camera or gallery, renames, moves and deletes items, and
 * selects items for export. The flags moveMode, renameMode and selectionMode pick the options menu
 * in onPrepareOptionsMenu and the undo path taken by the home button and back key, so each change
 * to them is followed by invalidateOptionsMenu. Export works through a queue: refreshPaths or
 * onItemClick fills folderPaths, loadFolder subscribes to folderPresenter for one path, and
 * advanceFolder moves to the next entry. Camera, picker and folder screens report back through
 * request codes handled in onActivityResult and onRequestPermissionsResult.
 * onRetainCustomNonConfigurationInstance packs the mode flags and adapter state into an
 * ExportSession, and onCreate rebuilds the same modes from it.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import androidx.activity.result.contract.ActivityResultContracts;

import de.veldalin.bosch.toolbox2.util.FileSharing;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import actions.ActionListener;
import app.listener.LoadListener;
import actions.ItemListener;

import androidx.activity.result.ActivityResultLauncher;

import app.adapters.FragmentTransactions;
import app.adapters.TaggedHolder;

import app.tasks.LoadTasks;
import app.tasks.TaskHolder;

import state.CaptureOptions;

import rapport.ConfirmClickListener;

import app.common.PermissionUtils;

import app.measuring.callbacks.CameraTouchListener;
import app.measuring.callbacks.CameraActionHandler;
import app.measuring.callbacks.ExportFlags;
import app.measuring.callbacks.LabelState;
import app.measuring.callbacks.ExportSession;
import app.measuring.callbacks.ReportListAdapter;
import app.measuring.callbacks.MeasuringCameraClickListener;
import app.measuring.callbacks.ToggleState;
import app.measuring.callbacks.EditorActionHandler;
import app.measuring.callbacks.MeasuringCameraRunnable;
import app.measuring.callbacks.ExportPreviewSubscriber;
import app.measuring.callbacks.DrawingExporter;
import app.measuring.callbacks.ExportCallback;

import dialogs.DialogUtils;
import export.ExportDialogHelper;
import app.logging.AppLogger;

import app.imagegrid.CameraPagerAdapter;
import app.imagegrid.ImageGridAdapter;
import app.imagegrid.StateSnapshot;
import app.imagegrid.OnFolderSelectedListener;

import app.sketch.Photo;

import app.callbacks.ConfirmDeleteListener;
import app.measure.RecordingsGridFragment;
import app.measure.DeleteConfirmDialogFragment;

import selection.SelectionCountListener;

import app.screens.FolderAdapter;

import app.ui.datepicker.ExportFragment;

import export.options.ExportOptionsFragment;


import app.coroutines.ResultHandler;

import app.listeners.DialogActionListener;

import ui.callbacks.MultiCallback;

import runnables.TaskRunnable;

import gallery.GalleryHelper;

import util.Strings;

import storage.StorageUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dialogs.BottomSheetDialog;
import dialogs.ChooserDialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.settings.MeasuringCameraSettings;
import de.veldalin.bosch.toolbox2.activity.BoschTutorialActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.view.AnimatedLinearLayout;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.scopedstorage.workers.MigrateFilesWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The activity is itself the callback for the grid adapter, the folder picker, the export
 * presenter and the delete dialog, so most state changes come back through the overridden listener
 * methods below.
 */
public class MeasuringCamera extends BoschTutorialActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, LoadListener, SelectionCountListener, ItemListener, ActionListener, ExportCallback, OnFolderSelectedListener, ConfirmDeleteListener {
    /**
     * Static, so it outlives a recreated activity inside the same process; showSortDialog uses it
     * as the spinner's starting selection.
     */
    public static int sortMode;
    /**
     * Target folder for moving items: set by the folder picker (onItemSelected, onFolderSelected),
     * defaulted to the new_folder label by showFolderPicker and emptied by exitRenameMode; when it
     * equals the new_folder label, applying starts the NewFolder screen instead of moving.
     */
    public String currentPath;
    public ImageCaptureHelper captureHelper;
    public MeasureViewPager viewPager;
    public TabLayout tabLayout;
    public PopupWindow popupWindow;
    public FloatingActionButton fab;
    public Spinner sortSpinner;
    /**
     * Export progress dialog, created only when loadFolder receives request code 6; while it
     * exists, advanceFolder posts a progress update for each finished path.
     */
    public ExportFragment pageLoader;
    /**
     * Created at the top of onCreate; it loads each queued image for export and shows the export
     * notice once onPrepared is called.
     */
    public DrawingExporter folderPresenter;
    /**
     * Code of the current export run, set on every loadFolder call and reused by advanceFolder so
     * that every path in one queue is loaded with the same code.
     */
    public int exportRequestCode;
    /**
     * Ordered export queue of file paths; replaced wholesale by refreshPaths, or by a one-element
     * list when a single image is exported from folder-export mode.
     */
    public ArrayList folderPaths;
    public ArrayList selectedPaths;
    /**
     * The running load from loadFolder; each new load overwrites it and onStop unsubscribes it.
     */
    public Subscription subscription;
    public BottomSheetDialog cameraController;
    /**
     * Becomes true only in onLoadFinished; until then export requests are parked in exportPending
     * instead of opening the bottom sheet.
     */
    public boolean bottomSheetReady;
    public boolean exportPending;
    public ActionBar actionBar;
    public Button exportButton;
    public Button cameraButton;
    public Button preferencesButton;
    public EditText nameEditText;
    public RecyclerView folderRecycler;
    public RelativeLayout folderPickerBar;
    public AnimatedLinearLayout renameToolbar;
    public RelativeLayout exportCountLayout;
    /**
     * Background task cancelled and dropped in onPause.
     */
    public TaskHolder pendingTask;
    public ImageGridAdapter folderAdapter;
    public FolderAdapter galleryAdapter;
    /**
     * Grid position the popup, rename, move and edit-mode calls act on; position 0 is the
     * add-photo tile, which onItemClick treats as "add photo" and onItemLongClick ignores.
     */
    public int selectedIndex = 0;
    /**
     * Orientation read in onCreate and retained as the session's pinIndex; restoredOrientation
     * receives that value back after recreation and is -1 otherwise.
     */
    public int orientation = -1;
    public int restoredOrientation = -1;
    public boolean folderExportMode = false;
    public boolean exportStarted = false;
    public boolean exportSingle = false;
    public boolean pickMode = false;
    public boolean selectionMode = false;
    public boolean renameMode = false;
    public boolean moveMode = false;
    /**
     * onItemClick does nothing while clickEnabled is false; rename and move modes clear both
     * flags, enableButtonClicks sets both again, and both are carried over recreation.
     */
    public boolean clickEnabled = true;
    public boolean longClickEnabled = true;
    /**
     * File name held for the document-save result (request code 8), consumed once and reset to
     * null there.
     */
    public String pendingExportName = null;
    public final HashMap cache = new HashMap<>();
    /**
     * Registered in the field initializer because an activity may only register result launchers
     * before it is started; startImagePicker launches it when the system photo picker is
     * available.
     */
    public final ActivityResultLauncher photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new MultiCallback(11, this));

    /**
     * Reloads only the grid on page 0 and only when that page's fragment is a
     * RecordingsGridFragment; with no adapter or another fragment type nothing happens.
     */
    public final void reloadFirstPage() {
        CameraPagerAdapter pagerAdapter = (CameraPagerAdapter) this.viewPager.getAdapter();
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragment(0);
            if (fragment instanceof RecordingsGridFragment) {
                ((RecordingsGridFragment) fragment).reloadGrid(true);
            }
        }
    }

    /**
     * Raises the soft keyboard and then makes the name field focusable and focused, so typed text
     * lands in the rename toolbar; any failure is logged and the toolbar stays open without a
     * keyboard.
     */
    public final void showKeyboard() {
        try {
            ((InputMethodManager) this.getSystemService("input_method")).toggleSoftInput(2, 1);
            this.nameEditText.setFocusableInTouchMode(true);
            this.nameEditText.requestFocus();
        } catch (Exception e) {
            Timber.e("Error showing keyboard");
        }

    }

    /**
     * Dispatches by view id for the three footer buttons and the rename toolbar; views with other
     * ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (R.id.camera_measure_export ==
                v.getId()) {
            this.showExportMethodSheet();
        } else if (R.id.camera_measure_camera ==
                v.getId()) {
            this.showAddPhotoDialog();
        } else if (R.id.camera_measure_preferences ==
                v.getId()) {
            Intent settIntent = new Intent(this, MeasuringCameraSettings.class);
            this.startActivity(settIntent);
        } else if (R.id.folders_slider_move_button == v.getId()) {
            // Moves every checked grid item into currentPath, which the folder picker has set, and
            // clears the checks afterwards so the next move starts empty.
            this.folderAdapter.moveSelectedTo(this.getApplicationContext(), this.currentPath);
            this.folderAdapter.clearCheckedPositions();
        } else if (R.id.rename_toolbar_button_done == v.getId()) {
            this.applyRename();
        } else if (R.id.rename_toolbar_button_cancel == v.getId()) {
            this.cancelMoveMode();
        }

    }

    /**
     * exportPending is cleared first, so the call from onLoadFinished cannot queue itself again.
     */
    public final void showExportMethodSheet() {
        this.exportPending = false;

        try {
            // Nothing happens while the activity is paused or while a fragment tagged "export" is
            // attached; any exception from the fragment manager is printed and swallowed.
            if (!this.paused && this.getSupportFragmentManager().findFragmentByTag("export") == null) {
                // Until onLoadFinished marks the bottom sheet ready, the request is parked in
                // exportPending and the loading overlay is shown.
                if (this.bottomSheetReady) {
                    ExportOptionsFragment bottomSheet = new ExportOptionsFragment();
                    bottomSheet.onOptionSelected = new ResultHandler(3, this);
                    bottomSheet.show(this.getSupportFragmentManager(), "MeasureCameraExportMethodBottomSheetDialog");
                } else {
                    this.exportPending = true;
                    this.setLoadingVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows or hides the loading overlay and disables the add button while it is shown; each view
     * is looked up on every call and skipped when the layout lacks it.
     */
    public final void setLoadingVisible(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        View loadingIndicator = this.findViewById(R.id.progressbar_file_loading);
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(visibility);
        }

        View background = this.findViewById(R.id.background_file_loading);
        if (background != null) {
            background.setVisibility(visibility);
        }

        View fab = this.findViewById(R.id.fabAddReportItems);
        if (fab != null) {
            fab.setEnabled(!show);
        }

    }

    /**
     * Unsubscribing stops a running export load from delivering results after the screen is
     * stopped; the field is nulled so the next loadFolder starts a fresh subscription.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }

    }

    /**
     * Hides the progress bar shown by loadFolder or by folder deletion in onConfirmDelete.
     */
    public final void refreshList() {
        this.setProgressVisible(false);
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Outside the sort spinner, the position indexes the picker's folder list.
        if (this.galleryAdapter != null && adapterView != this.sortSpinner) {
            // The position is used directly as an index into the picker adapter's items, which are
            // read as folder path strings.
            this.currentPath = (String) ((ArrayList) this.galleryAdapter.items).get(position);
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return this.getString(R.string.title_measuring_camera);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.measuring_camera;
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 0;
    }

    /**
     * Returns false on the add-photo tile so the long press is not consumed there; for any other
     * item it records the position and opens a popup with rename, delete and move entries, where
     * move is hidden for folders.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View selectedView, int position, long id) {
        if (position == 0) {
            return false;
        } else {
            this.selectedIndex = position;
            boolean isImage = this.folderAdapter.isImage(position);
            LayoutInflater layoutInflater = (LayoutInflater) this.getBaseContext().getSystemService("layout_inflater");
            View popupView = layoutInflater.inflate(R.layout.measurement_camera_popup, null);
            TextView selectedText = popupView.findViewById(R.id.tvPopUpRename);
            // The rename label reuses the generic name string with its colons removed.
            selectedText.setText(this.getString(R.string.name).replace(":", ""));
            LinearLayout llRename = popupView.findViewById(R.id.llRename);
            LinearLayout llDelete = popupView.findViewById(R.id.llDelete);
            LinearLayout llMove = popupView.findViewById(R.id.llMove);
            if (!isImage) {
                llMove.setVisibility(View.GONE);
            }

            // The view is measured before the window exists so its measured height can be given to
            // the PopupWindow explicitly.
            popupView.measure(-2, -2);
            int height = popupView.getMeasuredHeight();
            this.popupWindow = new PopupWindow(popupView, -2, height);
            // A background drawable plus outside-touchable lets a touch outside the popup close
            // it; the interceptor additionally sees every touch on the popup.
            this.popupWindow.setBackgroundDrawable(new ShapeDrawable());
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setTouchInterceptor(new CameraTouchListener(this, 1));
            this.popupWindow.showAsDropDown(selectedView);
            // The three entries report back through the listener with different selector values,
            // and the chosen action then runs against selectedIndex.
            llRename.setOnClickListener(new MeasuringCameraClickListener(this, 5));
            llDelete.setOnClickListener(new MeasuringCameraClickListener(this, 0));
            llMove.setOnClickListener(new MeasuringCameraClickListener(this, 1));
            return true;
        }
    }

    @Override
    public final Class<?> getHelpActivityClass() {
        return MCFaqMenu.class;
    }

    @Override
    public final String getScreenNameForTracking() {
        return "measurementCamera_overview";
    }

    /**
     * Ignored while clicks are disabled or the adapter is in edit mode. In folder-export mode an
     * image becomes a one-item export queue and a folder opens FolderBrowser for export (request
     * 5); otherwise the add tile offers a new photo, an image opens ImageDetails (request 4) or,
     * in pick mode, returns its path, and a folder opens FolderBrowser (request 3).
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long id) {
        if (this.clickEnabled) {
            if (!this.folderAdapter.editMode) {
                if (this.folderExportMode) {
                    // Selected paths from an earlier export are dropped before a new queue is
                    // started.
                    if (this.selectedPaths != null) {
                        this.selectedPaths.clear();
                    }

                    if (this.folderAdapter.isImage(position)) {
                        Photo selectedImage = this.folderAdapter.getImageAt(position);
                        this.folderPaths = new ArrayList();
                        this.folderPaths.add(selectedImage.path);
                        // Loads the single image with request code 4, so loadFolder creates no
                        // progress dialog for it.
                        this.loadFolder(4, (String) this.folderPaths.get(0));
                    } else {
                        Intent folderIntent = new Intent(this, FolderBrowser.class);
                        folderIntent.putExtra("folder_path", this.folderAdapter.getFolderPath(position));
                        // dir_count is the number of known folders, or 0 when the adapter has no
                        // folder list yet.
                        folderIntent.putExtra("dir_count", this.folderAdapter.folderPaths != null ? this.folderAdapter.folderPaths.size() : 0);
                        folderIntent.putExtra("pickMode", this.pickMode);
                        folderIntent.putExtra("export_mode", true);
                        this.startActivityForResult(folderIntent, 5);
                    }

                    // Leaving selection mode also clears folderExportMode, so the next tap opens
                    // items normally again.
                    this.exitSelectionMode();
                } else {
                    Intent galleryIntent;
                    if (position == 0) {
                        if (!this.folderAdapter.selectionMode) {
                            this.showAddPhotoDialog();
                        }
                    } else if (this.folderAdapter.isImage(position)) {
                        // While the adapter is in selection mode a tap only toggles selection, so
                        // no screen is opened from here.
                        if (!this.folderAdapter.selectionMode) {
                            if (this.pickMode) {
                                String selectedImagePath = this.folderAdapter.getItemPath(position);
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("path", selectedImagePath);
                                // In pick mode the tapped image's path goes back to the caller as
                                // the result and this screen closes.
                                this.setResult(Activity.RESULT_OK, resultIntent);
                                this.finish();
                            } else {
                                String selectedImagePath = this.folderAdapter.getImagePath(position);
                                galleryIntent = new Intent(this, ImageDetails.class);
                                galleryIntent.putExtra("imagePath", selectedImagePath);
                                this.startActivityForResult(galleryIntent, 4);
                            }
                        }
                    } else if (!this.folderAdapter.isImage(position) && !this.folderAdapter.selectionMode) {
                        galleryIntent = new Intent(this, FolderBrowser.class);
                        galleryIntent.putExtra("folder_path", this.folderAdapter.getFolderPath(position));
                        galleryIntent.putExtra("dir_count", this.folderAdapter.folderPaths != null ? this.folderAdapter.folderPaths.size() : 0);
                        galleryIntent.putExtra("pickMode", this.pickMode);
                        this.startActivityForResult(galleryIntent, 3);
                    }
                }
            }
        }

    }

    /**
     * Returns false when it has started loading the next queued path and true when the queue is
     * finished or the path is not in it. Example with queue [a, b, c]: advanceFolder("b") finds
     * index 1, which is below 2, loads c and returns false; advanceFolder("c") finds index 2 and
     * returns true.
     */
    public final boolean advanceFolder(String nextPath) {
        int index = this.folderPaths.indexOf(nextPath);
        if (index != -1) {
            if (this.pageLoader != null) {
                // The progress update is posted to the UI thread because this method may be
                // reached from the load result callback.
                this.runOnUiThread(new TaskRunnable(6, this, nextPath));
            }

            if (index < this.folderPaths.size() - 1) {
                this.loadFolder(this.exportRequestCode, (String) this.folderPaths.get(index + 1));
                return false;
            }
        }

        return true;
    }

    /**
     * Shows or hides the general progress bar; the layout is expected to contain it.
     */
    public final void setProgressVisible(boolean visible) {
        this.findViewById(R.id.progressbar_indicator).setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Appends one photo to the adapter's image list and lets the adapter rebuild its item list.
     */
    @Override
    public final void addItem(Photo item) {
        ImageGridAdapter adapter = this.folderAdapter;
        adapter.images.add(item);
        adapter.refreshItems();
    }

    /**
     * Restores both click gates and reattaches this activity to the three footer buttons, undoing
     * what enterRenameMode and the rename modes detach.
     */
    public final void enableButtonClicks() {
        this.clickEnabled = true;
        this.longClickEnabled = true;
        this.exportButton.setOnClickListener(this);
        this.cameraButton.setOnClickListener(this);
        this.preferencesButton.setOnClickListener(this);
    }

    /**
     * Opens the rename toolbar for one grid item: moveMode marks the toolbar as open, the name
     * field is prefilled with slashes stripped, clicks are blocked, the adapter and the visible
     * grid highlight the item, the folder picker is hidden and the keyboard is shown. Positions at
     * or beyond the adapter's item count are ignored apart from the mode flag and the menu
     * refresh.
     */
    @Override
    public final void onRenameRequested(int location) {
        this.moveMode = true;
        this.invalidateOptionsMenu();
        if (this.folderAdapter != null && location < this.folderAdapter.items.size()) {
            this.selectedIndex = location;
            Photo item = this.folderAdapter.getImageAt(location);
            if (item != null) {
                this.nameEditText.setText(item.getName().replace("/", ""));
            }

            this.clickEnabled = false;
            this.longClickEnabled = false;
            ImageGridAdapter adapter = this.folderAdapter;
            adapter.focusedPosition = location;
            adapter.resetPending = true;
            adapter.notifyDataSetChanged();
            // The clicked index is also set on the grid fragment of the page currently shown, so
            // its view highlights the same item as the adapter.
            int currentItem = this.viewPager.getCurrentItem();
            CameraPagerAdapter pagerAdapter = (CameraPagerAdapter) this.viewPager.getAdapter();
            if (pagerAdapter != null) {
                Fragment fragment = pagerAdapter.getFragment(currentItem);
                if (fragment instanceof RecordingsGridFragment) {
                    ((RecordingsGridFragment) fragment).gridView.setCurrentClickedIndex(location);
                }
            }

            this.clickEnabled = false;
            this.longClickEnabled = false;
            this.showKeyboard();
            this.folderPickerBar.setVisibility(View.GONE);
            this.folderRecycler.setVisibility(View.GONE);
            this.renameToolbar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the soft keyboard through the name field's window token; without an input method
     * service nothing happens.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.nameEditText.getWindowToken(), 0);
        }

    }

    /**
     * The drawer toggle gets the event first when its indicator is shown. Home undoes the
     * innermost mode in the order move, selection, rename, or otherwise resets the screen; apply
     * finishes a rename or a move; export turns the current selection into an export queue; the
     * remaining items open settings, help, sorting or the selection options.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (this.drawerToggle.isDrawerIndicatorEnabled() && this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            int itemId = item.getItemId();
            if (android.R.id.home == itemId) {
                if (this.moveMode) {
                    this.cancelMoveMode();
                    return true;
                } else if (this.selectionMode) {
                    this.exitSelectionMode();
                    return true;
                } else if (this.renameMode) {
                    this.exitRenameMode();
                    return true;
                } else {
                    this.hideKeyboard();
                    this.enableButtonClicks();
                    this.resetBackground();

                    this.renameToolbar.setVisibility(View.GONE);
                    this.renameToolbar.setVisibility(View.GONE);
                    return true;
                }
            } else if (R.id.rapport_action_apply == itemId) {
                // With moveMode set, apply commits the typed name; with renameMode set, it moves
                // the selected items, first creating a folder through NewFolder (request 2) when
                // the "new folder" entry is chosen.
                if (!this.moveMode) {
                    if (this.renameMode) {
                        if (getString(R.string.new_folder).equals(this.currentPath)) {
                            Intent addFolderIntent = new Intent(this, NewFolder.class);
                            this.startActivityForResult(addFolderIntent, 2);
                        } else {
                            String folderPath = this.currentPath;
                            this.folderAdapter.moveSelectedTo(this.getApplicationContext(), folderPath);
                            this.exitRenameMode();
                        }

                        return true;
                    }
                } else {
                    this.applyRename();
                    return true;
                }
            } else if (R.id.export_menu_item == itemId) {
                if (this.selectionMode) {
                    // The export request code depends on how selection was entered: 2 for the
                    // single-export session, 3 after startExport, 6 otherwise, and only code 6
                    // makes loadFolder show a progress dialog.
                    ArrayList paths = this.folderAdapter.checkedPositions;
                    if (this.exportSingle) {
                        this.refreshPaths(paths, 2);
                        this.exportSingle = false;
                    } else if (this.exportStarted) {
                        this.refreshPaths(paths, 3);
                        this.exportStarted = false;
                    } else {
                        this.refreshPaths(paths, 6);
                    }

                    this.exitSelectionMode();
                }
            } else {
                if (R.id.action_settings == itemId) {
                    Intent settIntent = new Intent(this, MeasuringCameraSettings.class);
                    this.startActivity(settIntent);
                    return true;
                }

                if (R.id.action_help == itemId) {
                    Intent faqIntent = new Intent(this, MCFaqMenu.class);
                    this.startActivity(faqIntent);
                    return true;
                }

                // Sorting is handled by showSortDialog, which starts from the stored sortMode.
                if (R.id.action_sort == itemId) {

                    this.showSortDialog();
                    return true;
                }

                // Only acts while the select action is actually shown in the toolbar.
                if (R.id.action_select == itemId && this.findViewById(R.id.action_select) != null) {
                    app.support.ExportOptions.showExportOptions(this, this.folderAdapter);
                }

                return super.onOptionsItemSelected(item);
            }

            // Reached after the export action and after apply when neither moveMode nor renameMode
            // is set; the event is reported as consumed either way.
            return true;
        }
    }

    /**
     * Closes the rename toolbar without applying the name. For images the folder picker is
     * reopened before the common reset; in both cases the name field is emptied, edit mode is left
     * and the picker hidden, and if the adapter was in edit mode on entry, renameMode is turned
     * back on with the picker showing.
     */
    public final void cancelMoveMode() {
        this.moveMode = false;
        this.invalidateOptionsMenu();
        ImageGridAdapter adapter = this.folderAdapter;
        // Read before showFolderPicker and setEditMode change the adapter's edit mode, so it
        // reflects the state the user was in when cancelling.
        boolean foldersSelected = adapter.editMode;
        if (this.folderAdapter.isImage(this.selectedIndex)) {
            this.hideKeyboard();
            this.enableButtonClicks();
            this.resetBackground();
            this.renameToolbar.setVisibility(View.GONE);
            this.showFolderPicker();
            this.folderAdapter.resetFocus();
        } else {
            this.hideKeyboard();
            this.enableButtonClicks();
            this.resetBackground();
            this.renameToolbar.setVisibility(View.GONE);
            this.folderAdapter.resetFocus();
        }

        this.nameEditText.setText("");
        this.folderAdapter.setEditMode(-1, false);
        this.folderPickerBar.setVisibility(View.GONE);
        this.folderRecycler.setVisibility(View.GONE);
        if (foldersSelected) {
            this.renameMode = true;
            this.invalidateOptionsMenu();
            this.showFolderPicker();
        }

    }

    /**
     * The image branch keeps the rename toolbar open when renameFile returns false. The
     * folder branch does the same when the name is empty, already taken or cannot be applied. The
     * shared cleanup at the end runs only after a successful rename.
     */
    public final void applyRename() {
        if (this.folderAdapter.isImage(this.selectedIndex)) {
            File selectedImageFile = new File(this.folderAdapter.getImagePath(this.selectedIndex));
            if (!AppLogger.renameFile(this, selectedImageFile, this.nameEditText.getText().toString())) {
                return;
            }

            this.hideKeyboard();
            this.enableButtonClicks();
            this.resetBackground();
            this.renameToolbar.setVisibility(View.GONE);
            this.showFolderPicker();
            this.folderAdapter.resetFocus();
            this.reloadFirstPage();
            this.nameEditText.setText("");
            this.exitRenameMode();
        } else if (this.nameEditText.getText().length() > 0) {
            // The new folder path is the image_folders root plus a separator plus the typed name,
            // e.g. a root "/x/Folders" and the name "Kitchen" give "/x/Folders/Kitchen".
            String folderPath = Strings.newBuilder(StorageUtils.getFolderPath(this.getApplicationContext(), this.getString(R.string.image_folders))).append(File.separator).append((Object) this.nameEditText.getText()).toString();
            boolean folderMatch = false;
            Iterator iterator = this.folderAdapter.folderPaths.iterator();

            // Exact string comparison against every known folder path, so a name that differs only
            // in letter case counts as a new folder.
            while (iterator.hasNext()) {
                String s = (String) iterator.next();
                if (s.equals(folderPath)) {
                    folderMatch = true;
                    break;
                }
            }

            // An existing name and a failed rename are both reported as an invalid name
            if (folderMatch || !this.folderAdapter.renameFolder(folderPath, this.selectedIndex, StorageUtils.isScopedStorage(this.getApplicationContext()))) {
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();
                return;
            }

            this.hideKeyboard();
            this.enableButtonClicks();
            this.resetBackground();
            this.renameToolbar.setVisibility(View.GONE);
            this.folderAdapter.resetFocus();

            this.nameEditText.setText("");
            this.exitRenameMode();
        } else {
            Toast.makeText(this.getApplicationContext(), this.getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();
            return;
        }

        // Common cleanup after a successful image or folder rename: toolbar mode off, picker
        // hidden, menu rebuilt.
        this.moveMode = false;
        this.folderRecycler.setVisibility(View.GONE);
        this.folderPickerBar.setVisibility(View.GONE);
        this.invalidateOptionsMenu();
    }

    /**
     * Clears any background color on the pager by setting it to transparent.
     */
    public final void resetBackground() {
        this.viewPager.setBackgroundColor(this.getColor(R.color.transparent));
    }

    /**
     * Writes the count and a localized label, e.g. 3 selected items become "3 " followed by the
     * ak_selected_records text.
     */
    @Override
    public final void onSelectionCountChanged(int itemCount) {
        TextView exportItemCountText = this.exportCountLayout.findViewById(R.id.export_items_count);
        exportItemCountText.setText(itemCount + " " + this.getString(R.string.ak_selected_records));
    }

    /**
     * Deletion is always confirmed through a dialog first; its confirmation arrives in
     * onConfirmDelete.
     */
    @Override
    public final void onDeleteRequested(int position) {
        this.showDeleteDialog(position);
    }

    /**
     * Images are deleted directly; folders show the progress bar first, which refreshList or
     * onPrepared hide again; both paths are told whether scoped storage is active.
     */
    @Override
    public final void onConfirmDelete(int position) {
        boolean scopedStorage = StorageUtils.isScopedStorage(this.getApplicationContext());
        if (this.folderAdapter.isImage(position)) {
            this.folderAdapter.deleteImage(position, scopedStorage);
        } else {
            this.setProgressVisible(true);
            this.folderAdapter.deleteFolder(this, position, scopedStorage);
        }

    }

    /**
     * Marks the export bottom sheet as ready, updates the camera bottom sheet when one exists,
     * hides the overlay and replays an export request that was parked in exportPending, whose
     * clearing in showExportMethodSheet keeps this replay from repeating.
     */
    @Override
    public final void onLoadFinished() {
        this.bottomSheetReady = true;
        if (this.cameraController != null) {
            try {
                // A failing state change on the bottom sheet is only logged, so the overlay is
                // still hidden and a parked export still runs.
                this.cameraController.setState(2);
            } catch (Exception e) {
                Timber.e(e, "");
            }
        }

        this.setLoadingVisible(false);
        if (this.exportPending) {
            this.showExportMethodSheet();
        }
    }

    /**
     * Hides the progress bar and shows the export notice, skipping the notice when the activity is
     * already finishing.
     */
    @Override
    public final void onPrepared() {
        this.setProgressVisible(false);
        if (!this.isFinishing()) {
            this.folderPresenter.showExportNotice();
        }

    }

    /**
     * The counter starts at "0" before the adapter enters selection mode, so an earlier count is
     * never shown.
     */
    public final void enterSelectionMode() {
        this.selectionMode = true;
        this.invalidateOptionsMenu();
        this.exportCountLayout.setVisibility(View.VISIBLE);
        String selectAllText = "0 " + this.getString(R.string.ak_selected_records);
        TextView exportItemCountText = this.exportCountLayout.findViewById(R.id.export_items_count);
        exportItemCountText.setText(selectAllText);
        this.folderAdapter.setSelectionMode(true);
    }

    /**
     * Clears all three export-entry flags so the next selection starts neutral; for an image at
     * selectedIndex the checked positions are also cleared and the grid redrawn, while for a
     * folder only selection mode is switched off; the title is reset in both cases.
     */
    public final void exitSelectionMode() {
        this.selectionMode = false;
        this.exportSingle = false;
        this.exportStarted = false;
        this.folderExportMode = false;
        this.invalidateOptionsMenu();
        this.exportCountLayout.setVisibility(View.GONE);
        if (this.folderAdapter.isImage(this.selectedIndex)) {
            this.folderAdapter.setSelectionMode(false);
            this.folderAdapter.clearCheckedPositions();
            this.folderAdapter.notifyDataSetChanged();
        } else {
            this.folderAdapter.setSelectionMode(false);
        }
        this.setTitle(getString(R.string.title_measuring_camera));
    }

    /**
     * Which path runs depends on the item at position 0, not on selectedIndex: an image opens the
     * folder picker, a folder prefills its formatted name and detaches the footer buttons so they
     * cannot be used meanwhile.
     */
    public final void enterRenameMode() {
        this.renameMode = true;
        this.invalidateOptionsMenu();
        if (this.folderAdapter.isImage(0)) {
            this.showFolderPicker();
        } else {
            this.nameEditText.setText(AppLogger.formatFolderName(this.folderAdapter.getFolderPath(0)));
            this.exportButton.setOnClickListener(null);
            this.cameraButton.setOnClickListener(null);
            this.preferencesButton.setOnClickListener(null);
            this.clickEnabled = false;
        }
    }

    /**
     * Emptying currentPath makes the next showFolderPicker default to the new_folder entry. After
     * the image or folder specific part, the method also leaves selection mode, leaves edit mode
     * and re-enables every click path.
     */
    public final void exitRenameMode() {
        this.currentPath = "";
        this.renameMode = false;
        this.invalidateOptionsMenu();
        if (this.folderAdapter.isImage(this.selectedIndex)) {
            this.folderAdapter.resetFocus();
            this.folderRecycler.setVisibility(View.GONE);
            this.folderPickerBar.setVisibility(View.GONE);
            this.folderAdapter.setEditMode(this.selectedIndex, false);
        } else {
            this.exportButton.setOnClickListener(this);
            this.cameraButton.setOnClickListener(this);
            this.preferencesButton.setOnClickListener(this);
            this.clickEnabled = true;
        }

        this.enableButtonClicks();
        this.renameMode = false;
        this.invalidateOptionsMenu();
        this.clickEnabled = true;
        this.exitSelectionMode();
        this.folderRecycler.setVisibility(View.GONE);
        this.folderPickerBar.setVisibility(View.GONE);
        this.folderAdapter.setEditMode(this.selectedIndex, false);
        this.enableButtonClicks();
    }

    /**
     * Opens the rename toolbar for the folder at the given position with its formatted name
     * prefilled; clicks stay blocked until the toolbar is closed.
     */
    public final void enterMoveMode(int position) {
        this.moveMode = true;
        this.invalidateOptionsMenu();
        this.selectedIndex = position;
        this.clickEnabled = false;
        this.longClickEnabled = false;
        this.showKeyboard();
        this.renameToolbar.setVisibility(View.VISIBLE);
        ImageGridAdapter adapter = this.folderAdapter;
        adapter.focusedPosition = position;
        adapter.resetPending = true;
        adapter.notifyDataSetChanged();
        // Prefilled after the adapter is told about the focus, so the field shows the name of the
        // highlighted folder.
        this.nameEditText.setText(AppLogger.formatFolderName(this.folderAdapter.getFolderPath(position)));
    }

    /**
     * Below Android Q the export needs write access to external storage; without it permission is
     * requested with code 121, and onRequestPermissionsResult calls this method again once it is
     * granted.
     */
    public final void startExport() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 121);
        } else {
            // exportStarted makes the export action use request code 3 later.
            this.exportStarted = true;
            this.enterSelectionMode();
            this.setTitle(getString(R.string.export));
            app.support.ExportOptions.showExportOptions(this, this.folderAdapter);

        }
    }

    @Override
    public final void onFolderSelected(String folderPath) {
        this.currentPath = folderPath;
    }

    /**
     * Builds the export queue from the checked positions: selected images first, then the files
     * inside selected folders. An empty result loads nothing, so no export starts.
     */
    public final void refreshPaths(ArrayList paths, int code) {
        ArrayList allPaths = new ArrayList();
        allPaths.addAll(this.folderAdapter.getSelectedImagePaths(paths));
        allPaths.addAll(this.folderAdapter.getFilesInSelectedFolders(paths));
        this.folderPaths = allPaths;
        if (this.selectedPaths != null) {
            this.selectedPaths.clear();
        }

        if (!this.folderPaths.isEmpty()) {
            this.loadFolder(code, (String) this.folderPaths.get(0));
        }

    }

    /**
     * Creates the progress dialog only for request code 6 and only when none exists, with the
     * queue size as its maximum. The new subscription replaces the field, and its results are
     * observed on the main thread and handed to an ExportPreviewSubscriber with this path and
     * code.
     */
    public final void loadFolder(int requestCode, String path) {
        if (this.pageLoader == null && requestCode == 6) {
            this.pageLoader = ExportDialogHelper.showProgressDialog(this);
            this.pageLoader.setProgress(0, this.folderPaths.size());
        }

        this.exportRequestCode = requestCode;
        this.setProgressVisible(true);
        this.subscription = this.folderPresenter.loadDrawingImage(path, StorageUtils.isScopedStorage(this.getApplicationContext())).observeOn(AndroidSchedulers.mainThread()).subscribe(new ExportPreviewSubscriber(this, path, requestCode));
    }

    /**
     * Undoes the innermost state in the order move, rename, selection; in pick mode back cancels
     * the pick for the caller; otherwise an open popup is closed before the default back handling
     * runs.
     */
    @Override
    public final void onBackPressed() {
        if (this.moveMode) {
            this.cancelMoveMode();
        } else if (this.renameMode) {
            this.exitRenameMode();
        } else if (this.selectionMode) {
            this.exitSelectionMode();
        } else if (this.pickMode) {
            this.setResult(Activity.RESULT_CANCELED, new Intent());
            this.finish();
        } else if (this.popupWindow != null) {
            if (this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The menu is cleared and rebuilt on each invalidation: selection mode shows the export menu
     * with the select action, rename or move shows the apply menu, and only the plain state shows
     * the add button, the sliding menu and the hamburger icon.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menu.clear();
        if (this.selectionMode) {
            if (this.fab != null) {
                this.fab.setVisibility(View.INVISIBLE);
            }

            this.disableSlidingMenu();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);

            menuInflater.inflate(R.menu.camera_export_menu, menu);
            MenuItem selectAll = menu.findItem(R.id.action_select);
            selectAll.setVisible(true);
        } else if (this.moveMode || this.renameMode) {
            if (this.fab != null) {
                this.fab.setVisibility(View.INVISIBLE);
            }

            this.disableSlidingMenu();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);

            menuInflater.inflate(R.menu.rapport_apply, menu);
        } else {
            if (this.fab != null) {
                this.fab.setVisibility(View.VISIBLE);
            }

            this.enableSlidingMenu();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_hamburger);

            menuInflater.inflate(R.menu.measurement_camera_main_menu, menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Not shown while paused, since fragment transactions after the state is saved throw; any
     * other exception is printed.
     */
    public final void showDeleteDialog(int position) {
        try {
            if (!this.paused) {
                DeleteConfirmDialogFragment dialog = new DeleteConfirmDialogFragment(this, position);
                dialog.show(this.getSupportFragmentManager(), "dDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first result is checked against PackageManager.PERMISSION_GRANTED; a grant resumes
     * the action that asked (119 camera, 120 picker, 121 export) and a denial goes to the base
     * class.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == 0) {
            if (requestCode == 119) {
                this.startCamera();
            } else if (requestCode == 120) {
                this.startImagePicker();
            } else if (requestCode == 121) {
                this.startExport();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Without camera permission it requests it with code 119. Before launching the camera it
     * stores the capture URI and a flag in preferences, so the result for request 0 can still find
     * the photo even if captureHelper was lost meanwhile.
     */
    public final void startCamera() {
        if (PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA")) {
            PackageManager pm = this.getPackageManager();

            try {
                if (pm.hasSystemFeature("android.hardware.camera.any")) {
                    PreferenceConnector.writeBoolean(this, "takePhotoFromGrid", true);
                    this.captureHelper = new ImageCaptureHelper(this, this, StorageUtils.getFolderPath(this.getApplicationContext(), this.getString(R.string.captured_images)));
                    PreferenceConnector.writeString(this, "photoUriFromGrid", this.captureHelper.currentUri.toString());
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File createdFile = new File(this.captureHelper.currentUri.getPath());
                    // The camera app gets a content URI from the app's FileProvider, whose
                    // authority is the package name followed by ".provider", instead of a raw file
                    // path.
                    Uri photoURI = FileProvider.getUriForFile(this.getApplicationContext(), this.getApplicationContext().getPackageName() + ".provider", createdFile);
                    cameraIntent.putExtra("output", photoURI);
                    cameraIntent.addFlags(1);
                    this.startActivityForResult(cameraIntent, 0);
                } else {
                    Toast.makeText(this, this.getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, this.getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 119);
        }
    }

    /**
     * Prefers the system photo picker, which needs no storage permission; otherwise it needs read
     * permission (requested with code 120) and launches a PICK intent for images, falling back to
     * GET_CONTENT when no app handles PICK.
     */
    public final void startImagePicker() {
        if (PhotoPickerTool.isPhotoPickerAvailable()) {
            this.photoPickerLauncher.launch(PhotoPickerTool.getRequestForSelectingPhoto());
        } else if (AndroidUtils.hasReadStoragePermission(this)) {
            // A fresh capture helper receives the picked image, which onActivityResult copies into
            // the captured_images folder.
            this.captureHelper = new ImageCaptureHelper(this, this, StorageUtils.getFolderPath(this.getApplicationContext(), this.getString(R.string.captured_images)));
            Intent pickIntent = new Intent();
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            try {
                pickIntent.setAction("android.intent.action.PICK");
                this.startActivityForResult(pickIntent, 1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                pickIntent.setAction("android.intent.action.GET_CONTENT");
                this.startActivityForResult(pickIntent, 1);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 120);
        }
    }

    /**
     * Offers camera and gallery as the two choices; skipped while paused and any exception is
     * printed.
     */
    public final void showAddPhotoDialog() {
        try {
            if (!this.paused) {
                CameraActionHandler actionHandler = new CameraActionHandler(this, 0);
                ChooserDialog.newInstance(R.string.new_measuring_photo, new int[]{R.string.ak_camera, R.string.ak_gallery}, actionHandler).show(this.getSupportFragmentManager(), "spisDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a new folder picker each time with currentPath preselected, or the new_folder entry
     * when it is empty, shows it and puts the grid in edit mode at selectedIndex.
     */
    public final void showFolderPicker() {
        if (TextUtils.isEmpty(this.currentPath)) {
            this.currentPath = this.getResources().getString(R.string.new_folder);
        }

        String imageDirectory = StorageUtils.getFolderPath(this.getApplicationContext(), this.getString(R.string.image_folders));
        this.galleryAdapter = new FolderAdapter(this, imageDirectory, this, this.currentPath);
        this.folderRecycler.setAdapter(this.galleryAdapter);
        this.folderRecycler.setVisibility(View.VISIBLE);
        this.folderPickerBar.setVisibility(View.VISIBLE);
        this.folderAdapter.setEditMode(this.selectedIndex, true);
        this.invalidateOptionsMenu();
    }

    public final void openImageDetails(String path, boolean showAtRuntime) {
        // Non-image paths are ignored.
        if (AppLogger.isImageFile(1, path)) {
            SharedPreferences sharedPref = this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);
            // Only camera photos pass showAtRuntime as true, so images picked from the gallery are
            // not added to it a second time; the GALLERY_STORE preference defaults to true.
            if (sharedPref.getBoolean("GALLERY_STORE", true) && showAtRuntime) {
                GalleryHelper.addToGallery(this, path);
            }

            Intent intent = new Intent(this, ImageDetails.class);
            intent.putExtra("imagePath", path);
            this.startActivityForResult(intent, 4);
        }

    }

    /**
     * Routes each returned screen by request code: 0 camera, 1 gallery, 2 new folder, 3 folder
     * browser, 4 image details, 6 tutorial, 7 storage migration, 8 document save.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String photoPath;
        Intent result;
        String uriPath;
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    SharedPreferences prefs = this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);
                    // The URI is read back from preferences because the capture helper may have
                    // been recreated while the camera app was open; a missing helper is rebuilt
                    // before the photo is shown.
                    if (prefs.getBoolean("takePhotoFromGrid", false)) {
                        uriPath = Uri.parse(prefs.getString("photoUriFromGrid", "")).getPath();
                        if (this.captureHelper == null) {
                            photoPath = StorageUtils.getFolderPath(this.getApplicationContext(), this.getString(R.string.captured_images));
                            this.captureHelper = new ImageCaptureHelper(this, this, photoPath);
                        }

                        this.openImageDetails(uriPath, true);
                    }

                    // Both capture keys are cleared on every successful camera result so a later
                    // result cannot reuse a stale URI.
                    PreferenceConnector.writeBoolean(this, "takePhotoFromGrid", false);
                    prefs.edit().remove("photoUriFromGrid").apply();
                    if (this.folderAdapter != null) {
                        this.folderAdapter.reloadFolders();
                    }

                    return;
                }

                // On cancel the file created for the capture is deleted, so empty placeholders do
                // not build up.
                if (resultCode == Activity.RESULT_CANCELED && this.captureHelper != null && this.captureHelper.currentUri != null && this.captureHelper.currentUri.getPath() != null) {
                    app.util.AppUtils.deleteFile(this.captureHelper.currentUri.getPath());
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (this.captureHelper == null) {
                            photoPath = StorageUtils.getFolderPath(this.getApplicationContext(), this.getString(R.string.captured_images));
                            this.captureHelper = new ImageCaptureHelper(this, this, photoPath);
                        }

                        ImageCaptureHelper helper = this.captureHelper;
                        Uri pickedUri = data.getData();
                        // helper.filePath is used when the result carries no data URI. An empty
                        // path opens nothing.
                        uriPath = helper.filePath;
                        if (pickedUri != null) {
                            // The picked content URI is copied into a local file and that file's
                            // path is shown.
                            uriPath = helper.copyUriToFile(pickedUri);
                        }
                        if (!TextUtils.isEmpty(uriPath)) {
                            this.openImageDetails(uriPath, false);
                            return;
                        }
                    }
                    break;
                }

                if (resultCode == Activity.RESULT_CANCELED) {
                    if (this.captureHelper != null && this.captureHelper.currentUri != null && this.captureHelper.currentUri.getPath() != null) {
                        app.util.AppUtils.deleteFile(this.captureHelper.currentUri.getPath());
                        return;
                    }
                    break;
                }

                // Reached only for a gallery result that is neither OK nor CANCELED.
                this.reloadFirstPage();
                return;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The folder is created under the image_folders root; an existing name only
                    // shows a message.
                    photoPath = data.getExtras().getString("new_folder_name");
                    String imageFolders = StorageUtils.getFolderPath(this.getApplicationContext(), this.getString(R.string.image_folders));
                    File newFolder = new File(FragmentTransactions.joinPath(Strings.newBuilder(imageFolders), File.separator, photoPath));
                    if (this.renameMode) {
                        // In rename mode the new folder becomes the move target, and the selected
                        // items are moved into it below.
                        this.currentPath = newFolder.getPath();
                    }

                    if (!newFolder.exists()) {
                        newFolder.mkdir();
                        this.folderAdapter.reloadFolders();
                    } else {
                        Toast.makeText(this, this.getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();
                    }

                    if (this.renameMode) {
                        if (this.getString(R.string.new_folder).equals(this.currentPath)) {
                            result = new Intent(this, NewFolder.class);
                            this.startActivityForResult(result, 2);
                        } else {
                            uriPath = this.currentPath;
                            this.folderAdapter.moveSelectedTo(this.getApplicationContext(), uriPath);
                            this.exitRenameMode();
                        }
                        return;
                    }
                }
                break;
            case 3:
                // A path returned from the folder browser is passed on to this screen's caller,
                // which ends this screen; otherwise the grid is reloaded.
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("path")) {
                    photoPath = data.getStringExtra("path");
                    result = new Intent();
                    result.putExtra("path", photoPath);
                    this.setResult(Activity.RESULT_OK, result);
                    this.finish();
                    return;
                }
                this.reloadFirstPage();
                return;
            case 4:
                // In pick mode the path chosen in ImageDetails becomes this screen's result and a
                // load task is started for it, after which the grid is reloaded as well.
                if (resultCode == Activity.RESULT_OK && this.pickMode) {
                    result = new Intent();
                    uriPath = data.getStringExtra("path");
                    result.putExtra("path", uriPath);
                    this.setResult(Activity.RESULT_OK, result);
                    LoadTasks.createLoadTask(this, new TaggedHolder(15, this, uriPath), StorageUtils.getFolderPath(this.getApplicationContext(), this.getString(R.string.captured_images))).startLoading();
                }
                this.reloadFirstPage();
                return;
            case 6:
                this.reloadFirstPage();
                return;
            case 7:
                // Returning from the migration screen can change the storage state, so the banner
                // is checked again before the grid reloads.
                this.updateMigrationBanner();
                this.reloadFirstPage();
                return;
            case 8:
                FileSharing.saveToPickedDocument(this, data, this.pendingExportName);
                this.pendingExportName = null;
                return;
            default:
                break;
        }
    }

    /**
     * Builds a spinner and a single-choice list from the same four sort options; both start at
     * sortMode, and the spinner reports changes to onItemSelected as well.
     */
    public final void showSortDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(this.getString(R.string.sort_menu_measurement_camera));
        LayoutInflater inflater = this.getLayoutInflater();
        View spinnerView = inflater.inflate(R.layout.camera_measurement_spinner_dialog, null);
        this.sortSpinner = spinnerView.findViewById(R.id.popupspinner);
        String[] options = new String[]{this.getString(R.string.ak_item_sort_alpha_type), this.getString(R.string.ak_item_sort_alpha), this.getString(R.string.ak_item_sort_chrono_type), this.getString(R.string.ak_item_sort_chrono)};
        ArrayAdapter spinnerAdapter = new ReportListAdapter(this, android.R.layout.simple_spinner_item, options, 1);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        this.sortSpinner.setAdapter(spinnerAdapter);
        this.sortSpinner.setSelection(sortMode);
        this.sortSpinner.setOnItemSelectedListener(this);
        this.sortSpinner.setOnTouchListener(new CameraTouchListener(this, 0));
        dialog.setSingleChoiceItems(options, this.sortSpinner.getSelectedItemPosition(), new ConfirmClickListener(9, this));
        dialog.setNegativeButton(this.getString(R.string.cancel), new DialogActionListener(5));
        dialog.create().show();
    }

    /**
     * Shows the migration banner only while scoped storage is not enabled and the migration is not
     * done; otherwise it is hidden.
     */
    public final void updateMigrationBanner() {
        View banner = this.findViewById(R.id.banner_migration);
        boolean scopedEnabled = PreferenceConnector.getPreferences(this).getBoolean("SCOPED_STORAGE_ENABLED", false);
        boolean migrationDone = PreferenceConnector.getPreferences(this).getBoolean("MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", false);
        // With nothing left to migrate, the migration counts as done
        if (!migrationDone && TextUtils.isEmpty(MigrateFilesWorker.getMeasuringCameraFolder(this))) {
            migrationDone = true;
            PreferenceConnector.writeBoolean(this, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", true);
        }

        if (!scopedEnabled && !migrationDone) {
            TextView notificationText = this.findViewById(R.id.text_banner_migration_notification);
            notificationText.setText(this.getString(R.string.storage_migrate_notification, this.getString(R.string.title_measuring_camera)));
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so it already exists while the base class sets up the
        // screen.
        this.folderPresenter = new DrawingExporter(this.baseContext, this, this);
        super.onCreate(savedInstanceState);
        this.actionBar = this.getSupportActionBar();
        this.restoredOrientation = -1;
        this.orientation = this.getResources().getConfiguration().orientation;
        Object savedState = this.getLastCustomNonConfigurationInstance();
        boolean hasSavedState = savedState instanceof ExportSession;
        // The tutorial opens only on a fresh start with AUFMASS_INFO set; on the first run both
        // AUFMASS flags and the app-start info are cleared, so later starts skip it.
        if (!hasSavedState && this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("AUFMASS_INFO", true)) {
            boolean firstRun = this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("AUFMASS_FIRST_RUN", true);
            if (firstRun) {
                PreferenceConnector.writeBoolean(this, "AUFMASS_INFO", false);
                PreferenceConnector.writeBoolean(this, "AUFMASS_FIRST_RUN", false);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(this.getString(R.string.key_app_start_info), false).apply();
            }

            Intent tutorial = new Intent(this, CameraTutorialActivity.class);
            this.startActivityForResult(tutorial, 6);
        }

        this.viewPager = (MeasureViewPager) this.findViewById(R.id.viewPager);
        // Phone layout: one pager adapter whose fragments are tracked in a SparseArray and can
        // call back into this activity.
        CameraPagerAdapter adapter = new CameraPagerAdapter(this.getSupportFragmentManager());
        adapter.IS_TABLET = false;
        adapter.pages = new SparseArray<>();
        adapter.camera = this;
        this.viewPager.setAdapter(adapter);
        this.tabLayout = (TabLayout) this.findViewById(R.id.tabsLayout);
        if (this.tabLayout != null) {
            this.tabLayout.setupWithViewPager(this.viewPager);
        }

        this.exportButton = (Button) this.findViewById(R.id.camera_measure_export);
        this.cameraButton = (Button) this.findViewById(R.id.camera_measure_camera);
        this.preferencesButton = (Button) this.findViewById(R.id.camera_measure_preferences);
        this.exportButton.setOnClickListener(this);
        this.cameraButton.setOnClickListener(this);
        this.preferencesButton.setOnClickListener(this);
        // Sets both click gates and attaches this activity to the three footer buttons again.
        this.enableButtonClicks();
        this.folderPickerBar = (RelativeLayout) this.findViewById(R.id.folders_slider_folder_picker_bar);
        this.folderRecycler = (RecyclerView) this.findViewById(R.id.folders_slider_gallery);
        if (this.folderRecycler != null) {
            // Horizontal folder strip that snaps to one item per fling.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            this.folderRecycler.setLayoutManager(layoutManager);
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(this.folderRecycler);
            this.folderRecycler.setOnFlingListener(snapHelper);
        }

        this.renameToolbar = (AnimatedLinearLayout) this.findViewById(R.id.measuring_camera_rename_toolbar);
        Button cancelBtn = (Button) this.findViewById(R.id.rename_toolbar_button_cancel);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }

        Button doneBtn = (Button) this.findViewById(R.id.rename_toolbar_button_done);
        if (doneBtn != null) {
            doneBtn.setOnClickListener(this);
        }

        this.nameEditText = (EditText) this.findViewById(R.id.rename_toolbar_edit_name);
        this.nameEditText.setOnEditorActionListener(new EditorActionHandler(2, this));
        this.exportCountLayout = (RelativeLayout) this.findViewById(R.id.export_count_layout);
        if (this.exportCountLayout != null) {
            this.exportCountLayout.setVisibility(View.GONE);
        }

        this.fab = (FloatingActionButton) this.findViewById(R.id.fabAddReportItems);
        this.fab.setOnClickListener(new MeasuringCameraClickListener(this, 2));
        // Opened with the PICK action, the screen only chooses an image: the home arrow, the
        // preferences button and the export button are hidden.
        if (this.getIntent().getAction() != null && this.getIntent().getAction().equals("de.veldalin.bosch.toolbox2.measuringcamera.PICK")) {
            this.pickMode = true;
            this.actionBar.setDisplayHomeAsUpEnabled(false);
            View footer = this.findViewById(R.id.footer);
            if (footer != null) {
                Button preferenceButton = (Button) footer.findViewById(R.id.camera_measure_preferences);
                if (preferenceButton != null) {
                    preferenceButton.setVisibility(View.INVISIBLE);
                }

                Button exportButton = (Button) footer.findViewById(R.id.camera_measure_export);
                if (exportButton != null) {
                    exportButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Rebuilds the state retained before recreation: pager page, adapter snapshot, click gates
        // and move target, then exactly one mode, either the rename toolbar, rename mode or an
        // export entry; the typed name is restored after the prefill so the user's text wins.
        if (hasSavedState) {
            ExportSession session = (ExportSession) savedState;
            ExportFlags flags = session.flags;
            LabelState label = session.labels;
            this.restoredOrientation = session.pinIndex;
            this.viewPager.setCurrentItem(session.step);
            if (flags.settings != null) {
                this.folderAdapter = new ImageGridAdapter(this, this, flags.settings);
            }

            this.clickEnabled = flags.visible;
            this.longClickEnabled = flags.active;
            CaptureOptions captureOptions = session.capture;
            this.currentPath = captureOptions.currentPath;
            if (label.selected) {
                this.enterRenameMode();
                int selectedPosition = label.count;
                // An image resumes through onRenameRequested and a folder through enterMoveMode,
                // matching how the toolbar was opened.
                if (this.folderAdapter.isImage(selectedPosition)) {
                    this.onRenameRequested(label.count);
                } else {
                    this.enterMoveMode(label.count);
                }

                this.nameEditText.setText(label.label);
            } else if (captureOptions.renameMode) {
                this.enterRenameMode();
            } else {
                ToggleState toggle = session.toggle;
                boolean toggleMode = toggle.enabled;
                // Each export entry flag rebuilds its own state: single export enters selection
                // directly, a started export runs startExport again, and folder-export mode only
                // restores the title.
                if (toggleMode || toggle.visible || toggle.pending) {
                    if (toggleMode) {
                        this.exportSingle = true;
                        this.enterSelectionMode();
                        this.setTitle(getString(R.string.export));
                    } else if (toggle.visible) {
                        this.startExport();
                    } else {
                        this.folderExportMode = true;
                        this.setTitle(getString(R.string.export));
                    }

                    this.onSelectionCountChanged(this.folderAdapter.getImageCount());
                }
            }
            // Restoring the capture helper lets a pending camera or gallery result still use the
            // file created before recreation.
            this.captureHelper = session.captureHelper;
        }

        // Paging is disabled and the tabs hidden, so the user stays on the first page.
        this.viewPager.setPagingEnabled(false);
        this.tabLayout.setVisibility(View.GONE);
        this.updateMigrationBanner();
        Button migrateButton = (Button) this.findViewById(R.id.button_migrate);
        migrateButton.setOnClickListener(new MeasuringCameraClickListener(this, 3));
        if (this.getIntent().getBooleanExtra("EXTRA_OPEN_EXPORT_ON_START", false)) {
            // Posted to the tab layout so it runs after the first layout pass.
            this.tabLayout.post(new MeasuringCameraRunnable(this, 1));
        }

        TextView phaseOffInfoBanner = (TextView) this.findViewById(R.id.phase_off_info_banner);
        phaseOffInfoBanner.setOnClickListener(new MeasuringCameraClickListener(this, 4));

    }

    /**
     * Packs the screen state for recreation. The field names differ from the activity's:
     * label.selected is moveMode, label.count is selectedIndex, toggle.enabled, visible and
     * pending are exportSingle, exportStarted and folderExportMode, flags.visible and active are
     * the two click gates, and pinIndex is the orientation.
     */
    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        ExportSession session = new ExportSession();
        ToggleState toggle = new ToggleState();
        session.toggle = toggle;

        CaptureOptions captureOptions = new CaptureOptions();
        session.capture = captureOptions;

        ExportFlags flags = new ExportFlags();
        session.flags = flags;

        LabelState label = new LabelState();
        session.labels = label;

        PreferenceConnector.getPreferences(this).getBoolean("AUFMASS_INFO", true);
        session.step = this.viewPager.getCurrentItem();
        label.selected = this.moveMode;
        label.count = this.selectedIndex;
        EditText editText = this.nameEditText;
        label.label = editText == null ? "" : editText.getText();
        captureOptions.renameMode = this.renameMode;
        captureOptions.currentPath = this.currentPath;
        toggle.enabled = this.exportSingle;
        toggle.visible = this.exportStarted;
        toggle.pending = this.folderExportMode;
        flags.visible = this.clickEnabled;
        flags.active = this.longClickEnabled;
        ImageGridAdapter adapter = this.folderAdapter;
        // The grid adapter is stored as a snapshot, or null when none exists yet, and onCreate
        // builds a new adapter from it.
        flags.settings = adapter == null ? null : new StateSnapshot(adapter);

        session.captureHelper = this.captureHelper;
        session.pinIndex = this.orientation;
        return session;
    }

    /**
     * The pending task is cancelled so it cannot finish while the screen is not in front.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.pendingTask != null) {
            this.pendingTask.cancel();
            this.pendingTask = null;
        }

    }

    /**
     * Reloading on resume shows changes made in screens opened from here, such as ImageDetails or
     * FolderBrowser.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.folderAdapter != null) {
            this.folderAdapter.reloadFolders();
        }
    }

    /**
     * May be called off the UI thread, so the follow-up work is posted to it.
     */
    @Override
    public final void onFinished() {
        this.runOnUiThread(new MeasuringCameraRunnable(this, 0));
    }
}
