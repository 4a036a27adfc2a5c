package de.veldalin.bosch.toolbox2.scopedstorage.workers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.util.Iterator;

import app.data.DatabaseHelper;

import database.ReportStore;

import app.model2.Session;

/**
 * Marks modules with nothing to migrate as migrated and records measurement flags that the cleanup
 * step checks. It sets the detection flag last.
 */
public class DetectFilesToMigrateWorker extends Worker {
    public DetectFilesToMigrateWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override // androidx.work.Worker
    public final ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        // No measuring camera folder means there is nothing to move, so the module counts as
        // migrated.
        if (TextUtils.isEmpty(MigrateFilesWorker.getMeasuringCameraFolder(context))) {
            PreferenceConnector.writeBoolean(context, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", true);
        }
        String string = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("KEY_COMPANY_LOGO", "");
        String string2 = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("OWNER_SIGNATURE_IMAGE_PATH", "");
        Iterator it = new ReportStore(context).getReportSummaries().iterator();
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        // Any session with a tag, notes or photos counts as report sheet content. Notes also count
        // as measurements.
        while (it.hasNext()) {
            Session session = (Session) it.next();
            if (!TextUtils.isEmpty(session.tag)) {
                z = true;
            }
            if (session.notes != null && !session.notes.isEmpty()) {
                z = true;
                z3 = true;
            }
            if (session.photos != null && !session.photos.isEmpty()) {
                z = true;
            }
        }
        if (z3) {
            PreferenceConnector.writeBoolean(context, "REPORT_SHEET_HAS_MEASUREMENTS", true);
        }
        // The report sheet counts as migrated only with no company logo path, no owner signature
        // path and no session content.
        if (TextUtils.isEmpty(string) && TextUtils.isEmpty(string2) && !z) {
            PreferenceConnector.writeBoolean(context, "REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE", true);
        }
        Cursor query;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase readableDatabase = databaseHelper.getWritableDatabase();
        Cursor query2 = readableDatabase.rawQuery("SELECT _id, name, photo, date FROM Project", null);
        query2.moveToFirst();
        // Set when at least one project exists
        boolean z4 = false;
        // z4 is set once the Project query returns at least one row. z2 is set by any migratable
        // project photo.
        if (query2.moveToFirst()) {
            do {
                String string3 = query2.getString(query2.getColumnIndex("photo"));
                if (!TextUtils.isEmpty(string3) && MigrateFilesWorker.isInAppFolder(context, string3)) {
                    z2 = true;
                }
            } while (query2.moveToNext());
            z4 = true;
        }
        query2.close();
        if (z4) {
            Iterator it2 = DatabaseHelper.getReportIds(readableDatabase).iterator();
            boolean z5 = false;
            while (it2.hasNext()) {
                String[] strArr = new String[1];
                strArr[0] = Long.toString(((Long) it2.next()).longValue());
                query = readableDatabase.rawQuery("SELECT v.report_option_id, v.value, v._id, o.type FROM ReportOptionValue AS v INNER JOIN ReportOption AS o ON v.report_option_id=o._id WHERE v.report_id =?", strArr);
                if (query.moveToFirst()) {
                    do {
                        // A null type becomes -1 and a null value "", so both are skipped. Types
                        // 5, 4 and 2 with a value need migration, and type 3 also flags
                        // measurements.
                        int i = query.isNull(query.getColumnIndex("type")) ? -1 : query.getInt(query.getColumnIndex("type"));
                        String string4 = !query.isNull(query.getColumnIndex("value")) ? query.getString(query.getColumnIndex("value")) : "";
                        if (!TextUtils.isEmpty(string4)) {
                            if (5 == i || 4 == i || 2 == i) {
                                z2 = true;
                            } else if (3 == i) {
                                z5 = true;
                                z2 = true;
                            }
                        }
                    } while (query.moveToNext());
                }
                query.close();
            }
            if (z5) {
                PreferenceConnector.writeBoolean(context, "BUILDING_DOC_HAS_MEASUREMENTS", true);
            }
            // With projects, building docs count as migrated only if no photo or file-typed value
            // was found. Without projects they count as migrated at once.
            if (!z2) {
                PreferenceConnector.writeBoolean(context, "BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", true);
            }
        } else {
            PreferenceConnector.writeBoolean(context, "BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", true);
        }
        databaseHelper.close();
        // Set in every case, whether or not modules still need migration.
        PreferenceConnector.writeBoolean(context, "FILES_DETECTED_FOR_MIGRATION", true);
        return ListenableWorker.Result.success();
    }
}
