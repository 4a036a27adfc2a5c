/*
 * Serves as one Func1 for several floodlight commands and for packaging exported project reports
 * into a zip. For the export, it groups the exported files by project id. For each project it
 * opens the database to read the name, the number stored under the project_no option, the project
 * date and the report dates. It then moves the first file into a folder named by number and name,
 * and the rest into its Reports subfolder named by report date. The staging tree is zipped and
 * deleted, and the zip path is emitted; name clashes get numbered suffixes and rename failures are
 * only logged.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import app.data.DatabaseHelper;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolSelectDevicePresenter;

import app.report.ExportJob;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import locale.LocaleUtils;

import export.ExportResult;

import rx.Observable;
import rx.functions.Func1;

import app.util.AppUtils;

/**
 * Dispatches on kind. Kinds 0 to 4 forward to presenter helpers with argument and target. Any
 * other kind runs the project export, where target is an ExportJob, input is a List of
 * ExportResult, and argument is the export type.
 */
public final class ProjectExportFunc implements Func1 {
    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * The constructor order is argument, kind, target, which differs from the field order, so
     * callers must pass the values in that order.
     */
    public ProjectExportFunc(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object call(Object input) {
        switch (kind) {
            case 0:
                return FloodlightDevicesPresenter.toggleOnOffDimRequest((String) target, argument, (FloodlightController) input);
            case 1:
                return ((FloodlightGroupSettingsPresenter) target).applyLightModeToDeviceImpl(argument, (FloodlightDevice) input);
            case 2:
                return FloodlightGroupsPresenter.applyLightModeToDevice((FloodlightGroupsPresenter) target, argument, (FloodlightDevice) input);
            case 3:
                return FloodlightGroupTimerPresenter.turnDevice((FloodlightGroupTimerPresenter) target, argument, (FloodlightDevice) input);
            case 4:
                return ToolSelectDevicePresenter.applyFeatureWhenOpened((FloodlightController) input, (FloodlightDevice) target, argument);
            // Breaking instead of returning sends every unlisted kind, negative ones included, on
            // to the export below.
            default:
                break;
        }
        ExportJob exportJob = (ExportJob) this.target;
        List exportResults = (List) input;
        Context context = exportJob.context;
        int exportType = argument;
        // Root of the export tree: the app-specific external files directory, then the localized
        // documentation folder name, then Export.
        String exportPath = context.getExternalFilesDir(null) + File.separator + context.getString(R.string.scoped_building_documentation_folder) + File.separator + "Export";
        Locale formattingLocale = LocaleUtils.getLocale(context);
        // Falls back to the device default locale when no app locale is set, so the date formats
        // below always get one.
        if (formattingLocale == null) formattingLocale = Locale.getDefault();
        // The timestamp has one-second resolution, in year-month-day-hour-minute-second order.
        String exportZipFile = (exportPath + "/Projects_" + new SimpleDateFormat("yyyyMMdd-HHmmss", formattingLocale).format(new Date())) + ".zip";
        // Groups the exported file paths by project id.
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(exportResults, 10));
        // The map starts with at least 16 slots however few results there are; larger inputs keep
        // the capacity computed from their count.
        int initialCapacity = mapCapacity < 16 ? 16 : mapCapacity;
        LinkedHashMap projectPaths = new LinkedHashMap(initialCapacity);
        for (ExportResult exportResult : (Iterable<ExportResult>) exportResults) {
            // A later result with the same project id replaces the earlier paths, while the
            // LinkedHashMap keeps the position of the first appearance.
            projectPaths.put(exportResult.projectId, exportResult.paths);
        }
        Unit unitValue = Unit.INSTANCE;
        // A random UUID gives each run its own staging folder, so files from another export do not
        // end up in this zip.
        String tempExportDir = FloodlightUtils.joinThreeStrings(exportPath, "/", "project_export_" + UUID.randomUUID());

        for (Map.Entry entry : (Set<Map.Entry>) projectPaths.entrySet()) {
            long projectId = ((Number) entry.getKey()).longValue();
            List paths = (List) entry.getValue();
            // Export type 1 gives .pdf names; any other type, such as 0, gives .txt.
            String fileExtension = exportType == 1 ? ".pdf" : ".txt";
            // The first path goes to the project folder root; an empty path list turns it into the
            // empty string.
            String firstPdfPath = (String) CollectionsKt.firstOrNull(paths);
            if (firstPdfPath == null) firstPdfPath = "";
            // minus drops only the first element equal to firstPdfPath, so a later duplicate of it
            // stays among the support files.
            List supportFilesList = CollectionsKt.minus(paths, firstPdfPath);
            // A fresh writable database is opened for each project and closed in the finally block
            // once all lookups are done.
            SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
            String cleanProjectName;
            String cleanProjectNumber;
            Date date;
            LinkedHashMap supportFileDates;
            try {

            Cursor projectInfoCursor = DatabaseHelper.queryProjectInfo(db, projectId);
            String projectName;
            try {
                // Column 0 of the project info row is the name, with null mapped to the empty
                // string.
                projectName = projectInfoCursor.isNull(0) ? "" : projectInfoCursor.getString(0);
            } catch (Throwable th) {
                // Closes the cursor before rethrowing; an error on close is attached as
                // suppressed, so the first error is the one that propagates.
                try {
                    projectInfoCursor.close();
                } catch (Throwable suppressed) {
                    th.addSuppressed(suppressed);
                }
                throw th;
            }
            projectInfoCursor.close();
            // Trimmed and passed through sanitizeFileName because the name becomes part of folder
            // and file names.
            cleanProjectName = AppUtils.sanitizeFileName(StringsKt.trim(projectName).toString());

            // Looks up the id of the "project_no" option.
            Cursor optionsCursor = DatabaseHelper.queryEnabledOptions(db);
            // Stays null when no enabled option has the key project_no; a null key later matches
            // only value rows whose column 0 is null.
            Integer projectNumberKey = null;
            try {
                if (optionsCursor.moveToFirst()) {
                    do {
                        String key = optionsCursor.isNull(1) ? null : optionsCursor.getString(1);
                        if (Objects.equals(key, "project_no")) {
                            if (!optionsCursor.isNull(0)) {
                                projectNumberKey = optionsCursor.getInt(0);
                            }
                            // Stops at the first match, even when its id is null and the key stays
                            // null.
                            break;
                        }
                    } while (optionsCursor.moveToNext());
                }
            } catch (Throwable th) {
                if (optionsCursor != null) {
                    try {
                        optionsCursor.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
            optionsCursor.close();

            Cursor projectDetailsCursor = DatabaseHelper.queryOptionValues(db, projectId);
            String projectNumber = null;
            try {
                if (projectDetailsCursor.moveToFirst()) {
                    do {
                        // Column 0 of each value row is compared with the option id, and column 2
                        // holds the value itself.
                        if (Objects.equals(projectDetailsCursor.isNull(0) ? null : Integer.valueOf(projectDetailsCursor.getInt(0)), projectNumberKey)) {
                            if (!projectDetailsCursor.isNull(2)) {
                                projectNumber = projectDetailsCursor.getString(2);
                            }
                            break;
                        }
                    } while (projectDetailsCursor.moveToNext());
                }
            } catch (Throwable th) {
                if (projectDetailsCursor != null) {
                    try {
                        projectDetailsCursor.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
            projectDetailsCursor.close();

            // Strips characters that are not allowed in folder names.
            if (projectNumber != null) {
                // For example, " 12/34 " becomes "1234"; a result made only of whitespace counts
                // as no number.
                cleanProjectNumber = StringsKt.trim(projectNumber).toString().replaceAll("[\\\\/:\"*?<'>|]+", "");
                if (StringsKt.isBlank(cleanProjectNumber)) {
                    cleanProjectNumber = null;
                }
            } else {
                cleanProjectNumber = null;
            }

            Cursor projectDateCursor = DatabaseHelper.queryProjectInfo(db, projectId);
            String projectDate;
            try {
                // Column 2 of the same project info query is read as the project date text.
                if (projectDateCursor.isNull(2)) {
                    projectDate = "";
                } else {
                    projectDate = projectDateCursor.getString(2);
                }
            } catch (Throwable th) {
                try {
                    projectDateCursor.close();
                } catch (Throwable suppressed) {
                    th.addSuppressed(suppressed);
                }
                throw th;
            }
            projectDateCursor.close();
            Object parseResult;
            try {
                // Expects the day.month.year - hour.minute layout. Empty or mismatched text
                // throws, the failure becomes a null date, and the file name then has an empty
                // date part.
                parseResult = new SimpleDateFormat("dd.MM.yyyy - HH.mm").parse(projectDate);
            } catch (Throwable th) {
                parseResult = ResultKt.createFailure(th);
            }
            if (parseResult instanceof Result.Failure) parseResult = null;
            date = (Date) parseResult;

            // Report ids are matched to support files by position: the nth support file takes the
            // nth id.
            ArrayList reportIds = DatabaseHelper.getReportIdsForProject(db, projectId);
            supportFileDates = new LinkedHashMap();
            int supportFileCount = supportFilesList.size();
            int position = 0;
            int reportIndex = 0;
            while (position < supportFileCount) {
                Object next = supportFilesList.get(position);
                position++;
                int nextReportIndex = reportIndex + 1;
                // Guards against the index wrapping negative after an int overflow.
                if (reportIndex < 0) CollectionsKt.throwIndexOverflow();
                String pdfPath = (String) next;
                Long reportId = (Long) CollectionsKt.getOrNull(reportIds, reportIndex);
                // A file with no report id at its position queries id -1 instead.
                Cursor reportDateCursor = DatabaseHelper.queryReportDate(db, reportId != null ? reportId.longValue() : -1L);
                Calendar calendarInstance;
                try {
                    calendarInstance = Calendar.getInstance();
                    if (reportDateCursor.moveToFirst() && !reportDateCursor.isNull(0) && !reportDateCursor.isNull(1) && !reportDateCursor.isNull(2)) {
                        // Columns 0, 1 and 2 feed Calendar.set as year, month and day, and the
                        // time of day stays at the current time.
                        calendarInstance.set(reportDateCursor.getInt(0), reportDateCursor.getInt(1), reportDateCursor.getInt(2));
                    } else {
                        // A missing row or any null part leaves this file without a date, so its
                        // name gets an empty date part.
                        calendarInstance = null;
                    }
                } catch (Throwable th) {
                    try {
                        reportDateCursor.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                    throw th;
                }
                reportDateCursor.close();
                supportFileDates.put(pdfPath, calendarInstance);
                reportIndex = nextReportIndex;
            }
            } finally {
                // Closes the database even when a query throws; the exception still propagates and
                // ends the whole export.
                db.close();
            }

            // With no parsed date the prefix is empty, and the name then starts with the
            // separator.
            String reportDateString = date == null ? "" : new SimpleDateFormat("yyyyMMdd", formattingLocale).format(date);
            String reportDateStringWithUnderscores = FloodlightUtils.joinThreeStrings(reportDateString, "_", cleanProjectName);
            // A project number is followed by one space, so number 1234 and name Hall give the
            // folder "1234 Hall".
            String projectNumberPrefix = cleanProjectNumber == null ? "" : cleanProjectNumber.concat(" ");
            String projectFolderPath = tempExportDir + "/" + projectNumberPrefix + cleanProjectName;
            String reportsSubFolderPath = FloodlightUtils.joinStrings(projectFolderPath, "/Reports");
            // mkdirs also creates the missing project folder above Reports.
            new File(reportsSubFolderPath).mkdirs();

            // Appends a counter until the file name is free.
            File destinationFile = new File(projectFolderPath + "/" + reportDateStringWithUnderscores + fileExtension);
            File pdfFile = new File(firstPdfPath);
            Object renameResult;
            try {
                int suffixNumber = 0;
                // For example, if name.pdf and name-1.pdf already exist, the loop stops at
                // name-2.pdf.
                while (destinationFile.exists()) {
                    suffixNumber++;
                    destinationFile = new File(projectFolderPath + "/" + reportDateStringWithUnderscores + "-" + suffixNumber + fileExtension);
                }
                // renameTo reports failure by returning false, which is only logged; thrown errors
                // go to the catch below.
                Timber.d("Rename of file successful: " + pdfFile.renameTo(destinationFile));
                renameResult = unitValue;
            } catch (Throwable e) {
                renameResult = ResultKt.createFailure(e);
            }
            // Takes the exception back out of the Result failure wrapper so it can be logged.
            Throwable renameError = renameResult instanceof Result.Failure ? ((Result.Failure) renameResult).exception : null;
            if (renameError != null) {
                Timber.d(renameError, "Couldn't rename file: ");
            }

            int size = supportFilesList.size();
            int supportFileIndex = 0;
            while (supportFileIndex < size) {
                Object nextSupportFile = supportFilesList.get(supportFileIndex);
                supportFileIndex++;
                String supportFilePath = (String) nextSupportFile;
                Object supportRenameResult;
                try {
                    File supportFile = new File(supportFilePath);
                    // Looks up the date stored for this path; duplicate paths share one map entry.
                    Calendar supportDate = (Calendar) supportFileDates.get(supportFilePath);
                    String supportDateString = supportDate != null ? new SimpleDateFormat("yyyyMMdd", formattingLocale).format(supportDate.getTime()) : "";
                    // Support files are named only by report date, so files without a date become
                    // .pdf, -1.pdf and so on inside Reports.
                    File renamedSupportFile = new File(reportsSubFolderPath + "/" + supportDateString + fileExtension);
                    int supportSuffixNumber = 0;
                    while (renamedSupportFile.exists()) {
                        supportSuffixNumber++;
                        renamedSupportFile = new File(reportsSubFolderPath + "/" + supportDateString + "-" + supportSuffixNumber + fileExtension);
                    }
                    Timber.d("Rename of file successful: " + supportFile.renameTo(renamedSupportFile));
                    supportRenameResult = unitValue;
                } catch (Throwable e) {
                    supportRenameResult = ResultKt.createFailure(e);
                }
                Throwable supportRenameError = supportRenameResult instanceof Result.Failure ? ((Result.Failure) supportRenameResult).exception : null;
                if (supportRenameError != null) {
                    Timber.d(supportRenameError, "Couldn't rename file: ");
                }
            }
        }
        // If zipDirectory throws, the deletion below does not run.
        AppUtils.zipDirectory(new File(exportZipFile), tempExportDir);
        Object deleteResult;
        try {
            File tempDir = new File(tempExportDir);
            // Removes the staging tree once its contents are in the zip.
            deleteResult = FilesKt.deleteRecursively(tempDir);
        } catch (Throwable th) {
            deleteResult = ResultKt.createFailure(th);
        }
        Throwable deleteError = deleteResult instanceof Result.Failure ? ((Result.Failure) deleteResult).exception : null;
        if (deleteError != null) {
            Timber.e(deleteError, "Failed to delete directory: ");
        }

        // Emits the zip path as a single item.
        return Observable.just(exportZipFile);
    }
}
