/*
 * Shows the tablet home screen: an activity that lays the user's tiles out in two horizontal rows
 * and lets them be reordered by dragging, selected, deleted and added. homeFields is the ordered
 * master list. buildLayout splits it into leftFields (top row) and rightFields (bottom row) and
 * pads both rows with blank tiles. During editing, saveCurrentOrderOfFields reads the order back
 * from the row views; saveHomeFields and resetEditState clear the views and call buildLayout
 * again. Drag handling goes through one static TileDragController that onCreate points at the
 * current instance. Permission requests are remembered in pendingPermissionRequest so that the
 * result callback can match them by request code.
 */
package de.veldalin.bosch.toolbox2.home.tablet;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import rapport.ConfirmClickListener;
import app.rapport.DialogClickListener;

import app.rating.RatingDialogs;

import app.util.DispatchRunnable;

import app.listeners.DialogActionListener;
import app.listeners.LongClickActionListener;

import app.common.ItemSelectionSource;
import app.common.PermissionUtils;
import app.common.TypefaceCache;

import home.tiles.TileDragController;

import app.screens.TutorialPagerAdapter;

import app.data.DatabaseHelper;



import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.general.settings.tablet.SettingsActivityTablet;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.home.EditHelperActivity;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.mytools.ToolsActivity;
import de.veldalin.bosch.toolbox2.util.CustomTypeFaceSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * homeFields stays the source of order; leftFields, rightFields and the two widths are derived
 * from it and rebuilt on each layout pass.
 */
public class HomeTablet extends EditHelperActivity {
	/**
	 * Request code that openAddTilesScreen passes to startActivityForResult.
	 */
	public static final int REQUEST_ADD_TILES = 1;

	static {
		// Runs once when the class loads, before any instance inflates its layouts, so vector
		// drawables referenced from resources work in compat widgets.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Sum of tileSize in each row. buildLayout counts each padding blank as 1;
	 * saveCurrentOrderOfFields counts neither blanks nor selected fields.
	 */
	public int									leftWidth						= 0;
	public int									rightWidth						= 0;
	public ArrayList<HomeField>				leftFields;
	public ArrayList<HomeField>				rightFields;
	/**
	 * The shared static controller, used both as the root's drag listener and as each tile's
	 * long-click listener.
	 */
	public TileDragController					dragListener;
	/**
	 * Installed on the empty content layout only when no tiles remain, so that a long press still
	 * has a handler.
	 */
	public final LongClickActionListener		longClickListener				= new LongClickActionListener(this, 1);
	/**
	 * Maps tile target to tileSize in the interleaved visual order. saveCurrentOrderOfFields
	 * builds it and refreshHomeScreen persists it.
	 */
	public LinkedHashMap<String, Integer>		fieldSizes;
	public HorizontalScrollView				scrollView;
	/**
	 * Static, so it is shared by every instance. buildLayout resets it and sets it true only when
	 * the top row needs padding.
	 */
	public static boolean						hasBlankTiles					= false;
	/**
	 * Holds the source of the last request; its getCount() doubles as the request code that
	 * onRequestPermissionsResult compares against.
	 */
	public ItemSelectionSource					pendingPermissionRequest		= null;

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In multi-window mode with a non-tablet configuration, control passes to Home and
		// onCreate returns before any tablet setup runs.
		if (isInMultiWindowMode() && !getResources().getBoolean(R.bool.isTablet)) {
			startActivity(new Intent(this, Home.class));
			finish();
			return;
		}

		// The usage counter in the "rating" preferences goes up only on launches that do not show
		// the rating prompt.
		if (RatingDialogs.shouldShowRatingPrompt(this)) {
			RatingDialogs.showRatingDialog(this);
		} else {
			SharedPreferences pref = getSharedPreferences("rating", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("user.app_used", pref.getInt("user.app_used", 0) + 1);
			editor.apply();
		}

		// initCountry must run before getCountryObject. homeFields is a copy, so reordering it
		// leaves the country list, and the page views over that list, untouched.
		initCountry();
		ArrayList<HomeField> fields = getCountryObject().fields;
		homeFields = new ArrayList<>(fields);
		FragmentManager fm = getSupportFragmentManager();
		HomeTileManager tileManager = getCountryObject();
		new TutorialPagerAdapter(fm, 4);
		ArrayList<HomeField> tileFields = tileManager.fields;
		// Split the tiles into pages of up to six width units each
		ArrayList<List<HomeField>> pages = new ArrayList<>();
		int pos = 0;
		int pageStart = 0;
		int maxSpan = 6;
		int widthSum = 0;
		// tileSize is added as a width, and a page closes as soon as its sum reaches six or more.
		// Example: widths 2,2,1,1 give running sums 2,4,5,6, so all four share one page. Widths
		// 2,2,1,2 end at 7, so a page can be wider than six.
		for(HomeField field : tileFields) {
			widthSum += field.tileSize;
			pos++;
			if (widthSum > maxSpan - 1) {
				widthSum = 0;
				// pageStart holds the start index of the open page. Each page is a subList view
				// over tileManager.fields, so structurally changing that list afterwards leaves the pages
				// undefined.
				pages.add(tileFields.subList(pageStart, pos));
				pageStart = pos;
			}
		}
		// Adds the trailing tiles that never reached six units as a last, shorter page. An empty
		// tile list yields no pages at all.
		if (pageStart != pos) pages.add(tileFields.subList(pageStart, pos));
		TutorialPagerAdapter.pageLists = pages;
		// One controller serves every instance. Its context and host are re-pointed here so that
		// drag callbacks reach the activity being created, not an earlier one.
		if (TileDragController.tabletInstance == null) {
			TileDragController.tabletInstance = new TileDragController(0);
		}
		TileDragController.tabletInstance.context = this;
		TileDragController.tabletInstance.tilesHost = this;
		dragListener = TileDragController.tabletInstance;
		scrollView = findViewById(R.id.home_horizontalScrollView);
		contentLayout = findViewById(R.id.scroll_view_layout);
		// An empty tile list builds no layout and only installs the long-click listener. Any other
		// case, including a null list, builds the rows and removes the listener.
		if (contentLayout != null) {
			if (homeFields != null && homeFields.size() == 0) {
				contentLayout.setOnLongClickListener(longClickListener);
			} else {
				buildLayout(savedInstanceState);
				contentLayout.setOnLongClickListener(null);
			}
		}
		String toolbarText = getString(R.string.home_screen_title);
		// The title splits at its first whitespace. For "Home Screen", the first span covers 0..4
		// and the light-font span covers 5..11. A title without whitespace is left as is.
		String[] parts = toolbarText.split("\\s", 2);
		if (parts.length > 1) {
			SpannableString ss = new SpannableString(parts[0] + " " + parts[1]);
			Typeface externalFont = TypefaceCache.getDefaultTypeface(this);
			ss.setSpan(new CustomTypeFaceSpan(externalFont), 0, parts[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			Typeface font = TypefaceCache.loadTypeface(this, R.font.boschsans_light);
			ss.setSpan(new CustomTypeFaceSpan(font), parts[0].length() + 1, parts[0].length() + parts[1].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			setTitle(ss);
			// toolbarTitle is pinned to the parent's left edge and enlarged only when the title
			// was split.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbarTitle.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			toolbarTitle.setLayoutParams(params);
			toolbarTitle.setTextSize(24.0f);
		}
		if(getIntent() != null && getIntent().hasExtra("edit_mode")) {
			setTilesEditMode(getIntent().getBooleanExtra("edit_mode", false));
		}
		// A one-shot flag: it is cleared before reloadTiles runs, so the reload happens once per
		// setting of the flag.
		if(getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("HOME_SHOW_PREFERENCES", false)) {
			PreferenceConnector.writeBoolean(this, "HOME_SHOW_PREFERENCES", false);
			reloadTiles();
		}
		// Both flags default to true and both must still be set. They are cleared before the
		// delayed task is posted, so it is scheduled only once.
		if(getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("HOME_INFO", true) &&
				getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("HOME_FIRST_RUN", true)) {
			PreferenceConnector.writeBoolean(this, "HOME_INFO", false);
			PreferenceConnector.writeBoolean(this, "HOME_FIRST_RUN", false);
			new Handler().postDelayed(new DispatchRunnable(2, this), 400);
		}
		handlePhaseOut();
	}

	/**
	 * Builds a new root holding a top and a bottom row and appends it to contentLayout. Callers
	 * that rebuild call clearLayout first so that the old root and its tile views are detached.
	 */
	public final ViewGroup buildLayout(Bundle savedInstanceState) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ViewGroup layoutRoot = (ViewGroup) getLayoutInflater().inflate(R.layout.home_fragment, contentLayout, false);
		// The background copy receives the background rows and the blank tiles placed there; it is
		// not added to contentLayout here.
		ViewGroup layoutBackground = (ViewGroup) getLayoutInflater().inflate(R.layout.home_fragment, contentLayout, false);
		layoutRoot.setTag("layout");
		// The "layout" tag and the drag listener on the root let drops over the whole area reach
		// the controller.
		layoutRoot.setOnDragListener(dragListener);
		// Only when no list is in memory are the fields taken from the saved bundle. Restored
		// fields then get their cell views inflated again.
		if ((homeFields == null) && (savedInstanceState.containsKey("fields"))) {
			homeFields = savedInstanceState.getParcelableArrayList("fields");
			if (homeFields != null) {
				for(HomeField field : homeFields) {
					field.inflateCell(this, this);
				}
			}
		}
		if (homeFields != null) {
			leftWidth = 0;
			rightWidth = 0;
			leftFields = new ArrayList<>();
			rightFields = new ArrayList<>();
			// Alternate between the rows; a field after a double-width one stays in the same row
			boolean useLeft = true;
			for(int i = 0; i < homeFields.size(); i++) {
				if (!homeFields.get(i).selected) {
					if (useLeft) {
						leftFields.add(homeFields.get(i));
						leftWidth += homeFields.get(i).tileSize;
					} else {
						rightFields.add(homeFields.get(i));
						rightWidth += homeFields.get(i).tileSize;
					}
					useLeft = !useLeft;
					// Example with sizes 1,2,1,1: index 0 goes to the top row and index 1 to the
					// bottom. Index 2 goes to the top, and because index 1 is double width the
					// flag flips back, so index 3 also goes to the top. Result: top 0,2,3 and
					// bottom 1.
					if (i - 1 >= 0 && homeFields.get(i - 1).tileSize == 2) useLeft = !useLeft;
				}
			}
		}

		int spanCount = getResources().getInteger(R.integer.screen_size);
		hasBlankTiles = false;
		int nrBlankLeft = 0;
		// The minimum row width is 5 when the screen_size integer is 7 and 4 otherwise. The top
		// row grows to at least that and to at least the bottom width: with minimum 4, top 3 and
		// bottom 5, two blanks are added.
		while(leftWidth < Math.max(spanCount == 7 ? 5 : 4, rightWidth)) {
			HomeField blank = new HomeField(this, R.string.title_blank, 0, 2, null, null, this, 1, "blank");
			leftFields.add(blank);
			leftWidth++;
			nrBlankLeft++;
			hasBlankTiles = true;
		}
		int nrBlankRight = 0;
		// After the first loop the top width is at least the bottom width, so this loop stops when
		// both are equal and at least the minimum. Example: top 4, bottom 2 gives two blanks.
		while (rightWidth < (spanCount == 7 ? 5 : 4) || rightWidth != leftWidth) {
			HomeField blank = new HomeField(this, R.string.title_blank, 0, 2, null, null, this, 1, "blank");
			rightFields.add(blank);
			rightWidth++;
			nrBlankRight++;
		}
		LinearLayout leftTopRow = (LinearLayout) getLayoutInflater().inflate(R.layout.home_field_row, layoutRoot, false);
		LinearLayout backgroundTopRow = (LinearLayout) getLayoutInflater().inflate(R.layout.home_field_row, layoutBackground, false);
		LinearLayout leftBottomRow = (LinearLayout) getLayoutInflater().inflate(R.layout.home_field_row, layoutRoot, false);
		LinearLayout backgroundBottomRow = (LinearLayout) getLayoutInflater().inflate(R.layout.home_field_row, layoutBackground, false);
		layoutRoot.addView(leftTopRow, params);
		layoutRoot.addView(leftBottomRow, params);
		layoutBackground.addView(backgroundTopRow, params);
		layoutBackground.addView(backgroundBottomRow, params);
		// Counts pending real tiles so the selection count matches the overlays after a rebuild.
		int selCount = 0;
		for(int i = 0; i < leftFields.size(); i++) {
			HomeField field = leftFields.get(i);
			boolean blank = field.blank;
			if (!field.selected) {
				// Cell views are inflated once per field and reused across rebuilds.
				if (field.cellView == null) {
					field.inflateCell(this, this);
				}
				if (!blank) {
					field.hideOverlay();
					if (field.pending) {
						selCount++;
					}
					field.rebindClickListener();
				}
				View currentView = field.cellView;
				currentView.setBackground(getDrawable(R.drawable.selector_home_field_transparent));
				currentView.setOnLongClickListener(dragListener);
				String accessibilityMessage = getString(R.string.startsite_edit_homescreen);
				// Gives the long-click action a spoken label for the edit gesture.
				ViewCompat.replaceAccessibilityAction(currentView, AccessibilityActionCompat.ACTION_LONG_CLICK, accessibilityMessage, null);
				currentView.setTag("fieldView");
				// tileSize 2 picks the double-width dimension, and any other value the single one.
				LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(field.tileSize == 2 ? R.dimen.home_field_double_width : R.dimen.home_field_width), getResources().getDimensionPixelSize(R.dimen.home_field_height));
				// Blanks go to the background row, so only real tiles land in the visible top row.
				if (blank) {
					backgroundTopRow.addView(currentView, currentParams);
				} else {
					leftTopRow.addView(currentView, currentParams);
				}
			}
		}
		boolean putBlankToLeft = true;
		for(int i = 0; i < rightFields.size(); i++) {
			HomeField field = rightFields.get(i);
			boolean blank = field.blank;
			if (!field.selected) {
				if (field.cellView == null) {
					field.inflateCell(this, this);
				}
				if (!blank) {
					field.hideOverlay();
					if (field.pending) {
						selCount++;
					}

					field.rebindClickListener();
				}
				View currentView = field.cellView;
				currentView.setBackground(getDrawable(R.drawable.selector_home_field_transparent));
				currentView.setOnLongClickListener(dragListener);
				String accessibilityMessage = getString(R.string.startsite_edit_homescreen);
				ViewCompat.replaceAccessibilityAction(currentView, AccessibilityActionCompat.ACTION_LONG_CLICK, accessibilityMessage, null);
				currentView.setTag("fieldView");
				LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(field.tileSize == 2 ? R.dimen.home_field_double_width : R.dimen.home_field_width), getResources().getDimensionPixelSize(R.dimen.home_field_height));

				// A bottom-list blank goes to the visible bottom row only while the top list had
				// fewer blanks and no blank has been placed there yet. Example: with 0 top and 2
				// bottom blanks, the first goes to leftBottomRow and the second to the background.
				if (blank && (nrBlankLeft >= nrBlankRight || !putBlankToLeft)) {
					backgroundBottomRow.addView(currentView, currentParams);
				} else {
					leftBottomRow.addView(currentView, currentParams);
					if (blank) putBlankToLeft = false;
				}
			}
		}
		contentLayout.addView(layoutRoot);
		// Publishes the pending count gathered from both rows.
		setSelectedCount(selCount);
		return layoutRoot;
	}

    public void onTutorialCloseClicked(View view) {

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Any ReportCategory row whose name matches "site_report" and whose enabled column is not
        // 1 is set enabled through a separate writable helper. The try-with-resources closes the
        // cursor, and any exception is printed and swallowed so the editDirty check below still
        // runs.
        try {
            DatabaseHelper database = new DatabaseHelper(this);
            SQLiteDatabase readOnlyDb = database.getReadableDatabase();
            try (Cursor data = readOnlyDb.rawQuery("SELECT _id, name, enabled, deletable FROM ReportCategory WHERE name like ?", new String[]{"site_report"})) {
                if (data.moveToFirst()) {
                    do {
                        long id = data.getInt(0);
                        data.getString(1);
                        boolean enabled = (data.getInt(2) == 1);
                        data.getInt(3);
                        if (!enabled) {
                            DatabaseHelper writeHelper = new DatabaseHelper(this);
                            SQLiteDatabase writableDb = writeHelper.getWritableDatabase();
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put("enabled", true);
                            writableDb.update("ReportCategory", contentValues, "_id =?", new String[]{Long.toString(id)});
                            writableDb.close();
                        }
                    } while (data.moveToNext());
                }
            }
            readOnlyDb.close();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // editDirty is set by navigatedToModule. It is cleared before the rebuild, so each change
        // triggers only one reload and rebuild.
        if (editDirty) {
            editDirty = false;
            initCountry();
            saveHomeFields();
        }
    }

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Saved under the "fields" key that buildLayout reads when restoring.
		outState.putParcelableArrayList("fields", new ArrayList<>(homeFields));
		super.onSaveInstanceState(outState);
	}

	@Override
	public final Object onRetainCustomNonConfigurationInstance() {
		// The retained object is the HOME_INFO flag, with true as its default.
		return PreferenceConnector.getPreferences(this).getBoolean("HOME_INFO", true);
	}

	public final void clearLayout() {
		// Child 0 is the root from buildLayout, and its children 0 and 1 are the top and bottom
		// rows. Emptying the rows first detaches the reused tile views, which Android refuses to
		// add again while they still have a parent.
		ViewGroup layout = (ViewGroup) contentLayout.getChildAt(0);
		if (layout != null) {
			((ViewGroup)layout.getChildAt(0)).removeAllViews();
			((ViewGroup)layout.getChildAt(1)).removeAllViews();


			contentLayout.removeAllViews();
			contentLayout.invalidate();
			scrollView.invalidate();
		}
	}

	@Override
	public final void saveCurrentOrderOfFields(boolean resetPending) {
		leftWidth = 0;
		rightWidth = 0;
		leftFields.clear();
		rightFields.clear();
		ArrayList<HomeField> currentFields = new ArrayList<>();
		leftFields = new ArrayList<>();
		rightFields = new ArrayList<>();
		if (fieldSizes != null) fieldSizes.clear();
		fieldSizes = new LinkedHashMap<>();
		ViewGroup leftView = (ViewGroup)((ViewGroup)contentLayout.getChildAt(0)).getChildAt(0);
		ViewGroup rightView = (ViewGroup)((ViewGroup)contentLayout.getChildAt(0)).getChildAt(1);
		for(int i = 0; i < leftView.getChildCount(); i++) {
			View currentSubView = leftView.getChildAt(i);
			// Views that the controller cannot map to a field are skipped.
			HomeField currentField = dragListener.findFieldForView(currentSubView);
			if (currentField != null) {
				if (!currentField.selected && !currentField.blank) leftWidth += currentField.tileSize;
				leftFields.add(currentField);
				if (resetPending && currentField.pending) {
					currentField.pending = false;
					currentField.hideOverlay();
				}
			}
		}
		for(int i = 0; i < rightView.getChildCount(); i++) {
			View currentSubView = rightView.getChildAt(i);
			HomeField currentField = dragListener.findFieldForView(currentSubView);
			if (currentField != null) {
				if (!currentField.selected && !currentField.blank) rightWidth += currentField.tileSize;
				rightFields.add(currentField);
				if (resetPending && currentField.pending) {
					currentField.pending = false;
					currentField.hideOverlay();
				}
			}
		}
		// Interleaves by column: top 0, bottom 0, top 1 and so on. With top [A,B] and bottom [C],
		// the order becomes A,C,B. Blanks are dropped, and selected tiles stay in the order but
		// are kept out of fieldSizes.
		int count = leftFields.size() >= rightFields.size() ? leftView.getChildCount() : rightView.getChildCount();
		for(int i = 0; i < count; i++) {
			if (i < leftFields.size() && leftFields.get(i) != null) {
				HomeField field = leftFields.get(i);
				boolean blank = field.blank;
				if (!blank) currentFields.add(field);
				if (!blank && !field.selected) fieldSizes.put(field.target,field.tileSize);
			}
			if (i < rightFields.size() && rightFields.get(i) != null) {
				HomeField field = rightFields.get(i);
				boolean blank = field.blank;
				if (!blank) currentFields.add(field);
				if (!blank && !field.selected) fieldSizes.put(field.target,field.tileSize);
			}
		}
		// Fields not found on screen by target, such as selected ones, are appended after the
		// visible ones in their previous order, so no field is lost.
		for(HomeField hf : homeFields) {
			boolean added = false;
			for(HomeField m : currentFields) {
				if (hf.target.equals(m.target)) {
					added = true;
					break;
				}
			}
			if (!added) currentFields.add(hf);
		}
		// Refilled in place, so holders of the same list object see the new order.
		homeFields.clear();
		homeFields.addAll(currentFields);
		currentFields.clear();
	}

	@Override
	public final void reloadTiles() {
		// Acts only when no profession is stored. It opens the settings screen and resets the
		// tiles to the country defaults; if the rebuild throws, the list is still reassigned and
		// the views are left as they were.
		SharedPreferences prefs = PreferenceConnector.getPreferences(this);
		String profession = prefs.getString("SETTINGS_PROFESSION", "");
		if(TextUtils.isEmpty(profession)) {
			Intent i = new Intent(this, SettingsActivityTablet.class);
			i.putExtra("user_profile", true);
			i.putExtra("tealium_consent", true);
			startActivity(i);
			initCountry();
			try {
				// homeFields here refers to the country's list itself, not to a copy.
				this.homeFields = getCountryObject().fields;
				saveHomeFields();
			} catch(Exception irrelevant) {
				this.homeFields = getCountryObject().fields;
			}
		}
	}

	@Override
	public final void saveHomeFields() {
		clearLayout();
		if (homeFields.size() > 0) {
			// Moves selected fields toward the end by swapping each one with the next unselected
			// field, or with the last field. Trace [S1,A,S2,B]: becomes [A,S1,S2,B], then
			// [A,B,S2,S1], then [A,B,S1,S2].
			for (int i = 0; i < homeFields.size() - 1; i++) {
				if (homeFields.get(i).selected) {
					int swapWith = i + 1;
					while (homeFields.get(swapWith).selected && swapWith < homeFields.size() - 1) {
						swapWith++;
					}
					HomeField removeTemp = homeFields.get(i);
					homeFields.set(i, homeFields.get(swapWith));
					homeFields.set(swapWith, removeTemp);
				}
			}
		}
		// When the last field is double width and unselected, it trades places with the one
		// before it.
		if (homeFields.size() > 1 && (homeFields.get(homeFields.size() - 1)).tileSize == 2 && !(homeFields.get(homeFields.size() - 1)).selected) {
			HomeField removeSemi = homeFields.get(homeFields.size() - 1);
			homeFields.set(homeFields.size() - 1, homeFields.get(homeFields.size() - 2));
			homeFields.set(homeFields.size() - 2, removeSemi);
		}
		resetSelectedCount();
		// A null bundle is fine here because homeFields was just dereferenced, so buildLayout
		// never reads the bundle.
		buildLayout(null);
	}

	@Override
	public final void refreshHomeScreen() {
		// When fieldSizes is empty, every tile is gone: the container gets the long-click listener
		// and HOME_ALL_TILES_DELETED is stored as true. The arrangement is persisted but the views
		// are not rebuilt.
		saveCurrentOrderOfFields(true);
		contentLayout.setOnLongClickListener(fieldSizes.size() == 0 ? longClickListener : null);
		PreferenceConnector.writeBoolean(this, "HOME_ALL_TILES_DELETED", fieldSizes.size() == 0);
		if (getCountryObject() != null) {
			getCountryObject().saveArrangement(this, fieldSizes);
		}
		resetSelectedCount();
	}

	@Override
	public final void navigatedToModule(boolean dirty) {
		// Read and cleared in onResume.
		editDirty = dirty;
	}

	@Override
	public final List<HomeField> getTiles() {
		// Returns the live list, so callers change the activity's own tiles.
		return homeFields;
	}

	@Override
	public final boolean isEditMode() {
		return editMode;
	}

	@Override
	public final void setTilesEditMode(boolean editing) {
		editMode = editing;
		setEditMode(editing);
		// Only fields that have a view get the label update: the drag label in edit mode, the
		// edit-homescreen label otherwise, which matches what buildLayout sets.
		for(HomeField field : homeFields) {
			if (field.cellView != null) {
				String accessibilityMessage = editMode ? getString(R.string.accessibility_drag) : getString(R.string.startsite_edit_homescreen);
				ViewCompat.replaceAccessibilityAction(field.cellView, AccessibilityActionCompat.ACTION_LONG_CLICK, accessibilityMessage, null);
			}
		}
	}

	@Override
	public final void openAddTilesScreen() {
		// Passes the current tiles always and the hidden tiles only when there are some. The
		// result comes back with REQUEST_ADD_TILES as its request code.
		Intent i = new Intent(this, AddTilesTabletActivity.class);
		i.putParcelableArrayListExtra("current_tiles", homeFields);
		List<HomeField> hiddenTiles = getCountryObject().hiddenTiles;
		if (hiddenTiles != null && !hiddenTiles.isEmpty()) {
			i.putParcelableArrayListExtra("hidden_tiles", getCountryObject().hiddenTiles);
		}
		startActivityForResult(i, REQUEST_ADD_TILES);
	}

	@Override
	public final void resetEditState() {
		// Drops the edited state: the country fields are refreshed, homeFields points at them, and
		// the views are cleared and rebuilt.
		homeFields.clear();
		homeFields = null;
		getCountryObject().refreshFields();
		homeFields = getCountryObject().fields;
		clearLayout();
		resetSelectedCount();
		buildLayout(null);
	}

	@Override
	public final void deleteSelectedTiles() {
		// Pending tiles become selected. saveHomeFields then moves them to the end and buildLayout
		// leaves them out, while they stay in homeFields.
		for(int i = 0; i < homeFields.size(); i++) {
			HomeField hf = homeFields.get(i);
			if (hf.pending) hf.selected = true;
		}
		saveHomeFields();
	}

	@Override
	public final void updateNrItems(boolean adding) {
		// Adds or removes one from the current count.
		setSelectedCount(adding ? selectedCount + 1 : selectedCount - 1);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.home;
	}

	@Override
	public final String getScreenNameForTracking() {
		return "home_screen";
	}

	@Override
	public final int getSelfNavDrawerItem() {
		return 26;
	}

	@Override
	public final CharSequence getTitle(Resources resources) {
		return getString(R.string.app_name);
	}

	@Override
	public final int requestPermission(String[] permissions, String tag, ItemSelectionSource source) {
		// Returns 0 when there is nothing to request (null array or no denied permissions), -1
		// when the rationale check leads to a direct request, and 1 when a dialog is shown or a
		// request is made. The source is stored before requesting so that the callback can match
		// its code.
		if (permissions != null) {
			this.pendingPermissionRequest = source;
			ArrayList<String> remaining = PermissionUtils.getDeniedPermissions(this, permissions);
			if (remaining.size() > 0) {
				String[] remainingArray = new String[remaining.size()];
				remaining.toArray(remainingArray);
				// Only the first denied permission decides whether the request is made at once
				// without a dialog.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, remainingArray[0])) {
					ActivityCompat.requestPermissions(this, remainingArray, this.pendingPermissionRequest.getCount());
					return -1;
				}
				if (shouldDisplayPermissionMessage()) {
					DialogInterface.OnClickListener clickListener = new DialogClickListener(2, this, remainingArray);
					DialogInterface.OnClickListener cancelListener = new DialogActionListener(3);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < remainingArray.length; i++) {
						sb.append(PermissionUtils.getPermissionDescription(this, remainingArray[i]));
						sb.append("\n");
					}
					String message;
					// Requests tagged with ToolsActivity get the shared rationale and mark it as
					// shown. Others get the info text followed by one description per line.
					if (tag.equals(ToolsActivity.class.getName())) {
						message = PermissionUtils.getPermissionRationale(this);
						setFlagPermissionShown();
					} else {
						message = getString(R.string.permission_manager_info) + " \n" + sb;
					}
					new AlertDialog.Builder(this).setTitle(getString(R.string.permission_manager_title)).setMessage(message).setPositiveButton(getString(R.string.button_ok), clickListener).setNegativeButton(getString(R.string.cancel_button), cancelListener).show();
					return 1;
				} else {
					ActivityCompat.requestPermissions(this, remainingArray, this.pendingPermissionRequest.getCount());
					return 1;
				}
			}
		}
		return 0;
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request is handed to super when nothing is pending or the code differs. When all
		// permissions are granted, the source is cleared and no dialog appears; an empty
		// grantResults array also counts as all granted.
		synchronized (this) {
			if (this.pendingPermissionRequest == null) {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
			}
			if (requestCode != this.pendingPermissionRequest.getCount()) {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
			}
			boolean allGranted = true;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					break;
				}
			}
			if (allGranted) {
				pendingPermissionRequest.clear();
				pendingPermissionRequest = null;
				return;
			}
			this.pendingPermissionRequest = null;
		}
		StringBuilder deniedPermissions = new StringBuilder();
		// grantResults[i] is paired with permissions[i], so only the denied permissions are
		// listed, one per line.
		for(int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.append(PermissionUtils.getPermissionDescription(this, permissions[i]));
				deniedPermissions.append("\n");
			}
		}
		DialogInterface.OnClickListener clickListener = new ConfirmClickListener(6, this);
		DialogInterface.OnClickListener cancelListener = new DialogActionListener(3);
		new AlertDialog.Builder(this).setTitle(getString(R.string.permission_manager_title)).setMessage(getString(R.string.permission_manager_not_granted) + "\n" + deniedPermissions + "\n" + getString(R.string.permission_manager_settings)).setPositiveButton(getString(R.string.button_ok), clickListener).setNegativeButton(getString(R.string.cancel_button), cancelListener).show();
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later calls to getIntent, such as the edit_mode check, then see the newest intent.
		setIntent(intent);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getSupportFragmentManager().findFragmentByTag("tFragment");
		}
		return super.onKeyDown(keyCode, event);
	}
}
