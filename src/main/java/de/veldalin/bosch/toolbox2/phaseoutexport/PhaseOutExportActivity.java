/*
 * Lets the user export report sheets, measure camera images or project documentation. onCreate
 * wires the three buttons to ExportOptionClickListener instances with indices 0, 1 and 2. A button
 * is disabled when there are no reports, no projects or no camera. handleExportMethod branches on
 * the ExportTarget ordinal: 0 opens the export data screen with the matching report ids, 1 opens
 * an options sheet, and 2 opens the export dialog. showDrawingPreview collects image paths and
 * starts an ExportController. The stored payload is written to a picked document when request code
 * 1 returns.
 */
package de.veldalin.bosch.toolbox2.phaseoutexport;

import storage.StorageUtils;

import app.coroutines.ResultHandler;

import app.measuring.callbacks.DrawingExporter;

import ranges.DateRange;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;


import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.Collections;
import de.veldalin.bosch.toolbox2.util.FileSharing;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportDataActivity;

import dialogs.DialogUtils;
import export.ExportDialogHelper;

import export.AcceptAllFileFilter;
import export.ExportController;
import export.ExportFileFilter;
import export.MeasuredImageGenerationViews;

import export.options.ExportOption;
import export.options.ExportOptionsFragment;

import app.export.ExportOptionClickListener;
import app.export.ExportOptionHandler;
import app.export.ExportTarget;

import app.ui.datepicker.ExportScope;
import app.ui.datepicker.ExportScopeDialog;

import app.common.TypefaceCache;

import app.data.DatabaseHelper;

import app.model2.Session;

import database.ReportStore;


import work.network.WorkTaskLambda;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;


import rx.Subscription;

public class PhaseOutExportActivity extends BoschDefaultActivity {

    /**
     * Export payload kept until the document picker returns with request code 1; onActivityResult
     * consumes it and then clears it.
     */
    public String tealiumPayload;
    public static final int NO_FILTER = 0;
    /**
     * Kept so onDestroy can unsubscribe it; it may stay null.
     */
    public Subscription subscription;

    /**
     * Accepts plain .jpg photos but rejects names ending in _toolbox.jpg or _toolbox_drawing.jpg.
     * For example, IMG_1.jpg passes, IMG_1_toolbox.jpg does not, and a .png never passes.
     */
    public static boolean isPhotoFile(File file) {
        String fileName = file.getName();
        return fileName.endsWith(".jpg") && !(fileName.endsWith("_toolbox.jpg") || fileName.endsWith("_toolbox_drawing.jpg"));
    }

    @Override
    public CharSequence getTitle(Resources resources) {
        return getString(R.string.export);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phase_out_export;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 copies the stored export (the payload) into the document the user picked.
        // The payload is then cleared so it is used only once. All other codes go to super.
        if (requestCode == 1) {
            FileSharing.saveToPickedDocument(this, intent, this.tealiumPayload);
            this.tealiumPayload = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((TextView) findViewById(R.id.tv_title)).setTypeface(TypefaceCache.getBoldTypeface(this));
        ((TextView) findViewById(R.id.tv_button_label)).setTypeface(TypefaceCache.getBoldTypeface(this));
        ((LinearLayout) findViewById(R.id.btn_export_report_sheet)).setOnClickListener(new ExportOptionClickListener(this, 0));
        ((LinearLayout) findViewById(R.id.btn_export_measure_camera)).setOnClickListener(new ExportOptionClickListener(this, 1));
        ((LinearLayout) findViewById(R.id.btn_export_project_doc)).setOnClickListener(new ExportOptionClickListener(this, 2));
        // The report sheet button is disabled when the report store has no report headers.
        if (new ReportStore(this).getReportHeaders().isEmpty()) {
            ((LinearLayout) findViewById(R.id.btn_export_report_sheet)).setEnabled(false);
        }
        // Only the row count of the Project table matters here; with zero projects, the project
        // documentation button is disabled.
        Cursor rawQuery = new DatabaseHelper(this).getReadableDatabase().rawQuery("SELECT _id, name, photo, date FROM Project", null);
        rawQuery.moveToFirst();
        int count = rawQuery.getCount();
        // The count is read before the cursor is closed, since only the number is needed.
        rawQuery.close();
        if (count <= 0) {
            ((LinearLayout) findViewById(R.id.btn_export_project_doc)).setEnabled(false);
        }
        Context applicationContext = getApplicationContext();
        // The measure camera button is disabled when no camera is available.
        if (DialogUtils.isCameraUnavailable(applicationContext)) {
            ((LinearLayout) findViewById(R.id.btn_export_measure_camera)).setEnabled(false);
        }
    }

    @Override
    public final void onDestroy() {
        // Unsubscribes any pending subscription so it stops delivering results once the activity
        // is destroyed.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        super.onDestroy();
    }

    public final void showDrawingPreview(int exportOptions, DateRange dateRange) {
        ExportController exportController = new ExportController();
        ScrollView scrollView = (ScrollView) findViewById(R.id.root_exported_drawing);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_exported_drawing);
        View imageView = findViewById(R.id.image_exported_drawing);
        MeasuredImageGenerationViews measuredImageGenerationViews = new MeasuredImageGenerationViews(scrollView, linearLayout, (ImageView) imageView);
        Context baseContext = this.baseContext;
        ResultHandler resultHandler = new ResultHandler(7, this);
        exportController.exportManager = new DrawingExporter(baseContext, this, exportController);
        // exportOptions is passed through unchanged as the controller's export mode.
        exportController.exportMode = exportOptions;
        exportController.measuredImageViews = measuredImageGenerationViews;
        exportController.zipOption = 1;
        exportController.onZipReady = resultHandler;
        // Empty fallback used whenever a directory listing returns null; it also stays the result
        // if reading fails.
        List list = CollectionsKt.emptyList();
        String imageFoldersPath = StorageUtils.getFolderPath(this, getString(R.string.image_folders));
        String capturedImagesPath = StorageUtils.getFolderPath(this, getString(R.string.captured_images));
        // Collect the paths of the matching images from all image folders and from the captured images.
        try {
            // listFiles returns null when the path is not a readable directory, hence the null
            // checks on every listing.
            File[] imageFolders = new File(imageFoldersPath).listFiles(new AcceptAllFileFilter());
            Iterable folderList = imageFolders != null ? ArraysKt.asList(imageFolders) : list;
            ArrayList folderImages = new ArrayList();
            for (Object next : folderList) {
                File folder = (File) next;
                // Each folder's files are filtered against the date range with filter variant 0,
                // while captured images use variant 1.
                File[] imagesInFolder = folder.listFiles(new ExportFileFilter(exportController, dateRange, 0));
                Iterable imagesInFolderList = imagesInFolder != null ? ArraysKt.asList(imagesInFolder) : list;
                CollectionsKt.addAll(folderImages, imagesInFolderList);
            }
            File[] capturedImages = new File(capturedImagesPath).listFiles(new ExportFileFilter(exportController, dateRange, 1));
            // Captured images come first, followed by folder images in folder order. For example,
            // 2 captured and 3 folder images give 5 paths, with the captured ones at index 0 and
            // 1.
            List allFiles = CollectionsKt.plus(capturedImages != null ? ArraysKt.asList(capturedImages) : list, folderImages);
            // The path list is presized to the file count, with 10 used only when the size is
            // unknown.
            ArrayList imagePaths = new ArrayList(CollectionsKt.collectionSizeOrDefault(allFiles, 10));
            Iterator it = allFiles.iterator();
            while (it.hasNext()) {
                imagePaths.add(((File) it.next()).getPath());
            }
            list = imagePaths;
        } catch (Exception e) {
            // On any failure, list is never reassigned, so the empty fallback is exported; the
            // error is only logged.
            Timber.e(e, "Error while reading file: ", new Object[0]);
        }
        exportController.pathsToExport = list;
        // The first collected path is passed as the starting item alongside the full path list.
        exportController.startExport(this, (String) list.get(0));
    }

    public final void showExportSelectionOptions(ExportTarget exportTarget) {
        // MANUAL is hidden from the scope dialog by passing its ordinal in
        // EXTRA_EXCLUDED_SELECTION_OPTIONS.
        Iterable<ExportScope> excludedScopes = Collections.singleton(ExportScope.MANUAL);
        Bundle bundle = new Bundle();
        ArrayList excludedOrdinals = new ArrayList();
        for (ExportScope scope : excludedScopes) {
            excludedOrdinals.add(Integer.valueOf(scope.ordinal()));
        }
        bundle.putIntegerArrayList("EXTRA_EXCLUDED_SELECTION_OPTIONS", excludedOrdinals);
        ExportScopeDialog exportScopeDialog = new ExportScopeDialog();
        exportScopeDialog.setArguments(bundle);
        exportScopeDialog.onSelectedListener = new WorkTaskLambda(11, this, exportTarget);
        exportScopeDialog.show(getSupportFragmentManager(), "ExportSelectionOptionsBottomSheetDialog");
    }

    /**
     * Dispatches on the ExportTarget ordinal; any ordinal other than 0, 1 or 2 throws
     * NoWhenBranchMatchedException.
     */
    public final void handleExportMethod(ExportTarget exportTarget, DateRange dateRange) {
        int ordinal = exportTarget.ordinal();
        if (ordinal == 0) {
            List<Session> reports = new ReportStore(this).getReportHeaders();
            // A null range keeps every report. Otherwise a report is kept when its start time lies
            // within start and end inclusive. For example, with a range of 100 to 200 ms, reports
            // starting at 100 and 200 are kept and one at 201 is dropped.
            if (dateRange != null) {
                List<Session> reportsInRange = new ArrayList<>();
                for (Session next : reports) {
                    long time = next.startDate.getTime();
                    if (time >= dateRange.start.getTime() && time <= dateRange.end.getTime()) {
                        reportsInRange.add(next);
                    }
                }
                reports = reportsInRange;
            }
            // The isTablet resource flag chooses between the tablet and the phone export data
            // screen.
            Intent intent = getResources().getBoolean(R.bool.isTablet) ? new Intent(this, TabletExportDataActivity.class) : new Intent(this, ExportDataActivity.class);
            ArrayList reportIds = new ArrayList();
            Iterator it = reports.iterator();
            while (it.hasNext()) {
                // Report ids travel as strings in the reports_list extra.
                reportIds.add(String.valueOf(((Session) it.next()).id));
            }
            intent.putStringArrayListExtra("reports_list", reportIds);
            startActivity(intent);
        } else if (ordinal == 1) {
            // Measure camera export leaves out save locally, share and print.
            ArrayList<Integer> excludedOptions = new ArrayList<>();
            for (ExportOption option : CollectionsKt.listOf(ExportOption.SAVE_LOCALLY, ExportOption.SHARE, ExportOption.PRINT)) {
                excludedOptions.add(option.ordinal());
            }
            Bundle sheetArguments = new Bundle();
            sheetArguments.putIntegerArrayList("EXTRA_EXCLUDED_OPTIONS", excludedOptions);
            ExportOptionsFragment optionsSheet = new ExportOptionsFragment();
            optionsSheet.setArguments(sheetArguments);
            optionsSheet.onOptionSelected = new ExportOptionHandler(this, dateRange, 1);
            optionsSheet.show(getSupportFragmentManager(), "MeasureCameraExportMethodBottomSheetDialog");
        } else if (ordinal == 2) {
            // Project documentation goes through the shared export dialog, with the handler built
            // with 0 where the measure camera sheet uses 1.
            ExportDialogHelper.showExportDialog(getSupportFragmentManager(), new ExportOptionHandler(this, dateRange, 0));
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
