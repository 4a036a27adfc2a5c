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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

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
    public final int mode;
    public final Object target;

    public ResultHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final Object invoke(Object result) {
        Object resultValue;

        switch (this.mode) {
            case 1:
                FolderBrowser folderBrowser = (FolderBrowser) this.target;
                ExportOption option = (ExportOption) result;

                // Dispatch goes by ordinal, so reordering the ExportOption constants changes which
                // action runs. Ordinals above 2 do nothing.
                switch (option.ordinal()) {
                    case 0:
                        folderBrowser.startExport();
                        break;
                    case 1:
                        folderBrowser.startExportSelection();
                        break;
                    case 2:
                        // Selection flag and check mode are set before the adapter is reattached,
                        // so the list is rebound with them already in effect.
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
                // Ordinal 0 exports with 3, 1 with 4 and 3 with 1. Ordinal 2 and any other do
                // nothing. Case 3 follows default, so it is the last to match.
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
                ExportOption option1 = (ExportOption) result;

                // Only ordinals 0 to 2 act. Ordinal 1 just flags folder export and retitles,
                // without starting an export.
                switch (option1.ordinal()) {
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
                ExportOption exportOption1 = (ExportOption) result;
                // Same mapping as the phone camera above, on the tablet screen's own fields.
                switch (exportOption1.ordinal()) {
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
                Intrinsics.checkNotNullParameter(list, "it");
                imageGridAdapter.selectItems(list, true);
                resultValue = Unit.INSTANCE;
                break;
            case 7:
                PhaseOutExportActivity phaseOutExportActivity = (PhaseOutExportActivity) this.target;
                String it = (String) result;

                Intrinsics.checkNotNullParameter(it, "it");
                phaseOutExportActivity.tealiumPayload = it;

                resultValue = Unit.INSTANCE;
                break;
            case 8:
                ConstructionDocuments constructionDocuments = (ConstructionDocuments) this.target;
                ExportFormat exportFormat = (ExportFormat) result;
                // Ordinal 0 runs the batch with type 1 and ordinal 1 with type 2. Any other
                // ordinal skips both, but the options menu is still invalidated.
                switch (exportFormat.ordinal()) {
                    case 0:
                        constructionDocuments.exportMode = false;
                        constructionDocuments.showPagerAndTabs();
                        // Check mode is switched off before the selected items are read for the
                        // batch.
                        constructionDocuments.getCurrentFragment().setExportMode(false);
                        constructionDocuments.runBatchTask(
                                constructionDocuments.getCurrentFragment().getSelectedIds(),
                                1);

                        FloatingActionButton button = constructionDocuments.addProjectButton;
                        if (button != null) {
                            button.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 1:
                        constructionDocuments.exportMode = false;
                        constructionDocuments.showPagerAndTabs();
                        constructionDocuments.getCurrentFragment().setExportMode(false);
                        constructionDocuments.runBatchTask(
                                constructionDocuments.getCurrentFragment().getSelectedIds(),
                                2);

                        FloatingActionButton button2 = constructionDocuments.addProjectButton;
                        if (button2 != null) {
                            button2.setVisibility(View.VISIBLE);
                        }

                }

                constructionDocuments.invalidateOptionsMenu();
                resultValue = null;
                break;
            case 9:
                ProjectDetails projectDetails = (ProjectDetails) this.target;
                ExportFormat option2 = (ExportFormat) result;

                // Ordinals other than 0 and 1 leave type 0, and the export is still started with
                // it.
                int exportType = 0;
                switch (option2.ordinal()) {
                    case 0:
                        exportType = 1;
                        break;
                    case 1:
                        exportType = 2;
                }

                // Exactly one id is exported: this screen's project.
                List<Long> projectIds = new ArrayList<>(1);
                projectIds.add(projectDetails.projectId);
                projectDetails.startExportWithProgress(projectIds, exportType);

                resultValue = null;
                break;
            case 10:
                ReportDetails reportDetails = (ReportDetails) this.target;
                ExportFormat exportOption2 = (ExportFormat) result;

                List reportIds = new ArrayList(1);
                reportIds.add(reportDetails.reportId);
                // Every format other than PDF maps to 2.
                int exportWithFormat = exportOption2 == ExportFormat.PDF ? 1 : 2;

                // Passed to both the helper and the subscriber, which share this one list.
                ArrayList exportedFileNames = new ArrayList(reportIds.size());
                ExportHelper exportHelper = new ExportHelper(
                        reportDetails,
                        reportIds.size() > 1,
                        exportedFileNames);

                reportDetails.progressBar.setVisibility(View.VISIBLE);
                ((View) reportDetails.progressBar.getParent()).setVisibility(View.VISIBLE);
                // Allows 10 steps per report plus 2. With one report the maximum is 12 and
                // progress starts at 2.
                reportDetails.progressBar.setMax(10 * reportIds.size() + 2);
                reportDetails.progressBar.setProgress(2);
                // concatMap exports the reports one at a time, in list order. The work runs on the
                // io scheduler and results are delivered on the main thread. The subscription is
                // kept on the screen.
                reportDetails.subscription = Observable.from(reportIds).concatMap(
                        new ExportReportFunction(exportWithFormat, exportHelper))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ExportSubscriber(reportDetails, exportedFileNames));

                resultValue = null;
                break;
            case 11:
                ReportsArchive reportsArchive = (ReportsArchive) this.target;
                ExportFormat format2 = (ExportFormat) result;

                switch (format2.ordinal()) {
                    case 0:
                        // selectedIndex also serves as the export type passed below (1 or 2).
                        reportsArchive.selectedIndex = 1;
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

                // Runs for every ordinal, even when nothing was exported.
                reportsArchive.invalidateOptionsMenu();
                resultValue = null;
                break;
            case 14:
                ConstructionDocumentsTablet tabletFragment = (ConstructionDocumentsTablet) this.target;
                ExportFormat exportFormat1 = (ExportFormat) result;
                switch (exportFormat1.ordinal()) {
                    case 0:
                        tabletFragment.exportMode = false;
                        tabletFragment.showTabs();
                        // Check mode is switched off before the selected items are read for
                        // export.
                        tabletFragment.getCurrentListAdapter().setExportMode(false);
                        tabletFragment.exportItems(
                                tabletFragment.getCurrentListAdapter().getSelectedIds(),
                                1);

                        FloatingActionButton button = tabletFragment.fab;
                        if (button != null) {
                            button.show();
                        }
                        break;

                    case 1:
                        tabletFragment.exportMode = false;
                        tabletFragment.showTabs();
                        tabletFragment.getCurrentListAdapter().setExportMode(false);
                        tabletFragment.exportItems(
                                tabletFragment.getCurrentListAdapter().getSelectedIds(),
                                2);

                        FloatingActionButton button2 = tabletFragment.fab;
                        if (button2 != null) {
                            button2.show();
                        }

                }

                tabletFragment.invalidateOptionsMenu();
                resultValue = null;
                break;
            case 15:
                ProjectDetailsFragment projectDetailsFragment = (ProjectDetailsFragment) this.target;
                ExportFormat option3 = (ExportFormat) result;
                // Ordinals other than 0 and 1 leave type 0, and the export is still started with
                // it.
                int exportType1 = 0;
                switch (option3.ordinal()) {
                    case 0:
                        exportType1 = 1;
                        break;
                    case 1:
                        exportType1 = 2;
                }

                List<Long> projectIds1 = new ArrayList<>(1);
                projectIds1.add(projectDetailsFragment.projectId);
                projectDetailsFragment.startExportWithProgress(projectIds1, exportType1);

                resultValue = null;
                break;
            case 16:
                PercentHolder percentHolder = (PercentHolder) this.target;
                ExportFormat exportFormat2 = (ExportFormat) result;
                int exportType2 = 0;
                switch (exportFormat2.ordinal()) {
                    case 0:
                        exportType2 = 1;
                        break;
                    case 1:
                        exportType2 = 2;
                }

                // The holder's target must be a ProjectDetailsFragment, or this cast throws.
                ProjectDetailsFragment detailsFragment = (ProjectDetailsFragment) percentHolder.target;
                List<Long> projectIds2 = new ArrayList<>(1);
                projectIds2.add(detailsFragment.projectId);
                detailsFragment.startExportWithProgress(projectIds2, exportType2);

                resultValue = null;
                break;
            case 17:
                ReportExportHolder reportExportHolder = (ReportExportHolder) this.target;
                ExportFormat option4 = (ExportFormat) result;

                ArrayList reportIds1 = new ArrayList(1);
                reportIds1.add(reportExportHolder.reportId);
                // Every format other than PDF maps to 2.
                int exportWithFormat1 = option4 == ExportFormat.PDF ? 1 : 2;

                ArrayList exportedFileNames1 = new ArrayList(reportIds1.size());
                // The helper is built on the holder's activity rather than on the holder itself.
                ExportHelper exportHelper1 = new ExportHelper(
                        reportExportHolder.activity,
                        reportIds1.size() > 1,
                        exportedFileNames1);

                reportExportHolder.progressBar.setVisibility(View.VISIBLE);
                ((View) reportExportHolder.progressBar.getParent()).setVisibility(View.VISIBLE);
                // 10 steps per report plus 2. With the single id here the maximum is 12, starting
                // at 2.
                reportExportHolder.progressBar.setMax(10 * reportIds1.size() + 2);
                reportExportHolder.progressBar.setProgress(2);

                // One report at a time, io scheduler for the work and main thread for the
                // subscriber. The subscription is kept on the holder.
                reportExportHolder.subscription = Observable.from(reportIds1).concatMap(
                                new ExportReportFunction(exportWithFormat1, exportHelper1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ExportSubscriber(reportExportHolder, exportedFileNames1));
                resultValue = null;
                break;
            case 18:
                ReportsArchiveFragment reportsArchiveFragment = (ReportsArchiveFragment) this.target;
                ExportFormat format3 = (ExportFormat) result;
                switch (format3.ordinal()) {
                    case 0:
                        // exportFormat also serves as the export type passed to exportReports (1
                        // or 2).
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

                // Runs for every ordinal, even when nothing was exported.
                reportsArchiveFragment.updateToolbar();
                resultValue = null;
                break;
            default:
                resultValue = null;
                break;
        }
        return resultValue;
    }
}
