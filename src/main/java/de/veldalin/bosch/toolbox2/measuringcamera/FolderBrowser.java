/*
 * Shows the pictures of one folder in a grid and lets the user add, rename, move, delete, pick and
 * export them. The folder comes from the "folder_path" extra, and grid position 0 is always a tile
 * for adding a new image. The boolean mode fields (renameMode, moveMode, popupFlag and the four
 * export flags) are shared state. Back, home, the apply action, onPrepareOptionsMenu and
 * updateCountText all branch on them, so they must be changed together with invalidateOptionsMenu.
 * Camera, gallery, detail and new-folder screens report back through onActivityResult by request
 * code. Export walks folderPaths one path at a time through loadFolder and openNextFolder, and
 * mode state survives configuration changes through onRetainCustomNonConfigurationInstance and
 * onCreate.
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

import rapport.ConfirmClickListener;

import app.util.AppUtils;

import app.listeners.DialogActionListener;

import app.common.PermissionUtils;

import app.measuring.callbacks.ExportCallback;

import app.measuring.callbacks.FolderBrowserCallback;

import app.measuring.callbacks.ReportListAdapter;

import app.measuring.callbacks.ExportPictureSubscriber;

import app.measuring.callbacks.ToggleState;

import app.measuring.callbacks.FlagHolder;

import app.measuring.callbacks.ValueHolder;

import app.measuring.callbacks.CaptureSession2;

import app.measuring.callbacks.DrawingExporter;

import app.measuring.callbacks.FolderBrowserTouchListener;

import app.measuring.callbacks.FolderBrowserClickListener;

import app.measuring.callbacks.EditorActionHandler;

import app.measuring.callbacks.FocusChangeHandler;

import dialogs.DialogUtils;

import app.logging.AppLogger;

import app.imagegrid.ImageGridAdapter;

import app.imagegrid.OnFolderSelectedListener;

import app.sketch.Photo;

import app.imagegrid.StateSnapshot;

import app.screens.FolderAdapter;

import runnables.TaskRunnable;

import app.coroutines.ResultHandler;

import dialogs.BottomSheetDialog;

import dialogs.ChooserDialog;

import export.options.ExportOptionsFragment;

import app.callbacks.ConfirmDeleteListener;
import app.measure.DeleteConfirmDialogFragment;

import ui.callbacks.MultiCallback;

import app.listener.LoadListener;

import selection.SelectionCountListener;

import actions.ActionListener;

import actions.ItemListener;

import app.support.ExportOptions;

import gallery.GalleryHelper;

import androidx.activity.result.ActivityResultLauncher;

import app.ui.datepicker.ExportFragment;
import export.ExportDialogHelper;



import util.Strings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.settings.MeasuringCameraSettings;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LegalViewUtils;
import de.veldalin.bosch.toolbox2.helper.CaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.view.AnimatedLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Browse through a folder of measuring pictures and display them in a grid
 */
public class FolderBrowser extends DefaultSherlockFragmentActivity
        implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        LoadListener,
        SelectionCountListener,
        ActionListener,
        ItemListener,
        ExportCallback,
        OnFolderSelectedListener,
        ConfirmDeleteListener {

    /**
     * The grid that shows gridAdapter. Its click and long-click listeners are removed while a
     * rename is in progress and are attached again by hideRenameToolbar and cancelRename.
     */
    public GridView gridView;
    /**
     * Holds the target URI and file path of the current camera or gallery import. It is carried
     * across configuration changes in the retained session, and it is recreated in
     * onActivityResult when it is null.
     */
    public ImageCaptureHelper captureHelper;

    /**
     * Folder whose images are shown. The title is the part after the last "/", so
     * "/data/Pictures/Kitchen" is shown as "Kitchen". initAdapter only starts loading when this is
     * non-empty.
     */
    public String folderPath;
    /**
     * Grid position of the long-pressed item. Rename, move and the adapter's edit mode all act on
     * this position.
     */
    public int selectedIndex;
    /**
     * The four export flags below are ORed together by isExportMode. resetToFolderView is the one
     * place that clears all of them at once.
     */
    public boolean exportStarted = false;
    public boolean exportAll = false;
    public boolean folderExportMode = false;
    public boolean selectionMode = false;
    public ImageGridAdapter gridAdapter;
    public TextView countText;

    public ActionBar actionBar;
    public PopupWindow popupWindow;
    /**
     * Queue of file paths for the running export. loadFolder starts with one entry and
     * openNextFolder advances through the rest in list order.
     */
    public ArrayList folderPaths;
    /**
     * Mode code last passed to loadFolder. openNextFolder reuses it, so every path in one export
     * run gets the same code.
     */
    public int pageIndex;

    public EditText nameEditText;
    public FloatingActionButton fab;

    public AnimatedLinearLayout renameToolbar;
    public BottomSheetDialog bottomSheet;

    public RecyclerView folderRecycler;
    public RelativeLayout folderPickerBar;

    /**
     * Target folder for a move. When it equals the localized new_folder string, handleNewFolder
     * opens the new-folder screen instead of moving.
     */
    public String selectedFolder;

    /**
     * True while the folder picker is shown for moving the selected item. The menu then shows the
     * apply action.
     */
    public boolean moveMode = false;
    /**
     * Set only through setMoveMode. The apply action then moves the item into the captured_images
     * folder.
     */
    public boolean popupFlag = false;
    /**
     * Static, so the chosen sort survives new instances of this activity. It indexes the sort
     * options, 0 for alphabetical and 1 for chronological, and it is copied into adapter.viewMode.
     */
    public static int sortOrder;
    public final HashMap itemFlags = new HashMap<>();

    public boolean renameMode = false;
    public FolderAdapter folderAdapter;

    public LinearLayout dimmerLayout;
    public Spinner sortSpinner;
    /**
     * False until onLoadFinished runs. Until then showExportOptions only records the request in
     * exportPending.
     */
    public boolean bottomSheetReady;
    /**
     * Cleared before each new export list is built. Nothing in this class fills it.
     */
    public ArrayList pendingPaths;
    /**
     * File waiting to be written into the document returned for request code 5. It is cleared once
     * it has been used.
     */
    public String pendingPath;
    /**
     * Set from the "pickMode" extra. A tap then returns the image path as the result, and the add
     * tile goes straight to the camera.
     */
    public boolean pickMode = false;
    public boolean exportPending;
    public boolean tablet = false;
    /**
     * Folder load task. onPause cancels and drops it, and only initAdapter creates a new one.
     */
    public TaskHolder taskHolder;

    /**
     * Registered while the object is being built, because activity result launchers must be
     * registered before the activity reaches STARTED. The MultiCallback receives the result of the
     * system photo picker.
     */
    public final ActivityResultLauncher photoPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new MultiCallback(10, this)
    );
    /**
     * Subscription of the running export load. onStop unsubscribes it.
     */
    public Subscription loadSubscription;
    public DrawingExporter exporter;
    /**
     * Export progress dialog. It is created only for mode code 6 and only if none exists yet.
     */
    public ExportFragment progressDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.folder_browser;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created first, because the restore branch below can reach export code that uses it.
        exporter = new DrawingExporter(getApplicationContext(), this, this);

        tablet = getResources().getBoolean(R.bool.isTablet);
        boolean isFromExport = false;
        // Both extras are optional. export_mode is only acted on at the very end, once gridAdapter
        // exists.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("folder_path"))
                folderPath = getIntent().getExtras().getString("folder_path");
            if (getIntent().getExtras().containsKey("export_mode")) {
                isFromExport = getIntent().getExtras().getBoolean("export_mode");
            }
        }

        setupToolbar();
        setHomeAsUpEnabled(true);

        setTitle(getString(R.string.title_measuring_camera));


        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.vector_new_back);
        }

        // Only the last path segment becomes the title, e.g. "/a/b/Site" becomes "Site".
        if (!TextUtils.isEmpty(folderPath)) {
            if (actionBar != null)
                setTitle(folderPath.replace(folderPath.substring(0, folderPath.lastIndexOf("/") + 1), ""));
        }

        // folder_browser_count_textview
        countText = (TextView) findViewById(R.id.folder_browser_count_textview);

        // Each button is null-checked, so a layout without one of them still starts.
        final Button export = (Button) findViewById(R.id.camera_measure_export);
        if (export != null) {
            export.setOnClickListener(this);
        }

        final Button camera = (Button) findViewById(R.id.camera_measure_camera);
        if (camera != null) {
            camera.setOnClickListener(this);
        }

        final Button preference = (Button) findViewById(R.id.camera_measure_preferences);
        if (preference != null) {
            preference.setOnClickListener(this);
        }

        gridView = (GridView) findViewById(R.id.folder_browser_gridview);
        if (gridView != null) {
            gridView.setOnItemClickListener(this);
            gridView.setOnItemLongClickListener(this);
        }

        folderPickerBar = (RelativeLayout) findViewById(R.id.folders_slider_folder_picker_bar);
        folderRecycler = (RecyclerView) findViewById(R.id.folders_slider_gallery);

        // Folder thumbnails scroll sideways.
        if (folderRecycler != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            folderRecycler.setLayoutManager(layoutManager);
        }

        renameToolbar = (AnimatedLinearLayout) findViewById(R.id.folder_browser_rename_toolbar);
        dimmerLayout = (LinearLayout) findViewById(R.id.folder_browser_item_bg_dimmer);

        nameEditText = (EditText) findViewById(R.id.rename_toolbar_edit_name);

        // The editor action and focus handlers are what react to the keyboard's action key and to
        // focus changes on the name field.
        if (nameEditText != null) {
            nameEditText.setOnEditorActionListener(new EditorActionHandler(0, this));
            nameEditText.setOnFocusChangeListener(new FocusChangeHandler(0, this));
        }

        fab = (FloatingActionButton) findViewById(R.id.fabMeasuringFolderBrowser);
        // This listener is attached without a null check, so the layout must contain the FAB.
        fab.setOnClickListener(new FolderBrowserClickListener(this, 2));

        Intent intent = getIntent();
        // In pick mode only taking or choosing a picture makes sense. INVISIBLE hides the buttons
        // but keeps their space in the footer.
        if (intent.getBooleanExtra("pickMode", false)) {
            pickMode = true;
            View view = findViewById(R.id.footer);
            if (view != null) {
                view.findViewById(R.id.camera_measure_preferences).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.camera_measure_export).setVisibility(View.INVISIBLE);
            }
        }

        // A CaptureSession2 is only present after a configuration change. It restores the previous
        // modes without reloading the folder. Otherwise initAdapter starts a fresh load.
        Object object = getLastCustomNonConfigurationInstance();
        if (object instanceof CaptureSession2) {
            CaptureSession2 session = (CaptureSession2) object;

            ValueHolder value = session.valueHolder;
            // The adapter is rebuilt from the retained StateSnapshot, so checked and selected
            // positions carry over.
            gridAdapter = new ImageGridAdapter(this, this, session.pageState);

            ToggleState toggle = session.toggleState;
            // Export states win over rename, rename over move, and move over popupFlag. enabled,
            // visible and pending hold exportStarted, exportAll and folderExportMode.
            if (toggle.enabled || toggle.visible || toggle.pending) {
                if (toggle.enabled) {
                    exportStarted = true;
                    showBackNavigation();
                    gridAdapter.setSelectionMode(true);
                    gridView.setAdapter(gridAdapter);
                    setTitle(getString(R.string.export));
                } else if (toggle.visible)
                    startExport();
                else
                    startExportSelection();

                updateCountText(gridAdapter.checkedPositions.size());
            } else if (value.flag) {
                moveMode = session.firstFlags.flag;
                invalidateOptionsMenu();
                if (moveMode)
                    showFolderPicker();
                onRenameRequested(value.count);
                // The payload is the Editable taken from nameEditText before the restart.
                nameEditText.setText((Editable) value.payload);
            } else if (session.firstFlags.flag) {
                moveMode = true;
                invalidateOptionsMenu();
                showFolderPicker();
            } else if (session.secondFlags.flag)
                setMoveMode(true);

            gridView.setAdapter(gridAdapter);
            captureHelper = session.captureHelper;
            // The count leaves out the add tile, so 6 items give 5. Edit mode counts the selected
            // paths instead, and selection mode counts the checked positions, with the later check
            // winning.
            int p = gridAdapter.items.size() - 1;
            if (gridAdapter.editMode) p = gridAdapter.selectedPaths.size();
            if (gridAdapter.selectionMode) p = gridAdapter.checkedPositions.size();
            updateCountText(p);
        } else
            initAdapter();

        if (isFromExport) {
            startExportSelection();
        }
    }

    public final void initAdapter() {

        // Export options stay deferred until onLoadFinished sets this again. Nothing in this
        // method sets it to true.
        bottomSheetReady = false;

        // The adapter is filled field by field. Everything starts empty except images, whose first
        // entry is the add tile.
        ImageGridAdapter adapter = new ImageGridAdapter();
        adapter.viewMode = 0;
        adapter.resetPending = false;
        adapter.selectionMode = false;
        adapter.editMode = false;
        adapter.focusedPosition = -1;
        adapter.checkedPositions = new ArrayList<>();
        adapter.selectedPaths = new ArrayList<>();
        adapter.items = new ArrayList<>();
        // the first grid entry is the tile for adding a new image
        (adapter.images = new ArrayList<>()).add(new Photo("new image icon", null));
        adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.context = this;
        adapter.rootPath = null;
        adapter.folderPaths = null;
        adapter.listener = this;
        // Overwrites the 0 set above with the persisted sort order.
        adapter.viewMode = sortOrder;
        adapter.pickerCallback = this;
        adapter.refreshItems();
        gridAdapter = adapter;

        // With an empty folderPath nothing is loaded, and the grid keeps whatever adapter it
        // already had.
        if (!TextUtils.isEmpty(folderPath)) {

            // This activity is passed in as the listener, which lets onLoadFinished mark the
            // export sheet ready.
            taskHolder = LoadTasks.createLoadTask(this, this, folderPath);
            if (taskHolder != null) {
                taskHolder.startLoading();
            }

            if (gridView != null && gridAdapter != null) {
                gridView.setAdapter(gridAdapter);
            }
        }

    }

    @Override
    public final void onBackPressed() {

        // Back leaves the innermost state first: rename, then the move picker, then popupFlag,
        // then export. Only after that does it close an open popup or leave the screen. The home
        // button checks export before the move picker.
        if (renameMode)
            cancelRename();
        else if (moveMode)
            resetRenameState();
        else if (popupFlag)
            setMoveMode(false);
        else if (isExportMode())
            resetToFolderView();
        else {
            if (popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
            else
                super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Button clicks dispatch by view id. The cancel button of the rename toolbar is handled
        // here as well.
        if (v.getId() == R.id.camera_measure_export) {
            showExportOptions();
        } else if (v.getId() == R.id.camera_measure_camera) {
            showAddPhotoDialog();
        } else if (v.getId() == R.id.camera_measure_preferences) {
            startActivity(new Intent(this, MeasuringCameraSettings.class));
        } else if (v.getId() == R.id.rename_toolbar_button_cancel) {
            cancelRename();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (android.R.id.home == id) {
            if (renameMode)
                cancelRename();
            else if (isExportMode())
                resetToFolderView();
            else if (moveMode)
                resetRenameState();
            else if (!popupFlag) {
                // The keyboard is hidden first, because it may still be up from the rename field
                // when the screen closes.
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (keyboard != null)
                    keyboard.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                finish();
            } else
                setMoveMode(false);
        } else if (R.id.export_menu_item == id) {
            // In single-item export mode this button only leaves export. Otherwise the checked
            // positions start an export with code 2, 3 or 6, depending on which flag is set.
            if (folderExportMode)
                resetToFolderView();
            else if (exportStarted || exportAll || selectionMode) {
                if (exportStarted) {
                    ArrayList arrayList = gridAdapter.checkedPositions;
                    // Nothing happens for an empty selection. resetToFolderView below clears all
                    // export flags anyway.
                    if (!arrayList.isEmpty()) {
                        setFolderPaths(arrayList, 2);
                        exportStarted = false;
                    }
                } else if (exportAll) {
                    ArrayList arrayList = gridAdapter.checkedPositions;
                    if (!arrayList.isEmpty()) {
                        setFolderPaths(arrayList, 3);
                        exportAll = false;
                    }
                } else {
                    ArrayList arrayList = gridAdapter.checkedPositions;
                    if (!arrayList.isEmpty()) {
                        setFolderPaths(arrayList, 6);
                    }
                }

                resetToFolderView();

                // Restores the folder title after the export title, e.g. "/x/Site" becomes "Site".
                String folderName = folderPath;
                folderName = folderName.substring(0, folderName.lastIndexOf("/") + 1);
                setTitle(folderPath.replace(folderName, ""));

            }
        } else if (R.id.rapport_action_apply == id) {
            if (renameMode)
                applyRename();
            else if (moveMode) {
                handleNewFolder();
            } else if (popupFlag) {

                // This local shadows the field. It is a folder name from resources, which
                // StorageUtils turns into a path.
                String folderPath = getString(R.string.captured_images);
                selectedFolder = StorageUtils.getFolderPath(this.getApplicationContext(), folderPath);

                changeFolder(selectedFolder);
                setMoveMode(false);
            }
        } else if (R.id.action_settings == id) {
            Intent intent = new Intent(this, MeasuringCameraSettings.class);
            startActivity(intent);
        } else if (R.id.action_help == id) {
            if (tablet) {
                Intent intent = new Intent(this, TabletCameraHelpActivity.class);
                startActivity(intent);
            } else {
                new MeasuringCamera();

                Intent intent = new Intent(this, MCFaqMenu.class);
                startActivity(intent);
            }
        } else if (R.id.action_sort == id) {
            showSortDialog();
        } else {
            // Select-all only opens the export options when a view with that id exists. In every
            // case the result from super is returned.
            if (R.id.action_select == id && findViewById(id) != null) {
                ExportOptions.showExportOptions(this, gridAdapter);
            }
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps are ignored while the adapter is in edit mode, which showFolderPicker and
        // setMoveMode turn on.
        if (gridAdapter.editMode)
            return;
        // In single-item export mode the tapped image becomes a one-entry export list, loaded with
        // code 4, and export mode ends.
        if (folderExportMode) {
            if (pendingPaths != null)
                pendingPaths.clear();
            Photo picture = gridAdapter.getImageAt(position);
            folderPaths = new ArrayList<>();
            folderPaths.add(picture.path);
            loadFolder(4, (String) folderPaths.get(0));
            resetToFolderView();

            folderExportMode = false;
            return;
        }
        // Position 0 is the add tile. All other positions are images.
        if (0 != position) {
            if (pickMode) {
                // In pick mode the path goes back to the caller and this screen closes.
                String path = gridAdapter.getItemPath(position);

                Intent returnIntent = new Intent();
                returnIntent.putExtra("path", path);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } else {
                // Request code 2. Its result reloads the grid, so edits made on the detail screen
                // show up.
                String filePath = gridAdapter.getImagePath(position);
                Intent intent = new Intent(this, ImageDetails.class);
                intent.putExtra("imagePath", filePath);
                startActivityForResult(intent, 2);
            }
        } else if (!gridAdapter.selectionMode)
            showAddPhotoDialog();

    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // The add tile has no context menu. Returning false leaves the long press unconsumed.
        if (position == 0)
            return false;

        selectedIndex = position;

        final LayoutInflater layoutInflater = (LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.folder_browser_popup, (ViewGroup) findViewById(R.id.folder_browser_root_layout), false);
        // Measured first so the popup window can be given a fixed height.
        popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int popHeight = popupView.getMeasuredHeight();

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, popHeight);

        // A background is set together with setOutsideTouchable so that touches outside the popup
        // can dismiss it.
        popupWindow.setBackgroundDrawable(new ShapeDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.setTouchInterceptor(new FolderBrowserTouchListener(this, 1));
        popupWindow.showAsDropDown(view);

        TextView textView = (TextView) popupView.findViewById(R.id.tvPopUpRename);
        // The shared "name" label is reused without its colon.
        String text = getString(R.string.name).replace(":", "");
        textView.setText(text);

        LinearLayout rename = (LinearLayout) popupView.findViewById(R.id.llRename);
        LinearLayout delete = (LinearLayout) popupView.findViewById(R.id.llDelete);
        LinearLayout move = (LinearLayout) popupView.findViewById(R.id.llMove);
        LinearLayout remove = (LinearLayout) popupView.findViewById(R.id.llRemoveFromFolder);

        // Each row gets a FolderBrowserClickListener with its own code. The popup is kept in
        // popupWindow so back can dismiss it.
        rename.setOnClickListener(new FolderBrowserClickListener(this, 3));
        delete.setOnClickListener(new FolderBrowserClickListener(this, 4));
        move.setOnClickListener(new FolderBrowserClickListener(this, 0));
        remove.setOnClickListener(new FolderBrowserClickListener(this, 1));

        return true;
    }

    @Override
    public final void onRenameRequested(int index) {

        // The menu is rebuilt, so onPrepareOptionsMenu shows the apply menu while renameMode is
        // set.
        renameMode = true;
        invalidateOptionsMenu();
        selectedIndex = index;
        Photo picture = gridAdapter.getImageAt(index);
        if (picture != null) {
            // Slashes are removed from the shown name, e.g. "/Kitchen" becomes "Kitchen".
            nameEditText.setText(picture.getName().replace("/", ""));
        }

        // The grid listeners are removed so no tap can start another action while a name is being
        // typed.
        gridView.setOnItemClickListener(null);
        gridView.setOnItemLongClickListener(null);

        try {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

            // show the keyboard every time the Rename Textfield is selected
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
            nameEditText.setFocusableInTouchMode(true);
            nameEditText.requestFocus();
        } catch (Exception e) {
            Timber.e("Error showing keyboard");
        }

        // The folder picker gives way to the rename toolbar. hideRenameToolbar brings it back.
        folderPickerBar.setVisibility(View.GONE);
        folderRecycler.setVisibility(View.GONE);
        renameToolbar.setVisibility(View.VISIBLE);

        gridView.setOnItemClickListener(null);
        gridView.setOnItemLongClickListener(null);
        // focusedPosition and resetPending tell the adapter which tile is being edited. resetFocus
        // clears them.
        gridAdapter.focusedPosition = index;
        gridAdapter.resetPending = true;
        gridAdapter.notifyDataSetChanged();

    }

    public final void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.sort_menu_measurement_camera));

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.camera_measurement_spinner_dialog, null);
        // The spinner comes from the dialog layout and is kept in a field, so onItemSelected can
        // tell its events apart from folder selections.
        sortSpinner = (Spinner) dialogView.findViewById(R.id.popupspinner);

        // The order of these options matters: sortOrder indexes it, so it must be 0 or 1.
        String[] sortoptions = {getString(R.string.ak_item_sort_alpha), getString(R.string.ak_item_sort_chrono)};

        ReportListAdapter spinnerAdapter = new ReportListAdapter(this,
                android.R.layout.simple_spinner_item, sortoptions, 0);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        sortSpinner.setAdapter(spinnerAdapter);
        sortSpinner.setSelection(sortOrder);
        sortSpinner.setOnItemSelectedListener(this);
        sortSpinner.setOnTouchListener(new FolderBrowserTouchListener(this, 0));

        // The preselected choice is the spinner position, which was just set to sortOrder.
        // ConfirmClickListener handles the tap.
        builder.setSingleChoiceItems(sortoptions, sortSpinner.getSelectedItemPosition(), new ConfirmClickListener(8, this)); // set the "chosen" item
        builder.setNegativeButton(this.getString(R.string.cancel), new DialogActionListener(4));
        builder.create().show();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The sort spinner reports here too, so only other lists update selectedFolder. The
        // position indexes folderAdapter.items directly.
        if (folderAdapter != null && parent != sortSpinner) {
            selectedFolder = (String) ((ArrayList) folderAdapter.items).get(position);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void addItem(Photo image) {
        // Each loaded image is appended and the count is refreshed without the add tile, e.g. 4
        // items show "(3)".
        gridAdapter.images.add(image);
        gridAdapter.refreshItems();
        updateCountText(gridAdapter.items.size() - 1);
    }

    public final void showFolderPicker() {
        // With no target chosen, the picker starts on the new-folder entry. handleNewFolder treats
        // that entry as "create a folder".
        if (TextUtils.isEmpty(selectedFolder)) {
            selectedFolder = getResources().getString(R.string.new_folder);
        }

        String parentDir = getString(R.string.image_folders);
        // Folders offered as move targets live under the image_folders directory.
        parentDir = StorageUtils.getFolderPath(getApplicationContext(), parentDir);

        folderAdapter = new FolderAdapter(
                this,
                parentDir,
                this,
                selectedFolder);
        folderRecycler.setAdapter(folderAdapter);
        folderRecycler.setVisibility(View.VISIBLE);
        folderPickerBar.setVisibility(View.VISIBLE);

        // Edit mode makes onItemClick ignore grid taps while the picker is open.
        gridAdapter.setEditMode(selectedIndex, true);

        // The FAB stays hidden until hideFolderPicker shows it again.
        fab.hide();
    }

    @Override
    public final void onFolderSelected(String folderPath) {
        selectedFolder = folderPath;
    }

    @Override
    public final void onConfirmDelete(int position) {

        // The compression setting is passed along with the position. Only the grid is refreshed
        // here, not the count text.
        gridAdapter.deleteImage(position, StorageUtils.isCompressed(this.getApplicationContext()));
        gridAdapter.notifyDataSetChanged();
    }

    public final void applyRename() {

        // Nothing below runs unless the rename succeeds. On failure the toolbar and renameMode
        // stay as they are.
        boolean success = AppLogger.renameFile(
                this,
                new File(gridAdapter.getImagePath(selectedIndex)),
                nameEditText.getText().toString());

        if (success) {

            hideRenameToolbar();

            // gridAdapter.editMode is read here, before initAdapter below replaces the adapter.
            // Reading it afterwards would always see a fresh adapter with editMode false.
            if (gridAdapter.editMode) {
                moveMode = true;
                invalidateOptionsMenu();
                showFolderPicker();
                updateCountText(gridAdapter.selectedPaths.size());
            } else {
                hideFolderPicker();
            }

            // The old adapter's focus is reset before initAdapter replaces it with one reloaded
            // from disk, so the new name shows up.
            gridAdapter.resetFocus();
            initAdapter();
            nameEditText.setText("");
            renameMode = false;
            invalidateOptionsMenu();
        }

    }

    public final void cancelRename() {

        // No file changes here. The grid gets its listeners back and is redrawn without the
        // focused tile.
        renameMode = false;
        invalidateOptionsMenu();
        hideRenameToolbar();
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        nameEditText.setText("");
        gridAdapter.resetFocus();
        gridView.setAdapter(gridAdapter);

        // If a move was in progress before the rename, the folder picker comes back. Otherwise it
        // is hidden.
        if (gridAdapter.editMode) {
            moveMode = true;
            invalidateOptionsMenu();
            showFolderPicker();
            updateCountText(gridAdapter.selectedPaths.size());
        } else {
            hideFolderPicker();
        }
    }

    public final void showAddPhotoDialog() {

        // Pick mode skips the chooser and opens the camera.
        if (pickMode) {
            launchCamera();
            return;
        }

        // The chooser is not shown while the activity is finishing. FolderBrowserCallback receives
        // the choice.
        if (!isFinishing()) {
            ChooserDialog.newInstance(
                    R.string.new_measuring_photo,
                    new int[]{R.string.ak_camera, R.string.ak_gallery},
                    new FolderBrowserCallback(this, 0)
            ).show(getSupportFragmentManager(), "spisDialog");
        }
    }

    public final void launchCamera() {

        // Without camera permission, a request with code 119 is made, and
        // onRequestPermissionsResult calls this method again when it is granted.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {

                // The flag and the target URI are written to preferences. Request 0 reads them
                // back from there, not from captureHelper.
                PreferenceConnector.writeBoolean(this, "takePhotoFromFolderBrowser", true);
                captureHelper = new ImageCaptureHelper(this, this, folderPath);

                PreferenceConnector.writeString(this, "photoUriFromFolderBrowser", captureHelper.currentUri.toString());
                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera writes into the helper's file through a FileProvider content URI with
                // the authority packageName + ".provider".
                File imageFile = new File(captureHelper.currentUri.getPath());
                photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imageFile));

                photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(photoIntent, 0);

            } else
                Toast.makeText(this, getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA},
                    119);
        }
    }

    public final void startImagePicker() {

        // The system photo picker needs no storage permission. Otherwise the legacy picker needs
        // read permission, and code 120 retries after a grant.
        if (PhotoPickerTool.isPhotoPickerAvailable()) {
            photoPickerLauncher.launch(PhotoPickerTool.getRequestForSelectingPhoto());
        } else {
            if (AndroidUtils.hasReadStoragePermission(this)) {
                try {
                    captureHelper = new ImageCaptureHelper(this, this, folderPath);
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1);
                } catch (ActivityNotFoundException exp) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, 1);
                }
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        120);
            }
        }
    }

    public final void handleNewFolder() {

        String newFolderTitle = getString(R.string.new_folder);
        // The localized new-folder label means "create a folder". The NewFolder result (request 4)
        // calls this method again with the created path. Any other target is moved into directly,
        // and move mode ends.
        if (newFolderTitle.equals(selectedFolder)) {
            Intent startNewFolderDialog = new Intent(this, NewFolder.class);
            startActivityForResult(startNewFolderDialog, 4);
        } else {
            changeFolder(selectedFolder);
            resetRenameState();
        }
    }

    public final void setMoveMode(boolean toSet) {

        // popupFlag and the adapter's edit mode for selectedIndex are always set together.
        popupFlag = toSet;
        invalidateOptionsMenu();
        gridAdapter.setEditMode(selectedIndex, toSet);
    }

    public final void changeFolder(String newPath) {

        // Moving into the current folder does nothing. The count afterwards leaves out the add
        // tile.
        if (newPath.compareTo(folderPath) == 0)
            return;
        Context context = this.getApplicationContext();
        gridAdapter.moveSelectedTo(context, newPath);
        updateCountText(gridAdapter.images.size() - 1);
    }

    public final void hideFolderPicker() {

        // Undoes showFolderPicker and refreshes the count without the add tile.
        fab.show();
        folderRecycler.setVisibility(View.GONE);
        folderPickerBar.setVisibility(View.GONE);
        updateCountText(gridAdapter.images.size() - 1);
    }

    public final void resetRenameState() {

        // Clearing the target makes the next showFolderPicker start on the new-folder entry again.
        selectedFolder = "";
        moveMode = false;
        invalidateOptionsMenu();

        hideFolderPicker();
        gridAdapter.setEditMode(selectedIndex, false);
    }

    public final void hideRenameToolbar() {
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);

        // Removes the dimmed look of rename mode. The picker bars are shown again, and callers
        // hide them through hideFolderPicker when no move is in progress.
        gridView.setBackgroundColor(getColor(R.color.transparent));
        dimmerLayout.setVisibility(View.GONE);
        renameToolbar.setVisibility(View.GONE);
        folderPickerBar.setVisibility(View.VISIBLE);
        folderRecycler.setVisibility(View.VISIBLE);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Camera result, request 0. The path is taken from the URI stored in preferences, and
            // the picture is added to the gallery on its way to the details screen.
            case 0: {
                if (resultCode == Activity.RESULT_OK) {
                    if (getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("takePhotoFromFolderBrowser", false)) {
                        String uriString = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("photoUriFromFolderBrowser", "");
                        Uri temporaryCameraUri = Uri.parse(uriString);
                        String imagePath = temporaryCameraUri.getPath();

                        if (captureHelper == null) {
                            captureHelper = new ImageCaptureHelper(this, this, folderPath);
                        }

                        openImageDetails(imagePath, true);
                    }

                    // The stored flag and URI are cleared after every successful result, so a
                    // stale URI is not reused.
                    PreferenceConnector.writeBoolean(this, "takePhotoFromFolderBrowser", false);
                    getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).edit().remove("photoUriFromFolderBrowser").commit();
                } else if (resultCode == Activity.RESULT_CANCELED && captureHelper != null) {
                    CaptureHelper helper = captureHelper;
                    if (helper.currentUri != null && helper.currentUri.getPath() != null) {
                        AppUtils.deleteFile(captureHelper.currentUri.getPath());
                    }
                }
                break;
            }
            // Gallery result, request 1. The picked content is copied into a file by
            // captureHelper. When there is no URI, the helper's filePath is used. It is not added
            // to the gallery again.
            case 1: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (captureHelper == null) {
                            captureHelper = new ImageCaptureHelper(this, this, folderPath);
                        }

                        Uri uri = data.getData();
                        String imagePath = captureHelper.filePath;
                        if (uri != null) {
                            imagePath = captureHelper.copyUriToFile(uri);
                        }

                        if (!TextUtils.isEmpty(imagePath)) {
                            openImageDetails(imagePath, false);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && captureHelper != null) {
                    CaptureHelper helper = captureHelper;
                    if (helper.currentUri != null && helper.currentUri.getPath() != null) {
                        AppUtils.deleteFile(captureHelper.currentUri.getPath());
                    }
                }

                break;
            }

            // Result from ImageDetails, request 2. In pick mode the chosen path is passed on as
            // this screen's result and a load tagged 14 is started. Every outcome reloads the
            // grid.
            case 2: {
                if (resultCode == Activity.RESULT_OK && pickMode) {
                    if (data != null) {

                        //Progress animation on image load
                        FrameLayout layout = (FrameLayout) findViewById(R.id.working_layout);
                        if (layout != null) {
                            layout.setVisibility(View.VISIBLE);
                        }

                        Intent resultIntent = new Intent();
                        String path = data.getStringExtra("path");
                        resultIntent.putExtra("path", path);
                        setResult(Activity.RESULT_OK, resultIntent);
                        LoadTasks.createLoadTask(this, new TaggedHolder(14, this, path), folderPath).startLoading();
                    }
                }
                initAdapter();
                updateCountText(gridAdapter.items.size() - 1);
                break;
            }

            // New folder result, request 4. The folder is created under image_folders. Only in
            // move mode does it become the target and the move continue.
            case 4: {
                if (resultCode == Activity.RESULT_OK) {
                    Bundle output = data.getExtras();
                    String newFolderName = output.getString("new_folder_name");
                    String parentDir = getString(R.string.image_folders);
                    parentDir = StorageUtils.getFolderPath(getApplicationContext(), parentDir);
                    File newFolder = new File(FragmentTransactions.joinPath(Strings.builder(parentDir), File.separator, newFolderName));
                    if (moveMode)
                        selectedFolder = newFolder.getPath();

                    // An existing folder gives an invalid-name toast, but in move mode the move
                    // into it still goes ahead.
                    if (!newFolder.exists())
                        newFolder.mkdir();
                    else
                        Toast.makeText(this, getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();

                    if (!moveMode) {
                        break;
                    }
                    handleNewFolder();
                }
                break;
            }

            // Request 5 writes pendingPath into the document the user picked and then forgets it.
            case 5: {
                FileSharing.saveToPickedDocument(this, data, pendingPath);
                pendingPath = null;
                break;
            }
        }

    }

    public final void setProgressVisible(boolean show) {
        findViewById(R.id.progressbar_indicator).setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen stops a running export load and hides its progress bar.
        if (loadSubscription != null) {
            setProgressVisible(false);
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    public final void resetToFolderView() {

        // Clearing all four flags makes isExportMode false, so the count label switches back to
        // recordings. onPrepareOptionsMenu enables the up arrow again.
        exportAll = false;
        exportStarted = false;
        folderExportMode = false;
        selectionMode = false;

        actionBar.setDisplayHomeAsUpEnabled(false);
        invalidateOptionsMenu();
        gridAdapter.setSelectionMode(false);
        gridAdapter.clearCheckedPositions();

        gridView.setAdapter(gridAdapter);
        setTitle(folderPath.replace(folderPath.substring(0, folderPath.lastIndexOf("/") + 1), ""));

        // The count leaves out the add tile, e.g. 8 images show "(7)".
        int p = gridAdapter.images.size() - 1;
        updateCountText(p);
    }

    public final void showExportOptions() {
        exportPending = false;
        FragmentManager manager = getSupportFragmentManager();
        // Nothing is shown while a fragment tagged "export" exists or the activity is finishing.
        if (manager.findFragmentByTag("export") == null &&
                !isFinishing()
        ) {
            // Until the folder has finished loading, the request is remembered in exportPending
            // and the sheet opens from onLoadFinished. exportPending is reset first, so
            // repeated taps leave only one pending request.
            if (bottomSheetReady) {
                ExportOptionsFragment dialog = new ExportOptionsFragment();
                // ResultHandler receives the chosen export method.
                dialog.onOptionSelected = new ResultHandler(1, this);
                dialog.show(getSupportFragmentManager(), "MeasureCameraExportMethodBottomSheetDialog");
            } else {
                // files are still loading; the sheet is opened once they are ready
                exportPending = true;
                showLoadingIcon(true);
            }
        }
    }

    public final void showLoadingIcon(boolean show) {
        final int visibility = show ? View.VISIBLE : View.GONE;

        // Each view is optional. While loading, the FAB with that id is disabled as well.
        View loadingView = findViewById(R.id.progressbar_file_loading);
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }

        View backgroundView = findViewById(R.id.background_file_loading);
        if (backgroundView != null) {
            backgroundView.setVisibility(visibility);
        }

        View fab = findViewById(R.id.fabAddReportItems);
        if (fab != null) {
            fab.setEnabled(!show);
        }
    }


    public final boolean openNextFolder(String handle) {
        // Returns true when the run is over or the path is unknown. For [a, b, c] and handle "b",
        // index 1 < 2 loads "c" and returns false. For "c", index 2 is not < 2, so it returns
        // true.
        int currentIndex = folderPaths.indexOf(handle);

        if (progressDialog != null) {
            // Progress is reported on the UI thread, because this can be called from another
            // thread.
            runOnUiThread(new TaskRunnable(5, this, handle));
        }

        if (currentIndex != -1 && currentIndex < folderPaths.size() - 1) {
            String nextPath = (String) folderPaths.get(currentIndex + 1);
            loadFolder(pageIndex, nextPath);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void onLoadFinished() {
        // From here on the export sheet may open. A request that came in during loading is
        // replayed below.
        bottomSheetReady = true;
        BottomSheetDialog dialog = bottomSheet;
        if (dialog != null) {
            try {
                // Failures while changing the sheet state are only logged.
                dialog.setState(1);
            } catch (Exception e) {
                Timber.e(e, "");
            }
        }
        showLoadingIcon(false);
        if (exportPending) {
            showExportOptions();
        }
    }

    @Override
    public final void onSelectionCountChanged(int count) {
        updateCountText(count);
    }

    @Override
    public final void onFinished() {
        setProgressVisible(false);
    }

    @Override
    public final void onPrepared() {
        setProgressVisible(false);
        if (!isFinishing()) {
            // The export notice is skipped when the activity is finishing.
            exporter.showExportNotice();
        }
    }

    @Override
    public final void onDeleteRequested(int index) {
        // This activity is passed as the listener, and it implements onConfirmDelete for the
        // chosen index.
        new DeleteConfirmDialogFragment(this, index).show(getSupportFragmentManager(), "dDialog");
    }


    public final boolean isExportMode() {
        return exportAll || exportStarted || folderExportMode || selectionMode;
    }

    public final void loadFolder(int index, String targetPath) {
        // The progress dialog is created once per run and only for code 6, starting at 0 of the
        // list size, e.g. 0 of 5.
        if (progressDialog == null) {
            if (index == 6) {
                progressDialog = ExportDialogHelper.showProgressDialog(this);
                progressDialog.setProgress(0, folderPaths.size());
            }
        }
        // Stored so that openNextFolder continues with the same code.
        pageIndex = index;
        setProgressVisible(true);
        Context context = this.getApplicationContext();
        boolean b = StorageUtils.isCompressed(context);
        // The load result is handled on the main thread by a subscriber that knows the path and
        // mode code.
        loadSubscription = exporter.loadDrawingImage(targetPath, b)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExportPictureSubscriber(this, targetPath, index));
    }

    public final void setFolderPaths(ArrayList pathList, int offset) {
        // The checked positions are expanded into a fresh list of file paths. offset is the mode
        // code handed on to loadFolder.
        folderPaths = new ArrayList(gridAdapter.getFilesInSelectedFolders(pathList));
        if (pendingPaths != null) {
            pendingPaths.clear();
        }

        // An empty list starts no load.
        if (!folderPaths.isEmpty()) {
            loadFolder(offset, (String) folderPaths.get(0));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. Codes 119, 120 and 121 re-run the camera, the picker
        // or the export that was blocked. Denials go to super without a message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == 119) {
                launchCamera();
            } else if (requestCode == 120) {
                startImagePicker();
            } else if (requestCode == 121) {
                startExport();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        // The load is cancelled, and it only starts again through initAdapter (onCreate,
        // applyRename, request 2).
        if (taskHolder != null) {
            taskHolder.cancel();
            taskHolder = null;
        }
    }


    public final void startExport() {
        // Write permission is only needed below Android Q. 0 is PERMISSION_GRANTED, and request
        // 121 calls this method again after a grant.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                && (ContextCompat.checkSelfPermission
                (this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
        ) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    121);
        } else {
            // Switches the whole grid into checkbox selection and opens the export options right
            // away.
            exportAll = true;
            showBackNavigation();
            gridAdapter.setSelectionMode(true);
            gridView.setAdapter(gridAdapter);
            setTitle(getString(R.string.export));
            ExportOptions.showExportOptions(this, gridAdapter);
        }
    }

    public final void startExportSelection() {
        // Unlike startExport, the adapter's selection mode is not turned on. A tap in onItemClick
        // exports just that one image.
        folderExportMode = true;
        showBackNavigation();
        gridView.setAdapter(gridAdapter);
        setTitle(getString(R.string.export));
    }

    public final void updateCountText(int count) {

        // Negative counts are clamped to 0, so an empty image list (size 0, minus 1) shows "(0)".
        if (count < 0)
            count = 0;

        // The label follows isExportMode, so the mode flags must be set before this is called.
        String countText = isExportMode()
                ? getString(R.string.ak_selected_records) + " (" + count + ")"
                : getString(R.string.recordings) + " (" + count + ")";

        this.countText.setText(countText);
    }


    public final void showBackNavigation() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        invalidateOptionsMenu();
        // An export starts with nothing selected, so the count is reset to 0.
        updateCountText(0);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu optionsMenu) {
        MenuInflater inflater = getMenuInflater();
        // The menu is rebuilt from scratch after every invalidateOptionsMenu. Rename, move and
        // popupFlag get the apply menu with an abort icon, export gets the export menu, and the
        // normal view gets the main menu.
        optionsMenu.clear();

        if (!renameMode && !moveMode && !popupFlag) {
            if (isExportMode()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.vector_new_abort);
                inflater.inflate(R.menu.camera_export_menu, optionsMenu);
                MenuItem selectAll = optionsMenu.findItem(R.id.action_select);
                selectAll.setVisible(true);
            } else {
                LegalViewUtils.addLegalMenuOption(this, optionsMenu, true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.vector_new_back);
                inflater.inflate(R.menu.measurement_camera_main_menu, optionsMenu);
            }
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.vector_new_abort);
            inflater.inflate(R.menu.rapport_apply, optionsMenu);
        }
        return super.onPrepareOptionsMenu(optionsMenu);
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        CaptureSession2 session = new CaptureSession2();
        ToggleState toggle = new ToggleState();
        session.toggleState = toggle;
        // The retained keys are named by role, not by field: firstFlags holds moveMode and
        // secondFlags holds popupFlag. onCreate reads them back the same way, so both sides must
        // change together.
        FlagHolder flagC = session.firstFlags = new FlagHolder();
        FlagHolder flagD = session.secondFlags = new FlagHolder();
        ValueHolder value = new ValueHolder();
        session.valueHolder = value;
        // The adapter's state is captured so onCreate can rebuild the adapter without reloading
        // the folder.
        session.pageState = new StateSnapshot(gridAdapter);
        // enabled, visible and pending hold exportStarted, exportAll and folderExportMode, in the
        // same order onCreate checks them.
        toggle.enabled = exportStarted;
        toggle.visible = exportAll;
        toggle.pending = folderExportMode;
        flagC.flag = moveMode;
        flagD.flag = popupFlag;
        // Rename state: whether rename is active, which position, and the typed text.
        value.flag = renameMode;
        value.count = selectedIndex;
        // The Editable itself is kept, and onCreate puts it back into the name field.
        value.payload = nameEditText.getText();
        session.captureHelper = captureHelper;
        return session;
    }

    public final void openImageDetails(String imagePath, boolean scanFile) {
        // Paths that fail the image check are dropped silently.
        if (AppLogger.isImageFile(1, imagePath)) {
            SharedPreferences pref = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);

            // Gallery storage is on unless the preference says otherwise, and only camera pictures
            // (scanFile true) are added.
            boolean isGalleryAllowed = pref.getBoolean("GALLERY_STORE", true);
            if (isGalleryAllowed && scanFile) {
                GalleryHelper.addToGallery(this, imagePath);
            }

            Intent intent = new Intent(this, ImageDetails.class);
            intent.putExtra("imagePath", imagePath);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public final String getDialogTitle() {
        throw null;
    }
}
