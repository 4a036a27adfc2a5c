/*
 * Creates a new construction project or edits an existing one: it loads the project's name, photo
 * and option values from SQLite, and writes them back when the done menu item is chosen. onCreate
 * builds one view per enabled option, either a predefined layout found by the option's name or an
 * inflated custom row, and tags each view so the save loop in onOptionsItemSelected can tell its
 * option id and type. Address, participants and categories are edited on separate screens launched
 * with request codes 101, 102 and 103. The photo comes from the camera (request 0) or the gallery
 * (request 1), after permission requests 119 and 120. Edits are kept in fields that
 * onSaveInstanceState writes out and that both onCreate and onRestoreInstanceState read back. The
 * database opened in onCreate serves all loading and saving and is closed in onDestroy.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import androidx.activity.result.contract.ActivityResultContracts;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import storage.StorageUtils;


import app.util.AppUtils;

import app.logging.AppLogger;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;


import androidx.activity.result.ActivityResultLauncher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;

import app.projectui.DialogShowListener;
import app.projectui.ProjectFieldWatcher;
import app.projectui.TextFieldHandler;
import app.projectui.ProjectDialogClickListener;
import app.address.ValueTextWatcher;

import app.listeners.DialogActionListener;

import app.common.PermissionUtils;

import dialogs.ChooserDialog;

import app.view.dispatch.DispatchHandler;

import app.report.ReportUtils;

import app.rapport.FieldTextWatcher;


import app.data.CleanupListener;
import app.data.AttributeType;
import app.data.DatabaseHelper;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * As a CleanupListener it receives onCleanupCompleted, which returns to the project list.
 */
public class EditProject extends DefaultSherlockFragmentActivity implements CleanupListener {

    /**
     * Writable handle opened in onCreate and shared by the loading code, the category lookups and
     * the save loop; onDestroy closes it.
     */
    public SQLiteDatabase database;

    /**
     * Non-null only while a photo import or camera capture is in progress. It is saved and
     * restored with the instance state so that the camera result can still find the file it
     * prepared.
     */
    public ImageCaptureHelper captureHelper;

    public ImageView photoView;
    public View nameLayout;

    public TextView nameView;

    /**
     * Category ids selected for the project. It stays null until they are loaded from the
     * database, restored, or returned by the categories screen, and the save step only writes
     * categories when it is non-null and non-empty.
     */
    public ArrayList categoryIds;

    /**
     * Participants chosen on the participants screen during this session; null means the user has
     * not changed them, and the save step then leaves them alone.
     */
    public ArrayList participants;

    /**
     * Participants already stored for the project. They are sent to the participants screen when
     * no session list exists yet, and passed to saveParticipants next to the new list.
     */
    public ArrayList dbParticipants;

    /**
     * Row id of the project: it comes from the "id" extra when editing, or from the insert on
     * first save, and every option value is stored against it.
     */
    public long projectId;
    /**
     * Row id of the stored address, or -1 when none exists. On save, -1 leads to inserting a new
     * Address row, while 0 or more updates the existing row.
     */
    public int addressId;

    public Address address;

    /**
     * Path of a photo taken or picked in this session, as opposed to the stored one. onBackPressed
     * and the next new photo delete this file.
     */
    public String photoPath;
    /**
     * Photo path read from the project row when editing; after a successful update with a new
     * photo this file is deleted.
     */
    public String originalPhotoPath;

    /**
     * True when the screen was opened with the "edit" extra; it decides the title, whether stored
     * values are loaded, whether the delete button shows, and whether saving updates or inserts.
     */
    public boolean isEditing;

    /**
     * Values of custom options, keyed by the option id as a Long, so they can be put into the
     * saved state as a Serializable map.
     */
    public HashMap customFields;

    /**
     * Every option row built in onCreate. Each row's tag is an Object[] whose first element is the
     * Long option id and second the AttributeType; predefined rows add a third element, the option
     * name.
     */
    public ArrayList optionViews;

    public NumberFormat numberFormat;

    // For double tap
    public long lastPhotoClickTime = 0;
    /**
     * Two photo taps closer together than this many milliseconds count as a double tap and open
     * the full-screen viewer.
     */
    private static final long DOUBLE_TAP_THRESHOLD_MILLIS = 500;

    /**
     * These cached values are set in this class only from the saved bundle and are written back by
     * onSaveInstanceState when they are not null.
     */
    public String projectName;
    public String projectNo;
    public String abbreviation;
    public String shortInfo;
    /**
     * Boxed so that null can mean "no value to save", which onSaveInstanceState checks before
     * writing the double.
     */
    public Double totalCosts;

    /**
     * Same value as Activity.RESULT_CANCELED (0), so onActivityResult uses it to clean up after a
     * cancelled camera capture.
     */
    public static final int RESULT_NONE = 0;

    /**
     * Registered while the field is initialised, because activity result launchers must be
     * registered before the activity reaches the started state; results go to a
     * ProjectFieldWatcher with argument 5.
     */
    public final ActivityResultLauncher activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ProjectFieldWatcher(this, 5));

    /**
     * Attached to the name field in onCreate, so every edit of the project name reaches this
     * watcher.
     */
    public final FieldTextWatcher nameTextWatcher = new FieldTextWatcher(6, this);

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_edit_project;
    }

    /**
     * Used by onCreate for the screen title: when editing, it uses the caller's "title" extra,
     * otherwise the new-project string.
     */
    @Override
    public final String getDialogTitle() {
        if (isEditing) {
            return getIntent().getStringExtra("title");
        } else {
            return getString(R.string.new_project);
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        // getDialogTitle depends on this flag, so it has to be set before
        // setTitle(getDialogTitle()) runs below.
        isEditing = getIntent().getBooleanExtra("edit", false);
        super.onCreate(savedState);

        setupToolbar();
        setTitle(getDialogTitle());
        setHomeAsUpEnabled(true);

        // Update the close-icon for the actionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
        }

        // One writable connection for the whole lifetime of the screen; all DatabaseHelper queries
        // below receive it.
        database = new DatabaseHelper(this).getWritableDatabase();

        if (isEditing) {
            // Falls back to -1 when the caller omits the id; a new project keeps the default 0
            // until the insert on save.
            projectId = getIntent().getLongExtra("id", -1);
        }
        // Starts as "no stored address"; the Address case below or a restored bundle may replace
        // it.
        addressId = -1;

        photoView = findViewById(R.id.photo_holder);
        optionViews = new ArrayList();

        nameLayout = findViewById(R.id.name_layout);
        nameView = nameLayout.findViewById(R.id.name_value);
        // The watcher is attached before the stored name is written into the view below, so
        // loading that name also fires it.
        nameView.addTextChangedListener(nameTextWatcher);

        customFields = new HashMap();

        // Build up a map of option ids and project option values
        SparseArray optionValueMap = new SparseArray();
        // Option values only exist for a stored project, so the map stays empty for a new one and
        // no row gets a value filled in.
        if (isEditing) {
            Cursor cursor = DatabaseHelper.queryProjectInfo(database, projectId);
            try {
                // Photo is optional, may be null
                nameView.setText(cursor.getString(0));
                if (!cursor.isNull(1)) {
                    originalPhotoPath = cursor.getString(1);
                    // When no bitmap comes back, the photo view is left without tag or image, so a
                    // missing file does not break the loading.
                    Bitmap bitmap = createThumbnail(originalPhotoPath);
                    if (bitmap != null) {
                        photoView.setTag(originalPhotoPath);
                        photoView.setImageBitmap(bitmap);
                        photoView.setVisibility(View.VISIBLE);
                    }
                }
            } finally {
                cursor.close();
            }
            // Each row of this cursor carries one option value, keyed by the option id in column
            // 0.
            cursor = DatabaseHelper.queryOptionValues(database, projectId);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Object value = null;
                        // The value is taken from the first non-null column in the order 2 (as
                        // text), then 1, then 3 (as int). A row with text in column 2 therefore
                        // always gives a String, even if the int columns are set too.
                        if (!cursor.isNull(2)) {
                            value = cursor.getString(2);
                        } else if (!cursor.isNull(1)) {
                            value = cursor.getInt(1);
                        } else {
                            value = cursor.getInt(3);
                        }
                        // A later row with the same option id overwrites the earlier one in the
                        // SparseArray.
                        optionValueMap.put(cursor.getInt(0), value);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        // Now read out the enabled options
        Cursor cursor = DatabaseHelper.queryEnabledOptions(database);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int optionId = cursor.getInt(0);
                    String name = cursor.getString(1);
                    // Column 2 holds the enum ordinal as text; a non-numeric value throws
                    // NumberFormatException, and an ordinal outside the enum throws
                    // ArrayIndexOutOfBoundsException.
                    AttributeType type = AttributeType.values()[Integer.parseInt(cursor.getString(2))];
                    // The option name picks the layout by convention: for example "project_no"
                    // resolves "project_no_layout" and, later, "project_no_value". An unknown name
                    // gives identifier 0, findViewById returns null, and the option becomes a
                    // custom row.
                    View v = findViewById(
                            getResources().getIdentifier(name + "_layout", "id", getPackageName()));
                    if (v != null) {   // Standard option with predefined layout
                        // Values are filled in only when editing and the option has a stored
                        // value; otherwise the predefined row keeps its layout defaults.
                        if (isEditing && optionValueMap.indexOfKey(optionId) >= 0) {
                            switch (type) {
                                case String:
                                    ((TextView) v.findViewById(
                                            getResources().getIdentifier(name + "_value", "id", getPackageName())))
                                            .setText((CharSequence) optionValueMap.get(optionId));
                                    break;
                                case Address:
                                    // For address options the stored value is the int id of a row
                                    // in the Address table, which the save step later updates
                                    // instead of inserting.
                                    addressId = (Integer) optionValueMap.get(optionId);
                                    address = DatabaseHelper.queryAddress(database, this, addressId);
                                    TextView addressView = v.findViewById(R.id.address_value);
                                    addressView.setText(ProjectDetails.formatAddress(address));
                                    break;
                                case Participants:

                                    // The stored value is the id that queryParticipants uses to
                                    // load the list; for example, 3 participants hide the
                                    // placeholder text, show the icon and the count "3", and
                                    // switch to the plural title.
                                    dbParticipants = DatabaseHelper.queryParticipants((Integer) optionValueMap.get(optionId), this, database);
                                    int participantsSize = dbParticipants.size();

                                    TextView participantsValuInt = v.findViewById(R.id.participants_value_int);
                                    TextView participantsTitle = v.findViewById(R.id.textview_participants_title);

                                    if (participantsSize > 0) {
                                        v.findViewById(R.id.participants_value).setVisibility(View.GONE);

                                        if (v.findViewById(R.id.icon) != null) {
                                            v.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                                        }

                                        participantsValuInt.setVisibility(View.VISIBLE);
                                        participantsValuInt.setText(String.valueOf(participantsSize));
                                        participantsTitle.setText(R.string.participants_two);
                                    } else {
                                        participantsValuInt.setVisibility(View.GONE);
                                        participantsTitle.setText(R.string.participants);
                                    }
                                    break;
                                case Category:
                                    // Categories are looked up by project id rather than by the
                                    // stored option value; only the first category's name is shown
                                    // on the label.
                                    categoryIds = DatabaseHelper.getEnabledCategoryIds(database, projectId);
                                    ArrayList categoryNames = DatabaseHelper.getCategoryNames(database, this,
                                            (Integer[]) categoryIds.toArray(new Integer[categoryIds.size()]));
                                    if (!categoryNames.isEmpty()) {
                                        TextView categoryLabelView = findViewById(R.id.category_label);
                                        categoryLabelView.setText((CharSequence) categoryNames.get(0));
                                    }
                                    break;
                                case Money:
                                    // Money is stored as text. The view shows it through
                                    // String.valueOf, and the parsed double goes into the tag,
                                    // which the save loop and the costs dialog read. For example,
                                    // "1250.5" gives the text "1250.5" and the tag 1250.5.
                                    double totalCosts = Double.parseDouble((String) (optionValueMap.get(optionId)));
                                    TextView totalCostsValue = v.findViewById(R.id.total_costs_value);
                                    totalCostsValue.setText(String.valueOf(totalCosts));
                                    totalCostsValue.setTag(totalCosts);
                                    break;
                            }
                        }
                        v.setVisibility(View.VISIBLE);
                        // Three-element tag: its length tells the save loop that this is a
                        // predefined row whose value view is found by the "<name>_value"
                        // identifier.
                        v.setTag(new Object[]{(long) optionId, type, name});
                        optionViews.add(v);
                    } else {   // Custom option with standard layout
                        ViewGroup expansionLayout = findViewById(R.id.expansion_layout);
                        // Each unknown option adds one more row to the shared expansion layout,
                        // and that layout becomes visible as soon as there is at least one custom
                        // option.
                        optionViews.add(addCustomOptionView(optionId, name, type, optionValueMap, expansionLayout));
                        expansionLayout.setVisibility(View.VISIBLE);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        // Deleting only applies to a stored project, so the button is hidden while a new project
        // is being created.
        Button deleteButton = findViewById(R.id.delete_bt_red);
        if (isEditing) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        // After recreation the saved values overwrite what was just loaded from the database, so
        // unsaved edits win over stored data.
        if (savedState != null) {
            if (savedState.containsKey("capture_helper")) {
                captureHelper = savedState.getParcelable("capture_helper");
                // The parcel does not carry the activity references, so the restored helper is
                // pointed at this new instance.
                captureHelper.activity = this;
                captureHelper.context = this;
            }

            // Address and address id are saved together and restored only as a pair, so addressId
            // cannot be restored without its address.
            if (savedState.containsKey("address") && savedState.containsKey("address_id")) {
                address = savedState.getParcelable("address");
                addressId = savedState.getInt("address_id");
                TextView addressView = findViewById(R.id.address_layout).findViewById(R.id.address_value);
                addressView.setText(ProjectDetails.formatAddress(address));
            }

            if (savedState.containsKey("categories")) {
                // Category names are looked up again from the restored ids; the label shows the
                // first name only if at least one is found.
                categoryIds = savedState.getIntegerArrayList("categories");
                ArrayList categoryNames = DatabaseHelper.getCategoryNames(database, this,
                        (Integer[]) categoryIds.toArray(new Integer[categoryIds.size()]));
                if (!categoryNames.isEmpty()){
                    TextView categoryLabelView = findViewById(R.id.category_label);
                    categoryLabelView.setText((CharSequence) categoryNames.get(0));
                }
            }
            if(savedState.containsKey("participants")) {
                participants = savedState.getParcelableArrayList("participants");
                // A restored non-empty list hides the placeholder text and shows the icon if the
                // layout has one.
                if (!participants.isEmpty()) {
                    ViewGroup v = findViewById(R.id.participants_layout);
                    v.findViewById(R.id.participants_value).setVisibility(View.GONE);
                    if (v.findViewById(R.id.icon) != null) {
                        v.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                    }
                }
            }

            if (savedState.containsKey("photo_path")) {
                photoPath = savedState.getString("photo_path");
                photoView.setTag(photoPath);
                photoView.setImageBitmap(createThumbnail(photoPath));
                photoView.setVisibility(View.VISIBLE);
            }

            // The restored name also goes into the action bar as a custom title view.
            if (savedState.containsKey("name")) {
                projectName = savedState.getString("name");
                TextView titleView = nameLayout.findViewById(R.id.name_value);
                titleView.setText(projectName);
                getSupportActionBar().setCustomView(createTitleView(projectName));
            }

            if (savedState.containsKey("project_no")) {
                projectNo = savedState.getString("project_no");
                View projectNoLayout = findViewById(R.id.project_no_layout);
                TextView projectNoView = projectNoLayout.findViewById(R.id.project_no_value);
                projectNoView.setText(projectNo);
            }

            if (savedState.containsKey("abbreviation")) {
                abbreviation = savedState.getString("abbreviation");
                View abbreviationLayout = findViewById(R.id.abbreviation_layout);
                TextView abbreviationView = abbreviationLayout.findViewById(R.id.abbreviation_value);
                abbreviationView.setText(abbreviation);
            }

            // The restored double is put both into the text and into the tag, matching how stored
            // money values are shown.
            if (savedState.containsKey("total_costs")) {
                totalCosts = savedState.getDouble("total_costs");
                View totalCostsLayout = findViewById(R.id.total_costs_layout);
                TextView totalCostsView = totalCostsLayout.findViewById(R.id.total_costs_value);
                totalCostsView.setText(Double.toString(totalCosts));
                totalCostsView.setTag(totalCosts);
            }

            if (savedState.containsKey("short_info")) {
                shortInfo = savedState.getString("short_info");
                View shortInfoLayout = findViewById(R.id.short_info_layout);
                TextView shortInfoView = shortInfoLayout.findViewById(R.id.short_info_value);
                shortInfoView.setText(shortInfo);
            }

            // Each custom row (a LinearLayout in the expansion layout) gets the value stored under
            // its tag's option id. The value view is the child that getChildFromEnd returns for
            // offset 1, the same one read when saving.
            if (savedState.containsKey("custom_fields")) {
                customFields = (HashMap) savedState.getSerializable("custom_fields");

                ViewGroup expansionLayout = findViewById(R.id.expansion_layout);
                if (expansionLayout != null) {
                    for (int i = 0; i < expansionLayout.getChildCount(); i++) {
                        View v = expansionLayout.getChildAt(i);
                        if (v instanceof LinearLayout) {
                            ((TextView) FloodlightUtils.getChildFromEnd((ViewGroup) v, 1)).setText((CharSequence) customFields.get(
                                    (Long) ((Object[]) v.getTag())[0]));
                        }
                    }
                }
            }
        }

        TextView projectLabelView = findViewById(R.id.project_label);
        projectLabelView.setText(projectLabelView.getText());
    }

    /**
     * Inflates one row for a custom option, tags it, fills in a stored String value when editing,
     * and appends it to the given layout. onCreate keeps the returned row in optionViews for
     * saving.
     */
    public final ViewGroup addCustomOptionView(int optionId, String name, AttributeType type, SparseArray optionValueMap,
                                               ViewGroup layout) {
        ViewGroup result;
        // The first custom row uses layout_custom_option_edit and every row after it uses
        // layout_custom_option2_edit.
        if (layout.getChildCount() > 0) {
            // Inflated with attachToRoot false, so the parent's layout params apply but the row is
            // added only by the addView call at the end.
            result = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_custom_option2_edit, layout, false);
        } else {
            result = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_custom_option_edit, layout, false);
        }
        // Two-element tag without a name; the save loop takes the shorter tag to mean a custom row
        // and reads its value through getChildFromEnd.
        result.setTag(new Object[]{(long) optionId, type});
        ((TextView) result.findViewById(R.id.title)).setText(name);

        // Set value if editing
        if (isEditing && optionValueMap.indexOfKey(optionId) >= 0) {
            // Only String values are filled in; a custom option of any other type shows no stored
            // value here.
            switch (type) {
                case String:
                    ((TextView) FloodlightUtils.getChildFromEnd(result, 1)).setText(
                            (CharSequence) optionValueMap.get(optionId));
                    // Storing the value here puts it into the saved state even if the user never
                    // edits it.
                    customFields.put((long) optionId, (String) optionValueMap.get(optionId));
                    break;
            }
        }

        layout.addView(result);
        return result;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);

        // The restored helper needs the new activity and context before any camera result can use
        // it.
        if (savedState.containsKey("capture_helper")) {
            captureHelper = savedState.getParcelable("capture_helper");
            captureHelper.activity = this;
            captureHelper.context = this;
        }

        if (savedState.containsKey("address") && savedState.containsKey("address_id")) {
            address = savedState.getParcelable("address");
            addressId = savedState.getInt("address_id");
            TextView addressView = findViewById(R.id.address_layout).findViewById(R.id.address_value);
            addressView.setText(ProjectDetails.formatAddress(address));
        }

        if (savedState.containsKey("categories")) {
            categoryIds = savedState.getIntegerArrayList("categories");
            TextView categoryLabelView = findViewById(R.id.category_label);
            ArrayList categoryNames = DatabaseHelper.getCategoryNames(database, this,
                    (Integer[]) categoryIds.toArray(new Integer[categoryIds.size()]));
            if (!categoryNames.isEmpty()) {
                categoryLabelView.setText((CharSequence) categoryNames.get(0));
            }
        }
        if(savedState.containsKey("participants")) {
            participants = savedState.getParcelableArrayList("participants");
            if (!participants.isEmpty()) {
                ViewGroup v = findViewById(R.id.participants_layout);
                v.findViewById(R.id.participants_value).setVisibility(View.GONE);
                if (v.findViewById(R.id.icon) != null) {
                    v.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                }
            }
        }

        if (savedState.containsKey("photo_path")) {
            photoPath = savedState.getString("photo_path");
            photoView.setTag(photoPath);
            photoView.setImageBitmap(createThumbnail(photoPath));
            photoView.setVisibility(View.VISIBLE);
        }

        if (savedState.containsKey("name")) {
            projectName = savedState.getString("name");
            TextView titleView = nameLayout.findViewById(R.id.name_value);
            titleView.setText(projectName);
            getSupportActionBar().setCustomView(createTitleView(projectName));
        }

        if (savedState.containsKey("project_no")) {
            projectNo = savedState.getString("project_no");
            View projectNoLayout = findViewById(R.id.project_no_layout);
            TextView projectNoView = projectNoLayout.findViewById(R.id.project_no_value);
            projectNoView.setText(projectNo);
        }

        if (savedState.containsKey("abbreviation")) {
            abbreviation = savedState.getString("abbreviation");
            View abbreviationLayout = findViewById(R.id.abbreviation_layout);
            TextView abbreviationView = abbreviationLayout.findViewById(R.id.abbreviation_value);
            abbreviationView.setText(abbreviation);
        }

        if (savedState.containsKey("total_costs")) {
            totalCosts = savedState.getDouble("total_costs");
            View totalCostsLayout = findViewById(R.id.total_costs_layout);
            TextView totalCostsView = totalCostsLayout.findViewById(R.id.total_costs_value);
            totalCostsView.setText(Double.toString(totalCosts));
            totalCostsView.setTag(totalCosts);
        }

        if (savedState.containsKey("short_info")) {
            shortInfo = savedState.getString("short_info");
            View shortInfoLayout = findViewById(R.id.short_info_layout);
            TextView shortInfoView = shortInfoLayout.findViewById(R.id.short_info_value);
            shortInfoView.setText(shortInfo);
        }

        // Matching works as in onCreate: each custom row's tag id is looked up in the restored map
        // and the result is written into its value view.
        if (savedState.containsKey("custom_fields")) {
            customFields = (HashMap) savedState.getSerializable("custom_fields");

            ViewGroup expansionLayout = findViewById(R.id.expansion_layout);
            if (expansionLayout != null) {
                for (int i = 0; i < expansionLayout.getChildCount(); i++) {
                    View v = expansionLayout.getChildAt(i);
                    if (v instanceof LinearLayout) {
                        ((TextView) FloodlightUtils.getChildFromEnd((ViewGroup) v, 1)).setText((CharSequence) customFields.get(
                                (Long) ((Object[]) v.getTag())[0]));
                    }
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (captureHelper != null) {
            outState.putParcelable("capture_helper", captureHelper);
        }
        // The address and its row id are written together so they are restored as a pair.
        if (address != null) {
            outState.putParcelable("address", address);
            outState.putInt("address_id", addressId);
        }
        if (categoryIds != null) {
            outState.putIntegerArrayList("categories", categoryIds);
        }
        if (participants != null) {
            outState.putParcelableArrayList("participants", participants);
        }
        if (photoPath != null) {
            outState.putString("photo_path", photoPath);
        }
        if (projectName != null) {
            outState.putString("name", projectName);
        }
        if (projectNo != null) {
            outState.putString("project_no", projectNo);
        }
        if (abbreviation != null) {
            outState.putString("abbreviation", abbreviation);
        }
        // totalCosts is unboxed here, which the null check before it allows.
        if (totalCosts != null) {
            outState.putDouble("total_costs", totalCosts);
        }
        if (shortInfo != null) {
            outState.putString("short_info", shortInfo);
        }
        if (customFields != null) {
            outState.putSerializable("custom_fields", customFields);
        }
        // The base implementation runs last, after the activity's own entries are in the bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        database.close();
    }

    @Override
    public final void onCleanupCompleted(boolean result) {
        findViewById(R.id.project_progress_indicator).setVisibility(View.GONE);
        Intent i = new Intent(this, ConstructionDocuments.class);
        // CLEAR_TOP brings back an existing project list instance and removes the activities above
        // it, including this one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (photoPath != null) {
            StorageUtils.deletePhoto(this, photoPath);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 0:
                // The camera wrote into the file that captureHelper prepared, so its path comes
                // from the helper's URI and not from the result intent.
                if (resultCode == RESULT_OK) {
                    String path = captureHelper.currentUri.getPath();
                    AppLogger.log(1, path);
                    // Only one session photo is kept: the previous new photo is deleted before it
                    // is replaced.
                    if (photoPath != null) {
                        StorageUtils.deletePhoto(this, photoPath);
                    }
                    photoPath = path;
                    photoView.setTag(photoPath);
                    photoView.setImageBitmap(createThumbnail(photoPath));
                    photoView.setVisibility(View.VISIBLE);
                    // Clearing the helper ends the capture, so onSaveInstanceState no longer
                    // writes it out.
                    captureHelper = null;
                } else if (resultCode == RESULT_NONE) {
                    String path = captureHelper.currentUri.getPath();
                    AppUtils.deleteFile(path);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    setPhotoFromUri(data.getData());
                }
                break;
            // Only the address object is updated here; addressId keeps its value, which on save
            // decides whether the Address row is updated or inserted.
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    address = data.getParcelableExtra("address");
                    View addressLayout = findViewById(R.id.address_layout);
                    TextView addressView = addressLayout.findViewById(R.id.address_value);
                    addressView.setText(ProjectDetails.formatAddress(address));
                }
                break;
            case 102:
                if (resultCode == RESULT_OK && data != null) {
                    participants = data.getParcelableArrayListExtra("participants");
                    ViewGroup v = findViewById(R.id.participants_layout);

                    TextView participantsValuInt = v.findViewById(R.id.participants_value_int);
                    int participantsSize = participants.size();
                    TextView participantsTitle = findViewById(R.id.textview_participants_title);
                    // Example: 2 returned participants hide the placeholder and show "2" with the
                    // plural title; an empty list brings the placeholder back and hides both the
                    // icon and the count.
                    if (participantsSize > 0) {
                    v.findViewById(R.id.participants_value).setVisibility(View.GONE);
                    if (v.findViewById(R.id.icon) != null) {
                            v.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                        }
                        participantsValuInt.setVisibility(View.VISIBLE);
                        participantsValuInt.setText(String.valueOf(participantsSize));
                        participantsTitle.setText(R.string.participants_two);

                    } else {
                        v.findViewById(R.id.participants_value).setVisibility(View.VISIBLE);
                        if (v.findViewById(R.id.icon) != null) {
                            v.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
                        }
                        participantsValuInt.setVisibility(View.GONE);
                        participantsTitle.setText(R.string.participants);
                    }
                }
                break;

            case 103:
                if (resultCode == RESULT_OK && data != null) {
                    categoryIds = data.getIntegerArrayListExtra("categories");
                    // An empty selection still replaces categoryIds, but the label keeps its
                    // previous text; saving then skips categories, because it only writes a
                    // non-empty list.
                    if (!categoryIds.isEmpty()) {
                        TextView categoryLabelView = findViewById(R.id.category_label);
                        ArrayList categoryNames = DatabaseHelper.getCategoryNames(database, this,
                                (Integer[]) categoryIds.toArray(new Integer[categoryIds.size()]));
                        categoryLabelView.setText((CharSequence) categoryNames.get(0));
                    }
                }
                break;
            // Any other request code goes to the base class.
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Deprecated
    public void onNameClicked(View v) {
        TextView titleView = v.findViewById(R.id.title);
        TextView valueView = v.findViewById(R.id.name_value);
        showEditValueDialog(titleView.getText(), valueView, new ProjectFieldWatcher(this, 3), false).show();
    }

    @Deprecated
    public void onProjectNoClicked(View v) {
        TextView titleView = v.findViewById(R.id.title);
        TextView valueView = v.findViewById(R.id.project_no_value);
        showEditValueDialog(titleView.getText(), valueView, new ProjectFieldWatcher(this, 4), false).show();
    }

    @Deprecated
    public void onAbbreviationClicked(View v) {
        TextView titleView = v.findViewById(R.id.title);
        TextView valueView = v.findViewById(R.id.abbreviation_value);
        showEditValueDialog(titleView.getText(), valueView, new ProjectFieldWatcher(this, 1), false).show();
    }

    @Deprecated
    public void onShortInfoClicked(View v) {
        TextView titleView = v.findViewById(R.id.title);
        TextView valueView = v.findViewById(R.id.short_info_value);
        showEditValueDialog(titleView.getText(), valueView, new ProjectFieldWatcher(this, 2), false).show();
    }

    @Deprecated
    public void onCostsClicked(View v) {
        TextView titleView = v.findViewById(R.id.title);
        TextView valueView = v.findViewById(R.id.total_costs_value);
        showEditValueDialog(titleView.getText(), valueView, new ProjectFieldWatcher(this, 0), true).show();
    }

    @Deprecated
    public void onCustomClicked(View v) {
        ViewGroup parent = (ViewGroup) v;
        TextView titleView = v.findViewById(R.id.title);
        TextView valueView = (TextView) FloodlightUtils.getChildFromEnd(parent, 1);
        Long optionId = (Long) ((Object[]) v.getTag())[0];
        showEditValueDialog(titleView.getText(), valueView, new ValueTextWatcher(this, optionId), false).show();
    }

    /**
     * Passes the current address, if there is one, so the address screen can start with it; the
     * result comes back as request 101.
     */
    public void onAddressClicked(View v) {
        Intent i = new Intent(this, AddressScreen.class);
        if (address != null) {
            i.putExtra("address", address);
        }
        startActivityForResult(i, 101);
    }

    /**
     * The list edited in this session takes precedence over the stored one; the "edit" flag is
     * always set, and the result comes back as request 102.
     */
    public void onParticipantsClicked(View v) {
        Intent i = new Intent(this, ParticipantsScreen.class);
        if (participants != null) {
            i.putParcelableArrayListExtra("participants", participants);
        } else if (dbParticipants != null) {
            i.putParcelableArrayListExtra("participants", dbParticipants);
        }
        i.putExtra("edit", true);
        startActivityForResult(i, 102);
    }

    /**
     * The categories screen gets the table name and the current selection, if any, and answers
     * with request 103.
     */
    public void onCategoryClicked(View v) {
        Intent i = new Intent(this, CategoriesScreen.class);
        i.putExtra("table", "Category");
        if (categoryIds != null) {
            i.putIntegerArrayListExtra("categories", categoryIds);
        }
        startActivityForResult(i, 103);
    }

    /**
     * A chooser is not shown while the activity is finishing. It offers the camera item first and
     * the gallery item second, and the choice goes to the DispatchHandler.
     */
    public void onAddPhotoClicked(View v) {
        if (!isFinishing()) {
            DispatchHandler dd = new DispatchHandler(29, this);
            ChooserDialog.newInstance(R.string.new_project_foto,
                    new int[] {R.string.dlg_item_camera_photo, R.string.dlg_item_gallery_photo}, dd)
                    .show(getSupportFragmentManager(), "add_photo");
        }
    }

    /**
     * Opens the full-size image on a double tap. Example: a tap at 10,000 ms is recorded; a second
     * tap at 10,300 ms is 300 ms later, below 500, so the viewer opens and the stored time is
     * reset, so a third tap starts a new pair.
     */
    public void onPhotoClicked(View v) {
        long clickTime = SystemClock.elapsedRealtime();
        if (lastPhotoClickTime > 0 && (clickTime - lastPhotoClickTime) < DOUBLE_TAP_THRESHOLD_MILLIS) {
            Intent i = new Intent(this, FullscreenImageViewer.class);
            i.putExtra("imagePath", (String) v.getTag());
            startActivity(i);
            lastPhotoClickTime = 0;
            return;
        }
        lastPhotoClickTime = clickTime;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.done_menu_item) {

            // This local hides the field of the same name; the mandatory check and the saved row
            // use the text currently in the name view.
            String projectName = nameView.getText().toString();

            // The name is mandatory: with an empty name nothing is written, and the else branch
            // marks the field instead.
            if (projectName.length() > 0) {
                ContentValues values = new ContentValues(2);

                values.put("name", projectName);

                // The photo column is only written when a new photo was chosen, so editing without
                // one keeps the stored path.
                if (photoPath != null) {
                    values.put("photo", photoPath);
                }

                // When editing, the existing row is updated by _id. Otherwise a date formatted
                // with "dd.MM.yyyy - HH.mm" is added and the row inserted; SQLiteDatabase.insert
                // returns -1 on failure, and that value then becomes projectId.
                if (isEditing) {
                    // Update entry
                    if (database.update("Project", values, "_id =?",
                            new String[]{Long.toString(projectId)}) > 0) {
                        // The old photo file is deleted only when the update changed at least one
                        // row and a new photo replaced a stored one.
                        if (originalPhotoPath != null && photoPath != null) {
                            AppUtils.deleteFile(originalPhotoPath);
                        }
                    }
                } else {
                    // Set date for new entry
                    values.put("date",
                            DatabaseHelper.formatDate(Calendar.getInstance(), "dd.MM.yyyy - HH.mm", this));

                    // Insert new entry
                    projectId = database.insert("Project", null, values);
                }

                // Iterate through options and save/delete attributes
                for (Iterator iter = optionViews.iterator(); iter.hasNext(); ) {
                    View v = (View) iter.next();
                    // Each row's tag tells its option id and type; types that have no case here
                    // are not saved.
                    switch ((AttributeType) ((Object[]) v.getTag())[1]) {
                        case String:
                            CharSequence currentOptionValue;
                            // A two-element tag marks a custom row whose value is read through
                            // getChildFromEnd; a three-element tag marks a predefined row whose
                            // value view is found by "<name>_value".
                            if (((Object[]) v.getTag()).length < 3) {
                                currentOptionValue = ((TextView) FloodlightUtils.getChildFromEnd((ViewGroup) v, 1)).getText();
                            } else {
                                currentOptionValue = ((TextView) v.findViewById(
                                        getResources().getIdentifier(((Object[]) v.getTag())[2] + "_value",
                                                "id", getPackageName()))).getText();
                            }
                            // A non-empty value is saved, while an emptied field deletes any
                            // stored value, so clearing a field removes it from the project.
                            if (currentOptionValue.length() > 0) {
                                DatabaseHelper.saveOptionValue(database,
                                        (Long) ((Object[]) v.getTag())[0], projectId, currentOptionValue.toString());
                            } else {
                                DatabaseHelper.deleteOptionValue(database,
                                        (Long) ((Object[]) v.getTag())[0], projectId);
                            }
                            break;
                        case Money:
                            // The costs are read from the tag, which holds the raw number while
                            // the text shows it formatted. An emptied row or an empty or unparsable
                            // tag deletes the stored value. A valid number is stored as String.valueOf(double).
                            TextView costsValue = v.findViewById(R.id.total_costs_value);
                            Object costsValueTag = costsValue.getTag();
                            if (costsValueTag == null || TextUtils.isEmpty(costsValueTag.toString())
                                    || TextUtils.isEmpty(costsValue.getText())) {
                                DatabaseHelper.deleteOptionValue(database,
                                        (Long) ((Object[]) v.getTag())[0], projectId);
                                break;
                            } else {
                                // Example: tag 1250.5 parses, and "1250.5" is stored; a tag such
                                // as "abc" fails to parse and deletes the stored value instead.
                                double totalCosts = 0;
                                boolean exception = false;
                                try {
                                    totalCosts = Double.parseDouble(costsValueTag.toString());
                                } catch (NumberFormatException nfe) {
                                    exception = true;
                                }

                                if (exception) {
                                    DatabaseHelper.deleteOptionValue(database,
                                            (Long) ((Object[]) v.getTag())[0], projectId);
                                    break;
                                } else {
                                    DatabaseHelper.saveOptionValue(database,
                                            (Long) ((Object[]) v.getTag())[0], projectId,
                                            String.valueOf(totalCosts));
                                }
                            }
                            break;
                        case Address:
                            // Nothing is written when no address was loaded or chosen.
                            if (address != null) {
                                // An address that already has a row is updated in place and its
                                // option value is left unchanged.
                                if (addressId >= 0) {
                                    ContentValues addressValues = DatabaseHelper.addressToValues(address);
                                    database.update("Address", addressValues, "_id =?",
                                            new String[] {Integer.toString(addressId)});
                                } else {
                                    // The new Address row and the option value pointing to it are
                                    // written in one transaction: if either insert returns a
                                    // negative id, the transaction is not marked successful and
                                    // endTransaction rolls both back.
                                    database.beginTransaction();

                                    long id = database.insert("Address", null,
                                            DatabaseHelper.addressToValues(address));
                                    if (id >= 0) {
                                        long test = DatabaseHelper.insertOptionValueWithAddress(database,
                                                (Long) ((Object[]) v.getTag())[0], projectId, id);
                                        if (test >= 0) {
                                            database.setTransactionSuccessful();
                                        }
                                    }
                                    database.endTransaction();
                                }
                            }
                            break;
                        case Participants:
                            // A null list means the participants were not changed in this session,
                            // so stored participants are left as they are.
                            if (participants != null) {
                                if (participants.isEmpty()) {
                                    DatabaseHelper.deleteOptionValue(database,
                                            (Long) ((Object[]) v.getTag())[0], projectId);
                                    break;
                                } else {
                                    // The option value row and the participant rows are committed
                                    // together, and only when saveParticipants reports success.
                                    database.beginTransaction();
                                    long optionValueId = DatabaseHelper.insertOptionValue(database,
                                            (Long) ((Object[]) v.getTag())[0], projectId);
                                    if (optionValueId >= 0) {
                                        if (DatabaseHelper.saveParticipants(database, participants, dbParticipants,
                                                optionValueId)) {
                                            database.setTransactionSuccessful();
                                        }
                                    }
                                    database.endTransaction();
                                }
                            }
                            break;
                        case Category:
                            // Categories are written only for a non-empty selection, so clearing
                            // the selection does not remove stored categories.
                            if (categoryIds != null && !categoryIds.isEmpty()) {
                                database.beginTransaction();
                                // Replacing the project's categories and inserting the option
                                // value share one transaction, which is committed only when both
                                // succeed.
                                if (DatabaseHelper.replaceProjectCategories(database, projectId, categoryIds)) {
                                    long id = DatabaseHelper.insertOptionValue(database,
                                            (Long) ((Object[]) v.getTag())[0], projectId);
                                    if (id >= 0) {
                                        database.setTransactionSuccessful();
                                    }
                                }
                                database.endTransaction();
                            }
                            break;
                    }
                }

                // Only a newly created project goes on to its details screen, with its new id and
                // title and with show_hint set.
                if (!isEditing) {
                    Intent i = new Intent(this, ProjectDetails.class);
                    i.putExtra("id", projectId);
                    i.putExtra("title", nameView.getText().toString());
                    i.putExtra("show_hint", true);
                    startActivity(i);
                }
                // Finishing here also skips onBackPressed, so the new photo file is kept and stays
                // referenced by the saved row.
                finish();
            } else {
                // Missing-name feedback: focus moves to the field, the mandatory icon appears, and
                // the hint and background are tinted red; the item still counts as handled.
                nameView.requestFocus();
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.selector_vector_mandatory_icon, 0);
                nameView.setHintTextColor(getColor(R.color.colorPrimaryRed));
                ReportUtils.tintBackground(getColor(R.color.colorPrimaryRed), nameView);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation; the positive button goes to a ProjectDialogClickListener with
     * argument 1, the negative one only to a DialogActionListener.
     */
    public void onDeleteClicked(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_entry);
        builder.setPositiveButton(R.string.yes, new ProjectDialogClickListener(this, 1));
        builder.setNegativeButton(R.string.no, new DialogActionListener(24));
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Builds, without showing it, a dialog that edits one value view; callers call show() on the
     * returned dialog. The positive button hands the input field, handler, title and target view
     * to the listener.
     */
    public final AlertDialog showEditValueDialog(CharSequence title, TextView valueView, TextFieldHandler textInputHandler,
                                                 boolean isCostsInput) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(null);
        EditText inputEditText = new EditText(this);
        // An input type of 0 (InputType.TYPE_NULL) is not copied, so the edit field keeps its
        // default text input.
        if (valueView.getInputType() != 0) {
            inputEditText.setInputType(valueView.getInputType());
        }
        // For costs the raw number from the tag is edited, not the displayed text; other fields
        // start from their current text, or empty.
        if (isCostsInput) {
            if (valueView.getTag() != null) {
                inputEditText.setText(valueView.getTag().toString());
            }
        } else {
            if (valueView.getText().length() > 0) {
                inputEditText.setText(valueView.getText());
            }
        }
        builder.setView(inputEditText);
        builder.setPositiveButton(getString(android.R.string.ok),
                new de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.DialogActionListener(inputEditText, textInputHandler, title, valueView, 3));
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogActionListener(23));
        AlertDialog editValueDialog = builder.create();
        // The show listener runs once the dialog is on screen.
        editValueDialog.setOnShowListener(new DialogShowListener(0, this));
        return editValueDialog;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 119 || requestCode == 120) {
            boolean isAllPermissionsGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionsGranted = false;
                    break;
                }
            }
            if (isAllPermissionsGranted) {
                // With permissions granted, 119 starts the camera capture (result 0) and 120 opens
                // an image picker on external media (result 1).
                if (requestCode == 119) {
                    launchCamera();
                } else {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_PICK);
                    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(i, 1);
                }
            } else {
                handlePermissionsBehavior(grantResults, permissions);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Lists a description of each denied permission, one per line, between the "not granted" text
     * and the settings hint. The positive button goes to a ProjectDialogClickListener with
     * argument 0.
     */
    private void handlePermissionsBehavior(int[] grantResults, String[] permissions) {
        StringBuilder permissionsMessage = new StringBuilder();
        boolean allPermissionsGranted = true;

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                // The permission at the same index as the denied grant result is described, so
                // both arrays have to stay in the order the system returned them.
                permissionsMessage.append(PermissionUtils.getPermissionDescription(this, permissions[i])).append("\n");
            }
        }
        if (!allPermissionsGranted) {
            ProjectDialogClickListener alertDialogHelper = new ProjectDialogClickListener(this, 0);
            DialogActionListener dialogActionListener = new DialogActionListener(22);
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission_manager_title))
                    .setMessage(getString(R.string.permission_manager_not_granted) + "\n" + permissionsMessage + "\n" + getString(R.string.permission_manager_settings))
                    .setPositiveButton(getString(R.string.button_ok), alertDialogHelper)
                    .setNegativeButton(getString(R.string.cancel_button), dialogActionListener)
                    .show();
        }
    }

    /**
     * Copies a picked image into the project images directory and makes the copy the session
     * photo. An empty or null copy path leaves the current photo as it is.
     */
    public final void setPhotoFromUri(Uri uri) {
        captureHelper = new ImageCaptureHelper(this, this,
                StorageUtils.getStorageDirectory(this, null, getString(R.string.project_images)));
        String path = captureHelper.copyUriToFile(uri);
        if (!TextUtils.isEmpty(path)) {
            AppLogger.log(1, path);
            if (photoPath != null) {
                StorageUtils.deletePhoto(this, photoPath);
            }
            photoPath = path;
            photoView.setTag(photoPath);
            photoView.setImageBitmap(createThumbnail(photoPath));
            photoView.setVisibility(View.VISIBLE);
        }
        // The helper is only needed for the copy, so it is dropped whether the copy worked or not.
        captureHelper = null;
    }

    /**
     * Prepares an output file through a new helper and starts the system camera with request 0.
     * Without any camera hardware, only a short toast is shown.
     */
    public final void launchCamera() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            captureHelper = new ImageCaptureHelper(this, this,
                    StorageUtils.getStorageDirectory(this, null, getString(R.string.project_images)));
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture target is the file behind the helper's prepared URI; onActivityResult
            // later reads the same URI.
            File out = new File(captureHelper.currentUri.getPath());
            // The camera app gets a content URI from this app's FileProvider, using the authority
            // "<package>.provider", together with read permission.
            Uri uriFile = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", out);
            i.putExtra(MediaStore.EXTRA_OUTPUT, uriFile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // captureHelper stays set after this call so that the result, or a state save in
            // between, can still reach it.
            startActivityForResult(i, 0);
        } else {
            Toast.makeText(this, getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the image at the path and scales it against 230 dp converted to pixels. Its result
     * goes straight into the photo view and null checks, so it may be null.
     */
    public final Bitmap createThumbnail(String path) {
        Bitmap bitmap = AppLogger.loadBitmap(1, path);
        return ReportUtils.scaleBitmap(bitmap, ViewHelper.dpToPx(getResources(), 230));
    }

}
