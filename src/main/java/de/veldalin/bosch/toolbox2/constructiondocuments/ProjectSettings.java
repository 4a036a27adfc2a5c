/*
 * Shows two editable lists of project settings, options and categories. Each list is read from the
 * database through DbHelper into PreferenceModel rows and bound to its own PreferenceAdapter.
 * onCreate calls initUI, which loads both lists once. addNewField, called by the settings base
 * class, writes a new entry through DbHelper and inserts it into the matching adapter without
 * reloading. Every database handle is opened inside the method that uses it and closed before that
 * method returns.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.PreferenceModel;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter.PreferenceAdapter;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectSettings extends SettingsSherlockFragmentActivity {

    private ListView infoList;
    private ListView categoryList;

    @Override
    public int getLayoutId() {
        return R.layout.project_settings;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.project_settings);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    /**
     * Initialise UI's components with values from the database.
     */
    private void initUI() {
        getSupportActionBar().setDisplayShowHomeEnabled(Boolean.FALSE);
        this.infoList = (ListView) this.findViewById(R.id.info_items_list);
        this.categoryList = (ListView) this.findViewById(R.id.category_list);

        // The third argument names the table each adapter serves; addNewField later compares it
        // with its tableToInsert argument to choose which list receives a new entry.
        PreferenceAdapter infoAdapter = new PreferenceAdapter(this, getProjectPreferences(), "Option");
        this.infoList.setAdapter(infoAdapter);
        PreferenceAdapter categoryAdapter = new PreferenceAdapter(this, getProjectCategories(), "Category");
        this.categoryList.setAdapter(categoryAdapter);
    }

    /**
     * Get project categories list from database
     * @return categories list
     */
    private List<PreferenceModel> getProjectCategories() {
        List<PreferenceModel> internalList = new ArrayList<PreferenceModel>();

        SQLiteDatabase database = new DbHelper(this).getReadableDatabase();
        Cursor cursor = DbHelper.getAllCategories(database);

        try {
            // On an empty result moveToFirst returns false, so the loop is skipped and an empty
            // list is returned.
            if (cursor.moveToFirst()) {
                do {
                    // Row layout from getAllCategories: column 0 is the id, column 1 is a name
                    // passed through getString(String) for display, and columns 2 and 3 are flags
                    // stored as integers where only 1 maps to true, so 0 or 2 both read as false.
                    String translatedName = getString(cursor.getString(1));
                    internalList.add(new PreferenceModel(this, cursor.getInt(0),
                            translatedName, (cursor.getInt(2) == 1),
                            (cursor.getInt(3) == 1)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        database.close();

        return internalList;
    }

    /**
     * Get project options list from database
     * @return options list
     */
    private List<PreferenceModel> getProjectPreferences() {
        List<PreferenceModel> internalList = new ArrayList<PreferenceModel>();

        SQLiteDatabase database = new DbHelper(this).getReadableDatabase();
        Cursor cursor = DbHelper.getAllOptions(database);

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Same column mapping as for categories: id, display name, then two integer
                    // flags compared against 1.
                    String translatedName = getString(cursor.getString(1));
                    internalList.add(new PreferenceModel(this, cursor.getInt(0),
                            translatedName, (cursor.getInt(2) == 1),
                            (cursor.getInt(3) == 1)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        database.close();

        return internalList;
    }

    @Override
    protected void addNewField(String tableToInsert, String value){
        // value must not be null; an empty string writes nothing and leaves both lists unchanged.
        if(value.length()>0) {
            SQLiteDatabase sqLiteDatabase;
            //check is need to change option or category list
            if (((PreferenceAdapter) infoList.getAdapter()).getTable().compareTo(tableToInsert) == 0) {
                // A table name equal to the options adapter's table (compareTo returning 0) goes
                // to addOption; every other name falls through to addCategory below.
                sqLiteDatabase = (new DbHelper(this)).getWritableDatabase();
                long id = DbHelper.addOption(sqLiteDatabase, tableToInsert, value);
                // The new row uses the id DbHelper returned and starts with both flags true,
                // showing the raw value rather than passing it through getString(String) as loaded
                // rows are. It is inserted at index getCount()-1, ahead of the current last row,
                // so in a three-row list it lands at index 2.
                PreferenceModel preferenceModel = new PreferenceModel(this, id, value, true, true);
                ((PreferenceAdapter) infoList.getAdapter()).insert(preferenceModel, infoList.getCount()-1);
            } else {
                sqLiteDatabase = (new DbHelper(this)).getWritableDatabase();
                long id = DbHelper.addCategory(sqLiteDatabase, tableToInsert, value);
                PreferenceModel preferenceModel = new PreferenceModel(this, id, value, true, true);
                ((PreferenceAdapter)categoryList.getAdapter()).insert(preferenceModel, categoryList.getCount()-1);
            }
            sqLiteDatabase.close();
        }
    }

    @Override
    protected String getSettingsKey(){
        // Same key string that Settings deletes when its show-help-always option changes.
        return "BAUDOKU_HELP_PROJECT";
    }

    @Override
    protected CharSequence getInfoMessage() {
        return getString(R.string.project_settings_hint);
    }
}
