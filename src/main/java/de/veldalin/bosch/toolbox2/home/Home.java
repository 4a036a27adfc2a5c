/*
 * Runs the phone home screen, which shows the user's tiles (HomeField objects) in rows that are
 * two width units wide. onCreate settles the tutorial, first-run and rating preferences, takes the
 * tile list from the country object and builds the grid with buildTileLayout. Edit actions
 * (saveCurrentOrderOfFields, saveHomeFields, deleteSelectedTiles, resetEditState) change the
 * inherited homeFields list. They then clear the old views with removeAllTileViews and build a new
 * grid. refreshHomeScreen saves the arrangement. requestPermission stores the pending item, whose
 * getCount() is the request code that onRequestPermissionsResult checks later.
 */
package de.veldalin.bosch.toolbox2.home;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import rapport.ConfirmClickListener;

import app.rating.RatingDialogs;

import app.listeners.DialogActionListener;
import app.listeners.LongClickActionListener;

import app.common.ItemSelectionSource;
import app.common.PermissionUtils;

import home.tiles.TileDragController;

import app.rapport.DialogClickListener;

import app.data.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.general.tutorial.startup.StartupTutorialActivity;
import de.veldalin.bosch.toolbox2.general.userprofile.UserProfileActivity;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.mytools.ToolsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Home extends EditHelperActivity {

    /**
     * Index 0, passed to the long-click listener and to the negative dialog listeners below.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Created in onCreate; it is the drag listener of the tile container and the long-click
     * listener of every tile, and findFieldForView maps a tile view back to its HomeField.
     */
    public TileDragController tileDragListener;
    /**
     * Set on the content layout only when no tile is visible, so a long click on the empty screen
     * still reaches edit mode.
     */
    public final LongClickActionListener editModeLongClickListener = new LongClickActionListener(this,DEFAULT_INDEX);

    public ScrollView scrollView;
    /**
     * Number of row containers made by the last buildTileLayout; saveCurrentOrderOfFields and
     * refreshHomeScreen walk this many rows, so it must match the grid on screen.
     */
    public int rowCount;
    /**
     * Set by requestPermission; its getCount() is the request code that onRequestPermissionsResult
     * matches before it clears this field.
     */
    public ItemSelectionSource pendingPermissionRequest = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // In multi-window mode on a tablet the tablet home screen takes over; the early return
        // keeps the rest of setup from running on a finishing activity.
        if (isInMultiWindowMode() && getResources().getBoolean(R.bool.isTablet)) {
            final Intent intent = new Intent(this, HomeTablet.class);
            startActivity(intent);
            finish();
            return;
        }

        // Holds the HOME_INFO value handed over by onRetainCustomNonConfigurationInstance across a
        // configuration change; it is null on a fresh start.
        Boolean isShowTutorialPreference = (Boolean) getLastCustomNonConfigurationInstance();
        boolean isFirstTime = getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE).getBoolean("HOME_FIRST_RUN", true);
        boolean isShowPreferencesPreference = getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE).getBoolean("HOME_SHOW_PREFERENCES", false);

	    // Writing the retained value back keeps the tutorial decision the same after a rotation.
	    if (isShowTutorialPreference != null) {
		    PreferenceConnector.writeBoolean(this, "HOME_INFO", isShowTutorialPreference);
	    }

        // HOME_INFO defaults to true, so a fresh install shows the startup tutorial (request code
        // 2), unless the preferences flag is pending.
        if (getSharedPreferences("TOOLBOX_PREFERENCES", MODE_PRIVATE).getBoolean("HOME_INFO", true) && !isShowPreferencesPreference) {
            startActivityForResult(StartupTutorialActivity.createIntent(this), 2);
        }

        // The tutorial check above reads the flags before they are cleared here, so on the first
        // run the tutorial starts once and then is switched off.
        if (isFirstTime) {
            PreferenceConnector.writeBoolean(this, "HOME_INFO", false);
            PreferenceConnector.writeBoolean(this, "HOME_FIRST_RUN", false);
        }
    	
		// One-shot flag: it is reset before reloadTiles runs, so the reload happens only on the
		// next start after it was set.
		if (isShowPreferencesPreference) {
			PreferenceConnector.writeBoolean(this, "HOME_SHOW_PREFERENCES", false);
			reloadTiles();
		}
        
    	// A start that shows the rating prompt is not counted; otherwise the stored count goes up
    	// by one, e.g. 4 becomes 5.
    	if (RatingDialogs.shouldShowRatingPrompt(this)) {
    		RatingDialogs.showRatingDialog(this);
    	} else {
    		// the following code counts "usage"
            SharedPreferences preferences = getSharedPreferences("rating", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            int usageCount = preferences.getInt("user.app_used", 0);
            usageCount++;
            editor.putInt("user.app_used", usageCount);
            editor.apply();
		}

        // The country object is dereferenced on the next line, so it must exist after initCountry.
        if (getCountryObject() == null) {
            initCountry();
        }

        homeFields = getCountryObject().fields;

        tileDragListener = TileDragController.getActivityInstance(this, this);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        contentLayout = (LinearLayout) findViewById(R.id.scroll_view_layout);

        // An empty list adds no grid and keeps long click on the blank area; a null or filled list
        // builds the grid, which may restore fields from the saved state.
        if (contentLayout != null) {
            if (homeFields != null && homeFields.isEmpty()) {
                contentLayout.setOnLongClickListener(editModeLongClickListener);
            } else {
                contentLayout.addView(buildTileLayout(savedInstanceState));
                contentLayout.setOnLongClickListener(null);
            }
        }

        if (getIntent() != null && getIntent().hasExtra("edit_mode")) {
            setTilesEditMode(getIntent().getBooleanExtra("edit_mode", false));
        }

        handlePhaseOut();

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Makes sure every ReportCategory row named site_report is enabled each time the screen
        // resumes.
        try {
                DatabaseHelper dbHelper = new DatabaseHelper(this);
                SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
                try (Cursor cursor = dbRead.rawQuery("SELECT _id, name, enabled, deletable " +
                                "FROM ReportCategory WHERE name like ?",
                        new String[]{"site_report"})) {
                    if (cursor.moveToFirst()) {
                       do {
                           final long id = cursor.getInt(0);
		                   cursor.getString(1);

		                   // The flag is stored as an integer, and 1 means enabled.
		                   boolean enabled = cursor.getInt(2) == 1;
                           
                           cursor.getInt(3);

                           // the site report category must always stay enabled
                           if (!enabled) {
                               DatabaseHelper dbWriteHelper = new DatabaseHelper(this);
                               SQLiteDatabase dbWrite = dbWriteHelper.getWritableDatabase();
                               final ContentValues cv = new ContentValues(1);
                               // SQLite stores the Boolean as 1, which matches the check above on
                               // the next read.
                               cv.put("enabled", Boolean.TRUE);
                               dbWrite.update("ReportCategory", cv, "_id =?", new String[] {Long.toString(id)});
                               dbWrite.close();
                           }

                       } while (cursor.moveToNext());
                    }
                }

                // The cursor is already closed by try-with-resources when the read database is
                // closed here.
                dbRead.close();

        } catch (Exception e) {
            // A database error is caught here, so the edit-state handling below still runs.
            e.getMessage();
        }

        // navigatedToModule sets editDirty; the flag is cleared first so the country is reloaded
        // and the tiles rebuilt only once per change.
        if (editDirty) {
            editDirty = false;
            initCountry();
            saveHomeFields();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls return this newest intent, not the one that started the
        // activity.
        setIntent(intent);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // putParcelableArrayList needs an ArrayList, so the fields are copied; buildTileLayout
        // reads them back only when homeFields is null.
        outState.putParcelableArrayList("fields", new ArrayList<>(getCountryObject().fields));
        super.onSaveInstanceState(outState);
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // getLastCustomNonConfigurationInstance returns this value to the new instance in
        // onCreate.
        return PreferenceConnector.getPreferences(this).getBoolean("HOME_INFO", true);
	}
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the tutorial fragment if it is shown and still falls through to the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Fragment tutorialFragment = getSupportFragmentManager().findFragmentByTag("tFragment");
            if (tutorialFragment != null) {
                hideTutorialFragment();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

	public void onTutorialCloseClicked(View v) {
        hideTutorialFragment();
	}
	

	/**
	 * The action bar comes back first; the transaction is committed even when no tutorial fragment
	 * is found, and then it is empty.
	 */
	public final void hideTutorialFragment() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        try {
            final Fragment tutorialFragment = getSupportFragmentManager().findFragmentByTag("tFragment");
            if (tutorialFragment != null) {
                ft.remove(tutorialFragment);
            }
        } catch (Exception e) {}
        ft.commit();
    }
    
	/**
	 * Builds a new tile container, fills it with rows of up to two width units in list order, and
	 * returns it for the caller to add to contentLayout.
	 */
	public final ViewGroup buildTileLayout(Bundle savedInstanceState) {

        LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams matchLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        matchLayoutParams.weight = 0;

        final ViewGroup vg = (ViewGroup) getLayoutInflater().inflate(R.layout.home_fragment, contentLayout, false);
        vg.setTag("layout");
        // Drops that land on the container itself go to the same drag controller as the tiles.
        vg.setOnDragListener(tileDragListener);

        // Fields restored from the bundle get their cell views inflated here, because the loop
        // below only inflates cells that are null.
        if (homeFields == null && savedInstanceState != null && savedInstanceState.containsKey("fields")) {
            homeFields = savedInstanceState.getParcelableArrayList("fields");

            Timber.d("phaseout test; savedInstanceState fields size: "+homeFields.size());

            if (homeFields != null) {
                for (HomeField field : homeFields) {
                    field.inflateCell(this, this);
                }
            }
        }

        // each row holds two width units
        rowCount = 0;
        if (homeFields != null) {
            for (HomeField field : homeFields) {
                // tileSize counts as the tile's width in units here.
                rowCount += field.tileSize;
            }
        }
        // Rounds up to whole rows and counts selected tiles too, e.g. sizes 2,1,1,1 give 5 units
        // and 5/2 + 5%2 = 3 rows.
        rowCount = rowCount / 2 + rowCount % 2;

        Timber.d("phaseout test; fields size: "+(homeFields != null ? homeFields.size() : 0));

        // fieldIndex goes through homeFields across all rows, and nrItems counts the pending tiles
        // it meets.
        int fieldIndex = 0;
        View view;
        LinearLayout.LayoutParams layoutParams;
        int nrItems = 0;
        for (int i = 0; i < rowCount; i++) {

            final LinearLayout rowContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.home_field_row, vg, false);
            rowContainer.setTag("row " + i);
            vg.addView(rowContainer, wrapLayoutParams);

            // Clears any children that came with the row layout, so the row holds only the tiles
            // added below.
            rowContainer.removeAllViews();

            // Width units already used in the current row, from 0 to 2.
            int oldRowSum = 0;
            for (int j = 0; j < 2; j++) {
                HomeField field;
                int newRowSum;
                try {

                    field = null;

                    if (homeFields != null) {
                        // skip tiles that are selected for removal
                        while (homeFields.get(fieldIndex).selected) {
                            fieldIndex++;
                        }
                        field =  homeFields.get(fieldIndex);
                    }

                    if (field != null) {
	                    // A cell is inflated only once and reused across rebuilds.
	                    if (field.cellView == null) {
                            field.inflateCell(this, this);
                        }
                    }

                    if (field != null) {
                        field.hideOverlay();

                        if (field.pending) {
                            nrItems++;
                        }
                    }

                    view = (field != null) ? field.cellView : null;
                    if (field != null) {
                        field.rebindClickListener();
                    }

                    // Long click starts a drag, and screen readers announce it with the
                    // edit-homescreen label.
                    if (view != null) {
                        view.setOnLongClickListener(tileDragListener);
                        String actionLabel = getString(R.string.startsite_edit_homescreen);
                        ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_LONG_CLICK, actionLabel, null);
                    }

                    // A missing field counts as one unit.
                    newRowSum = (field != null) ? field.tileSize + oldRowSum : 1 + oldRowSum;
                } catch (IndexOutOfBoundsException e) {
                    // When the list runs out, an empty one-unit view pads the last row, e.g. 3
                    // units in total give a second row with one tile and one filler.
                    view = new LinearLayout(this);
                    newRowSum = 1 + oldRowSum;
                }

                if (view != null) {
                    view.setTag("fieldView");
                }

                // A tile that would go past two units is not added and fieldIndex stays the same,
                // so a wide tile after a single one starts the next row.
                if (newRowSum <= 2) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1;

                    if (view != null) {
                        // A view can have only one parent, so a reused cell is taken out of its
                        // old row before addView.
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeView(view);
                        }
                        view.setBackground(getDrawable(R.drawable.selector_home_field_transparent));
                    }

                    rowContainer.addView(view, layoutParams);
                    oldRowSum = newRowSum;
                    fieldIndex++;

                    // A wide tile in the first slot fills the row alone.
                    if (oldRowSum >= 2) {
                        break;
                    }
                }
            }
        }

        setSelectedCount(nrItems);

        return vg;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the result whose code matches the pending item's getCount() is handled here; all
        // others go to the superclass.
        synchronized (this) {

            if (pendingPermissionRequest == null) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }

            if (requestCode != pendingPermissionRequest.getCount()) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }

            boolean permissionDenied = false;

            // An empty grantResults array leaves permissionDenied false, so it follows the granted
            // path.
            for (int val : grantResults) {
                if (val != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                    break;
                }
            }

            // When all are granted the item is cleared and nothing else happens; when any is
            // denied the item is dropped and the dialog below lists the refused permissions.
            if (!permissionDenied) {
                pendingPermissionRequest.clear();
                pendingPermissionRequest = null;
            } else {
                pendingPermissionRequest = null;
            }

            //if permission was accepted by user, we should not do anything more
            if (!permissionDenied) {
                return;
            }
        }

        //build a dialog to indicate the result of the request

        StringBuilder builder = new StringBuilder();

        // permissions and grantResults share indices, so each refused entry adds its description
        // as one line.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                builder.append(PermissionUtils.getPermissionDescription(this, permissions[i]))
                        .append("\n");
            }
        }

        ConfirmClickListener positiveListener = new ConfirmClickListener(3, this);
        DialogActionListener negativeListener = new DialogActionListener(DEFAULT_INDEX);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.permission_manager_title))
                .setMessage(getString(R.string.permission_manager_not_granted) + "\n"
                        + builder
                        + "\n" + getString(R.string.permission_manager_settings))
                .setPositiveButton(getString(R.string.button_ok), positiveListener)
                .setNegativeButton(getString(R.string.cancel_button), negativeListener)
                .show();
    }

    @Override
    public final CharSequence getTitle(Resources res) {
		return getString(R.string.app_name);
	}

	@Override
	public final List getTiles() {
		// Returns the live list, not a copy.
		return homeFields;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.home;
	}

	@Override
	public final boolean isEditMode() {
		return editMode;
	}

	@Override
	public final void navigatedToModule(boolean editDirty) {
		this.editDirty = editDirty;
	}

	@Override
	public final String getScreenNameForTracking() {
		return "home_screen";
	}

	@Override
	public final int getSelfNavDrawerItem() {
		return 26;
	}

	/**
	 * Reads the tile order from the rows on screen, for example after a drag, and writes it back
	 * into homeFields.
	 */
	@Override
	public final void saveCurrentOrderOfFields(boolean saveFromEdit) {
		ViewGroup layout;
		ViewGroup rowLayout;
		View homeFieldView;
		ArrayList<HomeField> newHomeFields = new ArrayList();

		// Child 0 of contentLayout is the container returned by buildTileLayout.
		layout = (ViewGroup) contentLayout.getChildAt(0);

		for (int i = 0; i < rowCount; i++) {
			rowLayout = (ViewGroup) layout.getChildAt(i);
			for (int j = 0; j < rowLayout.getChildCount(); j++) {
				homeFieldView = rowLayout.getChildAt(j);
				HomeField homeField = tileDragListener.findFieldForView(homeFieldView);
				if (homeField != null) {
					newHomeFields.add(homeField);
				}
			}
		}

		// append the fields that have no view on screen
		for (HomeField homeField : homeFields) {
			boolean found = false;
			for (HomeField anHomeFields : newHomeFields) {
				// Fields are matched by target, so any field whose target is already in the list
				// is not appended again.
				if (homeField.target.equals(anHomeFields.target)) {
					found = true;
				}
			}
			if (!found) {
				newHomeFields.add(homeField);
			}
		}

		// Clear and addAll keep the same list object, which onCreate took from the country
		// object's fields.
		homeFields.clear();
		homeFields.addAll(newHomeFields);
		newHomeFields.clear();
	}

	@Override
	public final void saveHomeFields() {
		// Clears the old grid, moves selected tiles to the end, fixes wide-tile positions and
		// builds a new grid.
		removeAllTileViews();
		//move selected items to the end of the list
		if (!homeFields.isEmpty()) {
			// Each selected tile swaps with the next unselected one, or with the last; e.g.
			// [A*,B*,C] becomes [C,B*,A*] and then [C,A*,B*].
			for (int i = 0; i < homeFields.size() - 1; i++) {
				boolean selected = homeFields.get(i).selected;
				if (selected) {
					int k = i + 1;
					while (homeFields.get(k).selected && k < homeFields.size() - 1) {
						k++;
					}
					HomeField field = homeFields.get(i);
					homeFields.set(i, homeFields.get(k));
					homeFields.set(k, field);
				}
			}
		}
		//move wide tiles so that they fit into the rows
		sortItemsProperly();
		resetSelectedCount();
		contentLayout.addView(buildTileLayout(null));
	}

    /**
     * Goes through the unselected tiles at the front and stops at the first selected one, which
     * saveHomeFields has moved to the end.
     */
    private void sortItemsProperly() {
        final int size = homeFields.size();
        if (size > 0) {
            int previousItemsCount = 0;
            for (int i = 0; i < size; i++) {
                boolean selected = homeFields.get(i).selected;
                if (selected) {
	                break;
                }

                int fieldType = homeFields.get(i).tileSize;

                // A wide tile at an odd index is swapped with the next non-blank field, e.g. sizes
                // [1,2,1] become [1,1,2], so the single tile fills the row beside the first one.
                if (fieldType == 2 && i % 2 != 0) {

                    // When the wide tile is last and an odd number of single tiles came before it,
                    // it changes places with its neighbour, e.g. [1,1,1,2] becomes [1,1,2,1].
                    if (i == size - 1) {
	                    if (previousItemsCount % 2 != 0) {
		                    HomeField field = homeFields.get(i);
		                    homeFields.set(i, homeFields.get(i - 1));
		                    homeFields.set(i - 1, field);
	                    }
                    }

                    previousItemsCount = 0;

                    for (int k = i + 1; k < size; k++) {
                        if (!homeFields.get(k).blank) {
                            HomeField field = homeFields.get(i);
                            homeFields.set(i, homeFields.get(k));
                            homeFields.set(k, field);
                            break;
                        }
                    }
                } else {
                    previousItemsCount++;
                }
            }
        }
    }

    @Override
	public final void resetEditState() {
		// The list is cleared before refreshFields, and the new fields list is then taken from the
		// country object.
		homeFields.clear();
		homeFields = null;
		getCountryObject().refreshFields();
		homeFields = getCountryObject().fields;
		removeAllTileViews();
		resetSelectedCount();

		contentLayout.addView(buildTileLayout(null));
	}

	@Override
	public final void deleteSelectedTiles() {
		// Pending tiles become selected; saveHomeFields then moves them to the end, and
		// buildTileLayout skips them.
		for (int i = 0; i < homeFields.size(); i++) {
			HomeField homeField = homeFields.get(i);
			if (homeField.pending) {
				homeField.selected = true;
			}
		}
		saveHomeFields();
	}

	@Override
	public final void reloadTiles() {
		// Works only while no profession is stored: it opens the profile screen and reloads the
		// tiles.
		SharedPreferences sPrefs = PreferenceConnector.getPreferences(this);

		if (TextUtils.isEmpty(sPrefs.getString("SETTINGS_PROFESSION", ""))) {
			final Intent intent = new Intent(this, UserProfileActivity.class);
			intent.putExtra("tealium_consent", true);
			startActivity(intent);

			initCountry();
			try {
				homeFields = getCountryObject().fields;
				saveHomeFields();
			} catch (Exception e) {
				homeFields = getCountryObject().fields;
			}
		}
	}

	@Override
	public final int requestPermission(String[] permissions, String caller, ItemSelectionSource item) {
		if (permissions != null) {
			// The item is stored even when nothing ends up being requested.
			pendingPermissionRequest = item;

			ArrayList<String> permissionsToRequest = PermissionUtils.getDeniedPermissions(this, permissions);

			if (!permissionsToRequest.isEmpty()) {

				int size = permissionsToRequest.size();
				String[] permissionsToRequestArray = new String[size];
				permissionsToRequest.toArray(permissionsToRequestArray);

				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsToRequestArray[0])) {

					if (shouldDisplayPermissionMessage()) {
						DialogClickListener positiveListener =
								new DialogClickListener(1, this, permissionsToRequestArray);

						DialogActionListener negativeListener = new DialogActionListener(DEFAULT_INDEX);

						StringBuilder builder = new StringBuilder();

						for (int i = 0; i < size; i++) {
							builder.append(PermissionUtils.getPermissionDescription(this, permissionsToRequestArray[i]))
									.append("\n");
						}

						String message;

						// Requests from ToolsActivity get the rationale text and set the shown
						// flag; all other callers get the info text and the list of permissions.
						if (caller.equals(ToolsActivity.class.getName())) {
							message = PermissionUtils.getPermissionRationale(this);
							setFlagPermissionShown();
						} else {
							message = getString(R.string.permission_manager_info) + " " + "\n" +
									builder;
						}

						new AlertDialog.Builder(this)
								.setTitle(getString(R.string.permission_manager_title))
								.setMessage(message)
								.setPositiveButton(getString(R.string.button_ok), positiveListener)
								.setNegativeButton(getString(R.string.cancel_button),
										           negativeListener).show();
						return 1;
					} else {
						ActivityCompat
								.requestPermissions(this, permissionsToRequestArray, pendingPermissionRequest
										.getCount());
						return 1;
					}
				} else {
					ActivityCompat
							.requestPermissions(this, permissionsToRequestArray, pendingPermissionRequest.getCount());
					return -1;
				}
			}
		}
		return 0;
	}

	@Override
	public final void updateNrItems(boolean select) {
		// Adds one on select and subtracts one on deselect, e.g. 2 becomes 3 or 1.
		setSelectedCount(select ? selectedCount + 1 : selectedCount - 1);
	}

	@Override
	public final void setTilesEditMode(boolean editMode) {
		this.editMode = editMode;
		setEditMode(editMode);

		for (HomeField homeField : homeFields) {
			View view = homeField.cellView;
			if (view != null) {
			    // In edit mode long click is announced as drag, otherwise as editing the
			    // homescreen.
			    String actionLabel = getString(this.editMode ? R.string.accessibility_drag : R.string.startsite_edit_homescreen);
                ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_LONG_CLICK, actionLabel, null);
            }
		}
	}

	@Override
	public final void openAddTilesScreen() {
		final Intent intent = new Intent(this, AddTilesActivity.class);
		intent.putParcelableArrayListExtra("current_tiles", homeFields);

		// Hidden tiles are attached only when there are some; the result comes back with request
		// code 1.
		if (getCountryObject().hiddenTiles != null && !getCountryObject().hiddenTiles.isEmpty()) {
			intent.putParcelableArrayListExtra("hidden_tiles", getCountryObject().hiddenTiles);
		}
		startActivityForResult(intent, 1);
	}

	public final void removeAllTileViews() {
		// Does nothing when no grid is attached; otherwise it empties every row and the container,
		// so buildTileLayout can add the cells again.
		ViewGroup rowContainersLayout = (ViewGroup) contentLayout.getChildAt(0);
		if(rowContainersLayout != null){
			for (int i = 0; i < rowContainersLayout.getChildCount(); i++) {
				ViewGroup rowContainer = (ViewGroup) rowContainersLayout.getChildAt(i);
				rowContainer.removeAllViews();
				rowContainer.invalidate();
			}

			rowContainersLayout.removeAllViews();
			rowContainersLayout.invalidate();
			contentLayout.removeAllViews();
			contentLayout.invalidate();
			scrollView.invalidate();
		}
	}

	@Override
	public final void refreshHomeScreen() {
		// collects the tiles that are not selected for removal
		Map<String, Integer> deletedTiles = new LinkedHashMap<>();
		ViewGroup rowContainersLayout = (ViewGroup) contentLayout.getChildAt(0);
		for (int i = 0; i < rowCount; i++) {
			ViewGroup rowContainer = (ViewGroup) rowContainersLayout.getChildAt(i);
			for (int j = 0; j < rowContainer.getChildCount(); j++) {
				View view = rowContainer.getChildAt(j);
				HomeField field = tileDragListener.findFieldForView(view);
				if (field != null && !field.selected) {
					deletedTiles.put(field.target, field.tileSize);
				}

				// The pending state of a tile is cleared and its overlay hidden.
				if (field != null && field.pending) {
					field.pending = false;
					field.hideOverlay();
				}
			}
		}

		// With no tile kept, a long click on the empty area can start edit mode again, and the
		// HOME_ALL_TILES_DELETED flag records that state.
		contentLayout.setOnLongClickListener(deletedTiles.size() == 0 ? editModeLongClickListener : null);
        PreferenceConnector.writeBoolean(this, "HOME_ALL_TILES_DELETED", deletedTiles.size() == 0);
		if(getCountryObject() != null) {
			getCountryObject().saveArrangement(this, (LinkedHashMap) deletedTiles);
		}
		resetSelectedCount();
	}

}
