/*
 * Shows one editable list of report options, loaded from DbHelper.getAllReportOptions into
 * PreferenceModel rows behind a PreferenceAdapter bound to the "ReportOption" table. initUI runs
 * once from onCreate. addNewField, called by the settings base class, stores a new option through
 * DbHelper.addReportOption and inserts it into the adapter so the list updates without a reload.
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

public class ReportSettings extends SettingsSherlockFragmentActivity {

    private ListView infoList;

    @Override
    public int getLayoutId() {
        return R.layout.report_settings;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.report_settings);
    }

    /** {@inheritDoc} */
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

        PreferenceAdapter infoAdapter = new PreferenceAdapter(this, getReportPreferences(), "ReportOption");
        this.infoList.setAdapter(infoAdapter);
    }

    /**
     * Get preferences list from database
     * @return preferences list
     */
    private List<PreferenceModel> getReportPreferences() {
        List<PreferenceModel> temporaryList = new ArrayList<PreferenceModel>();

        SQLiteDatabase sqLiteReadDatabase = new DbHelper(this).getReadableDatabase();
        Cursor cursor = DbHelper.getAllReportOptions(sqLiteReadDatabase);

        try {
            // An empty result leaves the list empty because moveToFirst returns false.
            if (cursor.moveToFirst()) {
                do {
                    // Columns: 0 is the id, 1 is a name passed through getString(String), and 2
                    // and 3 are integer flags where only 1 becomes true.
                    String translatedName = getString(cursor.getString(1));
                    temporaryList.add(new PreferenceModel(this, cursor.getInt(0),
                            translatedName, (cursor.getInt(2) == 1),
                            (cursor.getInt(3) == 1)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        sqLiteReadDatabase.close();

        return temporaryList;
    }

    @Override
    protected void addNewField(String tableToInsert, String value){
        // As in ProjectSettings, an empty value is not written.
        if (value.length() == 0) {
            return;
        }
        // Unlike ProjectSettings, tableToInsert is passed straight to addReportOption without
        // checking it against the adapter's table.
        SQLiteDatabase sqLiteDatabase = (new DbHelper(this)).getWritableDatabase();

        long id = DbHelper.addReportOption(sqLiteDatabase, tableToInsert, value);
        // New options start with both flags true and show the raw value; inserting at getCount()-1
        // puts the row ahead of the current last row, so a five-row list gets it at index 4.
        PreferenceModel preferenceModel = new PreferenceModel(this, id, value, true, true);
        ((PreferenceAdapter)infoList.getAdapter()).insert(preferenceModel, infoList.getCount()-1);
        sqLiteDatabase.close();
    }

    @Override
    protected String getSettingsKey(){
        // Matches the report key that Settings deletes when its show-help-always option changes.
        return "BAUDOKU_HELP_REPORT";
    }

    @Override
    protected CharSequence getInfoMessage() {
        return getString(R.string.report_settings_hint);
    }
}
