/*
 * Turns a chosen export option into work, according to the index fixed at construction. For index
 * 0 it reads every project id from the database, keeping only those in the date range when one is
 * set. It then shows a progress dialog and starts an export job that runs on io threads and
 * reports on the main thread. For any other index it opens a drawing preview chosen by the
 * option's ordinal.
 */
package app.export;

import export.ExportDialogHelper;

import storage.StorageUtils;

import app.data.DatabaseHelper;
import app.toolalerts.ToolSubscriber;
import app.report.ExportJob;
import app.ui.datepicker.ExportFormat;
import app.ui.datepicker.ExportFragment;

import ranges.DateRange;

import android.database.Cursor;

import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;

import export.options.ExportOption;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;



import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ExportOptionHandler implements Function1 {
    public final int index;
    public final PhaseOutExportActivity activity;
    public final DateRange dateRange;

    public ExportOptionHandler(PhaseOutExportActivity activity, DateRange dateRange, int index) {
        this.index = index;
        this.activity = activity;
        this.dateRange = dateRange;
    }


    @Override
    public final Object invoke(Object choice) {
        // 2 is the format code for every format except PDF, which uses 1.
        int formatCode = 2;
        switch (this.index) {
            case 0:
                ExportFormat format = (ExportFormat) choice;
                Intrinsics.checkNotNullParameter(format, "option");
                if (format == ExportFormat.PDF) {
                    formatCode = 1;
                }
                DatabaseHelper dbHelper = new DatabaseHelper(this.activity);
                // Rows come sorted by name, so when no range is given the ids keep name order.
                Cursor queryCursor = dbHelper.getReadableDatabase().rawQuery("SELECT _id, name, date FROM Project ORDER BY name ASC", null);
                queryCursor.moveToFirst();

                ArrayList projectIds;
                try {
                    // With a range, filtering by its start and end in milliseconds is left to
                    // StorageUtils. Without one, each row's _id is boxed to a Long and collected.
                    if (this.dateRange != null) {
                        projectIds = StorageUtils.collectProjectIdsInRange(this.activity, queryCursor,
                                this.dateRange.start.getTime(), this.dateRange.end.getTime());
                    } else {
                        projectIds = new ArrayList();
                        // On an empty table moveToFirst returns false, leaving an empty list, so
                        // the export starts with a total of 0.
                        if (queryCursor.moveToFirst()) {
                            do {
                                projectIds.add(Long.valueOf(queryCursor.getLong(queryCursor.getColumnIndexOrThrow("_id"))));
                            } while (queryCursor.moveToNext());
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(queryCursor, th);
                        dbHelper.close();
                    }
                }
                // On success both are closed before the dialog and export start; the ids are
                // already copied into the list.
                queryCursor.close();
                dbHelper.close();

                ExportFragment progressDialog = ExportDialogHelper.showProgressDialog(this.activity);
                // The dialog starts at 0 out of the number of collected projects.
                progressDialog.setProgress(0, projectIds.size());
                // Shared with the completion listener, which increments it once per finished item
                // to drive the progress.
                AtomicInteger completedCount = new AtomicInteger();
                // The subscription is kept on the activity. The export work runs on io threads,
                // and the subscriber receives results on the main thread.
                this.activity.subscription = new ExportJob(this.activity, 14).exportProjects(projectIds, formatCode,
                                new ExportCompletionListener(completedCount, this.activity, progressDialog, projectIds))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToolSubscriber(8, this.activity, progressDialog));
                return Unit.INSTANCE;
            default:
                ExportOption exportOption = (ExportOption) choice;
                Intrinsics.checkNotNullParameter(exportOption, "option");
                int ordinal = exportOption.ordinal();
                // Ordinal 0 previews with 3 and ordinal 2 previews with 6; ordinal 1 and any other
                // ordinal do nothing.
                if (ordinal != 0) {
                    if (ordinal == 2) {
                        this.activity.showDrawingPreview(6, this.dateRange);
                    }
                } else {
                    this.activity.showDrawingPreview(3, this.dateRange);
                }
                return Unit.INSTANCE;
        }
    }
}
