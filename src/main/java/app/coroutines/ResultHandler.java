/*
 * Dispatches one callback result to a target chosen by mode. The camera and folder screens (modes
 * 1 to 4) act on an ExportOption ordinal. The document, project and report screens and holders
 * (modes 8 to 11 and 14 to 18) act on an ExportFormat. Mode 5 selects items in an
 * ImageGridAdapter, and mode 7 stores a string on PhaseOutExportActivity. Each branch first casts
 * the target and the result, then changes flags, titles or adapters on the target and starts its
 * export.
 */
package app.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.imagegrid.ImageGridAdapter;
import app.ui.datepicker.ExportFormat;
import app.support.ExportOptions;
import app.address.ProjectDetailsFragment;
import app.address.ReportExportHolder;
import app.address.ReportsArchiveFragment;
import app.projectui.ExportSubscriber;
import app.projectui.PercentHolder;
import app.listener.ReportListAdapter;
import export.options.ExportOption;
import functions.ExportReportFunction;
import export.ExportHelper;

import android.view.View;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Single-argument callback for many targets. Mode sets the type of both target and result, and a
 * mismatch throws ClassCastException. Modes 5 and 7 return Unit.INSTANCE, and the export modes
 * return null.
 */
public final class ResultHandler implements Function1 {
    /**
     * Picks the branch in invoke, and with it the types that target and result must have; it is
     * fixed at construction.
     */
    public final int mode;
    public final Object target;

    public ResultHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Each branch casts before it acts, so a wrongly typed target or result fails before any side
     * effect.
     */
    public final Object invoke(Object result) {
        Object resultValue;

        switch (this.mode) {
            case 1:
                FolderBrowser folderBrowser = (FolderBrowser) this.target;
                // The ordinal, not the constant's name, picks the action, so reordering
                // ExportOption changes what each value does.
                ExportOption option = (ExportOption) result;

                // Ordinal 0 exports directly, 1 exports the selection, and 2 switches the browser
                // into selection mode and shows the export options. Any other ordinal does
                // nothing.
                switch (option.ordinal()) {
                    case 0:
                        folderBrowser.startExport();
                        break;
                    case 1:
                        folderBrowser.startExportSelection();
                        break;
                    case 2:
                        // The flag, the back navigation and the adapter's selection mode are all
                        // set before the adapter is handed to the grid again and the options are
                        // opened on that same adapter.
                        folderBrowser.selectionMode = true;
                        folderBrowser.showBackNavigation();
                        folderBrowser.gridAdapter.setSelectionMode(true);
                        folderBrowser.gridView.setAdapter(folderBrowser.gridAdapter);
                        folderBrowser.setTitle(folderBrowser.getString(R.string.export));
                        ExportOptions.showExportOptions(folderBrowser, folderBrowser.gridAdapter);
                }

                resultValue = null;
                break;
            case 2:
                ImageDetails imageDetails = (ImageDetails) this.target;
                ExportOption exportOption = (ExportOption) result;
                // Ordinal 0 gives export code 3, 1 gives 4 and 3 gives 1. Ordinal 2 and any other
                // value start nothing.
                switch (exportOption.ordinal()) {
                    case 0:
                        imageDetails.startExport(3);
                        break;
                    case 1:
                        imageDetails.startExport(4);
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        imageDetails.startExport(1);
                }

                resultValue = null;
                break;
            case 3:
                MeasuringCamera measuringCamera = (MeasuringCamera) this.target;
                ExportOption cameraOption = (ExportOption) result;

                // Ordinal 0 exports at once. Ordinal 1 only sets folderExportMode and the title,
                // without starting an export. Ordinal 2 enters selection mode and opens the export
                // options on folderAdapter.
                switch (cameraOption.ordinal()) {
                    case 0:
                        measuringCamera.startExport();
                        break;
                    case 1:
                        measuringCamera.folderExportMode = true;
                        measuringCamera.setTitle(measuringCamera.getString(R.string.export));
                        break;
                    case 2:
                        measuringCamera.enterSelectionMode();
                        measuringCamera.setTitle(measuringCamera.getString(R.string.export));
                        ExportOptions.showExportOptions(measuringCamera, measuringCamera.folderAdapter);
                }

                resultValue = null;
                break;
            case 4:
                TabletMeasuringCamera tabletMeasuringCamera = (TabletMeasuringCamera) this.target;
                ExportOption tabletCameraOption = (ExportOption) result;
                // Same three-way split as mode 3, using exportingFolders, enterExportMode and
                // adapter in place of the camera's flag, method and adapter.
                switch (tabletCameraOption.ordinal()) {
                    case 0:
                        tabletMeasuringCamera.startExport();
                        break;
                    case 1:
                        tabletMeasuringCamera.exportingFolders = true;
                        tabletMeasuringCamera.setTitle(tabletMeasuringCamera.getString(R.string.export));
                        break;
                    case 2:
                        tabletMeasuringCamera.enterExportMode();
                        tabletMeasuringCamera.setTitle(tabletMeasuringCamera.getString(R.string.export));
                        ExportOptions.showExportOptions(tabletMeasuringCamera, tabletMeasuringCamera.adapter);
                }

                resultValue = null;
                break;
            case 5:
                ImageGridAdapter imageGridAdapter = (ImageGridAdapter) this.target;
                List list = (List) result;
                // A null list throws here, before any selection; otherwise the list is passed to
                // selectItems with true.
                Intrinsics.checkNotNullParameter(list, "it");
                imageGridAdapter.selectItems(list, true);
                resultValue = Unit.INSTANCE;
                break;
            case 7:
                PhaseOutExportActivity phaseOutExportActivity = (PhaseOutExportActivity) this.target;
                String payload = (String) result;

                // A null string throws here, so this branch never sets tealiumPayload to null.
                Intrinsics.checkNotNullParameter(payload, "it");
                phaseOutExportActivity.tealiumPayload = payload;

                resultValue = Unit.INSTANCE;
                break;
            case 8:
                ConstructionDocuments constructionDocuments = (ConstructionDocuments) this.target;
                ExportFormat exportFormat = (ExportFormat) result;
                // Ordinals 0 and 1 differ only in the batch type, 1 or 2. Each leaves export mode,
                // restores the pager and tabs, clears the fragment's export mode, runs the batch
                // on its selected ids and shows the add button if it exists.
                switch (exportFormat.ordinal()) {
                    case 0:
                        constructionDocuments.exportMode = false;
                        constructionDocuments.showPagerAndTabs();
                        constructionDocuments.getCurrentFragment().setExportMode(false);
                        constructionDocuments.runBatchTask(
                                constructionDocuments.getCurrentFragment().getSelectedIds(),
                                1);

                        if (constructionDocuments.addProjectButton != null) {
                            constructionDocuments.addProjectButton.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 1:
                        constructionDocuments.exportMode = false;
                        constructionDocuments.showPagerAndTabs();
                        constructionDocuments.getCurrentFragment().setExportMode(false);
                        constructionDocuments.runBatchTask(
                                constructionDocuments.getCurrentFragment().getSelectedIds(),
                                2);

                        if (constructionDocuments.addProjectButton != null) {
                            constructionDocuments.addProjectButton.setVisibility(View.VISIBLE);
                        }

                }

                // Runs after every ordinal, including those that start no batch.
                constructionDocuments.invalidateOptionsMenu();
                resultValue = null;
                break;
            case 9:
                ProjectDetails projectDetails = (ProjectDetails) this.target;
                ExportFormat projectFormat = (ExportFormat) result;

                // The type stays 0 for ordinals other than 0 and 1, and the export below still
                // starts with that 0.
                int exportType = 0;
                switch (projectFormat.ordinal()) {
                    case 0:
                        exportType = 1;
                        break;
                    case 1:
                        exportType = 2;
                }

                // The single projectId is wrapped in a one-element list because
                // startExportWithProgress takes a list of ids.
                List<Long> projectIds = new ArrayList<>(1);
                projectIds.add(projectDetails.projectId);
                projectDetails.startExportWithProgress(projectIds, exportType);

                resultValue = null;
                break;
            case 10:
                ReportDetails reportDetails = (ReportDetails) this.target;
                ExportFormat reportFormat = (ExportFormat) result;

                List reportIds = new ArrayList(1);
                reportIds.add(reportDetails.reportId);
                // PDF gives format 1, and every other ExportFormat gives 2.
                int exportWithFormat = reportFormat == ExportFormat.PDF ? 1 : 2;

                // Collects exported file names for ExportSubscriber and is sized to the id count.
                // The multi-file flag passed to ExportHelper is false, because the list holds one
                // id.
                ArrayList exportedFileNames = new ArrayList(reportIds.size());
                ExportHelper exportHelper = new ExportHelper(
                        reportDetails,
                        reportIds.size() > 1,
                        exportedFileNames);

                reportDetails.progressBar.setVisibility(View.VISIBLE);
                ((View) reportDetails.progressBar.getParent()).setVisibility(View.VISIBLE);
                // Reserves 10 steps per report plus 2 already shown, so one report gives a maximum
                // of 12 with progress starting at 2.
                reportDetails.progressBar.setMax(10 * reportIds.size() + 2);
                reportDetails.progressBar.setProgress(2);
                // concatMap exports the ids one at a time in list order. The work runs on the io
                // scheduler, ExportSubscriber receives results on the main thread, and the
                // subscription is kept on reportDetails.
                reportDetails.subscription = Observable.from(reportIds).concatMap(
                        new ExportReportFunction(exportWithFormat, exportHelper))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ExportSubscriber(reportDetails, exportedFileNames));

                resultValue = null;
                break;
            case 11:
                ReportsArchive reportsArchive = (ReportsArchive) this.target;
                ExportFormat archiveFormat = (ExportFormat) result;

                // Ordinal 0 stores index 1 and ordinal 1 stores 2 before exporting, so
                // exportReports receives the value kept in selectedIndex. Check mode is turned off
                // before the selected items are read from the same adapter.
                switch (archiveFormat.ordinal()) {
                    case 0:
                        reportsArchive.selectedIndex = 1;
                        // Sets exportMode to true, whereas modes 8 and 14 clear their exportMode.
                        reportsArchive.exportMode = true;
                        ((ReportListAdapter) reportsArchive.reportsList.getAdapter()).setCheckMode(false);
                        reportsArchive.exportReports(
                                ((ReportListAdapter) reportsArchive.reportsList.getAdapter()).getSelectedItems(),
                                reportsArchive.selectedIndex);
                        break;
                    case 1:
                        reportsArchive.selectedIndex = 2;
                        reportsArchive.exportMode = true;
                        ((ReportListAdapter) reportsArchive.reportsList.getAdapter()).setCheckMode(false);
                        reportsArchive.exportReports(
                                ((ReportListAdapter) reportsArchive.reportsList.getAdapter()).getSelectedItems(),
                                reportsArchive.selectedIndex);

                }

                // Runs whether or not an export started.
                reportsArchive.invalidateOptionsMenu();
                resultValue = null;
                break;
            case 14:
                ConstructionDocumentsTablet tabletFragment = (ConstructionDocumentsTablet) this.target;
                ExportFormat tabletFormat = (ExportFormat) result;
                // Tablet counterpart of mode 8: export type 1 or 2 by ordinal, tabs instead of the
                // pager, the list adapter's selected ids, and the floating button shown if
                // present.
                switch (tabletFormat.ordinal()) {
                    case 0:
                        tabletFragment.exportMode = false;
                        tabletFragment.showTabs();
                        tabletFragment.getCurrentListAdapter().setExportMode(false);
                        tabletFragment.exportItems(
                                tabletFragment.getCurrentListAdapter().getSelectedIds(),
                                1);

                        if (tabletFragment.fab != null) {
                            tabletFragment.fab.show();
                        }
                        break;

                    case 1:
                        tabletFragment.exportMode = false;
                        tabletFragment.showTabs();
                        tabletFragment.getCurrentListAdapter().setExportMode(false);
                        tabletFragment.exportItems(
                                tabletFragment.getCurrentListAdapter().getSelectedIds(),
                                2);

                        if (tabletFragment.fab != null) {
                            tabletFragment.fab.show();
                        }

                }

                // Runs after every ordinal.
                tabletFragment.invalidateOptionsMenu();
                resultValue = null;
                break;
            case 15:
                ProjectDetailsFragment projectDetailsFragment = (ProjectDetailsFragment) this.target;
                ExportFormat fragmentFormat = (ExportFormat) result;
                // Same mapping as mode 9, including type 0 for other ordinals, applied to the
                // fragment's projectId.
                int fragmentExportType = 0;
                switch (fragmentFormat.ordinal()) {
                    case 0:
                        fragmentExportType = 1;
                        break;
                    case 1:
                        fragmentExportType = 2;
                }

                List<Long> fragmentProjectIds = new ArrayList<>(1);
                fragmentProjectIds.add(projectDetailsFragment.projectId);
                projectDetailsFragment.startExportWithProgress(fragmentProjectIds, fragmentExportType);

                resultValue = null;
                break;
            case 16:
                PercentHolder percentHolder = (PercentHolder) this.target;
                ExportFormat holderFormat = (ExportFormat) result;
                int holderExportType = 0;
                switch (holderFormat.ordinal()) {
                    case 0:
                        holderExportType = 1;
                        break;
                    case 1:
                        holderExportType = 2;
                }

                // The holder's own target must be a ProjectDetailsFragment, or this cast throws
                // ClassCastException.
                ProjectDetailsFragment detailsFragment = (ProjectDetailsFragment) percentHolder.target;
                List<Long> holderProjectIds = new ArrayList<>(1);
                holderProjectIds.add(detailsFragment.projectId);
                detailsFragment.startExportWithProgress(holderProjectIds, holderExportType);

                resultValue = null;
                break;
            case 17:
                // Mirrors mode 10 for a holder: the helper gets the holder's activity, and the
                // holder's progress bar and subscription fields are used instead.
                ReportExportHolder reportExportHolder = (ReportExportHolder) this.target;
                ExportFormat reportHolderFormat = (ExportFormat) result;

                ArrayList reportHolderIds = new ArrayList(1);
                reportHolderIds.add(reportExportHolder.reportId);
                int reportHolderExportFormat = reportHolderFormat == ExportFormat.PDF ? 1 : 2;

                // The multi-file flag is false, because reportHolderIds has one element.
                ArrayList reportHolderFileNames = new ArrayList(reportHolderIds.size());
                ExportHelper reportHolderHelper = new ExportHelper(
                        reportExportHolder.activity,
                        reportHolderIds.size() > 1,
                        reportHolderFileNames);

                reportExportHolder.progressBar.setVisibility(View.VISIBLE);
                ((View) reportExportHolder.progressBar.getParent()).setVisibility(View.VISIBLE);
                // Same arithmetic as mode 10: one id gives a maximum of 12 with 2 already shown.
                reportExportHolder.progressBar.setMax(10 * reportHolderIds.size() + 2);
                reportExportHolder.progressBar.setProgress(2);

                reportExportHolder.subscription = Observable.from(reportHolderIds).concatMap(
                                new ExportReportFunction(reportHolderExportFormat, reportHolderHelper))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ExportSubscriber(reportExportHolder, reportHolderFileNames));
                resultValue = null;
                break;
            case 18:
                ReportsArchiveFragment reportsArchiveFragment = (ReportsArchiveFragment) this.target;
                ExportFormat archiveFragmentFormat = (ExportFormat) result;
                // Like mode 11, except that the format goes into exportFormat, the flag set is
                // selectionMode, and updateToolbar takes the place of invalidateOptionsMenu.
                switch (archiveFragmentFormat.ordinal()) {
                    case 0:
                        reportsArchiveFragment.exportFormat = 1;
                        reportsArchiveFragment.selectionMode = true;
                        ((ReportListAdapter) reportsArchiveFragment.reportsList.getAdapter()).setCheckMode(false);
                        reportsArchiveFragment.exportReports(
                                ((ReportListAdapter) reportsArchiveFragment.reportsList.getAdapter()).getSelectedItems(),
                                reportsArchiveFragment.exportFormat);
                        break;
                    case 1:
                        reportsArchiveFragment.exportFormat = 2;
                        reportsArchiveFragment.selectionMode = true;
                        ((ReportListAdapter) reportsArchiveFragment.reportsList.getAdapter()).setCheckMode(false);
                        reportsArchiveFragment.exportReports(
                                ((ReportListAdapter) reportsArchiveFragment.reportsList.getAdapter()).getSelectedItems(),
                                reportsArchiveFragment.exportFormat);

                }

                // Runs after every ordinal.
                reportsArchiveFragment.updateToolbar();
                resultValue = null;
                break;
            // Modes with no case, such as 6, 12 and 13, ignore target and result and return null.
            default:
                resultValue = null;
                break;
        }
        return resultValue;
    }
}
