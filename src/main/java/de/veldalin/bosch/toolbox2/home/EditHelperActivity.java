/*
 * Base for a home screen whose tiles, held in homeFields, can be edited in a separate edit mode.
 * setEditMode swaps between a dedicated edit toolbar and the default toolbar with its sliding
 * menu. Menu items are routed to abstract hooks that subclasses implement: save, reset, reload,
 * delete and add tiles. Tiles returned from the add-tiles screen are merged into homeFields by
 * target. handlePhaseOut adds or removes the tile whose sortOrder is 42, depending on whether
 * stored reports, Project rows or image files exist.
 */
package de.veldalin.bosch.toolbox2.home;

import storage.StorageUtils;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;


import app.data.DatabaseHelper;
import app.listeners.ItemFilter;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;


public abstract class EditHelperActivity extends BoschNavigationActivity {

    public boolean editMode = false;
    /**
     * Mutated in place by updatePhaseOutTile and onActivityResult; saveHomeFields is called after
     * each such change.
     */
    public ArrayList<HomeField> homeFields;
    public static final int NONE = 0;
    public int selectedCount = NONE;
    public TextView selectedItemsCount;
    public Toolbar editToolbar;
    public LinearLayout contentLayout;
    public boolean editDirty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        editToolbar = findViewById(R.id.toolbar_edit_mode);
        isNotWhiteHeader = false;
        selectedItemsCount = findViewById(R.id.tv_nr_items_selected);

        refreshNewsBanner();
    }

    public abstract void refreshHomeScreen();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Edit items are inflated only while editMode is true; setEditMode(true) calls
        // invalidateOptionsMenu so this runs again after the switch.
        if (editMode) {
            getMenuInflater().inflate(R.menu.home_edit_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets first chance at the item only while its indicator is enabled;
        // otherwise the home button reaches the android.R.id.home branch below.
        if (drawerToggle != null && drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int itemId = item.getItemId();
        // Home leaves edit mode and lets the subclass discard changes through resetEditState,
        // whereas confirm leaves and calls refreshHomeScreen instead.
        if (android.R.id.home == itemId) {
            editMode = false;
            setEditMode(false);
            resetEditState();
            return true;
        } else if (R.id.home_edit_add_tiles == itemId) {
            openAddTilesScreen();
            return true;
        } else if (R.id.home_edit_delete_tiles == itemId) {
            deleteSelectedTiles();
            return true;
        } else if (R.id.home_edit_confirm == itemId) {
            editMode = false;
            setEditMode(false);
            refreshHomeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not change the editMode flag; callers set it first so that onCreateOptionsMenu inflates
     * the matching menu.
     */
    public final void setEditMode(boolean editModeActivated) {
        if (editModeActivated) {
            setSupportActionBar(editToolbar);
            editToolbar.setVisibility(View.VISIBLE);
            disableSlidingMenu();
            setUpDefaultToolbar(false);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                setActivityTitle(getString(R.string.startsite_edit_homescreen));
                supportActionBar.setDisplayShowTitleEnabled(false);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.vector_new_abort);
                if (drawable != null) {
                    // mutate gives this drawable its own state, so the white tint does not spread
                    // to other drawables loaded from the same resource.
                    drawable = drawable.mutate();
                    drawable.setColorFilter(getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                }
                supportActionBar.setHomeAsUpIndicator(drawable);
            }
            invalidateOptionsMenu();
            editToolbar.setNavigationContentDescription(R.string.cancel);
            ViewCompat.setAccessibilityHeading(editToolbar, true);
        } else {
            // A null title clears both the inherited title and the edit toolbar's title view.
            setActivityTitle(null);
            editToolbar.setVisibility(View.GONE);
            enableSlidingMenu();
            setUpDefaultToolbar(true);
        }
    }

    @Override
    public final void setActivityTitle(CharSequence title) {
        super.setActivityTitle(title);
        TextView toolbarTitle = editToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
    }

    public abstract void saveHomeFields();

    public abstract void resetEditState();

    public abstract void reloadTiles();

    public abstract void deleteSelectedTiles();
    public abstract void openAddTilesScreen();

    /**
     * Runs in two stages: a one-time stage that may add the sortOrder 42 tile, then a stage run on
     * every call that may remove it again.
     */
    public final void handlePhaseOut() {
        SharedPreferences prefs = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);

        boolean phaseOutHandled = prefs.getBoolean("KEY_PHASE_OUT_HANDLED", false);
        if (!phaseOutHandled) {
            // The flag is written before the checks, so the first stage never repeats, even when
            // it adds nothing.
            PreferenceConnector.writeBoolean(EditHelperActivity.this, "KEY_PHASE_OUT_HANDLED", true);

            ReportStore reportStore = new ReportStore(EditHelperActivity.this);
            List<?> reports = reportStore.getReportHeaders();

            // With reports present the tile is added at once; with none it is added only if
            // Project has rows or an image folder holds files.
            if (reports.isEmpty()) {
                DatabaseHelper databaseHelper = new DatabaseHelper(EditHelperActivity.this);
                SQLiteDatabase db = databaseHelper.getReadableDatabase();
                String selectQuery = "SELECT _id, name, photo, date FROM Project";
                Cursor cursor = db.rawQuery(selectQuery, null);
                cursor.moveToFirst();
                // getCount gives the total number of rows, whatever the cursor position.
                int count = cursor.getCount();
                cursor.close();
                databaseHelper.close();

                if(count > NONE || !isImageFolderEmpty()) {
                    updatePhaseOutTile(true);
                    saveHomeFields();
                    refreshHomeScreen();
                }
            } else {
                updatePhaseOutTile(true);
                saveHomeFields();
                refreshHomeScreen();
            }
        }

        // Reads the selected flag of the first homeFields entry with sortOrder 42; false if there
        // is none.
        boolean phaseOutTileSelected = false;
        for(HomeField homeField : homeFields){
            if(homeField.sortOrder == 42){
                phaseOutTileSelected = homeField.selected;
                break;
            }
        }

        if (phaseOutTileSelected) {
            ReportStore reportStore = new ReportStore(EditHelperActivity.this);
            List<?> reports = reportStore.getReportHeaders();
            if (reports.isEmpty()) {
                DatabaseHelper databaseHelper = new DatabaseHelper(EditHelperActivity.this);
                SQLiteDatabase db = databaseHelper.getReadableDatabase();
                String selectQuery = "SELECT _id, name, photo, date FROM Project";
                Cursor cursor = db.rawQuery(selectQuery, null);
                cursor.moveToFirst();
                int count = cursor.getCount();
                cursor.close();

                // Example: 0 Project rows and both folders empty gives true, so the tile is
                // removed and the home screen refreshed.
                boolean allConditionsMet = (count <= NONE) && isImageFolderEmpty();

                if (allConditionsMet) {
                    updatePhaseOutTile(false);
                    saveHomeFields();
                    refreshHomeScreen();
                }
            }
        }
    }

    /**
     * True only when both the image folder and the captured-images folder are missing or empty,
     * with captured files counted only if they pass ItemFilter(0). Any exception leaves the result
     * false.
     */
    public final boolean isImageFolderEmpty() {
        boolean imageFolderEmpty = false;

        String imageFolderPath = StorageUtils.getFolderPath(EditHelperActivity.this.getApplicationContext(),
                EditHelperActivity.this.getString(R.string.image_folders));

        String capturedImagesPath = StorageUtils.getFolderPath(EditHelperActivity.this.getApplicationContext(),
                EditHelperActivity.this.getString(R.string.captured_images));
        try {
            File imageFolder = new File(imageFolderPath);
            // listFiles returns null when the path is not a directory or cannot be read, which
            // counts as empty below.
            File[] files = imageFolder.listFiles();

            File imagesFolder = new File(capturedImagesPath);
            File[] capturedFiles = imagesFolder.listFiles();
            List<File> fileList = null;

            if (capturedFiles != null) {
                fileList = Arrays.stream(capturedFiles).filter(new ItemFilter(0)).collect(Collectors.toList());
            }

            boolean folderIsNull = files == null;
            boolean folderIsEmpty = false;
            if (!folderIsNull)
                folderIsEmpty = files.length == NONE;
            boolean capturedImagesFolderIsNull = fileList == null;
            boolean capturedImagesFolderIsEmpty = false;
            if (!capturedImagesFolderIsNull)
                capturedImagesFolderIsEmpty = fileList.isEmpty();

            // Example: image folder missing (files null) and 3 captured files of which 0 pass the
            // filter gives true && true = true.
            imageFolderEmpty = folderIsNull || folderIsEmpty;
            imageFolderEmpty &= capturedImagesFolderIsNull || capturedImagesFolderIsEmpty;
        } catch (Exception e) {
            Timber.e(e, "Error while reading file: ");
        }

        return imageFolderEmpty;
    }

    public final void resetSelectedCount() {
        selectedCount = NONE;
        selectedItemsCount.setText("");
    }

    /**
     * A count of zero or below shows an empty label rather than "0".
     */
    public final void setSelectedCount(int count) {
        this.selectedCount = count;
        selectedItemsCount.setText(count > NONE ? String.valueOf(count) : "");
    }

    /**
     * With false, marks the first sortOrder 42 tile selected and removes it from homeFields. With
     * true, moves the first such tile from the country object's hiddenTiles into homeFields,
     * unselected.
     */
    public final void updatePhaseOutTile(boolean phase_out_finished) {
        if (!phase_out_finished) {
            for (HomeField homeField : homeFields) {
                if (homeField.sortOrder == 42) {
                    homeField.selected = true;
                    homeFields.remove(homeField);
                    // The break must follow the removal, since continuing the for-each over the
                    // changed list would throw ConcurrentModificationException.
                    break;
                }
            }
        } else {
            HomeTileManager activeCountry = getCountryObject();
            if (activeCountry != null) {
                ArrayList<HomeField> hiddenTiles = activeCountry.hiddenTiles;
                if (hiddenTiles != null) {
                    for (HomeField homeField : hiddenTiles) {
                        if (homeField.sortOrder == 42) {
                            homeField.selected = false;
                            homeFields.add(homeField);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries the tiles returned by AddTilesActivity; code 2 only triggers
        // reloadTiles.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("current_tiles")) {
            List<HomeField> addedHomeFields = data.getParcelableArrayListExtra("current_tiles");
            for (HomeField homeField : addedHomeFields) {
                int index = -1;
                for (int i = 0; i < homeFields.size(); i++) {
                    // Tiles match by target via equals, so each returned tile needs a non-null
                    // target. Example: returned x and y with homeFields holding x updates x's
                    // pending and selected and appends y.
                    if (homeField.target.equals(homeFields.get(i).target)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    homeFields.get(index).pending = homeField.pending;
                    homeFields.get(index).selected = homeField.selected;
                } else {
                    homeFields.add(homeField);
                }
            }
            addedHomeFields.clear();
            saveHomeFields();
            registerForNewsTileUpdates();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            reloadTiles();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Refreshes the news banner on each return to the activity, as onCreate does at start.
        refreshNewsBanner();
    }

}
