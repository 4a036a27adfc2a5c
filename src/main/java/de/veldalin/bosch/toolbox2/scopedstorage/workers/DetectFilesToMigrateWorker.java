/*
 * Background job that decides which modules still need file migration and records the answers as
 * boolean preferences. It marks the measuring camera done when its folder is empty, and checks
 * report summaries together with the company logo and signature paths for the report sheet. For
 * building documentation it queries the Project table and then each report's option values. The
 * measurement flags it sets are the ones the cleanup worker checks before deleting the shared
 * folders, and FILES_DETECTED_FOR_MIGRATION is written last, after every other flag.
 */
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

public class DetectFilesToMigrateWorker extends Worker {
    public DetectFilesToMigrateWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override // androidx.work.Worker
    public final ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        // An empty folder path leaves nothing to move, so the camera module is marked migrated
        // right away.
        if (TextUtils.isEmpty(MigrateFilesWorker.getMeasuringCameraFolder(context))) {
            PreferenceConnector.writeBoolean(context, "MEASURING_CAMERA_MIGRATED_TO_SCOPED_STORAGE", true);
        }
        String companyLogoPath = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("KEY_COMPANY_LOGO", "");
        String ownerSignaturePath = context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("OWNER_SIGNATURE_IMAGE_PATH", "");
        Iterator it = new ReportStore(context).getReportSummaries().iterator();
        boolean hasReportContent = false;
        boolean buildingDocNeedsMigration = false;
        boolean reportHasMeasurements = false;
        // Any non-empty tag, note list or photo list counts as report content; only non-empty
        // notes also count as measurements.
        while (it.hasNext()) {
            Session session = (Session) it.next();
            if (!TextUtils.isEmpty(session.tag)) {
                hasReportContent = true;
            }
            if (session.notes != null && !session.notes.isEmpty()) {
                hasReportContent = true;
                reportHasMeasurements = true;
            }
            if (session.photos != null && !session.photos.isEmpty()) {
                hasReportContent = true;
            }
        }
        // Flags are only ever set to true here and never cleared, so a true value from an earlier
        // run stays.
        if (reportHasMeasurements) {
            PreferenceConnector.writeBoolean(context, "REPORT_SHEET_HAS_MEASUREMENTS", true);
        }
        // Marked migrated only when there is no logo path, no signature path and no session with
        // content.
        if (TextUtils.isEmpty(companyLogoPath) && TextUtils.isEmpty(ownerSignaturePath) && !hasReportContent) {
            PreferenceConnector.writeBoolean(context, "REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE", true);
        }
        Cursor valueCursor;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        Cursor projectCursor = database.rawQuery("SELECT _id, name, photo, date FROM Project", null);
        projectCursor.moveToFirst();
        // Set when at least one project exists
        boolean hasProjects = false;
        // hasProjects is set once the Project query returns at least one row.
        // buildingDocNeedsMigration is set by any migratable project photo.
        if (projectCursor.moveToFirst()) {
            do {
                String photoPath = projectCursor.getString(projectCursor.getColumnIndex("photo"));
                // Only photo paths inside the app folder make building documentation need
                // migration.
                if (!TextUtils.isEmpty(photoPath) && MigrateFilesWorker.isInAppFolder(context, photoPath)) {
                    buildingDocNeedsMigration = true;
                }
            } while (projectCursor.moveToNext());
            hasProjects = true;
        }
        projectCursor.close();
        if (hasProjects) {
            // One value query per report id; each cursor is closed before the next report is
            // queried.
            Iterator reportIdIterator = DatabaseHelper.getReportIds(database).iterator();
            boolean buildingDocHasMeasurements = false;
            while (reportIdIterator.hasNext()) {
                String[] selectionArgs = new String[1];
                selectionArgs[0] = Long.toString(((Long) reportIdIterator.next()).longValue());
                valueCursor = database.rawQuery("SELECT v.report_option_id, v.value, v._id, o.type FROM ReportOptionValue AS v INNER JOIN ReportOption AS o ON v.report_option_id=o._id WHERE v.report_id =?", selectionArgs);
                if (valueCursor.moveToFirst()) {
                    do {
                        // A null type becomes -1 and a null value an empty string, so such rows
                        // match no type below and are skipped.
                        int type = valueCursor.isNull(valueCursor.getColumnIndex("type")) ? -1 : valueCursor.getInt(valueCursor.getColumnIndex("type"));
                        String value = !valueCursor.isNull(valueCursor.getColumnIndex("value")) ? valueCursor.getString(valueCursor.getColumnIndex("value")) : "";
                        if (!TextUtils.isEmpty(value)) {
                            // Types 2, 4 and 5 with a value need migration; type 3 also marks
                            // building documentation measurements. Other types are ignored.
                            if (5 == type || 4 == type || 2 == type) {
                                buildingDocNeedsMigration = true;
                            } else if (3 == type) {
                                buildingDocHasMeasurements = true;
                                buildingDocNeedsMigration = true;
                            }
                        }
                    } while (valueCursor.moveToNext());
                }
                valueCursor.close();
            }
            if (buildingDocHasMeasurements) {
                PreferenceConnector.writeBoolean(context, "BUILDING_DOC_HAS_MEASUREMENTS", true);
            }
            if (!buildingDocNeedsMigration) {
                PreferenceConnector.writeBoolean(context, "BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", true);
            }
        } else {
            // With no projects there is nothing to migrate for building documentation.
            PreferenceConnector.writeBoolean(context, "BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", true);
        }
        databaseHelper.close();
        // Written only when the whole scan completes; an exception earlier leaves this flag unset.
        PreferenceConnector.writeBoolean(context, "FILES_DETECTED_FOR_MIGRATION", true);
        return ListenableWorker.Result.success();
    }
}
