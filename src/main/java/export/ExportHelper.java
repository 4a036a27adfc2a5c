/*
 * Writes one report's document and, in the same read-only database session, collects the media
 * file paths of that report's media fields into the attachments list. A caller builds one helper
 * around a list and then calls exportReport once per report id. Each call only appends to
 * attachments, so paths from every exported report build up in the same list.
 */
package export;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.data.DatabaseHelper;
import app.data.FieldType;

import de.veldalin.bosch.toolbox2.constructiondocuments.util.ConstructionDocumentsExporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Exports single reports. The media files of an exported report go into attachments, to be shared
 * with its document.
 */
public final class ExportHelper {
    public final Context context;
    public final boolean multiple;
    /**
     * Shared with the caller and only appended to here; entries from earlier calls are kept.
     */
    public final ArrayList attachments;

    public ExportHelper(Context context, boolean multiple, ArrayList attachments) {
        this.context = context;
        this.multiple = multiple;
        this.attachments = attachments;
    }

    /**
     * Writes the report's document and returns its path.
     */
    public final String exportReport(long reportId, int format) throws IOException {
        // try-with-resources closes the database after both cursors are closed and the path is
        // returned.
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            ConstructionDocumentsExporter exporter = new ConstructionDocumentsExporter(context, db, format);
            // Several reports get their id into the name, so that they can be told apart
            String path = exporter.write(multiple ? "Report_" + reportId : "Report", exporter.reportLines(reportId));
            try (Cursor values = DatabaseHelper.queryReportOptionValues(db, reportId);
                 Cursor fields = DatabaseHelper.queryEnabledReportOptions(db)) {
                while (fields.moveToNext()) {
                    // Column 2 holds the field type as a numeric string, used as a FieldType
                    // ordinal.
                    FieldType type = FieldType.values()[Integer.parseInt(fields.getString(2))];
                    // Only types ordered at or after Photo, except Weather, carry media, and an
                    // empty values cursor skips every field. moveToFirst also rewinds values,
                    // because it is scanned in full once for each field.
                    if (type.ordinal() < FieldType.Photo.ordinal() || type == FieldType.Weather || !values.moveToFirst()) {
                        continue;
                    }
                    do {
                        // Column 0 of both cursors is the option id. Column 1 of values is a
                        // tab-separated path list: "a.jpg", "", "b.jpg" keeps a.jpg and b.jpg only
                        // if they exist on disk.
                        if (values.getInt(0) == fields.getInt(0) && !values.isNull(1)) {
                            for (String media : TextUtils.split(values.getString(1), "\t")) {
                                if (!media.isEmpty() && new File(media).exists()) {
                                    attachments.add(media);
                                }
                            }
                        }
                    } while (values.moveToNext());
                }
            }
            return path;
        }
    }
}
