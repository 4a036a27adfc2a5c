/*
 * Holds one database entry that can be toggled and optionally deleted, and writes each change
 * straight to SQLite through DbHelper. The row is addressed by the table field plus _id. When the
 * public constructor is used, setTable must be called before toggleEnabled or delete.
 * newDummyInstance instead yields a placeholder that has a table but no title, which isDummy
 * detects.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import de.veldalin.bosch.toolbox2.constructiondocuments.util.DbHelper;

public class PreferenceModel {

    /**
     * Value of the row's BaseColumns._ID; it stays 0 for dummy instances.
     */
    private long _id;
    private String title;
    private boolean enabled;
    private boolean deletable;
    private Context context;
    private String table;

    public PreferenceModel(Context context, long _id, String title, boolean enabled, boolean deletable) {
        this.context = context;
        this.title = title;
        this.enabled = enabled;
        this.deletable = deletable;
        this._id = _id;
    }

    private PreferenceModel(Context context, String table) {
        this.context = context;
        this.enabled = false;
        this.deletable = false;
        this.table = table;
    }

    public String getName() {
        return title;
    }

    public long getId() {
        return _id;
    }

    /**
     * Writes only when the state actually changes, so re-applying the current value causes no
     * database update. A switch being bound to the model does exactly that.
     */
    public void toggleEnabled(boolean checked) {
        if (enabled != checked) {
            enabled = checked;
            // A helper and a writable connection are opened and closed on every call.
            DbHelper dbHelper = new DbHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues(1);
            cv.put("enabled", enabled);
            db.update(table, cv, BaseColumns._ID + " =?", new String[]{Long.toString(_id)});
            db.close();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDummy() {
        return title == null;
    }

    public static PreferenceModel newDummyInstance(Context context, String table) {
        return new PreferenceModel(context, table);
    }

    public boolean isDeletable() {
        return deletable;
    }

    public String getTable() {
        return table;
    }

    /**
     * Removes the row only; the fields keep their values, so callers drop the object from their
     * lists themselves, as PreferenceAdapter does.
     */
    public void delete() {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table, BaseColumns._ID + " =?", new String[]{Long.toString(_id)});
        db.close();
    }

    public void setTable(String table) {
        this.table = table;
    }
}
