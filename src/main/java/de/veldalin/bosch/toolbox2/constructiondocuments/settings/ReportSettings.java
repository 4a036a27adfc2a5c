/*
 * Lists the rows of the ReportOption table in one ListView through a PreferenceAdapter tagged
 * "ReportOption". onNewFieldClicked builds a dialog with a text field limited to 40 characters.
 * Its OK button hands the text, the clicked view's tag and newFieldListener to
 * InputDialogClickListener. saveField takes a section tag and text, inserts a row, adds the record
 * near the end of the list, then re-sorts the adapter's items and redraws. The help key, info
 * message and dialog title come from the overridden getters.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.settings;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.activity.InputDialogClickListener;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.WizardCallbacks;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import app.projectui.DialogDismissListener;
import app.projectui.DialogShowListener;

import java.util.ArrayList;
import java.util.Collections;

import app.listener.PreferenceAdapter;

import app.data.DatabaseHelper;

import records.EntryRecord;

import sorting.EntryComparator;

public class ReportSettings extends SettingsSherlockFragmentActivity{

    public final static int DEFAULT_INDEX = 0;

    public ListView infoItemsList;

    /**
     * Created once with this activity when the object is built, and shared by every dialog that
     * onNewFieldClicked opens.
     */
    public final WizardCallbacks newFieldListener = new WizardCallbacks(10, this);

    @Override
    public int getLayoutId() {
        return R.layout.report_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setupToolbar();

        setTitle(getString(R.string.report_settings));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabCDProjectSettings);
        fab.setOnClickListener(new ActionClickListener(16, this));

        ActionBar actionBar = getSupportActionBar();

        // The action bar may be null here, so the up setting is skipped in that case.
        if(actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);

        infoItemsList = (ListView) findViewById(R.id.info_items_list);

        ArrayList<EntryRecord> itemRecords = new ArrayList<EntryRecord>();

        SQLiteDatabase db  = new DatabaseHelper(this).getReadableDatabase();
        // The column order must match the index reads below: 0 is the id, 1 the name, 2 enabled
        // and 3 deletable.
        final String query = "SELECT _id, name, enabled, deletable FROM ReportOption";
        Cursor c           = db.rawQuery(query, null);

        try{
            //Loop through every record in Cursor and add to the list
            if (c.moveToFirst()) {
                do {
                    String name = getStringByName(c.getString(1));
                    long id = c.getInt(0);
                    // Only the stored integer 1 counts as true for enabled and deletable.
                    boolean enabled = (c.getInt(2) == 1);
                    boolean deletable = (c.getInt(3) == 1);
                    EntryRecord entry = new EntryRecord(this, id, name, enabled, deletable);
                    itemRecords.add(entry);
                } while (c.moveToNext());
            }
        } finally{
            // The finally block closes the cursor even if building a record throws. The database
            // is closed after that.
            c.close();
        }

        db.close();

        // "ReportOption" is the adapter's section name for this list.
        PreferenceAdapter adapter = new PreferenceAdapter(this, itemRecords, "ReportOption");
        infoItemsList.setAdapter(adapter);

    }

    @Override
    public void saveField(String sectionTag, String input) {
        // There is no length check here, so any text that arrives, empty included, is inserted as
        // a row.
        SQLiteDatabase db = new DatabaseHelper(this).getWritableDatabase();
        final long id = DatabaseHelper.insertTypedRow(db, sectionTag, input); //get the id of the db entry on insertion
        EntryRecord entry = new EntryRecord(this, id, input, true, true); //pass the id to the entry record
        ((PreferenceAdapter) infoItemsList.getAdapter()).insertAt(entry, infoItemsList.getCount() - 1); //inserted at second last position
        // The sort that follows reorders the adapter's items with EntryComparator(3), so the new
        // entry only briefly stays at the second-last position. Sorting the list directly does not
        // refresh the view, which is why notifyDataSetChanged is called after it.
        db.close();

        // sort them
        Collections.sort(((PreferenceAdapter) infoItemsList.getAdapter()).items, new EntryComparator(3));

        // redraw
        ((PreferenceAdapter) infoItemsList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public CharSequence getInfoMessage() {
        return getString(R.string.report_settings_hint);
    }

    @Override
    public String getHelpPreferenceKey() {
        // This key must match the one DocumentPreferenceFragment removes when the help toggle
        // changes.
        return "BAUDOKU_HELP_REPORT";
    }

    @Override
    public String getDialogTitle() {
        return getString(R.string.report_settings);
    }

    /**
     * The clicked view's tag must be a String or null, because it is cast and then passed
     * unchanged to the OK listener as the section identifier.
     */
    @Override
    public void onNewFieldClicked(final View view){
        //Type for identifying the sectionName:
        final String typeForIdentifyingSelection = (String) view.getTag();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.new_field));
        builder.setMessage(null);

        final EditText input = new EditText(this);
        // LengthFilter rejects any characters beyond 40, whether typed or pasted.
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_padding);
        // The vertical padding comes from another module's R class. The horizontal padding comes
        // from this module's R class.
        int verticalPadding = getResources().getDimensionPixelSize(de.veldalin.bosch.toolbox2.boschdevice.R.dimen.padding_10dp);
        input.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        builder.setView(input);

        builder.setPositiveButton(getString(android.R.string.ok), new InputDialogClickListener(input, newFieldListener, typeForIdentifyingSelection, 1));
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogDismissListener(3));

        Dialog alertDialog = builder.create();
        // The show listener is attached before show(), so it fires for this display.
        alertDialog.setOnShowListener(new DialogShowListener(2, this));
        alertDialog.show();
    }
}
