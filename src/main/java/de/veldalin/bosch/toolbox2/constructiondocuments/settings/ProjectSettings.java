/*
 * Lists the rows of the Option and Category tables in two ListViews, each backed by a
 * PreferenceAdapter tagged with its table name. onCreate reads both tables once into EntryRecord
 * lists. saveField later inserts a new row and adds its record to one of the lists. To choose the
 * list, saveField compares the incoming section tag with the first adapter's sectionName: a tag
 * equal to "Option" goes to the Option list, and any other tag goes to the category list. The help
 * key, info message and dialog title are returned by the overridden getters at the end.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import java.util.ArrayList;

import records.EntryRecord;

import app.listener.PreferenceAdapter;

import app.data.DatabaseHelper;

public class ProjectSettings extends SettingsSherlockFragmentActivity{

    public static final int DEFAULT_INDEX = 0;

    public ListView infoItemsList;
    public ListView categoryList;

    @Override
    public int getLayoutId() {
        return R.layout.project_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setupToolbar();

        setTitle(getString(R.string.project_settings));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabCDProjectSettings);
        fab.setOnClickListener(new ActionClickListener(15, this));

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(false);

        infoItemsList = (ListView) findViewById(R.id.info_items_list);
        categoryList = (ListView) findViewById(R.id.category_list);

        // List 1 ------------------------------------------------------------
        ArrayList<EntryRecord> itemRecords = new ArrayList<EntryRecord>();

        // The database and cursor are local to this block and are closed before the adapter is
        // built, so the adapter only holds the EntryRecord list.
        SQLiteDatabase db  = new DatabaseHelper(this).getReadableDatabase();
        final String query = "SELECT _id, name, enabled, deletable FROM Option";
        Cursor c           = db.rawQuery(query, null);

        try{
            //Loop through every record in Cursor and add to the list
            if (c.moveToFirst()) {
                do {
                    // The columns are read by position, so indexes 0 to 3 must stay in the order
                    // of the SELECT (_id, name, enabled, deletable). The stored name goes through
                    // getStringByName before it is shown.
                    String name = getStringByName(c.getString(1));
                    long id = c.getInt(0);
                    // Both flags are stored as integers, and only 1 counts as true. A 0 or any
                    // other value gives false.
                    boolean enabled = (c.getInt(2) == 1);
                    boolean deletable = (c.getInt(3) == 1);
                    EntryRecord entry = new EntryRecord(this, id, name, enabled, deletable);
                    itemRecords.add(entry);
                } while (c.moveToNext());
            }
        } finally{
            // The finally block closes the cursor even if building a record throws.
            c.close();
        }

        db.close();

        // "Option" becomes the adapter's sectionName, and saveField compares section tags against
        // it.
        PreferenceAdapter adapter = new PreferenceAdapter(this, itemRecords, "Option");
        infoItemsList.setAdapter(adapter);


        // List 2 --------------------------------------------------

        ArrayList<EntryRecord> categoryRecords = new ArrayList<EntryRecord>();

        // The Category list repeats the same read pattern with its own helper, database and
        // cursor.
        SQLiteDatabase categoryDb = new DatabaseHelper(this).getReadableDatabase();
        final String queryCategory = "SELECT _id, name, enabled, deletable FROM Category";
        Cursor categoryCursor = categoryDb.rawQuery(queryCategory, null);

        try{
            //Loop through every record in Cursor and add to the list
            if (categoryCursor.moveToFirst()) {
                do {
                    String name = getStringByName(categoryCursor.getString(1));
                    long id = categoryCursor.getInt(0);
                    boolean enabled = (categoryCursor.getInt(2) == 1);
                    boolean deletable = (categoryCursor.getInt(3) == 1);
                    EntryRecord entry = new EntryRecord(this, id, name, enabled, deletable);
                    categoryRecords.add(entry);
                } while (categoryCursor.moveToNext());
            }
        } finally{
            categoryCursor.close();
        }

        categoryDb.close();

        PreferenceAdapter categoryAdapter = new PreferenceAdapter(this, categoryRecords, "Category");
        categoryList.setAdapter(categoryAdapter);

    }

    @Override
    public void saveField(String sectionTag, String input) {
        SQLiteDatabase db;

        // Empty input is ignored: no database is opened and neither list changes.
        if(input.length() > 0) {
            long id;
            // compareTo returns 0 only for equal strings. For example, the tag "Option" takes this
            // branch and uses insertTypedRowDefault, while "Category" falls to the else branch and
            // uses insertNamedRow.
            if (((PreferenceAdapter) infoItemsList.getAdapter()).sectionName.compareTo(sectionTag) == 0) {
                db = new DatabaseHelper(this).getWritableDatabase();
                id = DatabaseHelper.insertTypedRowDefault(db, sectionTag, input);
                // New entries start enabled and deletable. They are inserted at count - 1, one
                // before the current last row; with 5 rows that is position 4, so the existing
                // last row stays last.
                EntryRecord entry = new EntryRecord(this, id, input, true, true);

                ((PreferenceAdapter) infoItemsList.getAdapter()).insertAt(entry, infoItemsList.getCount() - 1);
            } else {
                db = new DatabaseHelper(this).getWritableDatabase();
                id = DatabaseHelper.insertNamedRow(db, sectionTag, input);
                EntryRecord entry = new EntryRecord(this, id, input, true, true);
                ((PreferenceAdapter) categoryList.getAdapter()).insertAt(entry, categoryList.getCount() - 1);
            }
            // One close covers whichever branch opened the writable database.
            db.close();
        }
    }

    @Override
    public CharSequence getInfoMessage() {
        return getString(R.string.project_settings_hint);
    }

    @Override
    public String getHelpPreferenceKey() {
        // This key must match the one DocumentPreferenceFragment removes when the help toggle
        // changes.
        return "BAUDOKU_HELP_PROJECT";
    }

    @Override
    public String getDialogTitle() {
        return getString(R.string.project_settings);
    }
}
