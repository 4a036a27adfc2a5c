package records;

import android.content.Context;

/**
 * One row of the field and category settings: the _id and name of an Option, ReportOption,
 * Category or ReportCategory row, whether it is enabled and whether the user may delete it. table
 * is the table the row lives in; the list adapter sets it.
 */
public class EntryRecord {
    public final Context context;
    public final long id;
    public final String label;
    public boolean enabled;
    public final boolean removable;
    public String table;

    public EntryRecord(Context context, long id, String label, boolean enabled, boolean removable) {
        this.context = context;
        this.id = id;
        this.label = label;
        this.enabled = enabled;
        this.removable = removable;
    }
}
