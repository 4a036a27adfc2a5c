/*
 * Shows two editable lists of project settings read from the local SQLite database: information
 * options and categories, each in its own PreferenceAdapter. onAttach stores the Context that
 * every later database, resource and dialog call uses, so it must run before onViewCreated.
 * onViewCreated may show a help dialog and then builds both lists. The floating action button
 * opens a bottom sheet, and picking an entry puts that list's table name on the list's tag and
 * opens a text input dialog. Its OK button passes the table and the typed name through the
 * callback field to addNewField, which writes the row, inserts it into the matching adapter and
 * re-sorts both lists by id.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.constructiondocuments.fragment.InfoDialogFragment;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.PreferenceModel;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.PreferenceAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;
import de.veldalin.bosch.toolbox2.view.dialogs.CustomBottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Settings fragment holding two lists of strings,
 * one column for Project Information items, one for Category items
 */
public class ProjectSettingsFragment extends SettingsBaseFragment {


    private ListView infoList;
    private ListView categoryList;
    /**
     * Set in onAttach and used for every database helper, resource lookup and dialog here; it is
     * null until the fragment is attached.
     */
    private Context context;
    /**
     * Maximum number of characters the input dialog accepts, enforced by a LengthFilter on its
     * EditText.
     */
    public static final int MAX_LENGTH = 40;
    private FloatingActionButton floatingActionButton;

    @Override
    public int getTitleResId() {
        return R.string.project_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cd_project_settings_tablet, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The help dialog appears only while both the global help flag and this screen's own flag
        // are true, and each counts as true when it was never written; the first button in
        // showInfo clears this screen's flag.
        if (PreferenceConnector.readBoolean(context, "BAUDOKU_HELP", true)
                && PreferenceConnector.readBoolean(context, getSettingsKey(), true))
            showInfo();

        initUI(view);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
    }


    private void initUI(View view) {
        infoList = (ListView) view.findViewById(R.id.info_items_list);
        categoryList = (ListView) view.findViewById(R.id.category_list);

        floatingActionButtonSetup(view);

        // addNewField compares this adapter's getTable() with the incoming table name to decide
        // whether a new field goes into this list or the category list.
        PreferenceAdapter infoAdapter = new PreferenceAdapter(context, getProjectPreferences(), "Option");
        infoList.setAdapter(infoAdapter);

        PreferenceAdapter categoryAdapter = new PreferenceAdapter(context, getProjectCategories(), "Category");
        categoryList.setAdapter(categoryAdapter);
    }

    /**
     * Maps each category row to a model: column 0 is the id, column 1 a name resolved to display
     * text by getString(String), and columns 2 and 3 integers where 1 means true. An empty cursor
     * fails moveToFirst, so the result is an empty list. The cursor is closed in finally even if
     * reading throws.
     */
    private List<PreferenceModel> getProjectCategories() {
        List<PreferenceModel> list = new ArrayList<>();
        SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
        Cursor c = DbHelper.getAllCategories(db);
        try {
            if (c.moveToFirst()) {
                do {
                    String title = getString(c.getString(1));
                    list.add(new PreferenceModel(context, c.getInt(0),
                            title, c.getInt(2) == 1,
                            c.getInt(3) == 1));

                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }


        db.close();
        return list;
    }

    /**
     * Same row mapping as getProjectCategories, but over the option rows that fill the information
     * list.
     */
    private List<PreferenceModel> getProjectPreferences() {
        List<PreferenceModel> list = new ArrayList<>();
        SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
        Cursor c = DbHelper.getAllOptions(db);
        try {
            if (c.moveToFirst()) {
                do {
                    String title = getString(c.getString(1));
                    list.add(new PreferenceModel(context, c.getInt(0),
                            title, c.getInt(2) == 1,
                            c.getInt(3) == 1));

                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        db.close();
        return list;
    }

    /**
     * Looks the name up as a string resource in this app's package and returns its text.
     * getIdentifier returns 0 for an unknown name, and getString(0) throws NotFoundException, so a
     * name that is not a resource, such as a field the user typed in, is shown exactly as stored.
     */
    protected String getString(String id) {
        String title;
        try {
            title = getResources().getString(getResources().getIdentifier(id, "string", context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            title = id;

        }
        return title;
    }

    private void floatingActionButtonSetup(View view) {
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fabCDProjectSettings);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBottomSheet();
            }
        });

    }

    /**
     * The entry index follows the order of the string id array: 0 adds to the information list, 1
     * to the category list, and any other index does nothing.
     */
    private void openBottomSheet() {
        CustomBottomSheetDialog.ClickCallback callback = new CustomBottomSheetDialog.ClickCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onClick(int index) {

                switch (index) {
                    case 0:
                        // The table name comes from the first item's model and is stored as the
                        // list's tag, because onNewFieldClicked reads the table from the tag of
                        // the view it receives.
                        infoList.setTag(((PreferenceModel) infoList.getAdapter().getItem(0)).getTable());
                        onNewFieldClicked(infoList);
                        break;
                    case 1:
                        categoryList.setTag(((PreferenceModel) categoryList.getAdapter().getItem(0)).getTable());
                        onNewFieldClicked(categoryList);
                        break;
                    default:

                }

            }
        };

        // The attached context is cast to FragmentActivity, so this fragment must be hosted by
        // one.
        CustomBottomSheetDialog bottomSheetFragment = CustomBottomSheetDialog.newInstance(((FragmentActivity) context),
                R.string.new_field,
                new int[]{R.string.new_basic_information, R.string.new_category}, callback);
        bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "bottom_sheet_fragment");
    }

    /**
     * The caller must set the view's tag to a table name first. The dialog is wired to this
     * fragment's callback field, so confirmed input ends in addNewField.
     */
    public void onNewFieldClicked(View view) {
        final String table = (String) view.getTag();
        final SettingsSherlockFragmentActivity.NewFieldInterface callback = this.callback;
        AlertDialog dialog = getInputDialog(context, table, callback);
        dialog.show();
    }

    /**
     * Builds the dialog but does not show it, and uses only its arguments, not fragment state. OK
     * forwards the table and text to the callback only when the text is non-empty, so an empty
     * entry just closes the dialog.
     */
    public static AlertDialog getInputDialog(Context context, final String table,
            final SettingsSherlockFragmentActivity.NewFieldInterface callback) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(context.getString(R.string.new_field));
        alert.setMessage(null);
        final EditText input = new EditText(context);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});

        //Set the padding of the EditText box
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_padding);
        // The padding is applied on the left and right only.
        alert.setView(input, padding, 0, padding, 0);

        alert.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Editable inputText = input.getText();
                if (inputText.length() > 0) {
                    callback.onDone(table, inputText.toString());
                }
            }
        });
        alert.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alert.create();

        // The keyboard is toggled when the dialog appears, so the user can type without first
        // tapping the field.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        );


        return dialog;
    }

    /**
     * Connects the static input dialog back to this fragment instance, which it cannot reach on
     * its own.
     */
    private SettingsSherlockFragmentActivity.NewFieldInterface callback = new SettingsSherlockFragmentActivity.NewFieldInterface() {
        @Override
        public void onDone(String table, String name) {
            addNewField(table, name);
        }
    };


    /**
     * A table equal to the information adapter's table goes to addOption and that list; any other
     * table goes to addCategory and the category list. The returned row id builds a model with
     * both flags true. The model is inserted one position before the end, e.g. at index 3 in a
     * list of 4.
     */
    protected void addNewField(String table, String name) {

        //Do not add empty fields
        if (name.length() > 0) {
            SQLiteDatabase db;

            // compareTo returning 0 means the two table names are exactly equal.
            if ((((PreferenceAdapter) infoList.getAdapter()).getTable().compareTo(table) == 0)) {
                db = new DbHelper(context).getWritableDatabase();
                long id = DbHelper.addOption(db, table, name);

                PreferenceModel preference = new PreferenceModel(context, id, name, true, true);
                ((PreferenceAdapter) infoList.getAdapter()).insert(preference, infoList.getCount() - 1);
            } else {
                db = new DbHelper(context).getWritableDatabase();
                long id = DbHelper.addCategory(db, table, name);

                PreferenceModel preference = new PreferenceModel(context, id, name, true, true);
                ((PreferenceAdapter) categoryList.getAdapter()).insert(preference, categoryList.getCount() - 1);
            }

            db.close();

        }

        //Always sort both lists by id
        Collections.sort(((PreferenceAdapter) infoList.getAdapter()).getChangedList(),
                new Comparator<PreferenceModel>() {
                    @Override
                    public int compare(PreferenceModel preferenceModel, PreferenceModel preferenceModel1) {
                        // Orders ascending by id. The sort works on each adapter's changed list,
                        // and the notifyDataSetChanged calls that follow redraw both lists in that
                        // order.
                        return (int) preferenceModel.getId() - (int) preferenceModel1.getId();
                    }
                });

        Collections.sort(((PreferenceAdapter) categoryList.getAdapter()).getChangedList(),
                new Comparator<PreferenceModel>() {
                    @Override
                    public int compare(PreferenceModel preferenceModel, PreferenceModel preferenceModel1) {
                        return (int) preferenceModel.getId() - (int) preferenceModel1.getId();
                    }
                });

        ((PreferenceAdapter) infoList.getAdapter()).notifyDataSetChanged();
        ((PreferenceAdapter) categoryList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Preference key for this screen's help flag: onViewCreated reads it, and the help dialog's
     * first button sets it to false.
     */
    protected String getSettingsKey() {
        return "BAUDOKU_HELP_PROJECT";
    }

    protected CharSequence getInfoMessage() {
        return getString(R.string.project_settings_hint);
    }

    public String getActivityTitle() {
        return getString(R.string.project_settings);
    }

    /**
     * The message is this screen's hint followed by two shared hints, separated by blank lines.
     * The first button turns this screen's help off for good. The second leaves the flag
     * unchanged, so the help shows again the next time the view is created.
     */
    protected void showInfo() {
        InfoDialogFragment.InfoDialogCallback callback = new InfoDialogFragment.InfoDialogCallback() {
            public void onFirstButtonClicked() {
                PreferenceConnector.writeBoolean(context, getSettingsKey(), false);

            }

            public void onSecondButtonClicked() {
            /*Nothing to be done*/
            }
        };

        String message = getInfoMessage() + "\n\n" +
                getString(R.string.settings_info_hint1) + "\n\n" +
                getString(R.string.settings_info_hint2);

        String btnFirst = getString(R.string.dont_show_again);
        String btnSecond = getString(android.R.string.ok);

        InfoDialogFragment fragment = InfoDialogFragment.getInstance(getActivityTitle(), message, btnFirst, btnSecond, callback);
        fragment.show(getActivity().getSupportFragmentManager(), "info_dialog");
    }
}
