/*
 * Shows the stored reports either as a tabbed pager or, when the database returns none, as a panel
 * of shortcut entries, and lets the user select, export and delete reports in an action mode.
 * forceUpdate reloads the headers from a newly opened ReportStore and picks one of the two
 * ViewSwitcher children; it runs on create, after a new report and, through updateData, after
 * deletions. Selection mode is started by an intent extra or through the static
 * invokeStartMultipleSelectionMode. While it is active, tab touches and paging are blocked and
 * onReportSelected keeps the picked sessions in mSelectedReportsSet. Deleting removes database
 * rows first, then hands any attached file paths to a TaskHolder, and onCleanupCompleted finishes
 * the reset. A banner offers storage migration until either of two preference flags is set.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.tasks.TaskHolder;

import app.report.ReportListener;

import app.report.ReportUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportDataActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationActivity;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.calendar.RapportMainDialogCallback;
import app.calendar.RapportPagerAdapter;

import app.data.CleanupListener;

import app.selection.ReportSelectionListener;

import app.model2.DeviceEntry;
import app.model2.FileEntry;
import app.model2.Session;

import app.rapport3.ExportDialogFragment;
import app.rapport3.ReportListFragment;
import app.rapport3.RapportDateFragment;

import app.rapport2.ReportListAdapter2;

import app.screens.TutorialPagerAdapter;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.rapport.activity.support.ReportPageChangeListener;

import dialogs.BottomSheetDialog;

import dialogs.DialogUtils;

public class RapportMainActivity extends BottomPanelActivity implements ReportListener, ActionMode.Callback, ReportSelectionListener, CleanupListener {

    /**
     * Boolean intent extra; when true, onCreate starts multiple selection mode once the tab layout
     * has been laid out.
     */
    public static final String EXTRA_OPEN_EXPORT_ON_START = "EXTRA_OPEN_EXPORT_ON_START";

    private ViewSwitcher mViewSwitcher;
    private FloatingActionButton floatingActionButton;

    private RapportDateFragment fragmentDate;
    private ReportListFragment listFragment;

    private RapportPagerAdapter mSheetsPagerAdapter;
    private MeasureViewPager mViewPager;
    private CustomTabLayout mTabLayout;

    private ReportStore reportDatabase;
    /**
     * Report headers from the current reportDatabase, replaced on every forceUpdate and sorted
     * newest first once initViewPager runs.
     */
    private List<Session> mLightReportsList;
    private List<DeviceEntry> mClientsList;
    /**
     * Distinct start days formatted with sdf, kept in the order of the report list, so after the
     * sort in initViewPager the latest day comes first.
     */
    private List<String> mDatesList;
    private SimpleDateFormat sdf;


    private ActionMode mActionMode;
    /**
     * Sessions picked in selection mode. The linked set keeps the order in which sessions were
     * added and counts a session added twice only once. onDestroyActionMode replaces it with a new
     * set instead of clearing it.
     */
    private Set<Session> mSelectedReportsSet = Collections.synchronizedSet(new LinkedHashSet());

    /**
     * Lets onActivityResult recognise the return from StorageMigrationActivity.
     */
    private final static int REQUEST_CODE_STORAGE_MIGRATION = 7;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The flag counts as true when absent. It is cleared through PreferenceConnector before
        // the tutorial activity starts.
        boolean showTut = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("SHOW_FIRST_SCREEN", true);
        if (showTut) {
            PreferenceConnector.writeBoolean(this, "SHOW_FIRST_SCREEN", false);
            showTutorial();
        }


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mViewSwitcher = (ViewSwitcher) findViewById(R.id.rapport_view_switcher_reports);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.fabAddReportItems);
        floatingActionButton.setOnClickListener(view -> openBottomSheet());

        mViewPager = (MeasureViewPager) findViewById(R.id.view_pager_rapport);
        // The pager starts with a TutorialPagerAdapter. initViewPager replaces it with a
        // RapportPagerAdapter the first time reports are found, and links the tabs to it then.
        mViewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager(), 10));
        mViewPager.addOnPageChangeListener(new ReportPageChangeListener(4, this));

        mTabLayout = (CustomTabLayout) findViewById(R.id.tabsLayout);
        mTabLayout.addTabStyling();

        // Runs after the switcher, FAB, pager and tabs are looked up, because forceUpdate uses all
        // of them.
        forceUpdate();

        showStorageMigrationBanner();
        Button btnMigrate = findViewById(R.id.button_migrate);
        btnMigrate.setOnClickListener(view -> {
            Intent intent = new Intent(this, StorageMigrationActivity.class);
            intent.putExtra("key_module", 2);
            // The result comes back under REQUEST_CODE_STORAGE_MIGRATION, where the banner
            // visibility is checked again.
            startActivityForResult(intent, REQUEST_CODE_STORAGE_MIGRATION);
        });


        TextView phaseOfBanner = findViewById(R.id.phase_off_info_banner);
        phaseOfBanner.setOnClickListener(view -> navigateToPhaseOutExportPage());

        TextView phaseOfBannerNoReports = findViewById(R.id.phase_off_info_banner_no_reports);
        phaseOfBannerNoReports.setOnClickListener(view -> navigateToPhaseOutExportPage());

        if (getIntent().getBooleanExtra(EXTRA_OPEN_EXPORT_ON_START, false)) {
            // Posting defers the start until the tab layout has been laid out, because
            // startMultipleSelectionMode walks its tab strip.
            mTabLayout.post(this::startMultipleSelectionMode);
        }

    }

    @Override
    public void onNewReportCreated() {
        forceUpdate();
    }

    /**
     * The tablet flag from BottomPanelActivity picks the export screen. Selected session ids are
     * passed as strings under "reports_list" in the set's order; for example, selecting sessions 5
     * and then 2 sends ["5", "2"].
     */
    private void exportSelectedReports() {

        Intent intent;
        if (BottomPanelActivity.tabletSize)
            intent =new Intent(this, TabletExportDataActivity.class);
        else
            intent = new Intent(this, ExportDataActivity.class);

        ArrayList<String> sessionsIdList = new ArrayList<>();

        for (Session session : mSelectedReportsSet)
            sessionsIdList.add(session.id + "");

        intent.putStringArrayListExtra("reports_list",sessionsIdList);
        startActivity(intent);

    }

    /**
     * Shows the pager child and creates the RapportPagerAdapter only once. It then rebuilds the
     * derived lists before asking the adapter to refresh.
     */
    private void initViewPager() {

        mViewSwitcher.setDisplayedChild(0);

        if (mSheetsPagerAdapter == null) {
            mSheetsPagerAdapter = new RapportPagerAdapter(this, getSupportFragmentManager());
            mViewPager.setAdapter(mSheetsPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
        }


        // Sorting comes before the date loop so the dates list follows it: two reports on one day
        // and one on an earlier day give two entries, the later day first.
        Collections.sort(mLightReportsList, ReportUtils.SORT_BY_DATE_DESC);

        mClientsList = reportDatabase.getAllClients();

        // sdf is only assigned here, yet requestExport's date branch formats with it, so that
        // branch depends on initViewPager having run at least once.
        sdf = new SimpleDateFormat("dd.MM.yyyy");
        mDatesList =  new ArrayList<>();

        for (Session session : mLightReportsList) {
            if (!mDatesList.contains(sdf.format(session.startDate)))
                mDatesList.add(sdf.format(session.startDate));
        }
        mSheetsPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the empty-state child and routes its three entries through mFakeListener.
     */
    private void initNoReportsPanel() {

        mViewSwitcher.setDisplayedChild(1);

        final int[] res = new int[] {
                R.id.rapport_layout_need_help, R.id.rapport_layout_new_report, R.id.rapport_layout_set_up_compny
        };

        for (int rf : res)
            findViewById(rf).setOnClickListener(mFakeListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rapport_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }




    /**
     * Cleanup of deleted report files has finished. This hides the spinner shown in
     * deleteSelectedReports and resets the selection, matching the branch that has no files. The
     * selection mode has already ended when no report is left.
     */
    @Override
    public void onCleanupCompleted(boolean success) {

        showLoadingIndicator(false);

        mSelectedReportsSet.clear();
        // mActionMode is null once selection mode has ended, and updateSelectedReportsCounter
        // dereferences it, so the counter is only refreshed while the mode is active.
        if (mActionMode != null)
            updateSelectedReportsCounter();
        updateData();

    }


    @Override
    public int getLayoutId() {
        return R.layout.rapport_activity_main;
    }

    @Override
    public String getScreenNameForTracking() {
        return "reportSheet_overview";
    }


    @Override
    public CharSequence getTitle(Resources resources) {
        return getString(R.string.report_sheet_title);
    }

    @Override
    public int getSelfNavDrawerItem() {
        return 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.action_help) {
            openHelp();
            return true;
        } else if (itemId == R.id.action_settings) {
            requestSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.rapport_multiple_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the action menu was left unchanged on prepare.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        final int id = item.getItemId();

        // Export acts only with at least one selection. Finishing the mode afterwards triggers
        // onDestroyActionMode, which resets the selection. The click is consumed either way.
        if (R.id.action_export == id) {

            if (mSelectedReportsSet != null && !mSelectedReportsSet.isEmpty()) {
                exportSelectedReports();
                mActionMode.finish();
            }

            return true;
        } else if (R.id.action_select == id) {

            // Refreshes the list's export options with fresh headers; this branch then falls
            // through to return false.
            showExtendedExportOptions();

        } else if (R.id.action_delete == id) {

            final Set<Session> selected = mSelectedReportsSet;
            if (selected != null && !selected.isEmpty()) {

                // Nothing is deleted here; deletion runs from the confirmation dialog's listener
                // through the static onDeleteConfirmed.
                final DialogInterface.OnClickListener listener = (dialog, which) -> onDeleteConfirmed(this, dialog, which);
                DialogUtils.showConfirmDialog(this, R.string.report_multiple_delete_dialog_text, listener, R.string.yes, R.string.no);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (listFragment != null) {
            // Clears the adapter's selection flags and sets the same adapter again so the list
            // redraws without selection state.
            ReportListAdapter2 lra = (ReportListAdapter2) listFragment.listView.getAdapter();
            lra.selectionMode = false;
            lra.selectedItems.clear();
            listFragment.listView.setAdapter(lra);
        }

        mSelectedReportsSet = new LinkedHashSet<>();

        LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Listeners that return false let tab taps through again, undoing the consuming
            // listeners set in startMultipleSelectionMode.
            mTabStrip.getChildAt(i).setOnTouchListener((v, event) -> false);
        }

        mViewPager.setPagingEnabled(true);

        // Cleared before showFAB, which ignores show requests while an action mode is stored.
        mActionMode = null;

        showFAB(!mLightReportsList.isEmpty());
    }

    public void openHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    private void openCompanySettings() {
        startActivity(new Intent(this, SettingsActivity.class).putExtra("extra_first_fragment", 1));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // The result code is not examined: after migration the banner simply re-reads its two
        // preference flags. Any other request goes to the superclass.
        switch (requestCode) {
            case REQUEST_CODE_STORAGE_MIGRATION:
                showStorageMigrationBanner();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showStorageMigrationBanner() {

        View reportSheetBanner = findViewById(R.id.banner_migration);

        boolean scopedStorageEnabled = PreferenceConnector.getPreferences(this).getBoolean("SCOPED_STORAGE_ENABLED", false);
        boolean reportSheetMigrated = PreferenceConnector.getPreferences(this).getBoolean("REPORT_SHEET_MIGRATED_TO_SCOPED_STORAGE", false);

        // The banner shows only while both flags are false; either flag being true hides it.
        if (!scopedStorageEnabled && !reportSheetMigrated) {

            TextView notificationText = findViewById(R.id.text_banner_migration_notification);
            notificationText.setText(getString(R.string.storage_migrate_notification, getString(R.string.report_sheet_title)));

            reportSheetBanner.setVisibility(View.VISIBLE);
        } else {
            reportSheetBanner.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateData() {
        forceUpdate();
    }

    private void forceUpdate() {

        loadReportFromDatabase();

        // An empty list shows child 1 and hides the FAB; otherwise initViewPager shows child 0.
        // The options menu is rebuilt in both cases.
        if (mLightReportsList.isEmpty()) {
            mViewSwitcher.setDisplayedChild(1);
            initNoReportsPanel();
            showFAB(false);
        } else {
            initViewPager();
        }

        invalidateOptionsMenu();

    }

    /**
     * A show request takes effect only outside selection mode, while a hide request always
     * applies; for example, showFAB(true) during selection leaves the button hidden.
     */
    public void showFAB(final boolean show) {

        if (show && mActionMode == null) {
            floatingActionButton.show();
        } else if (!show) {
            floatingActionButton.hide();
        }

    }

    @Override
    public void onReportDeleted(long reportId) {

    }

    @Override
    public void onClientDeleted(long clientId) {

    }

    @Override
    public void onReportSelected(List<Session> selectedReports, boolean checked, boolean deselectedAll) {

        // Clearing comes first, so a call with deselectedAll and checked both true replaces the
        // selection with the given list.
        if (deselectedAll)
            mSelectedReportsSet.clear();

        if (checked)
            mSelectedReportsSet.addAll(selectedReports);
        else
            mSelectedReportsSet.removeAll(selectedReports);


        // Requires an active action mode, since the counter is written into its title.
        updateSelectedReportsCounter();
    }

    @Override
    public void requestExport() {
        // The current tab picks the export source: tab 0 report headers, tab 1 clients, tab 2
        // dates, passed with kinds 1, 2 and 3. Lists are reloaded from the database when null or
        // empty. Any other tab leaves the fragment null and nothing is shown.
        int currentTabPosition = mViewPager.getCurrentItem();

        ExportDialogFragment exportDialogFragment = null;

        switch (currentTabPosition) {
            case 0:
                if (mLightReportsList == null || mLightReportsList.isEmpty())
                    mLightReportsList = reportDatabase.getReportHeaders();

                exportDialogFragment = new ExportDialogFragment(this, mLightReportsList, 1);

                break;
            case 1:
                if (mClientsList == null || mClientsList.isEmpty())
                    mClientsList = reportDatabase.getAllClients();

                exportDialogFragment = new ExportDialogFragment(this, mClientsList, 2);

                break;
            case 2:
                if (mDatesList == null || mDatesList.isEmpty()) {

                    mDatesList =  new ArrayList<>();

                    if (mLightReportsList == null || mLightReportsList.isEmpty())
                        mLightReportsList = reportDatabase.getReportHeaders();

                    // Uses the same day de-duplication as initViewPager, but over the list as it
                    // is stored, so headers fetched just here keep database order.
                    for (int i = 0; i < mLightReportsList.size(); i++) {
                        if (!mDatesList.contains(sdf.format(mLightReportsList.get(i).startDate)))
                            mDatesList.add(sdf.format(mLightReportsList.get(i).startDate));
                    }
                }

                exportDialogFragment = new ExportDialogFragment(this, mDatesList, 3);
        }

        if (exportDialogFragment != null) {
            exportDialogFragment.show(getSupportFragmentManager(), "title");
        }

    }

    public void showTutorial() {
        startActivity(new Intent(this, RapportTutorialActivity.class));
    }

    /**
     * For each selected report, its file entries are collected before its row is deleted. If any
     * files exist, their paths go to cleanup and the spinner stays until onCleanupCompleted. The
     * local store is closed at the end, after the paths have been handed over.
     */
    private void deleteSelectedReports() {


        showLoadingIndicator(true);

        final ReportStore helper = new ReportStore(this);
        final Iterator<Session> iterator = mSelectedReportsSet.iterator();

        ArrayList<FileEntry> fileEntryList = new ArrayList<>();

        while (iterator.hasNext()) {
            final Session report = iterator.next();
            fileEntryList.addAll(helper.getAllFiles(report.id));
            deleteReportWithId(helper, report.id);
        }

        if (!fileEntryList.isEmpty()) {

            ArrayList<String> paths = new ArrayList<>(fileEntryList.size());

            for (FileEntry fileEntry : fileEntryList) {
                paths.add(fileEntry.path);
            }

            cleanupPathsForDeletedReports(paths);

        } else {

            // With no files there is no background cleanup, so the reset that onCleanupCompleted
            // would do happens here directly.
            showLoadingIndicator(false);

            mSelectedReportsSet.clear();
            updateSelectedReportsCounter();
            updateData();

        }

        helper.close();

    }

    private void cleanupPathsForDeletedReports(List<String> pathsForDeletedReports) {


        File externalFilesDir = getExternalFilesDir(null);
        // The TaskHolder receives the app-specific external files directory and this activity,
        // which as a CleanupListener receives onCleanupCompleted.
        TaskHolder taskHolder = new TaskHolder(externalFilesDir, this);
        taskHolder.submitList(pathsForDeletedReports);

    }

    private void showLoadingIndicator(final boolean visible) {

        View loadingSpinner = findViewById(R.id.reports_progress_indicator);

        loadingSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void deleteReportWithId(final ReportStore helper, final long id) {
        helper.deleteReport(id);
        // onReportDeleted has an empty body in this class.
        onReportDeleted(id);
    }

    private void updateSelectedReportsCounter() {

        // Exactly one selection uses the singular string; every other count, including zero, uses
        // the plural.
        if (mSelectedReportsSet.size() == 1) {
            mActionMode.setTitle(mSelectedReportsSet.size() + " " + getString(R.string.report_selected));
            return;
        }

        mActionMode.setTitle(mSelectedReportsSet.size() + " " + getString(R.string.report_selected_plural));
    }

    private void loadReportFromDatabase() {

        // Closing the previous store first keeps one store open per reload. The new store stays
        // open for later export and selection requests.
        if (reportDatabase != null)
            reportDatabase.close();
        reportDatabase = new ReportStore(this);
        mLightReportsList = reportDatabase.getReportHeaders();

    }

    private void startMultipleSelectionMode() {

        mActionMode = startSupportActionMode(this);

        // The title starts at zero before any onReportSelected call updates it.
        mActionMode.setTitle("0 " + getString(R.string.report_selected_plural));

        LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Tab touches are consumed and paging is disabled, so the user stays on the current
            // tab while selecting.
            mTabStrip.getChildAt(i).setOnTouchListener((v, event) -> true);
        }

        mViewPager.setPagingEnabled(false);

        if (listFragment != null) {
            listFragment.clearSelection();
        }

        // Reads reportDatabase, which forceUpdate has opened during onCreate.
        showExtendedExportOptions();

        showFAB(false);

    }

    private void showExtendedExportOptions() {

        if (listFragment != null) {
            listFragment.showExportOptions(reportDatabase.getReportHeaders());
        }

    }

    private void openBottomSheet() {

        // Showing a dialog fragment on a finishing activity is avoided by returning early.
        if (isFinishing())
            return;

        RapportMainDialogCallback rapportMainDialogCallback;

        int[] labels;

        // On the first tab the second entry is the select label and the callback gets 0; on any
        // other tab it is the export label with 1.
        if (mViewPager.getCurrentItem() == 0) {
            rapportMainDialogCallback = new RapportMainDialogCallback(this, 0);
            labels = new int[] { R.string.new_report_button_bar, R.string.select };
        } else {
            rapportMainDialogCallback = new RapportMainDialogCallback(this, 1);
            labels = new int[] { R.string.new_report_button_bar, R.string.export_button };
        }


        final BottomSheetDialog bottomSheetDialog = BottomSheetDialog.newInstance( labels, rapportMainDialogCallback );
        bottomSheetDialog.show(getSupportFragmentManager(), "bottom_sheet_fragment");
    }

    // Click handler for the entries of the panel shown when there are no reports
    private final View.OnClickListener mFakeListener = view -> {
        // initNoReportsPanel registers only the three layout ids with this listener.
        int id = view.getId();
        if (R.id.rapport_layout_new_report == id) {
            requestNewReport();
        } else if (R.id.rapport_layout_need_help == id) {
            openHelp();
        } else if (R.id.rapport_layout_set_up_compny == id) {
            openCompanySettings();
        } else if (R.id.buttonSettings == id) {
            requestSettings();
        }
    };


    private void navigateToPhaseOutExportPage() {
        startActivity(new Intent(this, PhaseOutExportActivity.class));
    }

    public static void onDeleteConfirmed(RapportMainActivity activity, DialogInterface dialog, int which) {
        // Deletes, clears the list selection, then asks the long-lived store whether any headers
        // remain. If none remain, it finishes the action mode, which clears mActionMode, and then
        // asks for the FAB, which can then show.
        activity.deleteSelectedReports();
        if (activity.listFragment != null) {
            activity.listFragment.clearSelection();
        }
        if (activity.reportDatabase != null && activity.reportDatabase.getReportHeaders().isEmpty()) {
            activity.mActionMode.finish();
            activity.showFAB(true);
        }
    }

    /**
     * These static helpers expose the private selection start and fragment fields to code that
     * holds an activity reference.
     */
    public static void invokeStartMultipleSelectionMode(RapportMainActivity activity) {
        activity.startMultipleSelectionMode();
    }

    public static ReportListFragment getListFragment(RapportMainActivity activity) {
        return activity.listFragment;
    }

    public static void setListFragment(RapportMainActivity activity, ReportListFragment fragment) {
        activity.listFragment = fragment;
    }

    public static RapportDateFragment getFragmentDate(RapportMainActivity activity) {
        return activity.fragmentDate;
    }

    public static void setFragmentDate(RapportMainActivity activity, RapportDateFragment fragment) {
        activity.fragmentDate = fragment;
    }
}
