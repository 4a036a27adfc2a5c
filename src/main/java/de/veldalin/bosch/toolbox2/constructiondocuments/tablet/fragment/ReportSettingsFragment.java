/*
 * Shows one editable list of report options read from the local SQLite database and lets the user
 * add new ones. onAttach stores the Context that every database, resource and dialog call uses, so
 * it must run before onViewCreated. onViewCreated may show a help dialog and then loads the list.
 * Tapping the floating action button puts the target table name on the button's tag and opens a
 * text input dialog. Its OK button passes the table and name through the callback field to
 * addNewField, which writes the row, adds it to the adapter and re-sorts the list by id.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReportSettingsFragment extends SettingsBaseFragment {

    private ListView infoList;
    /**
     * Set in onAttach and used for database helpers, resource lookups and dialogs; it is null
     * until the fragment is attached.
     */
    private Context context;
    /**
     * Maximum number of characters the input dialog accepts, enforced by a LengthFilter.
     */
    public static final int MAX_LENGTH = 40;
    private FloatingActionButton floatingActionButton;

    @Override
    public int getTitleResId() {
        return R.string.report_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cd_report_settings_tablet, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The help dialog appears only while both the global help flag and this screen's flag are
        // true, and each counts as true when it was never written.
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

    private void floatingActionButtonSetup(View view) {
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fabCDProjectSettings);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The table name comes from the list's first item, or "ReportOption" when the list
                // is empty.
                // It is stored on the button's own tag because onNewFieldClicked reads it from the
                // view it receives.
                v.setTag(infoList.getAdapter().getCount() > 0
                        ? ((PreferenceModel) infoList.getAdapter().getItem(0)).getTable() : "ReportOption");
                onNewFieldClicked(v);

            }
        });

    }

    /**
     * Reads the target table from the tag set by the button's click listener and shows the input
     * dialog wired to this fragment's callback field.
     */
    public void onNewFieldClicked(View view) {
        final String table = (String) view.getTag();
        final SettingsSherlockFragmentActivity.NewFieldInterface callback = this.callback;
        AlertDialog dialog = getInputDialog(context, table, callback);
        dialog.show();
    }

    /**
     * Builds the dialog without showing it. OK calls the callback only for non-empty text, and
     * Cancel just dismisses the dialog.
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

        // The keyboard is toggled when the dialog appears, so typing can start at once.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        );

        return dialog;
    }

    private void initUI(View view) {
        infoList = (ListView) view.findViewById(R.id.info_items_list);

        floatingActionButtonSetup(view);

        // "ReportOption" here is the same name the button listener falls back to when the list is
        // empty.
        PreferenceAdapter infoAdapter = new PreferenceAdapter(context, getReportPreferences(), "ReportOption");
        infoList.setAdapter(infoAdapter);
    }

    /**
     * Maps each report option row to a model: column 0 is the id, column 1 a name resolved by
     * getString(String), and columns 2 and 3 integers where 1 means true. An empty cursor gives an
     * empty list, and the cursor is closed in finally.
     */
    private List<PreferenceModel> getReportPreferences() {
        List<PreferenceModel> list = new ArrayList<>();
        SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
        Cursor c = DbHelper.getAllReportOptions(db);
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
     * Connects the static input dialog back to this fragment, so confirmed input reaches
     * addNewField.
     */
    private SettingsSherlockFragmentActivity.NewFieldInterface callback = new SettingsSherlockFragmentActivity.NewFieldInterface() {
        @Override
        public void onDone(String table, String name) {
            addNewField(table, name);
        }
    };


    /**
     * This method does not check for empty names; it relies on getInputDialog passing only
     * non-empty text. The new row's id builds a model with both flags true.
     */
    protected void addNewField(String table, String name) {
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        long id = DbHelper.addReportOption(db, table, name);

        PreferenceModel preference = new PreferenceModel(context, id, name, true, true);
        ((PreferenceAdapter) infoList.getAdapter()).insert(preference, Math.max(0, infoList.getCount() - 1));
        db.close();

        Collections.sort(((PreferenceAdapter) infoList.getAdapter()).getChangedList(),
                new Comparator<PreferenceModel>() {
                    @Override
                    public int compare(PreferenceModel preferenceModel, PreferenceModel preferenceModel1) {
                        // Orders the adapter's changed list ascending by id, and
                        // notifyDataSetChanged then redraws the list in that order.
                        return (int) preferenceModel.getId() - (int) preferenceModel1.getId();
                    }
                });

        ((PreferenceAdapter) infoList.getAdapter()).notifyDataSetChanged();
    }


    /**
     * Resolves a stored name as a string resource in this app's package. An unknown name makes
     * getIdentifier return 0 and getString throw NotFoundException, so the name itself is
     * returned, as for options the user typed in.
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

    public String getActivityTitle() {
        return getString(R.string.report_settings);
    }

    /**
     * Preference key for this screen's help flag, read in onViewCreated and cleared by the help
     * dialog's first button.
     */
    protected String getSettingsKey() {
        return "BAUDOKU_HELP_REPORT";
    }

    protected CharSequence getInfoMessage() {
        return getString(R.string.report_settings_hint);
    }

    /**
     * Joins this screen's hint with two shared hints, separated by blank lines. The first button
     * stops the help for this screen, and the second leaves it on.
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
