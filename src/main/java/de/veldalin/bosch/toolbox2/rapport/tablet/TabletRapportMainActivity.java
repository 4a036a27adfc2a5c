/*
 * Runs the tablet report-sheet screen, which has two panes. The left pane holds a tabbed pager of
 * report lists; the right container shows whichever fragment the user is working in. forceUpdate
 * reloads report headers from a ReportStore and rebuilds the client list and the distinct-date
 * list that the export dialogs and pages use. The report being edited is a static Session, handed
 * to fragments through getReport, and static header views let other code change titles and
 * buttons. Back presses go to navigateBackTablet, which acts on the type of the current right-pane
 * fragment. Multi-selection runs inside an ActionMode that gathers reports to export or delete.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import static de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort;
import static de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_export;
import static de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_forth;

import app.tasks.TaskHolder;

import app.rapport.CalendarFragment;
import app.rapport.CreateReportFragment;
import app.rapport.MaterialConsumptionFragment;
import app.rapport.MaterialConsumptionFragment2;
import app.rapport.OperationFragment;
import app.rapport.OperationListFragment;
import app.rapport.SignatureFragment;

import app.report.ReportListener;
import app.report.ReportUtils;

import app.rapport.detail.ReportProvider;
import app.data.CleanupListener;
import app.selection.ReportSelectionListener;
import app.screens.TutorialPagerAdapter;
import app.rapport2.ReportListAdapter2;
import app.report2.RapportMainFragment;
import app.report2.ReportOverviewFragment;
import app.model2.DeviceEntry;
import app.model2.FileEntry;
import app.model2.Session;
import database.ReportStore;
import dialogs.DialogUtils;
import dialogs.BottomSheetDialog;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ReportPageChangeListener;

import app.rapport3.AddApproachFragment;
import app.rapport3.AddNotesFragment;
import app.rapport3.AddOperationFragment;
import app.rapport3.AddWorkerFragment;
import app.rapport3.ApproachListFragment;
import app.rapport3.ApproachSummaryFragment;
import app.rapport3.ClientListFragment;
import app.rapport3.ClientReportsFragment;
import app.rapport3.EditClientFragment;
import app.rapport3.ExportDialogFragment;
import app.rapport3.MaterialListFragment2;
import app.rapport3.RapportDateFragment;
import app.rapport3.RapportReportListFragment;
import app.rapport3.ReportDetailsFragment;
import app.rapport3.ReportListFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.DeferredActionRunnable;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.phaseoutexport.TabletPhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.HelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationTabletActivity;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the action-mode callback, the selection and report listener, the report provider and the
 * cleanup listener, so list fragments, dialogs and file cleanup all report back to this one
 * activity.
 */
public class TabletRapportMainActivity extends BottomPanelActivity implements
        ActionMode.Callback,
        ReportSelectionListener,
        ReportListener,
        ReportProvider,
        CleanupListener {

    /**
     * When this extra is true, onCreate posts a DeferredActionRunnable to the tab layout, so the
     * action runs only after the first layout pass.
     */
    public static final String EXTRA_OPEN_EXPORT_ON_START = "EXTRA_OPEN_EXPORT_ON_START";

    /**
     * Matched in onActivityResult to tell the return from the storage-migration screen apart from
     * results that go to the superclass.
     */
    private static final int REQUEST_CODE_STORAGE_MIGRATION = 7;
    /**
     * These views are static and assigned in onCreate, so static helpers such as enableDisableView
     * can reach them without an instance. They always refer to the views of the activity created
     * most recently.
     */
    public static RelativeLayout mLeftSplitScreenRapportLayout;
    public static CoordinatorLayout mInitialLeftLayout;
    public static ImageView mContainerOneLeft;
    public static ImageView mContainerOneRight;
    public static ImageView mContainerTwoLeft;
    public static ImageView mContainerTwoRight;
    public static TextView mContainerOneTitle;
    public static TextView mContainerTwoTitle;
    /**
     * The report the right pane is working on. It is replaced with a fresh Session whenever a
     * creation flow is abandoned, the user leaves to the home screen, or the shown report or its
     * client is deleted.
     */
    public static Session mReport = new Session();

    /**
     * Assigned in floatingActionButtonSetup during onCreate. showFAB dereferences it without a
     * check, so nothing may call showFAB before that point.
     */
    FloatingActionButton floatingActionButton;

    /**
     * Report headers from the store. initViewPager sorts them newest first, and the date list is
     * built from that order.
     */
    private List<Session> mLightReportsList;

    private List<DeviceEntry> mClientsList;

    /**
     * Distinct report start days formatted as dd.MM.yyyy, in order of first appearance. Because
     * the headers are sorted newest first, the days also run newest first.
     */
    private List<String> mDatesList;

    /**
     * Insertion order is kept, so export receives ids in the order the user picked them. Adding a
     * report that is already selected changes nothing, so the counter stays correct.
     */
    private Set<Session> mSelectedReportsSet = new LinkedHashSet<>();

    /**
     * Set only by startMultipleSelectionMode. The counter updates and onReportSelected use it
     * without a null check, so they rely on selection mode being active.
     */
    private ActionMode mActionMode;

    private MeasureViewPager mViewPager;
    private CustomTabLayout mTabLayout;
    private TabletRapportPagerAdapter mSheetsPagerAdapter;
    private ViewSwitcher mViewSwitcher;
    private SimpleDateFormat sdf;
    /**
     * These three list fragments are registered from outside through the static setters below.
     * Each can still be null, so every use checks for null first.
     */
    private RapportDateFragment datesFragment;
    private ClientReportsFragment clientsFragment;
    private ReportListFragment listFragment;
    /**
     * Replaced on each reload by loadReportsFromDatabase, which closes the previous store before
     * opening a new one.
     */
    private ReportStore dm;

    /**
     * Returning false leaves the touch unconsumed, so the tab handles it normally again once
     * selection mode ends.
     */
    private static boolean allowTouch(View v, MotionEvent e) {
        return false;
    }

    /**
     * Returning true consumes the touch, so a tab cannot be switched while reports are selected.
     */
    private static boolean blockTouch(View v, MotionEvent e) {
        return true;
    }

    /**
     * Asks each registered list fragment to refresh so old highlights disappear. Fragments that
     * have not been registered yet are skipped.
     */
    private void clearAllSelections() {
        if (datesFragment != null) {
            datesFragment.refreshLists();
        }
        if (clientsFragment != null) {
            clientsFragment.refreshAdapters();
        }
        if (listFragment != null) {
            listFragment.refreshAdapter();
        }
    }

    /**
     * Removes the fragment in the right container, if there is one, so the detail pane is empty
     * during multi-selection. commit is asynchronous, so the removal happens on a later frame.
     */
    private void clearRightFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Deletes the row and then routes the id through onReportDeleted, so the right pane and the
     * list react just as they would to any other deletion.
     */
    private void deleteReportWithId(ReportStore store, long id) {
        store.deleteReport(id);
        onReportDeleted(id);
    }

    /**
     * Gathers every file entry of each selected report before that report is deleted. If any files
     * exist, their paths go to cleanup, the loading indicator stays on, and onCleanupCompleted
     * finishes the work. If there are none, the reset happens here straight away. Example: two
     * reports with three files and zero files give a three-path list and take the cleanup route.
     */
    private void deleteSelectedReports() {
        showLoadingIndicator(true);
        ReportStore store = new ReportStore(this);
        List<FileEntry> entries = new ArrayList<>();
        for (Session report : mSelectedReportsSet) {
            entries.addAll(store.getAllFiles(report.id));
            deleteReportWithId(store, report.id);
        }

        // Only the no-files branch resets the selection and reloads here; the other branch leaves
        // that to the cleanup callback.
        if (!entries.isEmpty()) {
            List<String> paths = new ArrayList<>(entries.size());
            for (FileEntry entry : entries) {
                paths.add(entry.path);
            }
            cleanupPathsForDeletedReports(paths);
        } else {
            showLoadingIndicator(false);
            mSelectedReportsSet.clear();
            updateData();
            if (listFragment != null) {
                listFragment.clearSelection();
            }
        }

        // The store is closed after the loop. Cleanup receives only plain path strings, so it
        // needs no open store.
        store.close();
    }

    /**
     * Sets the enabled state on the view and recursively on all its children. It then uses the
     * static overlay as the indicator: disabling shows the overlay and makes it clickable, and
     * enabling hides it. navigateBackTablet reads the overlay's visibility to choose between the
     * export icon and the forward icon.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
        mLeftSplitScreenRapportLayout.setEnabled(enabled);
        if (enabled) {
            mLeftSplitScreenRapportLayout.setVisibility(View.GONE);
            mLeftSplitScreenRapportLayout.setClickable(false);
        } else {
            mLeftSplitScreenRapportLayout.setVisibility(View.VISIBLE);
            mLeftSplitScreenRapportLayout.setClickable(true);
        }
    }

    /**
     * Opens the tablet or the phone export activity depending on BottomPanelActivity.tabletSize.
     * Selected ids are passed as strings under "reports_list", in selection order.
     */
    private void exportSelectedReports() {
        Intent intent;
        if (BottomPanelActivity.tabletSize) {
            intent = new Intent(this, TabletExportDataActivity.class);
        } else {
            intent = new Intent(this, ExportDataActivity.class);
        }
        ArrayList<String> reportList = new ArrayList<>();
        for (Session report : mSelectedReportsSet) {
            reportList.add(report.id + "");
        }
        intent.putStringArrayListExtra("reports_list", reportList);
        startActivity(intent);
    }

    /**
     * Must run before any call to showFAB, because that method uses the button this assigns.
     */
    private void floatingActionButtonSetup() {
        floatingActionButton = findViewById(R.id.fabAddReportItems);

        floatingActionButton.setOnClickListener(this::onFloatingButtonClicked);
    }

    /**
     * Reloads the headers, shows the list child of the switcher, and rebuilds the derived lists.
     * updateData, onNewReportCreated and requestExport all depend on it.
     */
    private void forceUpdate() {
        loadReportsFromDatabase();
        mViewSwitcher.setDisplayedChild(0);
        initViewPager();
    }

    /**
     * The pager adapter is created only once. On the first call it replaces the tutorial adapter
     * set in onCreate and links the tabs to the pager; later calls only rebuild the data and
     * notify. Example: three headers, two of which start on the same day, give two entries in
     * mDatesList.
     */
    private void initViewPager() {
        mViewSwitcher.setDisplayedChild(0);

        if (mSheetsPagerAdapter == null) {
            mSheetsPagerAdapter = new TabletRapportPagerAdapter(this, getSupportFragmentManager());
            mViewPager.setAdapter(mSheetsPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
        }
        // Sorting comes before the date loop, so the date list follows the newest-first order of
        // the reports.
        Collections.sort(mLightReportsList, ReportUtils.SORT_BY_DATE_DESC);
        mClientsList = dm.getAllClients();
        // The pattern keeps only day, month and year, so reports started at different times on the
        // same day collapse into one date entry. requestExport reuses this formatter for its
        // fallback date list.
        sdf = new SimpleDateFormat("dd.MM.yyyy");
        mDatesList = new ArrayList<>();
        for (Session r : mLightReportsList) {
            if (!mDatesList.contains(sdf.format(r.startDate))) {
                mDatesList.add(sdf.format(r.startDate));
            }
        }
        // Makes the pager pages re-read the refreshed lists.
        mSheetsPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the persisted migration flag; it defaults to false when the flag has never been
     * written.
     */
    private boolean isModuleMigrated() {
        return PreferenceConnector.getPreferences(this).getBoolean(
                "REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE", false);
    }

    private void onFloatingButtonClicked(View view) {
        openBottomSheet();
    }

    /**
     * Used as the click listener for both container-one buttons, so taps on them do nothing.
     */
    private static void onNoOpClick(View v) {
        // No-Op
    }

    /**
     * Deletes the selected reports and refreshes the counter. If the store then has no headers
     * left, selection mode ends and the button returns. Otherwise the button stays hidden, because
     * selection mode continues on the remaining reports.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteSelectedReports();
        updateSelectedReportsCounter();
        if (dm != null) {
            if (dm.getReportHeaders().isEmpty()) {
                mActionMode.finish();
                showFAB(true);
                return;
            }
        }
        showFAB(false);
    }

    /**
     * Starts migration with module key 2 and waits for the result, which onActivityResult
     * recognises by the request code.
     */
    private void onStorageMigrationClicked(View view) {
        Intent intent = new Intent(this, StorageMigrationTabletActivity.class);
        intent.putExtra("key_module", 2);
        startActivityForResult(intent, REQUEST_CODE_STORAGE_MIGRATION);
    }

    private void onPhaseOutExportClicked(View view) {
        navigateToPhaseOutExportPage();
    }

    /**
     * The container-two buttons delegate their clicks to TabletRapportButtonListener, which is
     * built with this activity.
     */
    private final View.OnClickListener rightListener = new TabletRapportButtonListener(this);

    private final View.OnClickListener leftListener = TabletRapportMainActivity::onNoOpClick;

    /**
     * Paths are handed over together with the app's external files directory as root. The activity
     * itself is passed in, and as a CleanupListener it ends the deletion flow in
     * onCleanupCompleted.
     */
    private void cleanupPathsForDeletedReports(List<String> paths) {
        File root = getExternalFilesDir(null);
        new TaskHolder(root, this).submitList(paths);
    }

    /**
     * Closes the old store before replacing it, so each reload leaves only the new store open from
     * here.
     */
    private void loadReportsFromDatabase() {
        if (dm != null) {
            dm.close();
        }
        dm = new ReportStore(this);
        mLightReportsList = dm.getReportHeaders();
    }

    /**
     * Runs the back action for the fragment currently in the right container. The checks are
     * independent ifs, not else-ifs, so a fragment that matches two of them runs both blocks. A
     * CreateReportFragment, for example, hits the first block and the later one. If no block
     * matches, the edited report is reset and the app goes to the home screen.
     */
    private void navigateBackTablet() {
        Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
        boolean performedAction = false;
        // Backing out of creating a new report removes the form, clears the back stack, and starts
        // a fresh Session. It also re-enables the left pane, which hides the overlay, and hides
        // the container-two buttons.
        if (oldFragment instanceof CreateReportFragment) {
            if (!((CreateReportFragment) oldFragment).hasExistingReport) {
                mContainerTwoTitle.setText(getResources().getString(R.string.overview_title));

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(oldFragment);
                fragmentTransaction.commit();
                mReport = new Session();
                ReportUtils.popAllBackStack(this);
                enableDisableView(mInitialLeftLayout, true);
                mContainerTwoLeft.setVisibility(View.INVISIBLE);
                mContainerTwoRight.setVisibility(View.INVISIBLE);
                performedAction = true;
            }
        }

        // The app.rapport edit-client screen is a different class from the app.rapport3
        // EditClientFragment checked further down. Backing out of it rebuilds the create form,
        // with an abort icon on the left and a forward icon on the right.
        if (oldFragment instanceof app.rapport.EditClientFragment) {
            ReportUtils.popAllBackStack(this);
            CreateReportFragment fragment = new CreateReportFragment();
            mContainerOneRight.setVisibility(View.INVISIBLE);
            mContainerTwoRight.setVisibility(View.VISIBLE);
            mContainerTwoRight.setImageResource(vector_new_forth);
            mContainerTwoLeft.setVisibility(View.VISIBLE);
            mContainerTwoLeft.setImageResource(vector_new_abort);
            mContainerOneLeft.setVisibility(View.INVISIBLE);
            mContainerTwoTitle.setText(
                    getResources().getString(fragment.getTitleResId()));
            ReportUtils.showFragment(this, fragment,
                    getString(fragment.getTitleResId()), R.id.rightContainerRapport);
            performedAction = true;
        }
        // Leaving the details screen makes the left layout visible again, clears the stack, and
        // shows a new create form titled for a new report sheet.
        if (oldFragment instanceof ReportDetailsFragment) {
            mInitialLeftLayout.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(oldFragment);
            fragmentTransaction.commit();
            ReportUtils.popAllBackStack(this);
            CreateReportFragment fragment = new CreateReportFragment();
            ReportUtils.showFragment(this, fragment,
                    getString(fragment.getTitleResId()), R.id.rightContainerRapport);
            mContainerOneLeft.setVisibility(View.INVISIBLE);
            mContainerOneRight.setVisibility(View.INVISIBLE);
            mContainerTwoTitle.setText(getResources().getString(R.string.new_report_sheet_title));
            mContainerTwoLeft.setVisibility(View.VISIBLE);
            mContainerTwoRight.setImageResource(vector_new_forth);
            performedAction = true;
        }
        // Each child screen of the details flow returns to a new ReportDetailsFragment. First the
        // static savedPageIndex is set: 0 here, 1 after adding an operation, 2 after the approach
        // summary.
        if (oldFragment instanceof AddApproachFragment) {
            mContainerTwoTitle.setText(getResources().getString(R.string.create_report_title));
            mContainerTwoRight.setImageResource(vector_new_forth);

            ReportDetailsFragment fragment = new ReportDetailsFragment();
            ReportDetailsFragment.savedPageIndex = 0;
            ReportUtils.showFragment(this, fragment,
                    getString(fragment.getTitleResId()), R.id.rightContainerRapport);

            performedAction = true;
        }
        if (oldFragment instanceof AddOperationFragment) {
            mContainerTwoTitle.setText(getResources().getString(R.string.create_report_title));
            mContainerTwoRight.setImageResource(vector_new_forth);

            ReportDetailsFragment fragment = new ReportDetailsFragment();
            ReportDetailsFragment.savedPageIndex = 1;
            ReportUtils.showFragment(this, fragment,
                    getString(fragment.getTitleResId()), R.id.rightContainerRapport);

            performedAction = true;
        }
        if (oldFragment instanceof ApproachSummaryFragment) {
            mContainerTwoTitle.setText(getResources().getString(R.string.create_report_title));
            mContainerTwoRight.setImageResource(vector_new_forth);

            ReportDetailsFragment fragment = new ReportDetailsFragment();
            ReportDetailsFragment.savedPageIndex = 2;
            ReportUtils.showFragment(this, fragment,
                    getString(fragment.getTitleResId()), R.id.rightContainerRapport);

            performedAction = true;
        }
        // For an existing report, backing out of notes returns to the overview. Its right icon is
        // export when the overlay is hidden (left pane enabled) and forward while the overlay is
        // visible. For a new report it returns to the details screen instead.
        if (oldFragment instanceof AddNotesFragment) {
            if (((AddNotesFragment) oldFragment).hasExistingReport) {
                ((AddNotesFragment) oldFragment).popBackStack();
                ReportUtils.showFragment(this,
                        new ReportOverviewFragment(), getString(R.string.report_sheet_title),
                        R.id.rightContainerRapport);
                if (mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
                    mContainerTwoRight.setImageResource(vector_new_export);
                } else {
                    mContainerTwoRight.setImageResource(vector_new_forth);
                }

                mContainerTwoTitle.setText(getString(R.string.overview_title));
            } else {
                mContainerTwoTitle.setText(getResources().getString(R.string.create_report_title));
                mContainerTwoRight.setImageResource(vector_new_forth);
                ReportDetailsFragment fragment = new ReportDetailsFragment();
                ReportUtils.showFragment(this, fragment,
                        getString(fragment.getTitleResId()), R.id.rightContainerRapport);
            }

            performedAction = true;
        }
        // These fragments handle their own back step through popBackStack. The activity only marks
        // the press as handled.
        if (oldFragment instanceof RapportMainFragment) {
            ((RapportMainFragment) oldFragment).popBackStack();
            performedAction = true;
        }
        // Backing out of the app.rapport3 client editor saves the client data first, then restores
        // the overview title and the icon that matches the overlay state.
        if (oldFragment instanceof EditClientFragment) {
            ((EditClientFragment) oldFragment).saveClientData();
            if (mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
                mContainerTwoRight.setImageResource(vector_new_export);
            } else {
                mContainerTwoRight.setImageResource(vector_new_forth);
            }
            mContainerTwoTitle.setText(getString(R.string.overview_title));
            performedAction = true;
        }
        // This also runs right after the abandon block above for new reports. The fragment's own
        // back stack is popped only when the fragment belongs to an existing report.
        if (oldFragment instanceof CreateReportFragment) {
            mContainerTwoTitle.setText(getString(R.string.overview_title));
            if (mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
                mContainerTwoRight.setImageResource(vector_new_export);
            } else {
                mContainerTwoRight.setImageResource(vector_new_forth);
            }
            if (((CreateReportFragment) oldFragment).hasExistingReport) {
                ((CreateReportFragment) oldFragment).popBackStack();
            }
            performedAction = true;
        }

        if (oldFragment instanceof ApproachListFragment) {
            ((ApproachListFragment) oldFragment).popBackStack();
            performedAction = true;
        }

        if (oldFragment instanceof RapportReportListFragment) {
            ((RapportReportListFragment) oldFragment).popBackStack();
            performedAction = true;
        }

        if (oldFragment instanceof MaterialListFragment2) {
            ((MaterialListFragment2) oldFragment).popBackStack();
            performedAction = true;
        }

        // Both overlay branches show the overview; they differ only in the right icon and in
        // whether the icon is set before or after the fragment is shown.
        if (oldFragment instanceof app.rapport.ApproachListFragment) {
            ((app.rapport.ApproachListFragment) oldFragment).popBackStack();
            mContainerTwoTitle.setText(getString(R.string.overview_title));
            if (mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
                mContainerTwoRight.setImageResource(vector_new_export);
                ReportUtils.showFragment(this,
                        new ReportOverviewFragment(),
                        getString(R.string.report_sheet_title),
                        R.id.rightContainerRapport);
            } else {
                ReportUtils.showFragment(this,
                        new ReportOverviewFragment(),
                        getString(R.string.report_sheet_title),
                        R.id.rightContainerRapport);
                mContainerTwoRight.setImageResource(vector_new_forth);
            }
            performedAction = true;
        }

        // After popping, the title names the approach tab, the screen that precedes this one.
        if (oldFragment instanceof app.rapport.AddApproachFragment) {
            ((app.rapport.AddApproachFragment) oldFragment).popBackStack();
            mContainerTwoTitle.setText(getString(R.string.approach_tab));
            performedAction = true;
        }

        if (oldFragment instanceof OperationListFragment) {
            ((OperationListFragment) oldFragment).popBackStack();
            if (mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
                mContainerTwoRight.setImageResource(vector_new_export);

                ReportUtils.showFragment(
                        this,
                        new ReportOverviewFragment(),
                        getString(R.string.report_sheet_title),
                        R.id.rightContainerRapport);
            } else {
                ReportUtils.showFragment(
                        this,
                        new ReportOverviewFragment(),
                        getString(R.string.report_sheet_title),
                        R.id.rightContainerRapport);
                mContainerTwoRight.setImageResource(vector_new_forth);
            }
            mContainerTwoTitle.setText(getString(R.string.overview_title));
            performedAction = true;
        }

        // After popping, the title names the operations tab.
        if (oldFragment instanceof OperationFragment) {
            ((OperationFragment) oldFragment).popBackStack();
            mContainerTwoTitle.setText(getString(R.string.opeartions_tab));
            performedAction = true;
        }

        if (oldFragment instanceof MaterialConsumptionFragment) {
            ((MaterialConsumptionFragment) oldFragment).popBackStack();
            mContainerTwoTitle.setText(getString(R.string.overview_title));
            if (mLeftSplitScreenRapportLayout.getVisibility() == View.GONE) {
                mContainerTwoRight.setImageResource(vector_new_export);
                ReportUtils.showFragment(
                        this,
                        new ReportOverviewFragment(),
                        getString(R.string.report_sheet_title),
                        R.id.rightContainerRapport);
            } else {
                mContainerTwoRight.setImageResource(vector_new_forth);
                ReportUtils.showFragment(
                        this,
                        new ReportOverviewFragment(),
                        getString(R.string.report_sheet_title),
                        R.id.rightContainerRapport);
            }
            performedAction = true;
        }

        if (oldFragment instanceof MaterialConsumptionFragment2) {
            ((MaterialConsumptionFragment2) oldFragment).popBackStack();
            mContainerTwoTitle.setText(getString(R.string.material_tab));
            performedAction = true;
        }

        // Cancelling client selection clears the stack, hides the left header button, and
        // re-enables the left pane.
        if (oldFragment instanceof ClientListFragment) {
            ReportUtils.popAllBackStack(this);
            mContainerTwoTitle.setText(getString(R.string.overview_title));
            mContainerTwoLeft.setVisibility(View.INVISIBLE);
            enableDisableView(mInitialLeftLayout, true);
            performedAction = true;
        }

        // The overview is skipped while the title is the add-notes title. With the overlay
        // visible, the fragment pops itself. Otherwise the edited report is written out before
        // forceUpdate reloads, so the lists already show the saved changes, and then the
        // selections are cleared.
        if (oldFragment instanceof ReportOverviewFragment &&
                !mContainerTwoTitle.getText().toString().equals(getString(R.string.add_notes_and_files_title))) {
            if (mLeftSplitScreenRapportLayout.getVisibility() == View.VISIBLE) {
                ((ReportOverviewFragment) oldFragment).popBackStack();
            } else {
                ReportUtils.popAllBackStack(this);
                mContainerTwoTitle.setText(getString(R.string.overview_title));
                mContainerTwoLeft.setVisibility(View.INVISIBLE);
                mContainerTwoRight.setVisibility(View.INVISIBLE);
                enableDisableView(mInitialLeftLayout, true);
                updateReportData();
                forceUpdate();
                clearAllSelections();
            }

            performedAction = true;
        }

        // Leaving the calendar fully resets the right pane and re-enables the left pane.
        if (oldFragment instanceof CalendarFragment) {
            ReportUtils.popAllBackStack(this);
            mContainerTwoTitle.setText(getString(R.string.overview_title));
            mContainerTwoLeft.setVisibility(View.INVISIBLE);
            mContainerTwoRight.setVisibility(View.INVISIBLE);
            enableDisableView(mInitialLeftLayout, true);
            performedAction = true;
        }

        if (oldFragment instanceof AddWorkerFragment) {
            mContainerTwoTitle.setText(getString(R.string.add_operation_title));
            ((AddWorkerFragment) oldFragment).popBackStack();
            performedAction = true;
        }

        if (oldFragment instanceof SignatureFragment) {
            mContainerTwoTitle.setText(getString(R.string.overview_title));
            mContainerTwoRight.setImageResource(vector_new_export);
            ((SignatureFragment) oldFragment).popBackStack();
            performedAction = true;
        }
        // No fragment type matched, so back leaves this screen and drops the edited report.
        if (!performedAction) {
            mReport = new Session();
            navigateToHomeScreen();
        }
    }

    private void navigateToPhaseOutExportPage() {
        Intent intent = new Intent(this, TabletPhaseOutExportActivity.class);
        startActivity(intent);
    }

    /**
     * Does nothing while the activity is finishing, since a dialog could not be shown then. Page 0
     * offers new report and select, with listener mode 0. Every other page offers new report and
     * export, with mode 1.
     */
    private void openBottomSheet() {
        if (isFinishing()) {
            return;
        }

        if (mViewPager.getCurrentItem() == 0) {
            RapportCallbackListener mClickListener =
                    new RapportCallbackListener(this, 0);
            BottomSheetDialog fragment = BottomSheetDialog.newInstance(
                    new int[] {
                            R.string.new_report_button_bar,
                            R.string.select },
                    mClickListener);
            fragment.show(
                    getSupportFragmentManager(),
                    "bottom_sheet_fragment");
        } else {
            RapportCallbackListener mClickListener =
                    new RapportCallbackListener(this, 1);
            BottomSheetDialog fragment = BottomSheetDialog.newInstance(
                    new int[] {
                            R.string.new_report_button_bar,
                            R.string.export_button },
                    mClickListener);
            fragment.show(
                    getSupportFragmentManager(),
                    "bottom_sheet_fragment");
        }
    }

    /**
     * Passes a fresh header list from the current store, not the cached mLightReportsList.
     */
    private void showExtendedExportOptions() {
        if (listFragment != null) {
            listFragment.showExportOptions(dm.getReportHeaders());
        }
    }

    /**
     * Toggles the progress view between visible and gone, so hiding it frees its layout space.
     */
    private void showLoadingIndicator(boolean isLoading) {

        findViewById(R.id.reports_progress_indicator).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * The banner is hidden when scoped storage is already enabled or migration has finished.
     * Otherwise it shows a notice whose text includes the report-sheet title.
     */
    private void showStorageMigrationBanner(boolean migrationCompleted) {
        View bannerView = findViewById(R.id.banner_migration);

        boolean isScopedStorageEnabled = PreferenceConnector.getPreferences(this)
                .getBoolean("SCOPED_STORAGE_ENABLED", false);

        if (isScopedStorageEnabled || migrationCompleted) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        TextView infoTextView = findViewById(R.id.text_banner_migration_notification);
        infoTextView.setText(getString(R.string.storage_migrate_notification, getString(R.string.report_sheet_title)));

        bannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the right pane, then starts an ActionMode with this activity as its callback. The
     * title starts at zero because the selection set is emptied whenever the mode ends. Tabs
     * swallow touches and paging is off, so the user stays on one list until onDestroyActionMode
     * restores both.
     */
    private void startMultipleSelectionMode() {
        clearRightFragment();
        mActionMode = startSupportActionMode(this);
        mActionMode.setTitle(
                "0 " + getString(R.string.report_selected_plural));
        LinearLayout tabStrip = ((LinearLayout) mTabLayout.getChildAt(0));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Tabs swallow touches while in selection mode
            tabStrip.getChildAt(i).setOnTouchListener(TabletRapportMainActivity::blockTouch);
        }
        mViewPager.setPagingEnabled(false);
        if (listFragment != null) {
            listFragment.clearSelection();
        }
        showExtendedExportOptions();
        showFAB(false);
    }

    /**
     * Only a count of exactly one uses the singular string; zero and larger counts use the plural.
     * For example, 1 gives the singular text and 0 or 3 give the plural.
     */
    private void updateSelectedReportsCounter() {
        if (mSelectedReportsSet.size() == 1) {
            mActionMode.setTitle(
                    mSelectedReportsSet.size() + " " + getString(R.string.report_selected));
        } else {
            mActionMode.setTitle(
                    mSelectedReportsSet.size() + " " + getString(R.string.report_selected_plural));
        }
    }

    /**
     * Always starts from a fresh Session and disables the left pane, which shows the overlay. With
     * client selection, the client list opens. Without it, any existing create form is removed and
     * the stack cleared before a new form appears, so the form never stacks on top of an old one.
     */
    @Override
    public void createNewReport(boolean hasToSelectClient) {
        mReport = new Session();
        if (hasToSelectClient) {
            enableDisableView(mInitialLeftLayout, false);
            ReportUtils.showFragment(this, new ClientListFragment(), getString(R.string.select_client_title),
                    R.id.rightContainerRapport);
            mContainerTwoLeft.setVisibility(View.VISIBLE);
            mContainerTwoRight.setImageResource(vector_new_forth);
            mContainerTwoTitle.setText(getString(R.string.select_client_title));
        } else {
            enableDisableView(mInitialLeftLayout, false);
            Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
            if (oldFragment instanceof CreateReportFragment) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(oldFragment);
                fragmentTransaction.commit();
            }
            ReportUtils.popAllBackStack(this);
            CreateReportFragment fragment = new CreateReportFragment();
            mContainerOneRight.setVisibility(View.INVISIBLE);
            mContainerTwoRight.setVisibility(View.VISIBLE);
            mContainerTwoRight.setImageResource(vector_new_forth);
            mContainerTwoLeft.setVisibility(View.VISIBLE);
            mContainerTwoLeft.setImageResource(vector_new_abort);
            mContainerOneLeft.setVisibility(View.INVISIBLE);
            mContainerTwoTitle.setText(
                    getResources().getString(R.string.new_report_sheet_title));
            ReportUtils.showFragment(this, fragment,
                    getString(fragment.getTitleResId()), R.id.rightContainerRapport);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.rapport_activity_main;
    }

    /**
     * Creates the shared Session on demand, so callers never receive null.
     */
    @Override
    public Session getReport() {
        if (mReport == null) {
            mReport = new Session();
        }
        return mReport;
    }

    @Override
    public String getScreenNameForTracking() {
        return "reportSheet_overview";
    }

    @Override
    public int getSelfNavDrawerItem() {
        return 1;
    }

    @Override
    public CharSequence getTitle(Resources resources) {
        return getString(R.string.report_sheet_title);
    }

    /**
     * Needs the adapter that initViewPager creates; that already happens during onCreate through
     * forceUpdate.
     */
    public void notifyLeftAdapters() {
        mSheetsPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Export and delete act only when reports are selected. Export builds its intent before
     * finish, because finishing runs onDestroyActionMode, which replaces the selection set. Delete
     * waits for confirmation. Select reopens the export options. Unhandled items and empty
     * selections return false.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_export) {
            if (mSelectedReportsSet != null && !mSelectedReportsSet.isEmpty()) {
                exportSelectedReports();
                mActionMode.finish();
                showFAB(true);
                return true;
            }
        } else if (itemId == R.id.action_select) {
            showExtendedExportOptions();

        } else if (itemId == R.id.action_delete) {
            if (mSelectedReportsSet != null && !mSelectedReportsSet.isEmpty()) {
                DialogUtils.showConfirmDialog(
                        this,
                        R.string.report_multiple_delete_dialog_text,
                        this::onDeleteConfirmed,
                        R.string.yes,
                        R.string.no);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the migration result is handled here. After a completed migration, the right pane is
     * reset, the left pane is re-enabled, and the data is reloaded from the store.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_STORAGE_MIGRATION) {
            boolean isMigrationCompleted = isModuleMigrated();
            showStorageMigrationBanner(isMigrationCompleted);
            if (isMigrationCompleted) {
                ReportUtils.popAllBackStack(this);
                mContainerTwoTitle.setText(getString(R.string.overview_title));
                mContainerTwoLeft.setVisibility(View.INVISIBLE);
                mContainerTwoRight.setVisibility(View.INVISIBLE);
                enableDisableView(mInitialLeftLayout, true);
                forceUpdate();
                clearAllSelections();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        navigateBackTablet();
    }

    /**
     * Finishes a deletion that had files to clean up. It hides the indicator, empties the
     * selection so the counter reads zero, reloads, and clears the list's checked rows. This
     * happens whatever the value of isSuccessful.
     */
    @Override
    public void onCleanupCompleted(boolean isSuccessful) {
        showLoadingIndicator(false);
        mSelectedReportsSet.clear();
        updateSelectedReportsCounter();
        updateData();
        if (listFragment != null) {
            listFragment.clearSelection();
        }
    }

    /**
     * Only an app.rapport ClientReportsFragment in the right pane triggers the reset. The edited
     * report is dropped because it may have belonged to that client.
     */
    @Override
    public void onClientDeleted(long id) {
        Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
        if (oldFragment instanceof app.rapport.ClientReportsFragment) {
            ReportUtils.popAllBackStack(this);
            mContainerTwoTitle.setText(getString(R.string.overview_title));
            mContainerTwoLeft.setVisibility(View.INVISIBLE);
            mContainerTwoRight.setVisibility(View.INVISIBLE);
            mReport = new Session();
        }
    }

    /**
     * The static views are looked up after super.onCreate, and the first-run flag is written
     * before the tutorial opens so it appears only once. The tutorial adapter set here is replaced
     * in forceUpdate by the report pager adapter. Tab styling is applied before forceUpdate links
     * the tabs to the pager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInitialLeftLayout = findViewById(R.id.clInitialTabletLeftLayout);
        mLeftSplitScreenRapportLayout =
                findViewById(R.id.rlOverlayLayoutRapportLeft);
        mContainerOneLeft = findViewById(R.id.containerOneLeftButton);
        mContainerOneRight = findViewById(R.id.containerOneRightButton);
        mContainerTwoLeft = findViewById(R.id.containerTwoLeftButton);
        mContainerTwoRight = findViewById(R.id.containerTwoRightButton);
        mContainerOneTitle = findViewById(R.id.containerOneTitle);
        mContainerTwoTitle = findViewById(R.id.containerTwoTitle);
        mContainerOneLeft.setOnClickListener(leftListener);
        mContainerOneRight.setOnClickListener(leftListener);
        mContainerTwoLeft.setOnClickListener(rightListener);
        mContainerTwoRight.setOnClickListener(rightListener);
        mContainerTwoTitle.setText(getResources().getString(R.string.overview_title));

        SharedPreferences sp = getSharedPreferences(
                "TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);

        if (sp.getBoolean("SHOW_FIRST_SCREEN", true)) {
            PreferenceConnector.writeBoolean(
                    this, "SHOW_FIRST_SCREEN", false);
            showTutorial();
        }
        final ActionBar corners = getSupportActionBar();
        if (corners != null) {
            corners.setHomeButtonEnabled(true);
            corners.setDisplayHomeAsUpEnabled(true);
        }
        floatingActionButtonSetup();
        mViewSwitcher = findViewById(R.id.rapport_view_switcher_reports);
        mViewPager = findViewById(R.id.view_pager_rapport);
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this.getSupportFragmentManager(), 7);
        mViewPager.setAdapter(adapter);

        mTabLayout = findViewById(R.id.tabsLayout);
        mTabLayout.addTabStyling();

        forceUpdate();

        // The page listener is attached after forceUpdate, once the report adapter is in place.
        mViewPager.addOnPageChangeListener(new ReportPageChangeListener(2, this));
        showStorageMigrationBanner(isModuleMigrated());

        Button migrateToScopedStorageButton = findViewById(R.id.button_migrate);
        migrateToScopedStorageButton.setOnClickListener(this::onStorageMigrationClicked);

        TextView phaseOutInfo = findViewById(R.id.phase_off_info_banner);
        phaseOutInfo.setOnClickListener(this::onPhaseOutExportClicked);

        // Posting defers action code 4 until the tab layout has been laid out.
        if (getIntent().getBooleanExtra(EXTRA_OPEN_EXPORT_ON_START, false)) {
            mTabLayout.post(new DeferredActionRunnable(4, this));
        }
    }

    /**
     * Returning true is required for the action mode to start; false would cancel it.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.rapport_multiple_selection, menu);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rapport_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears the list adapter's selection state and sets the adapter again so the rows redraw
     * unchecked. A new empty set replaces the old one, and the button, tab touches and paging all
     * return.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {

        if (listFragment != null) {
            ReportListAdapter2 adapter = (ReportListAdapter2)
                    listFragment.listView.getAdapter();
            adapter.selectionMode = false;
            adapter.selectedItems.clear();
            listFragment.listView.setAdapter(adapter);
        }
        mSelectedReportsSet = new LinkedHashSet<>();
        showFAB(true);
        LinearLayout tabStrip = ((LinearLayout) mTabLayout.getChildAt(0));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener(TabletRapportMainActivity::allowTouch);
        }
        mViewPager.setPagingEnabled(true);
    }

    @Override
    public void onNewReportCreated() {
        forceUpdate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.action_help) {
            openHelp();
            return true;
        } else if (id == R.id.action_settings) {
            requestSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning false tells the mode that the menu did not change.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * If the deleted report is the one being edited and the overview shows it, the right pane is
     * reset and the Session is dropped; the list refreshes either way. Otherwise a saved edited
     * report with an id above zero keeps its row checked. Example: with id 12 and filtered ids 15,
     * 12, 9, index 1 is checked.
     */
    @Override
    public void onReportDeleted(long id) {
        if (mReport != null) {
            if (mReport.id == id) {
                Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);

                if (oldFragment instanceof ReportOverviewFragment) {
                    ReportUtils.popAllBackStack(this);
                    mContainerTwoTitle.setText(getString(R.string.overview_title));
                    mContainerTwoLeft.setVisibility(View.INVISIBLE);
                    mContainerTwoRight.setVisibility(View.INVISIBLE);
                    mReport = new Session();
                }

                if (listFragment != null) {
                    listFragment.refreshAdapter();
                }
            } else if (mReport.id > 0) {
                if (listFragment != null) {
                    //Get selected Position
                    ReportListAdapter2 adapter = (ReportListAdapter2) listFragment.listView.getAdapter();
                    // The filtered list is used when a filter is active, so the index matches the
                    // row positions the list view actually shows.
                    ArrayList<Session> localReportList = adapter.filteredItems != null ?
                            adapter.filteredItems : adapter.sourceItems;

                    int index = -1;
                    for (Session r : localReportList) {
                        if (mReport.id == r.id) {
                            index = localReportList.indexOf(r);
                            break;
                        }
                    }
                    if (index != -1) {
                        listFragment.listView.setItemChecked(index, true);
                        ((ReportListAdapter2) listFragment.listView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * clearOld empties the set first, so the given reports become the whole selection. Example:
     * with A already selected, passing A and B with selected true and clearOld false gives A and
     * B, and the title shows 2 with the plural string.
     */
    @Override
    public void onReportSelected(List<Session> reports, boolean selected, boolean clearOld) {

        if (clearOld) {
            mSelectedReportsSet.clear();
        }
        if (selected) {
            mSelectedReportsSet.addAll(reports);
        } else {
            mSelectedReportsSet.removeAll(reports);
        }

        if (mSelectedReportsSet.size() == 1) {
            mActionMode.setTitle(
                    mSelectedReportsSet.size() + " " + getString(R.string.report_selected));
        } else {
            mActionMode.setTitle(
                    mSelectedReportsSet.size() + " " + getString(R.string.report_selected_plural));
        }
    }

    /**
     * Chooses the phone or the tablet help screen from the same tabletSize flag that export uses.
     */
    public void openHelp() {
        Intent launchHelpIntent;
        if (!BottomPanelActivity.tabletSize) {
            launchHelpIntent = new Intent(this, HelpActivity.class);
        } else {
            launchHelpIntent = new Intent(this, TabletHelpActivity.class);
        }
        startActivity(launchHelpIntent);
    }

    /**
     * Reloads first, then picks the data for the current page: headers with type 1, clients with
     * type 2, or dates with type 3. An empty list is fetched again as a fallback. Any other page
     * index leaves exportDialog null, so nothing is shown.
     */
    @Override
    public void requestExport() {
        forceUpdate();
        DialogFragment exportDialog = null;
        switch (mViewPager.getCurrentItem()) {

            case 0:
                if (mLightReportsList == null || mLightReportsList.isEmpty()) {
                    mLightReportsList = dm.getReportHeaders();
                }

                exportDialog = new ExportDialogFragment<>(this, mLightReportsList, 1);

                break;
            case 1:
                if (mClientsList == null || mClientsList.isEmpty()) {
                    mClientsList = dm.getAllClients();
                }
                exportDialog = new ExportDialogFragment<>(this, mClientsList, 2);
                break;
            // Rebuilds the distinct dates with the formatter that forceUpdate has just set, using
            // the same rule as initViewPager.
            case 2:
                if (mDatesList == null || mDatesList.isEmpty()) {
                    mDatesList = new ArrayList<>();
                    if (mLightReportsList == null
                            || mLightReportsList.isEmpty()) {
                        mLightReportsList = dm.getReportHeaders();
                    }
                    for (int i = 0; i < mLightReportsList.size(); i++) {
                        if (!mDatesList.contains(sdf.format(mLightReportsList.get(i).startDate))) {
                            mDatesList.add(sdf.format(mLightReportsList.get(i).startDate));
                        }
                    }
                }
                exportDialog = new ExportDialogFragment<>(this, mDatesList, 3);
                break;
        }

        if (exportDialog != null) {
            exportDialog.show(getSupportFragmentManager(), "title");
        }
    }

    /**
     * Show and hide animate the button in or out.
     */
    public void showFAB(boolean show) {
        if (show) {
            floatingActionButton.show();
        } else {
            floatingActionButton.hide();
        }
    }

    /**
     * Opened from onCreate only on the first run, according to the stored flag.
     */
    public void showTutorial() {
        this.startActivity(new Intent(this, TabletRapportTutorialActivity.class));
    }

    /**
     * Called through ReportListener after changes elsewhere; it reloads everything.
     */
    @Override
    public void updateData() {
        forceUpdate();
    }

    /**
     * Saves the shared Session with its own short-lived store, kept apart from dm, and closes that
     * store at once.
     */
    public void updateReportData() {
        ReportStore reportStore = new ReportStore(this);
        reportStore.updateReport(getReport());
        reportStore.close();
    }

    /**
     * These static entry points take the activity as an explicit argument and so give other
     * classes access to its private members. Confirming here deletes the selected reports.
     */
    public static void onTabDialogConfirmed(TabletRapportMainActivity activity, DialogInterface dialog, int which) {
        activity.onDeleteConfirmed(dialog, which);
    }

    /**
     * This and handlePostedAction both enter multi-selection mode.
     */
    public static void onSecondOptionSelected(TabletRapportMainActivity activity) {
        activity.startMultipleSelectionMode();
    }

    public static void handlePostedAction(TabletRapportMainActivity activity) {
        activity.startMultipleSelectionMode();
    }

    /**
     * These getters and setters register the list fragments that clearAllSelections, deletion and
     * selection mode refresh.
     */
    public static ClientReportsFragment getClientsFragment(TabletRapportMainActivity activity) {
        return activity.clientsFragment;
    }

    public static void setClientsFragment(TabletRapportMainActivity activity, ClientReportsFragment fragment) {
        activity.clientsFragment = fragment;
    }

    public static RapportDateFragment getDatesFragment(TabletRapportMainActivity activity) {
        return activity.datesFragment;
    }

    public static void setDatesFragment(TabletRapportMainActivity activity, RapportDateFragment fragment) {
        activity.datesFragment = fragment;
    }

    public static ReportListFragment getAllSheetsFragment(TabletRapportMainActivity activity) {
        return activity.listFragment;
    }

    public static void setAllSheetsFragment(TabletRapportMainActivity activity, ReportListFragment fragment) {
        activity.listFragment = fragment;
    }
}
