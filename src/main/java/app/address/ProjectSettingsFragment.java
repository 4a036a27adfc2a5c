/*
 * Shows the project settings panel with two lists: one built from every row of the Option table
 * and one from every row of the Category table, each with id, translated name, and enabled and
 * deletable flags. A help dialog appears first while both help preferences are still true, and its
 * ProjectSettingsHintListener can open the new-field dialog for either list. onNewFieldClicked
 * asks for a name of up to 40 characters and hands it, with the clicked view's tag as type, to
 * fieldNameListener.
 */
package app.address;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.InputDialogClickListener;
import de.veldalin.bosch.toolbox2.activity.KeyboardShowListener;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.WizardCallbacks;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import app.data.DatabaseHelper;
import app.documents.InfoDialogFragment;
import app.listener.PreferenceAdapter;
import app.projectui.DialogDismissListener;
import app.rapport.detail.SettingsPanelFragment;
import records.EntryRecord;

import java.util.ArrayList;

public class ProjectSettingsFragment extends SettingsPanelFragment {
    public ListView infoItemsList;
    public ListView categoryList;
    /**
     * Stored in onAttach and used for database, resource and preference access; it stays null
     * until the fragment is attached.
     */
    public Context context;
    /**
     * Created once per fragment with code 13 and passed to every new-field dialog.
     */
    public final WizardCallbacks fieldNameListener = new WizardCallbacks(13, ProjectSettingsFragment.this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cd_project_settings_tablet, container, false);
    }

    @Override
    public final int getTitleResId() {
        return R.string.project_settings;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The global BAUDOKU_HELP flag and this screen's BAUDOKU_HELP_PROJECT flag must both still
        // be true; the listener's refresh sets the second one to false.
        if (PreferenceConnector.readBoolean(context, "BAUDOKU_HELP", true) && PreferenceConnector.readBoolean(context, "BAUDOKU_HELP_PROJECT", true)) {
            ProjectSettingsHintListener gestureHintDialog = new ProjectSettingsHintListener(this);
            String message = getString(R.string.project_settings_hint)
                    + "\n\n" + getString(R.string.settings_info_hint1)
                    + "\n\n" + getString(R.string.settings_info_hint2);

            // The message joins three strings separated by blank lines; the dialog offers "don't
            // show again" and OK, and gestureHintDialog receives the outcome.
            InfoDialogFragment infoDialog = InfoDialogFragment.newInstance(getString(R.string.project_settings), message, getString(R.string.dont_show_again), getString(android.R.string.ok), gestureHintDialog);

            infoDialog.show(getParentFragmentManager(), "info_dialog");
        }

        infoItemsList = (ListView) view.findViewById(R.id.info_items_list);
        categoryList = (ListView) view.findViewById(R.id.category_list);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fabCDProjectSettings);
        fab.setOnClickListener(new ActionClickListener(17, this));

        ArrayList<EntryRecord> options = new ArrayList<>();
        ArrayList<EntryRecord> categories = new ArrayList<>();
        PreferenceAdapter optionAdapter;
        PreferenceAdapter categoryAdapter;

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Table Option
        Cursor cursor = db.rawQuery("SELECT _id, name, enabled, deletable FROM Option", null);
        try {
            if (cursor.moveToFirst()) {
                do {

                    // Use locale specific name for translation
                    String name = cursor.getString(1);

                    try {
                        // The stored name is treated as a string resource name. When no such
                        // resource exists, getIdentifier returns 0, getString throws
                        // NotFoundException and the raw name is kept, so a user-added name stays
                        // as typed.
                        name = getResources().getString(getResources().getIdentifier(name, "string", context.getPackageName()));

                    } catch (Resources.NotFoundException ignored) {

                    }

                    EntryRecord item = new EntryRecord(context, cursor.getInt(0), name, cursor.getInt(2) == 1, cursor.getInt(3) == 1);
                    options.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Each table is read with its own helper and database, and that database is closed before
        // the adapter is built; the adapter is told which table it shows.
        db.close();
        optionAdapter = new PreferenceAdapter(context, options, "Option");
        infoItemsList.setAdapter(optionAdapter);


        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getReadableDatabase();
        // Table Category
        cursor = db.rawQuery("SELECT _id, name, enabled, deletable FROM Category", null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(1);
                    // Use locale specific name for translation
                    try {
                        name = getResources().getString(getResources().getIdentifier(name, "string", context.getPackageName()));
                    } catch (Resources.NotFoundException ignored) {

                    }

                    EntryRecord item = new EntryRecord(context, cursor.getInt(0), name, cursor.getInt(2) == 1, cursor.getInt(3) == 1);
                    categories.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        db.close();
        categoryAdapter = new PreferenceAdapter(context, categories, "Category");
        categoryList.setAdapter(categoryAdapter);
    }

    public void onNewFieldClicked(View view) {
        AlertDialog.Builder builder;
        Dialog dialog;

        // The tag must be a String; it goes to the input listener unchanged as the type of the new
        // field.
        String type = (String)view.getTag();
        WizardCallbacks listener;
        listener = fieldNameListener;

        Context context = this.context;

        builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.new_field));
        builder.setMessage(null);

        // Input field setup
        EditText customValue = new EditText(context);
        // Input is limited to 40 characters.
        customValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});

        // Adding side padding
        final int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_padding);
        customValue.setPadding(horizontalPadding,0,horizontalPadding,0);

        builder.setView(customValue);

        // InputDialogClickListener receives the edit text, fieldNameListener, the type and code 2,
        // and acts when OK is pressed.
        builder.setPositiveButton(context.getString(android.R.string.ok), new InputDialogClickListener(customValue, listener, type, 2));

        builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogDismissListener(13));

        dialog = builder.create();

        // KeyboardShowListener code 1 runs as soon as the dialog is shown.
        dialog.setOnShowListener(new KeyboardShowListener(context, 1));

        dialog.show();
    }
}
