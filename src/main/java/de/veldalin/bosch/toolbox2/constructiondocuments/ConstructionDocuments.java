/*
 * Main screen for construction-document projects: a two-page tab pager of project lists, with an
 * export mode, a select/delete mode and a storage-migration banner. The flags exportMode,
 * selectMode and exportEnabled are shared state; every mode change flips them, toggles paging,
 * tabs and the add button, then calls invalidateOptionsMenu so onPrepareOptionsMenu rebuilds the
 * action bar for the new mode. List taps arrive through onItemClick and onItemLongClick and act on
 * the page returned by getCurrentFragment. Batch export runs as an Rx subscription stored in
 * loadSubscription and released in onDestroy.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import export.ExportDialogHelper;

import de.veldalin.bosch.toolbox2.util.FileSharing;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.rapport.DialogClickListener;

import app.listeners.DialogActionListener;


import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import app.documents.ExportCountListener;

import app.toolalerts.ToolSubscriber;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschTutorialActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.DeferredActionRunnable;
import de.veldalin.bosch.toolbox2.constructiondocuments.settings.Settings;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.CDTabletSettingsActivity;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

import app.ui.datepicker.ExportFragment;
import app.ui.datepicker.ExportScope;
import app.ui.datepicker.ExportScopeDialog;

import app.projectui.ClickListener;
import app.projectui.ExportProgressListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import app.documents.ConstructionDocumentsFragment;

import layout.LayoutHeightListener;

import app.listener.ProjectListAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.coroutines.ResultHandler;

import app.report.ExportJob;

import work.network.WorkTaskLambda;

import app.data.CleanupListener;

import tabs.TabPagerAdapter;

public class ConstructionDocuments
extends BoschTutorialActivity
implements LayoutHeightListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, CleanupListener {
    /**
     * Set true by enterExportMode and false by the up item or back; in this mode list taps toggle
     * selection instead of opening a project.
     */
    public boolean exportMode = false;
    /**
     * Set by enterSelectionMode and cleared when selection ends through the export menu item or
     * back; it picks the second menu layout in onPrepareOptionsMenu.
     */
    public boolean selectMode = false;
    /**
     * True while at least one project is selected in export mode; onPrepareOptionsMenu uses it to
     * enable the export item.
     */
    public boolean exportEnabled = false;
    public static final int UNSET = 0;
    public ActionBar actionBar;
    public CustomTabLayout tabLayout;
    public MeasureViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public ProgressBar progressBar;
    public SQLiteDatabase database;
    /**
     * Target file path consumed by onActivityResult for request code 1 and cleared there.
     */
    public String pendingFilePath;
    /**
     * Returned by getCurrentFragment when the pager is on page 0; secondPage serves every other
     * page.
     */
    public ProjectListAdapter primaryPage;
    public ProjectListAdapter secondPage;
    /**
     * Held so onDestroy can unsubscribe a running batch export.
     */
    public Subscription loadSubscription;
    public FloatingActionButton addProjectButton;

    @Override
    public final void onCleanupCompleted(boolean success) {
        // Hidden with GONE, so the indicator gives up its layout space.
        this.findViewById(R.id.progressbar_indicator).setVisibility(View.GONE);
        // Reloads only the visible page, passing true when the first tab is current.
        this.getCurrentFragment().reloadProjects(this.viewPager.getCurrentItem() == 0);
    }

    @Override
    public final Class getHelpActivityClass() {
        return CDFaqMenu.class;
    }

    /**
     * Undoes the pager lock and tab hiding done by enterExportMode and enterSelectionMode.
     */
    public final void showPagerAndTabs() {
        this.viewPager.setPagingEnabled(true);
        this.tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a batch export of the given projects into the folder with the given UID, showing both
     * an inline progress bar and a progress dialog.
     */
    public final void runBatchTask(ArrayList projects, int destinationFolderUID) {
        // The subscription is kept in loadSubscription so onDestroy can reach it. Export runs on the
        // io scheduler and results are delivered on the main thread.
        ExportJob job = new ExportJob(this, 14);
        this.progressBar.setVisibility(View.VISIBLE);
        ((View)this.progressBar.getParent()).setVisibility(View.VISIBLE);
        int totalProjects = projects.size();
        // Ten progress steps per project plus two, already shown as done, so the bar never starts
        // empty; for 3 projects the max is 32 and the bar starts at 2.
        this.progressBar.setMax(totalProjects * 10 + 2);
        this.progressBar.setProgress(2);
        ExportFragment fragment = ExportDialogHelper.showProgressDialog(this);
        // The dialog counts whole projects instead, starting at 0 of totalProjects.
        fragment.setProgress(0, totalProjects);
        // Shared counter handed to ExportProgressListener. Its count goes up from a non-main thread.
        final AtomicInteger savedReports = new AtomicInteger();
        this.loadSubscription = job.exportProjects(projects, destinationFolderUID, new ExportProgressListener(this, savedReports, fragment, totalProjects, 0)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToolSubscriber(4, this, fragment));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7 only re-checks whether the migration banner should still show.
        if (requestCode == 7) {
            this.showStorageMigrationBanner();
        } else if (requestCode == 1) {
            // Request code 1 hands the returned data and the pending path to FileSharing, then
            // clears the path so it is used once.
            FileSharing.saveToPickedDocument(this, data, this.pendingFilePath);
            this.pendingFilePath = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final String getScreenNameForTracking() {
        return "buildingDocumentation_overview";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar = this.getSupportActionBar();
        // A boolean survives a configuration change through
        // onRetainCustomNonConfigurationInstance; it is written back before the flag is read
        // below.
        Boolean showInfo = (Boolean)this.getLastCustomNonConfigurationInstance();
        if (showInfo != null) {
            PreferenceConnector.writeBoolean(this, "BAUDOKU_INFO", showInfo);
        }
        // BAUDOKU_INFO defaults to true, so the tutorial starts unless the flag was cleared.
        if (this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("BAUDOKU_INFO", true)) {
            SharedPreferences deviceSettings;
            // On the first run both flags and the app-start-info preference are set to false
            // before the tutorial starts once.
            if (this.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getBoolean("BAUDOKU_FIRST_RUN", true)) {
                PreferenceConnector.writeBoolean(this, "BAUDOKU_INFO", false);
                PreferenceConnector.writeBoolean(this, "BAUDOKU_FIRST_RUN", false);
                deviceSettings = PreferenceManager.getDefaultSharedPreferences(this);
                deviceSettings.edit().putBoolean(this.getString(R.string.key_app_start_info_construction_documents), false).apply();
            }
            this.startActivity(new Intent(this, CDTutorialActivity.class));
        }
        this.viewPager = (MeasureViewPager)this.findViewById(R.id.viewPager);
        this.tabLayout = (CustomTabLayout)this.findViewById(R.id.tabsLayout);
        this.tabLayout.addTabStyling();
        this.pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), 1);
        this.pagerAdapter.activity = this;
        // The adapter and tab wiring are skipped when the layout has no pager view.
        if (this.viewPager != null) {
            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabLayout.setupWithViewPager(this.viewPager);
        }
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
        this.addProjectButton = this.findViewById(R.id.fabCDAllProjects);
        // The add-project button may be absent from the layout, so every use of it is
        // null-checked.
        if (this.addProjectButton != null) {
            this.addProjectButton.setOnClickListener(new ClickListener(this, 2));
        }
        this.showStorageMigrationBanner();
        ((Button)this.findViewById(R.id.button_migrate)).setOnClickListener(new ClickListener(this, 0));
        ((TextView)this.findViewById(R.id.phase_off_info_banner)).setOnClickListener(new ClickListener(this, 1));
        // Posting to the tab layout defers the action until the main thread finishes its current
        // work, after the views are set up.
        if (this.getIntent().getBooleanExtra("EXTRA_OPEN_EXPORT_ON_START", false)) {
            this.tabLayout.post(new DeferredActionRunnable(6, this));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return this.getString(R.string.title_construction_documents);
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 2;
    }

    public void onNewProjectClicked(View view) {
        // New projects can't be started while a list is in export or delete mode.
        if (!this.exportMode && !this.getCurrentFragment().deleteMode) {
            Intent newProjectIntent = new Intent(this, EditProject.class);
            this.startActivity(newProjectIntent);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The drawer toggle gets the item first when its indicator is on; anything it doesn't
        // consume falls through to the checks below.
        if (!this.drawerToggle.isDrawerIndicatorEnabled() || !this.drawerToggle.onOptionsItemSelected(menuItem)) {
            Intent intent;
            if (menuItem.getItemId() == 16908332) {
                // With export mode on, this item leaves export mode and restores tabs, button and
                // menu instead of the default action.
                if (this.exportMode) {
                    this.exportMode = false;
                    this.showPagerAndTabs();
                    this.getCurrentFragment().setExportMode(false);
                    this.invalidateOptionsMenu();
                    if (this.addProjectButton != null) {
                        this.addProjectButton.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return super.onOptionsItemSelected(menuItem);
            } else {
                // The tutorial and help items both fall to the end and open CDFaqMenu.
                if (menuItem.getItemId() != R.id.tutorial_menu_item && menuItem.getItemId() != R.id.action_help) {
                    if (menuItem.getItemId() == R.id.action_settings) {
                        // The tablet boolean resource picks the settings screen.
                        intent = this.getResources().getBoolean(R.bool.isTablet) ? new Intent(this, CDTabletSettingsActivity.class) : new Intent(this, Settings.class);
                        this.startActivity(intent);
                        return true;
                    }
                    if (menuItem.getItemId() == R.id.export_menu_item) {
                        // In export mode the item opens the export dialog, unless the activity is
                        // finishing.
                        if (this.exportMode && !this.isFinishing()) {
                            ResultHandler handler = new ResultHandler(8, this);
                            ExportDialogHelper.showExportDialog(this.getSupportFragmentManager(), handler);
                            this.invalidateOptionsMenu();
                            return true;
                        } else if (this.selectMode) {
                            // Reload both pages of the tab adapter.
                            for (int i = 0; i < 2; ++i) {
                                ((ConstructionDocumentsFragment)this.pagerAdapter.getItem(i)).reloadAdapter(true);
                            }
                            this.selectMode = false;
                            ProjectListAdapter adapter = this.getCurrentFragment();
                            adapter.deleteMode = false;
                            adapter.notifyDataSetChanged();
                            this.showPagerAndTabs();
                            if (this.addProjectButton != null) {
                                this.addProjectButton.setVisibility(View.VISIBLE);
                            }
                            this.invalidateOptionsMenu();
                            return true;
                        }
                        // Outside both modes the item is consumed with no effect.
                        return true;
                    } else if (menuItem.getItemId() == R.id.action_select) {
                        this.showExtendedExportOptions();
                        return true;
                    }
                    return super.onOptionsItemSelected(menuItem);
                }
                intent = new Intent(this, CDFaqMenu.class);
                this.startActivity(intent);
            }
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The handle is closed only if still open and then dropped, so a later check sees null.
        if (this.database != null && this.database.isOpen()) {
            this.database.close();
            this.database = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a running export from delivering results to this destroyed activity.
        if (this.loadSubscription != null && !this.loadSubscription.isUnsubscribed()) {
            this.loadSubscription.unsubscribe();
            this.loadSubscription = null;
        }
    }

    /**
     * Locks the pager on the current page and hides tabs so the selection stays on one list;
     * INVISIBLE keeps the button's layout space.
     */
    @Override
    public final void enterSelectionMode() {
        this.viewPager.setPagingEnabled(false);
        this.tabLayout.setVisibility(View.GONE);
        this.selectMode = true;
        this.invalidateOptionsMenu();
        if (this.addProjectButton != null) {
            this.addProjectButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for confirmation; the clicked view goes to the positive-button listener.
     */
    public void onDeleteClicked(final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_entry);
        builder.setPositiveButton(R.string.yes, new DialogClickListener(5, this, view));
        builder.setNegativeButton(R.string.no, new DialogActionListener(21));
        builder.create().show();
    }

    /**
     * Ends delete mode on the current page and restores paging and tabs; unlike the back path, it
     * leaves selectMode, the add button and the menu as they are.
     */
    public void onDoneClicked(View view) {
        ProjectListAdapter adapter = this.getCurrentFragment();
        adapter.deleteMode = false;
        adapter.notifyDataSetChanged();
        this.showPagerAndTabs();
    }

    public void onSettingsClicked(View view) {
        Intent intent = new Intent(this, Settings.class);
        this.startActivity(intent);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        // The menu is cleared and rebuilt each time, since every mode change calls
        // invalidateOptionsMenu. Export mode is checked before select mode.
        menu.clear();
        if (this.exportMode) {
            inflater.inflate(R.menu.camera_export_menu, menu);
            // Export stays disabled until onItemClick finds at least one selected project.
            menu.findItem(R.id.export_menu_item).setEnabled(this.exportEnabled);
            menu.findItem(R.id.action_select).setVisible(true);
            this.disableSlidingMenu();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeAsUpIndicator(R.drawable.vector_new_abort);
        } else if (this.selectMode) {
            this.disableSlidingMenu();
            inflater.inflate(R.menu.camera_export_menu, menu);
            menu.findItem(R.id.action_select).setVisible(true);
            this.actionBar.setDisplayHomeAsUpEnabled(false);
        } else {
            // Only the normal mode re-enables the sliding menu and shows the hamburger indicator.
            this.enableSlidingMenu();
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeAsUpIndicator(R.drawable.vector_new_hamburger);
            inflater.inflate(R.menu.building_documentation_main_menu, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onBackPressed() {
        // Back first leaves export mode, then delete mode on the current page, and only otherwise
        // closes the screen.
        if (this.exportMode) {
            this.exportMode = false;
            this.showPagerAndTabs();
            this.getCurrentFragment().setExportMode(false);
            this.invalidateOptionsMenu();
            if (this.addProjectButton != null) {
                this.addProjectButton.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (this.getCurrentFragment().deleteMode) {
            // Both pages reload, not just the visible one.
            for (int i = 0; i < 2; ++i) {
                ((ConstructionDocumentsFragment)this.pagerAdapter.getItem(i)).reloadAdapter(true);
            }
            this.selectMode = false;
            ProjectListAdapter adapter = this.getCurrentFragment();
            adapter.deleteMode = false;
            adapter.notifyDataSetChanged();
            this.showPagerAndTabs();
            if (this.addProjectButton != null) {
                this.addProjectButton.setVisibility(View.VISIBLE);
            }
            this.invalidateOptionsMenu();
            return;
        }
        super.onBackPressed();
    }

    public void onExportClicked(View view) {
        this.enterExportMode();
    }

    /**
     * Locks the pager, hides tabs and the add button, switches the current page to export mode,
     * then opens the export-scope dialog.
     */
    public final void enterExportMode() {
        this.exportMode = true;
        this.viewPager.setPagingEnabled(false);
        this.tabLayout.setVisibility(View.GONE);
        this.getCurrentFragment().setExportMode(true);
        this.invalidateOptionsMenu();
        if (this.addProjectButton != null) {
            this.addProjectButton.setVisibility(View.INVISIBLE);
        }
        this.showExtendedExportOptions();
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long click starts delete mode only from the normal state; returning true consumes it
        // so no click follows.
        if (!this.exportMode && !this.getCurrentFragment().deleteMode) {
            ProjectListAdapter adapter = this.getCurrentFragment();
            adapter.deleteMode = true;
            adapter.notifyDataSetChanged();
            adapter.dao.enterSelectionMode();
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.exportMode) {
            // toggleSelection returns the selected count: a first tap gives 1 and enables export,
            // and tapping it again gives 0 and disables it.
            int selected = this.getCurrentFragment().toggleSelection(position);
            this.exportEnabled = selected > 0;
            this.invalidateOptionsMenu();
            return;
        }
        // In delete mode plain taps open nothing.
        if (!this.getCurrentFragment().deleteMode) {
            Intent projectDetailIntent = new Intent(this, ProjectDetails.class);
            // The details screen gets the row id and the text of the row's name view as its title.
            projectDetailIntent.putExtra("id", id);
            projectDetailIntent.putExtra("title", ((TextView)view.findViewById(R.id.name)).getText().toString());
            this.startActivity(projectDetailIntent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both pages reload on every resume, so edits made in other screens show up.
        for (int i = 0; i < 2; ++i) {
            ((ConstructionDocumentsFragment)this.pagerAdapter.getItem(i)).reloadAdapter(true);
        }
    }

    public final ProjectListAdapter getCurrentFragment() {
        // Page 0 maps to primaryPage; any other page maps to secondPage.
        return this.viewPager.getCurrentItem() == 0 ? this.primaryPage : this.secondPage;
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Saved across a configuration change and written back to preferences at the start of
        // onCreate.
        return PreferenceConnector.getPreferences(this).getBoolean("BAUDOKU_INFO", true);
    }

    public final void showStorageMigrationBanner() {
        View banner = this.findViewById(R.id.banner_migration);
        boolean alreadyMigrated = PreferenceConnector.getPreferences(this).getBoolean("SCOPED_STORAGE_ENABLED", false);
        boolean oldDeviceMigrated = PreferenceConnector.getPreferences(this).getBoolean("BUILDING_DOC_MIGRATED_TO_SCOPED_STORAGE", false);
        // The banner hides if either migration flag is set; both default to false, so it shows
        // when neither is stored.
        if (alreadyMigrated) {
            banner.setVisibility(View.GONE);
        } else if (oldDeviceMigrated) {
            banner.setVisibility(View.GONE);
        } else {
            // The notification text is formatted with this screen's title.
            String notification = this.getString(R.string.storage_migrate_notification, new Object[] {this.getString(R.string.title_construction_documents)});
            ((TextView)this.findViewById(R.id.text_banner_migration_notification)).setText((CharSequence)notification);
            banner.setVisibility(View.VISIBLE);
        }
    }

    public final void showExtendedExportOptions() {
        // The dialog acts on the fragment of the selected tab, not on getCurrentFragment.
        final ConstructionDocumentsFragment fragment = (ConstructionDocumentsFragment)this.pagerAdapter.getItem(this.tabLayout.getSelectedTabPosition());
        final ExportCountListener listener = new ExportCountListener(1, this);
        // Scopes go into the Bundle as enum ordinals, since the Bundle holds Integer lists; the
        // list here is empty.
        Iterable<ExportScope> excludedScopes = Collections.emptyList();
        Bundle arguments = new Bundle();
        ArrayList<Integer> excludedOrdinals;
        if (excludedScopes != null) {
            excludedOrdinals = new ArrayList<>();
            for (ExportScope scope : excludedScopes) {
                excludedOrdinals.add(Integer.valueOf(scope.ordinal()));
            }
        } else {
            excludedOrdinals = null;
        }
        arguments.putIntegerArrayList("EXTRA_EXCLUDED_SELECTION_OPTIONS", excludedOrdinals);
        ExportScopeDialog dialog = new ExportScopeDialog();
        dialog.setArguments(arguments);
        // The chosen scope goes to the page fragment together with the export-count listener.
        dialog.onSelectedListener = new WorkTaskLambda(12, fragment, listener);
        dialog.show(fragment.getParentFragmentManager(), "ExportSelectionOptionsDialog");
    }
}
