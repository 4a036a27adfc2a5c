/*
 * Lets the user create a new construction project or edit an existing one, held in a local SQLite
 * database, on the tablet layout. Arguments choose the mode: "edit" with an "id" loads the project
 * row and its per-option values and fills the enabled option views, while new mode starts empty.
 * Taps open text-input dialogs, a photo source chooser, or address, participant and category
 * subscreens whose results come back through onActivityResultFragment into shared fields. The
 * confirm button runs saveData, which writes the project row first so that _id is valid, then
 * writes each option in the options list by its tagged type. The database opened in onViewCreated
 * is closed in onDetach.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.FullscreenImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.measuringcamera.util.BoschToolboxUtil;
import de.veldalin.bosch.toolbox2.measuringcamera.util.DirectoryHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageHelper;
import de.veldalin.bosch.toolbox2.rapport.util.ImageUtils;
import de.veldalin.bosch.toolbox2.rapport.util.ViewHintBackgroundHelper;
import de.veldalin.bosch.toolbox2.util.GraphicsHelper;
import de.veldalin.bosch.toolbox2.util.PermissionsManager;
import de.veldalin.bosch.toolbox2.view.dialogs.ItemsDialogFragment;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditProjectFragment extends CDDefaultTabletFragment {

    /**
     * Request codes for the photo intents, started on the owner activity and matched again in
     * onActivityResultFragment.
     */
    public static final int REQUEST_CODE_CAMERA = 0;
    public static final int REQUEST_CODE_GALLERY = 1;
    private static final String TAG = EditProjectFragment.class.getSimpleName();
    /**
     * Request codes matched in onActivityResultFragment for results from the address, participants
     * and categories subscreens.
     */
    public static final int ADDRESS_SUBSCREEN = 101;
    public static final int PARTICIPANTS_SUBSCREEN = 102;
    public static final int CATEGORIES_SUBSCREEN = 103;
    /**
     * Writable handle opened in onViewCreated and closed in onDetach; every load and save in this
     * class goes through it.
     */
    private SQLiteDatabase db;
    private boolean edit;
    /**
     * Database id of the project; -1 in new mode until saveData inserts the row and stores the
     * returned id here.
     */
    private long _id;
    private ImageView photo;
    /**
     * Views of the enabled options in database order; each carries an Object[] tag of {option id,
     * OptionType[, layout name]} that saveData reads to decide how to persist it.
     */
    private List<View> options;
    private View nameLayout;
    /**
     * Participants as loaded from the database, kept so saveData can pass both the old and the
     * edited list to DbHelper.setParticipants.
     */
    private ArrayList<? extends Parcelable> participants;
    private ImageCaptureHelper imageHelper;
    private TextView projectName;
    private NumberFormat mFormatter;
    /**
     * Photo chosen in this session but not yet saved; deleted when replaced, on back, or when the
     * project is deleted.
     */
    private String newPhotoPath;
    /**
     * Photo path already stored for the project; deleted by saveData after an update that replaces
     * it with newPhotoPath.
     */
    private String photoPath;
    private Address address;
    /**
     * Row id of the project's stored address, or -1 when none is stored, in which case saveData
     * inserts a new address row and links it.
     */
    private int address_id;
    /**
     * Participants returned by the subscreen; null means the user made no change, so saveData
     * leaves them untouched.
     */
    private ArrayList<? extends Parcelable> newParticipants;
    /**
     * Selected category ids, filled from the database in edit mode or from the categories
     * subscreen result.
     */
    private List<Integer> categories;
    private Double totalCosts;
    private String name;
    private String projectNo;
    private String abbreviation;
    private String shortInfo;
    private Map<Long, String> customFields;
    private CDDefaultTabletFragment callerFragment;
    /**
     * Time of the previous photo tap from SystemClock.elapsedRealtime(); 0 means no pending first
     * tap of a double tap.
     */
    private long clickTime = 0;

    /**
     * Gives feedback on the mandatory name field while it has focus, undoing the red error style
     * that saveData sets on an empty name.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit switches the hint and underline back from the error red to the normal blue.
            if (projectName.hasFocus()) {
                projectName.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
                ViewHintBackgroundHelper.tintEditText(projectName, ContextCompat.getColor(getActivity(), R.color.rapport_tv_blue));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The mandatory marker icon is shown only while the name is empty; typing removes it,
            // clearing the field shows it again.
            if (!TextUtils.isEmpty(s)) {
                if (projectName.hasFocus()) {
                    projectName.setCompoundDrawables(null, null, null, null);
                }
            } else {
                if (projectName.hasFocus()) {
                    projectName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
                }
            }
        }
    };
    private View fragment_view;

    public void setCallerFragment(CDDefaultTabletFragment fragment) {
        callerFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        return inflater.inflate(R.layout.construction_documents_edit_project_tablet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fragment_view = view;

        // The mode is read before super.onViewCreated, so the base class already sees the right
        // edit flag.
        Bundle bundle = getArguments();
        edit = false;
        if (bundle != null) {
            edit = bundle.getBoolean("edit", false);
        }
        super.onViewCreated(view, savedInstanceState);

        // The database must be open and _id set before initUI, which queries values by _id.
        DbHelper dbHelper = new DbHelper(getOwner());
        db = dbHelper.getWritableDatabase();

        // Defaults to -1 so a missing "id" argument, or new mode, never matches a stored project.
        _id = -1;
        if (edit) {
            if( bundle != null) {
                _id = bundle.getLong("id", -1);
            }
        }

        initUI(view);

        TextView projectLabel = (TextView) view.findViewById(R.id.project_label);
        projectLabel.setText("" + projectLabel.getText());
        // The title comes from the caller's "title" argument in edit mode and from a fixed
        // resource in new mode.
        if (edit) {
            if( bundle != null) {
                setupWindowName(bundle.getString("title"));
            }
        } else {
            setupWindowName(getResources().getString(R.string.new_project));
        }
        setupMenuButtons();
    }

    void setupMenuButtons() {
        // Confirm saves; if validation fails saveData returns false and the screen stays open.
        enableRightMenuItem(R.drawable.vector_ic_confirm_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( saveData()) {
                    // After creating a project, the details screen opens for the new _id, which
                    // saveData has just assigned, with a first-time hint.
                    if( edit == false ) {
                        ProjectDetailsFragment projectDetailsFragment = new ProjectDetailsFragment();
                        projectDetailsFragment.setFragmentTag("PROJECT_DETAILS_FRAGMENT" + projectName.getText().toString());
                        Bundle args = new Bundle();
                        args.putLong("id", _id);
                        args.putString("title", projectName.getText().toString());
                        args.putBoolean("show_hint", true);
                        projectDetailsFragment.setArguments(args);
                        getOwner().createOrShowFragment(projectDetailsFragment);
                        getOwner().onProjectsModified();
                    }
                    getOwner().onProjectsModified();
                    removeFragment();
                }
            }
        });

        // Back closes the screen without calling saveData.
        enableLeftMenuItem(R.drawable.vector_ic_back_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
    }

    /**
     * Applies the menu actions and title again each time this fragment becomes visible, using the
     * same rules as onViewCreated.
     */
    @Override
    public void onFragmentVisible() {
        Bundle bundle = getArguments();
        setupMenuButtons();
        if (edit) {
            if( bundle != null) {
                setupWindowName(bundle.getString("title"));
            }
        } else {
            if (isAdded())
                setupWindowName(getActivity().getResources().getString(R.string.new_project));
        }
    }

    @SuppressLint("UseSparseArrays")
    private void initUI(View parentView) {
        // Starts as "no stored address"; the Address case below replaces it when the project has
        // one.
        address_id = -1;
        photo = (ImageView) parentView.findViewById(R.id.photo_holder);
        options = new ArrayList<>();
        nameLayout = parentView.findViewById(R.id.name_layout);
        projectName = (TextView) nameLayout.findViewById(R.id.name_value);
        projectName.addTextChangedListener(textWatcher);
        customFields = new HashMap<>();
        SparseArray<Object> values = new SparseArray<>();
        Cursor cursor;
        if( edit) {
            cursor = DbHelper.getProjectValues(db, _id);
            try {
                // The first cursor is read at its current position without moveToFirst: column 0
                // is the name, column 1 the photo path.
                projectName.setText(cursor.getString(0));
                if( !cursor.isNull(1) ) {
                    photoPath = cursor.getString(1);
                    // The photo view is shown only if the file can be decoded; its tag keeps the
                    // path for the fullscreen viewer.
                    Bitmap decodedBitmap = createBitmapForPhotoView(photoPath);
                    if (decodedBitmap != null) {
                        Log.v(TAG, "initUI projact has image: " + photoPath);
                        photo.setTag(photoPath);
                        photo.setImageBitmap(decodedBitmap);
                        photo.setVisibility(View.VISIBLE);
                    } else {
                        Log.v(TAG, "initUI projact hasn't image: " + photoPath + " *");
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            // Builds a map from option id to stored value; for each row a non-null text in column
            // 2 wins, otherwise the int in column 1, otherwise the int in column 3.
            cursor = DbHelper.loadProjectValues(db, _id);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Object o;
                        if( !cursor.isNull(2) ) {
                            o = cursor.getString(2);
                        } else if( !cursor.isNull(1) ) {
                            o = cursor.getInt(1);
                        } else {
                            o = cursor.getInt(3);
                        }

                        values.put(cursor.getInt(0), o);
                    } while (cursor.moveToNext());
                }
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }

        // Each enabled option row gives id, name and type; the type is stored as text holding an
        // enum ordinal, so "0" maps to the first OptionType constant.
        cursor = DbHelper.getEnabledOptions(db);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int option_id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    DbHelper.OptionType type = DbHelper.OptionType.values()[Integer.parseInt(cursor.getString(2))];
                    // Built-in options have a layout whose id is the option name plus "_layout";
                    // if no such view exists the option is treated as a custom one and gets a
                    // generated row.
                    View m_view = parentView.findViewById(getResources().getIdentifier(name + "_layout", "id", getOwner().getPackageName()));
                    if (m_view != null) {
                        // Stored values are filled in only in edit mode and only when the project
                        // has a value for this option.
                        if (edit && values.indexOfKey(option_id) >= 0) {
                            switch (type) {
                                case Address:
                                    // For an address option the stored value is the address row
                                    // id, which is also kept for updating on save.
                                    address_id = ((Integer) values.get(option_id));
                                    address = DbHelper.loadAddress(db, getOwner(), address_id);
                                    ((TextView) m_view.findViewById(R.id.address_value)).setText(ProjectDetails.parseAddress(address));
                                    break;
                                case Participants:
                                    // For participants the stored value is passed to
                                    // DbHelper.loadParticipants, and the count decides between the
                                    // plural title with a number and the default title.
                                    participants = DbHelper.loadParticipants(db, getOwner(), (Integer) values.get(option_id));

                                    int size = participants.size();
                                    TextView textViewCount = (TextView) m_view.findViewById(R.id.participants_value_int);
                                    TextView textViewTitle = (TextView) m_view.findViewById(R.id.textview_participants_title);

                                    if (size > 0) {
                                        m_view.findViewById(R.id.participants_value).setVisibility(View.GONE);
                                        if (m_view.findViewById(R.id.icon) != null) {
                                            m_view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                                        }
                                        textViewCount.setVisibility(View.VISIBLE);
                                        textViewCount.setText(Integer.toString(size));
                                        textViewTitle.setText(R.string.participants_two);
                                    } else {
                                        textViewCount.setVisibility(View.GONE);
                                        textViewTitle.setText(R.string.participants);
                                    }
                                    break;
                                case String:
                                    ((TextView) m_view.findViewById(getResources().getIdentifier(name + "_value", "id", getOwner().getPackageName()))).setText((CharSequence) values.get(option_id));
                                    break;
                                case Category:
                                    // Categories are loaded per project, and only the first
                                    // category name is shown on the label.
                                    categories = DbHelper.loadCategories(db, _id);

                                    List<String> categoriesNames = DbHelper.getCategoryNames(db, getOwner(), categories.toArray(new Integer[categories.size()]));
                                    if (!categoriesNames.isEmpty()) {
                                        ((TextView) m_view.findViewById(R.id.category_label)).setText(categoriesNames.get(0));
                                    }
                                    break;
                                case Money: {
                                    // Costs are stored as text; the parsed Double goes into the
                                    // view's tag, which the costs dialog and saveData read instead
                                    // of the displayed text.
                                    Double d = Double.parseDouble((String) values.get(option_id));
                                    TextView valueView = (TextView) m_view.findViewById(R.id.total_costs_value);
                                    valueView.setText(Double.toString(d));
                                    valueView.setTag(d);
                                    break;
                                }
                            }
                        }
                        m_view.setVisibility(View.VISIBLE);
                        // Three-element tag marks a built-in option; saveData uses the name to
                        // find its "<name>_value" view again.
                        m_view.setTag(new Object[]{Long.valueOf(option_id), type, name});
                        options.add(m_view);
                    } else {
                        // Options without their own layout get a row added to the expansion area,
                        // which is shown once it holds any row.
                        ViewGroup exp_layout = (ViewGroup) parentView.findViewById(R.id.expansion_layout);
                        options.add(addCustomOptionView(option_id, name, type, values, exp_layout));
                        exp_layout.setVisibility(View.VISIBLE);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        // Delete is offered only for an existing project.
        Button deleteButton = (Button) parentView.findViewById(R.id.delete_bt_red);

        if( edit ) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one row for a custom option into root, tags it with {id, type} (two elements,
     * unlike built-in options) and returns it for the options list.
     */
    private View addCustomOptionView(int id, String name, DbHelper.OptionType type, SparseArray<Object> values, ViewGroup root) {
        ViewGroup child;
        // The first row uses one layout and every later row the other.
        if( root.getChildCount() > 0 ) {
            child = (ViewGroup) LayoutInflater.from(getOwner()).inflate(R.layout.layout_custom_option2_edit, root, false);
        } else {
            child = (ViewGroup) LayoutInflater.from(getOwner()).inflate(R.layout.layout_custom_option_edit, root, false);
        }

        // The two-element tag tells saveData to read the value from the row's last child.
        child.setTag(new Object[]{Long.valueOf(id), type});
        ((TextView)child.findViewById(R.id.title)).setText(name);
        // Only String custom options are prefilled; the value goes into the row's last child and
        // into customFields under the option id.
        if( edit && values.indexOfKey(id) >= 0 ) {
            if( type.equals(DbHelper.OptionType.String) ) {
                ((TextView)child.getChildAt(child.getChildCount()-1)).setText((CharSequence)values.get(id));
                customFields.put((long)id, (String)values.get(id));
            }
        }
        root.addView(child);
        return child;
    }

    @Override
    @Deprecated
    public void onCustomClicked(View view) {
        ViewGroup vg = (ViewGroup)view;
        TextView title = (TextView)view.findViewById(R.id.title);
        TextView value = (TextView)vg.getChildAt(vg.getChildCount()-1);

        // The option id from the row tag is the key into customFields.
        final Long key = (Long) ((Object[]) view.getTag())[0];
        AlertDialog inputDialog = getInputDialog(title.getText(), value, new ValueCallback() {
            @Override
            public void customAction(CharSequence title, Editable text, TextView value) {
                // An empty entry clears the shown value and drops the key, a non-empty one shows
                // it and records it.
                if( text.length() > 0 ) {
                    value.setText(text);
                    customFields.put(key, text.toString());
                } else {
                    value.setTag("");
                    value.setText("");
                    customFields.remove(key);
                }
            }
        });
        inputDialog.show();
    }

    @Deprecated
    public void onCostsClicked(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView value = (TextView) view.findViewById(R.id.total_costs_value);
        AlertDialog inputDialog = getInputDialog(title.getText(), value, new ValueCallback() {
            @Override
            public void customAction(CharSequence title, Editable text, TextView value) {
                if( text.length() > 0 ) {
                    try {
                        // A comma is accepted as decimal separator: "12,5" becomes 12.5; text that
                        // still fails to parse leaves view and field unchanged.
                        totalCosts = Double.parseDouble(text.toString().replace(',', '.'));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The view shows the number in the currency format of the preference locale
                    // while the tag keeps the raw 12.5 for saving.
                    String result = getCostsFormatter().format(totalCosts);
                    value.setText(result);
                    value.setTag(totalCosts);
                } else {
                    value.setTag("");
                    value.setText("");
                    totalCosts = null;
                }
            }
        },true);
        inputDialog.show();
    }

    @Deprecated
    public void onNameClicked(View view) {
        TextView title = (TextView)view.findViewById(R.id.title);
        TextView value = (TextView)view.findViewById(R.id.name_value);
        AlertDialog inputDialog = getInputDialog(title.getText(), value, new ValueCallback() {
            @Override
            public void customAction(CharSequence title, Editable text, TextView value) {
                if( text.length() > 0 ) {
                    value.setText(text);
                    setupWindowName(text.toString());
                    name = text.toString();
                } else {
                    value.setTag("");
                    value.setText("");
                    setupWindowName(getString(R.string.new_project));
                    name = null;
                }
            }
        });
        inputDialog.show();

    }

    @Deprecated
    public void onProjectNoClicked(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView value = (TextView) view.findViewById(R.id.project_no_value);

        AlertDialog inputDialog = getInputDialog(title.getText(), value, new ValueCallback() {
            @Override
            public void customAction(CharSequence title, Editable text, TextView value) {
                if( text.length() > 0 ) {
                    value.setText(text);
                    projectNo = text.toString();
                } else {
                    value.setTag("");
                    value.setText("");
                    projectNo = null;
                }
            }
        });
        inputDialog.show();

    }

    @Deprecated
    public void onAbbreviationClicked(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView value = (TextView) view.findViewById(R.id.abbreviation_value);

        AlertDialog inputDialog = getInputDialog(title.getText(), value, new ValueCallback() {
            @Override
            public void customAction(CharSequence title, Editable text, TextView value) {
                if( text.length() > 0 ) {
                    value.setText(text);
                    abbreviation = text.toString();
                } else {
                    value.setTag("");
                    value.setText("");
                    abbreviation = null;
                }
            }
        });
        inputDialog.show();

    }

    @Deprecated
    public void onShortInfoClicked(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView value = (TextView) view.findViewById(R.id.short_info_value);

        AlertDialog inputDialog = getInputDialog(title.getText(), value, new ValueCallback() {
            @Override
            public void customAction(CharSequence title, Editable text, TextView value) {
                if( text.length() > 0 ) {
                    value.setText(text);
                    shortInfo = text.toString();
                } else {
                    value.setTag("");
                    value.setText("");
                    shortInfo = null;
                }
            }
        });
        inputDialog.show();

    }

    private AlertDialog getInputDialog(CharSequence title, TextView value, ValueCallback callback) {
        return getInputDialog(title, value, callback, false);
    }

    /**
     * Builds a one-field text dialog for value; OK passes title, the entered text and value to the
     * callback, or with no callback simply copies the text into value.
     */
    private AlertDialog getInputDialog(final CharSequence title, final TextView value, final ValueCallback callback, boolean useTagValue) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getOwner());

        alert.setTitle(title);
        alert.setMessage(null);
        final EditText input = new EditText(getOwner());
        // Input type 0 means none, so the dialog keeps its default; otherwise a numeric field gets
        // a numeric keyboard.
        if( value.getInputType() != 0 ) {
            input.setInputType(value.getInputType());
        }
        // With useTagValue the prefill is the tag's toString(), e.g. "12.5" for a Double tag,
        // instead of the displayed text.
        if( useTagValue ) {
            if (value.getTag() != null) {
                input.setText(value.getTag().toString());
            }
        } else {
            if( value.getText().length() > 0 ) {
                input.setText(value.getText());
            }
        }

        alert.setView(input);

        alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Editable text = input.getText();
                if( callback != null) {
                    callback.customAction(title, text, value);
                } else {
                    value.setText(text);
                }
            }
        });

        alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alert.create();
        // Opens the soft keyboard as soon as the dialog appears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager mgr = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        return dialog;
    }

    /**
     * Callback from getInputDialog's OK button, receiving the dialog title, the entered text and
     * the target view.
     */
    public interface ValueCallback {
         void customAction(CharSequence title, Editable text, TextView value);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 119 is the camera request (storage read and camera), 120 the gallery request (storage
        // read only), matching onAddPhotoClicked.
        switch (requestCode) {
            case 120:
            case 119:
                boolean isPermissionsGranted = true;
                // A single denied entry is enough to fail; an empty result array counts as
                // granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isPermissionsGranted = false;
                        break;
                    }
                }
                if (isPermissionsGranted) {
                    if (requestCode == 119) {
                        requestCamera();
                    } else if (requestCode == 120) {
                        requestGallery();
                    }
                } else {
                    /*
                      Permissions not granted
                     */
                    String result = "";
                    // Lists the readable names of only the denied permissions, one per line, for
                    // the dialog message.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                            result += PermissionsManager.getReadablePermission(getOwner(), permissions[i]) + "\n";
                    }

                    DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The positive button opens this app's details page in the system
                            // settings via a "package:" URI.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(intent);
                        }
                    };

                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    };

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

                    builder.setTitle(getString(R.string.permission_manager_title))
                            .setMessage(getString(R.string.permission_manager_not_granted) + "\n" + result + "\n" + getString(R.string.permission_manager_settings))
                            .setPositiveButton(getString(R.string.button_ok), settingsListener)
                            .setNegativeButton(getString(R.string.cancel_button), cancelListener)
                            .show();

                }
        }
    }

    @Override
    public void onAddPhotoClicked(View view) {

        // Does nothing while the owner activity is finishing.
        if (!getOwner().isFinishing()) {
            ItemsDialogFragment.ClickCallback callback = new ItemsDialogFragment.ClickCallback() {
                @Override
                public void onClick(int id) {
                    switch (id) {
                        // Item index 0 is the camera entry and index 1 the gallery entry, in the
                        // order of the string array below.
                        case 0:
                            /*
                             * Take photo via camera
                             */
                            if (PermissionsManager.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE,getActivity()) &&
                                    PermissionsManager.hasPermission(Manifest.permission.CAMERA,getActivity())) {
                                requestCamera();
                            } else {
                                // Missing permissions are requested with code 119, and the capture
                                // starts later from onRequestPermissionsResult.
                                PermissionsManager.requestPermission(new String[]{
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA},
                                        getActivity(),
                                        119,
                                        "EditProjectFragment");

                            }
                            break;
                        case 1:
                            /*
                             * Pick photo from 'Gallery'
                             */
                            if (PermissionsManager.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE,getActivity())) {
                                requestGallery();
                            } else {
                                PermissionsManager.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        getActivity(),
                                        120,
                                        "EditProjectFragment");
                            }
                            break;
                    }
                }

                @Override
                public void onClose() {
                }
            };
            // Shows the two-item chooser through the owner's support fragment manager.
            ItemsDialogFragment itemsDialog = ItemsDialogFragment.newInstance(getOwner(), R.string.new_project_foto, new int[]{
                    R.string.dlg_item_camera_photo, R.string.dlg_item_gallery_photo}, callback);
            itemsDialog.show(getOwner().getSupportFragmentManager(), "add_photo");

        }
    }

    /**
     * imageHelper must exist before the result arrives, because the gallery result handler asks it
     * for the picked image's path.
     */
    private void requestGallery() {
        imageHelper = new ImageCaptureHelper(getOwner(), getOwner(),
                BoschToolboxUtil.getExternalStorageDir(getOwner(),
                        getString(R.string.project_images))
        );
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        photoPickerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        getOwner().startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }

    private void requestCamera() {
        PackageManager pm = getOwner().getPackageManager();
        // Either a back or a front camera is enough; without one only a toast is shown.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            imageHelper = new ImageCaptureHelper(getOwner(), getOwner(),
                    BoschToolboxUtil.getExternalStorageDir(getOwner(),
                            getString(R.string.project_images))
            );
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app write to the helper's current URI, which is where
            // the result handler then reads the image.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageHelper.
                    getCurrentUri());
            getOwner().startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);

        } else {
            Toast.makeText(getOwner(), getString(R.string.camera_required), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onPhotoClicked(View view) {
        // Two taps less than 500 ms apart open the fullscreen viewer: a tap at 10000 ms stores the
        // time, one at 10300 ms opens it (300 < 500) and resets clickTime to 0.
        long newClick = SystemClock.elapsedRealtime();
        if( clickTime > 0 && (newClick - clickTime) < 500 ) {
            Intent i = new Intent(getOwner(), FullscreenImageViewer.class);
            // The path comes from the photo view's tag, set when a photo is loaded or captured.
            i.putExtra("imagePath", (String)view.getTag());
            startActivity(i);
            clickTime = 0;
        } else {
            clickTime = newClick;
        }
    }

    @Override
    public void onAddressClicked(View view) {
        AddressScreenFragment subscreen = new AddressScreenFragment();
        subscreen.setCallerFragment(this);
        subscreen.setFragmentTag("ADDRESS_SCREEN_TABLET");
        // An existing address is passed to the subscreen for editing; without one it starts empty.
        if( address != null ) {
            Bundle args = new Bundle();
            args.putParcelable("address", address);
            subscreen.setArguments(args);
        }
        getOwner().createOrShowFragment(subscreen);
    }

    @Override
    public void onParticipantsClicked(View view) {
        ParticipantsScreenFragment subscreen = new ParticipantsScreenFragment();
        subscreen.setCallerFragment(this);
        subscreen.setFragmentTag("PARTICIPANTS_SCREEN_TABLET");
        Bundle args = new Bundle();
        args.putBoolean("edit",true);
        // Unsaved changes from an earlier visit take priority over the list loaded from the
        // database.
        if( newParticipants != null ) {
            args.putParcelableArrayList("participants", newParticipants);
        } else if( participants != null ) {
            args.putParcelableArrayList("participants", participants);
        }
        subscreen.setArguments(args);
        getOwner().createOrShowFragment(subscreen);
    }

    @Override
    public void onCategoryClicked(View view) {
        CategoriesScreenFragment subscreen = new CategoriesScreenFragment();
        subscreen.setCallerFragment(this);
        subscreen.setFragmentTag("CATEGORIES_SCREEN_TABLET");

        Bundle args = new Bundle();
        args.putString("table", "Category");
        // The cast requires categories to be an ArrayList at runtime.
        if( categories != null ) {
            args.putIntegerArrayList("categories", (ArrayList<Integer>)categories);
        }
        subscreen.setArguments(args);
        getOwner().createOrShowFragment(subscreen);
    }

    @Override
    public void onDeleteClicked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getOwner());
        builder.setTitle(R.string.delete_entry);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a saved project is removed; afterwards the unsaved photo is deleted and the
                // tablet start activity is brought back with CLEAR_TOP.
                if (edit) {
                    DbHelper.deleteProject(db, _id);
                    dialog.dismiss();
                    doCleanup();
                    Intent i = new Intent(getOwner(), ConstructionDocumentsTablet.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }else{
                    // In new mode nothing is stored yet, so delete acts like going back.
                    getOwner().onBackPressedMethod();
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult; requestCode: " + requestCode + "; resultCode: " + resultCode + "; data: " + data + "; data.getData: " + (data == null? null : data.getData()) );
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // A successful capture is rotated, replaces any earlier unsaved photo (whose file
                // is deleted), and is shown and tagged.
                if( resultCode == Activity.RESULT_OK) {
                    String path = imageHelper.getCurrentUri().getPath();
                    Log.v(TAG, "onActivityResult | REQUEST_CODE_CAMERA | path: " + path);
                    ImageHelper.rotateImage(path);
                    if (newPhotoPath != null) {
                        DirectoryHelper.deleteFile(newPhotoPath);
                    }
                    newPhotoPath = path;
                    photo.setTag(path);
                    File f = new File(path);
                    if( f.exists() ) {
                        Log.v(TAG, "file: " + f.getAbsolutePath() + " exists");
                    } else {
                        Log.v(TAG, "file: " + f.getAbsolutePath() + " NOT exists");
                    }
                    photo.setImageBitmap(createBitmapForPhotoView(path));
                    photo.setVisibility(View.VISIBLE);

                    // The helper is dropped after use; every new photo request creates a fresh
                    // one.
                    imageHelper = null;
                } else if (resultCode == Activity.RESULT_CANCELED)  {
                    // On cancel the file at the helper's target URI is deleted.
                    DirectoryHelper.deleteFile(imageHelper.getCurrentUri().getPath());
                }
                return true;

            case REQUEST_CODE_GALLERY:
                if( resultCode == Activity.RESULT_OK) {
                    // A media scan is requested before the helper turns the returned data into a
                    // file path; an empty path leaves the current photo unchanged.
                    ImageHelper.requestMediaScan(getOwner());
                    String path = imageHelper.getImageFromGallery(data);
                    if( !TextUtils.isEmpty(path) ) {
                        ImageHelper.rotateImage(path);
                        if (newPhotoPath != null) {
                            DirectoryHelper.deleteFile(newPhotoPath);
                        }
                        newPhotoPath = path;
                        photo.setTag(path);
                        photo.setImageBitmap(createBitmapForPhotoView(path));
                        photo.setVisibility(View.VISIBLE);
                    }

                    imageHelper = null;
                } else if (resultCode == Activity.RESULT_CANCELED)  {
                    DirectoryHelper.deleteFile(imageHelper.getCurrentUri().getPath());
                }
                return true;
            // Stores the edited address and shows its formatted text; it is written to the
            // database only by saveData.
            case ADDRESS_SUBSCREEN:
                if( resultCode == Activity.RESULT_OK && data != null ) {
                    address = data.getParcelableExtra("address");
                    ((TextView)fragment_view.findViewById(R.id.address_layout).findViewById(R.id.address_value)).setText(ProjectDetails.parseAddress(address));
                }
                break;
            case PARTICIPANTS_SUBSCREEN:
                if( resultCode == Activity.RESULT_OK && data != null ) {
                    // The returned list replaces newParticipants; the count decides which views
                    // show: e.g. 3 shows "3" with the plural title, 0 restores the placeholder.
                    newParticipants = data.getParcelableArrayListExtra("participants");

                    ViewGroup parent = (ViewGroup) fragment_view.findViewById(R.id.participants_layout);
                    TextView textViewCount = (TextView) parent.findViewById(R.id.participants_value_int);
                    int size = newParticipants.size();
                    TextView textViewTitle = (TextView) fragment_view.findViewById(R.id.textview_participants_title);
                    if (size > 0) {
                        parent.findViewById(R.id.participants_value).setVisibility(View.GONE);
                        if (parent.findViewById(R.id.icon) != null) {
                            parent.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                        }
                        textViewCount.setVisibility(View.VISIBLE);
                        textViewCount.setText(Integer.toString(size));
                        textViewTitle.setText(R.string.participants_two);
                    } else {
                        parent.findViewById(R.id.participants_value).setVisibility(View.VISIBLE);
                        if (parent.findViewById(R.id.icon) != null) {
                            parent.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
                        }
                        textViewCount.setVisibility(View.GONE);
                        textViewTitle.setText(R.string.participants);
                    }
                }
                break;
            case CATEGORIES_SUBSCREEN:
                if( resultCode == Activity.RESULT_OK && data != null ) {
                    // Only the first selected category's name is shown; an empty selection leaves
                    // the label as it was.
                    categories = data.getIntegerArrayListExtra("categories");
                    if( !categories.isEmpty() ) {
                        ((TextView)((TextView)fragment_view.findViewById(R.id.category_label))).setText(DbHelper.getCategoryNames(db, getOwner(), categories.toArray(new Integer[categories.size()])).get(0));
                    }
                }
                break;
            default:
                // Other request codes go to the base class; every case handled here reports the
                // result as consumed.
                return super.onActivityResultFragment(requestCode, resultCode, data);
        }
        return true;
    }

    /**
     * Decodes the file and scales it for a 230 dp box, converted to pixels for this device.
     */
    private Bitmap createBitmapForPhotoView(String path) {
        Bitmap bitmap = ImageHelper.decodeBitmap(path);
        return ImageUtils.getResizedBitmap(bitmap, GraphicsHelper.getPixelsFromDp(getOwner(), 230));
    }

    @Override
    public boolean onBackPressed() {
        // Going back drops the unsaved photo before the base class handles the navigation.
        doCleanup();
        return super.onBackPressed();
    }

    private void doCleanup() {
        if( newPhotoPath != null ) {
            DirectoryHelper.deleteFile(newPhotoPath);
        }
    }

    @Override
    public void onDetach() {
        // Closes the database opened in onViewCreated.
        db.close();
        super.onDetach();
    }

    private boolean saveData() {
        String name = projectName.getText().toString();
        // An empty name blocks saving: focus moves to the field, which is marked red with the
        // mandatory icon.
        if( name.length() <= 0) {
            projectName.requestFocus();
            projectName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_vector_mandatory_icon, 0);
            projectName.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            ViewHintBackgroundHelper.tintEditText(projectName, ContextCompat.getColor(getActivity(), R.color.colorPrimaryRed));
            return false;
        } else {
            // Only name and, if one was chosen, the new photo path go into the project row.
            ContentValues cv = new ContentValues(2);
            cv.put("name", name);
            if(newPhotoPath != null) {
                cv.put("photo", newPhotoPath);
            }
            if (edit) {
                int res = db.update("Project", cv, "_id =?", new String[]{Long.toString(_id)});
                // The old photo file is removed only if the update hit a row and a new photo
                // replaced an existing one.
                if( res > 0 && photoPath != null && newPhotoPath != null ) {
                    DirectoryHelper.deleteFile(photoPath);
                }
            } else {
                // A new project also gets a creation timestamp; the id returned by the insert is
                // kept in _id for the option writes below.
                cv.put("date", DbHelper.getActualDateText(Calendar.getInstance(), "dd.MM.yyyy - HH.mm", getOwner()));
                _id = DbHelper.addNewProject(db, cv);
            }

            // Each option view is saved by the OptionType in its tag, using the option id in tag
            // element 0 and the now valid _id.
            for (View option : options) {
                switch ((DbHelper.OptionType) (((Object[]) option.getTag())[1])) {
                    case Address:
                        if (address != null) {
                            // A stored address is updated in place; otherwise a new address row
                            // and its link to the project are inserted together.
                            if (address_id >= 0) {
                                DbHelper.updateAddress(db, address, address_id);
                            } else {
                                // The transaction is committed only if both inserts return ids of
                                // 0 or more; otherwise endTransaction rolls both back.
                                db.beginTransaction();
                                long a_id = DbHelper.addAddress(db, address);
                                if (a_id >= 0) {
                                    if (DbHelper.insertOptionValue(db, ((Long) (((Object[]) option.getTag()))[0]), _id, a_id) >= 0)
                                        db.setTransactionSuccessful();
                                }
                                db.endTransaction();
                            }
                        }
                        break;
                    case Participants:
                        // Participants are written only if the subscreen returned a list; an empty
                        // list removes the option value for the project.
                        if (newParticipants != null) {
                            if (newParticipants.isEmpty()) {
                                DbHelper.removeOptionValue(db, (Long) (((Object[]) option.getTag()))[0], _id);
                            } else {
                                db.beginTransaction();
                                long option_value_id = DbHelper.insertOptionValue(db, ((Long) (((Object[]) option.getTag()))[0]), _id);
                                // The old and new participant lists are passed together, and the
                                // transaction commits only if both the option value insert and
                                // setParticipants succeed.
                                if (option_value_id >= 0 && DbHelper.setParticipants(db, newParticipants, participants, option_value_id)) {
                                    db.setTransactionSuccessful();
                                }
                                db.endTransaction();
                            }
                        }
                        break;
                    case String:
                        CharSequence value;
                        // A two-element tag means a custom row whose value is its last child; a
                        // three-element tag points to the "<name>_value" view of a built-in
                        // option.
                        if (((Object[]) option.getTag()).length < 3) {
                            value = ((TextView)((ViewGroup)option).getChildAt(((ViewGroup)option).getChildCount()-1)).getText();
                        } else {
                            value = ((TextView) option.findViewById(getResources().getIdentifier((String) ((Object[]) option.getTag())[2] + "_value", "id", getOwner().getPackageName()))).getText();
                        }
                        // Non-empty text is stored for the option, while empty text removes any
                        // stored value.
                        if (value.length() > 0) {
                            DbHelper.insertOptionValue(db, ((Long) (((Object[]) option.getTag()))[0]), _id, value.toString());
                        } else {
                            DbHelper.removeOptionValue(db, (Long) (((Object[]) option.getTag()))[0], _id);
                        }
                        break;
                    case Category:
                        // Categories are saved only when some are selected; the link row and the
                        // category set commit together.
                        if( categories != null && !categories.isEmpty() ) {
                            db.beginTransaction();
                            if( DbHelper.setCategories(db, _id, categories)) {
                                if (DbHelper.insertOptionValue(db, ((Long) (((Object[]) option.getTag()))[0]), _id) >= 0)
                                    db.setTransactionSuccessful();
                            }
                            db.endTransaction();
                        }
                        break;
                    case Money:
                        // Empty text removes the costs; otherwise the number comes from the view's
                        // tag, e.g. Double 12.5 becomes "12.5", and an unparsable tag also removes
                        // the stored value.
                        CharSequence text = ((TextView) option.findViewById(R.id.total_costs_value)).getText();
                        if (TextUtils.isEmpty(text)) {
                            DbHelper.removeOptionValue(db, (Long) (((Object[]) option.getTag()))[0], _id);
                        } else try {
                            Double costs = Double.parseDouble(String.valueOf(((TextView) option.findViewById(R.id.total_costs_value)).getTag()));
                            DbHelper.insertOptionValue(db, ((Long) (((Object[]) option.getTag()))[0]), _id, costs.toString());
                        } catch (NumberFormatException ex) {
                            DbHelper.removeOptionValue(db, (Long) (((Object[]) option.getTag()))[0], _id);
                        }
                        break;
                }
            }
            return true;
        }
    }

    /**
     * Currency formatter for the preference locale, built on first use and reused afterwards.
     */
    private NumberFormat getCostsFormatter() {
        if( mFormatter == null ) {
            mFormatter = NumberFormat.getCurrencyInstance(LocaleDelegate.getPreferenceLocale(getOwner()));
        }
        return mFormatter;
    }

}
