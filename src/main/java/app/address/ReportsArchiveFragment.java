/*
 * Shows a project's reports as a month calendar, with a report list for the selected day and two
 * modes: selection, for export, and edit, for delete. setupViews builds both adapters, hands the
 * report adapter to the calendar's click handler, and fills the list from the checked calendar
 * cell. The prev and next buttons shift the shared calendar by one month, and refreshCalendar
 * reloads per-day report data from the database. The selectionMode and editMode flags decide the
 * toolbar actions in updateToolbar, and ReportsArchiveClickListener reads and resets the same
 * fields. exportReports runs one export per selected id on the io scheduler, and onStop cancels
 * it.
 */
package app.address;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.controller.HeightListener;
import app.data.CleanupListener;
import app.data.DatabaseHelper;
import export.ExportHelper;
import functions.ExportReportFunction;
import app.listener.CalendarAdapter;
import app.listener.HeightCallback;
import app.listener.ReportListAdapter;
import layout.LayoutHeightListener;
import app.projectui.DialogDismissListener;
import app.projectui.ExportSubscriber;
import app.rapport.DialogClickListener;
import app.rapport.ItemClickListener;
import app.rapport.ItemLongClickListener;
import locale.LocaleUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.view.AnimatedLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportsArchiveFragment
        extends BaseFragment2
        implements HeightListener,
        LayoutHeightListener,
        HeightCallback,
        CleanupListener {

    public FloatingActionButton archiveFab;
    public View rootView;
    /**
     * Read from the "id" argument, or -1 when it is missing; every per-day query filters on it.
     */
    public long projectId;
    public String projectTitle;
    /**
     * The month on display. Prev and next move it, and refreshCalendar and onEditClicked read its
     * year and month.
     */
    public Calendar calendar;
    /**
     * Passed to exportReports by the export toolbar's export button.
     */
    public int exportFormat;
    public GridView calendarGrid;
    public ListView reportsList;
    /**
     * The running export, kept so that onStop can cancel it.
     */
    public Subscription exportSubscription;
    public TextView titleView;
    public ProgressBar progressBar;
    public AlertDialog deleteDialog;
    /**
     * True while reports are being checked for export. onExportClicked sets it; setupViews,
     * onBackPressed and the abort and confirm actions clear it.
     */
    public boolean selectionMode;
    /**
     * True while row delete controls are shown; enterSelectionMode sets it.
     */
    public boolean editMode = false;
    public AnimatedLinearLayout editToolbar;
    public ProgressBar reportProgress;
    public AnimatedLinearLayout exportToolbar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_reports_archive_tablet, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs while both mode flags are still false, so the first toolbar has only the back
        // action.
        updateToolbar();
        projectTitle = getArguments().getString("title");
        setDetailsText(projectTitle);
        projectId = getArguments().getLong("id", -1);
        // rootView must be set before setupViews, which finds every view through it.
        this.rootView = view;
        progressBar = view.findViewById(R.id.progressBar);
        reportProgress = view.findViewById(R.id.report_progress_indicator);
        setupViews();
    }

    /**
     * Reloads the title from the arguments; the views are rebuilt only once onViewCreated has
     * stored rootView.
     */
    public final void reload() {
        updateToolbar();
        projectTitle = getArguments().getString("title");
        setDetailsText(projectTitle);
        if (rootView != null) {
            setupViews();
        }
    }

    @Override
    public final boolean onBackPressed() {
        // In selection mode, back only leaves that mode and returns false; otherwise the base
        // class handles it and true is returned.
        if (this.selectionMode) {
            ((ReportListAdapter) this.reportsList.getAdapter()).setCheckMode(false);
            this.selectionMode = false;
            FloatingActionButton fab = this.archiveFab;
            if (fab != null) {
                fab.setVisibility(View.VISIBLE);
            }
            this.calendarGrid.setEnabled(true);
            this.calendarGrid.setBackgroundColor(this.host.getColor(R.color.camera_white));
            updateToolbar();
            return false;
        } else {
            super.onBackPressed();
            return true;
        }
    }

    public final void setupViews() {
        // Each rebuild starts outside selection mode.
        selectionMode = false;

        archiveFab = rootView.findViewById(R.id.fabCDReportsArchive);
        archiveFab.setOnClickListener(new ReportsArchiveClickListener(this, 1));

        Locale locale = LocaleUtils.getLocale(host);
        // Falls back to the device default when LocaleUtils gives no locale.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        calendar = Calendar.getInstance(locale);
        editToolbar = rootView.findViewById(R.id.edit_toolbar);
        LinearLayout llCalendarBackground = rootView.findViewById(R.id.llCalendarBDReportsArchive);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 150 dp converted to pixels for the current density, for example 450 px at density 3.0.
        // It is used as the left and right margin of the calendar background.
        int hPad = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                150.0f,
                getResources().getDisplayMetrics()
        );
        params.setMargins(hPad, 1, hPad, 1);
        llCalendarBackground.setLayoutParams(params);


        exportToolbar = rootView.findViewById(R.id.export_toolbar);
        ReportsArchiveClickListener listener = new ReportsArchiveClickListener(this, 6);
        exportToolbar.findViewById(R.id.export_toolbar_abort_button).setOnClickListener(listener);
        exportToolbar.findViewById(R.id.export_toolbar_export_button).setOnClickListener(listener);

        ListView listView = rootView.findViewById(R.id.export_menu).findViewById(R.id.listView);
        listView.setOnItemClickListener(new ItemClickListener(8, this));

        this.titleView = this.rootView.findViewById(R.id.title);
        // The title shows the month and year before the day of month is changed below.
        this.titleView.setText(DatabaseHelper.formatDate(this.calendar, "MMMM yyyy", host));
        // offset of the month's first day from Monday
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 2 gives Monday 0
        // through Saturday 5, and Sunday's -1 is mapped to 6 (1 + 5). A month starting on a
        // Wednesday (4) gets offset 2, meaning two empty cells before day 1.
        int firstDayOffset = dayOfWeek - 2;
        if (firstDayOffset < 0) {
            firstDayOffset = dayOfWeek + 5;
        }

        // A fresh instance returns the calendar to the current date; the offset computed above is
        // used with its day of month.
        this.calendar = Calendar.getInstance(locale);

        SQLiteDatabase database = new DatabaseHelper(this.host).getReadableDatabase();

        CalendarAdapter calendarAdapter;
        try {
            // The initial position is today's day of month plus the offset minus 1, which is
            // today's zero-based grid cell. For example, the 15th in a month starting on a
            // Wednesday gives 15 + 2 - 1 = 16.
            calendarAdapter = new CalendarAdapter(this.host, this, this.calendar, DatabaseHelper.queryReportsByDay(database, this.projectId, this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH)), this.calendar.get(Calendar.DAY_OF_MONTH) + firstDayOffset - 1);
        } catch (Throwable throwable) {
            // On failure the database is closed and the original exception is rethrown, with any
            // close failure attached as suppressed. On success it is closed just below.
            if (database != null) {
                try {
                    database.close();
                } catch (Throwable suppressed) {
                    throwable.addSuppressed(suppressed);
                }
            }
            throw throwable;
        }

        database.close();

        // The report adapter starts with no ids; it is filled from the checked calendar cell at
        // the end of this method.
        ReportListAdapter reportAdapter = new ReportListAdapter(this.host, this, this, new Long[0], this, this.projectTitle, this.projectId);

        this.calendarGrid = this.rootView.findViewById(R.id.calendar);
        this.calendarGrid.setAdapter(calendarAdapter);
        this.calendarGrid.setOnItemClickListener(calendarAdapter.clickHandler);
        // The calendar's click handler gets the report adapter, so the adapter has to exist before
        // the grid is wired.
        calendarAdapter.clickHandler.listAdapter = reportAdapter;


        this.reportsList = this.rootView.findViewById(R.id.reports_list);
        this.reportsList.setAdapter(reportAdapter);
        this.reportsList.setOnItemClickListener(new app.listener.ItemClickListener(reportAdapter, this.exportToolbar.findViewById(R.id.export_toolbar_export_button), this.projectTitle, 0));

        this.reportsList.setOnItemLongClickListener(new ItemLongClickListener(4, reportAdapter));
        // Called with false so the position chosen by the calendar adapter stays selected while
        // per-day data is reloaded.
        this.refreshCalendar(false);
        int checkedPosition = this.calendarGrid.getCheckedItemPosition();
        // The checked cell's item must be an Object[]; it becomes the report list's content.
        reportAdapter.replaceItems((Object[])this.calendarGrid.getAdapter().getItem(checkedPosition));
        reportAdapter.notifyDataSetChanged();
    }

    public final void updateToolbar() {
        // Selection mode takes precedence over edit mode. Selection gives abort (kind 0) on the
        // left and confirm (kind 2) on the right; edit gives confirm (3) on the right and back (4)
        // on the left; otherwise the right action is cleared and back (5) stays on the left.
        if (this.selectionMode) {
            this.setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort, new ReportsArchiveClickListener(this, 0));
            this.setRightAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_checkmark, new ReportsArchiveClickListener(this, 2));
        } else if (this.editMode) {
            this.setRightAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_checkmark, new ReportsArchiveClickListener(this, 3));
            this.setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back, new ReportsArchiveClickListener(this, 4));
        } else {
            this.setRightAction(0, null);
            this.setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back, new ReportsArchiveClickListener(this, 5));
        }

    }

    @Override
    public void onDoneClicked(View view) {
        // Hides the host's disabling layer, the edit toolbar and the row delete controls; editMode
        // is left unchanged here.
        host.findViewById(R.id.disabling_layout).setVisibility(View.GONE);
        editToolbar.hide();
        ReportListAdapter adapter = (ReportListAdapter) reportsList.getAdapter();
        adapter.deleteVisible = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClicked(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(R.string.delete_entry);
        // The clicked view is forwarded to the confirm listener, and the dialog is kept in
        // deleteDialog.
        builder.setPositiveButton(R.string.yes, new DialogClickListener(10, this, view));
        builder.setNegativeButton(R.string.no, new DialogDismissListener(12));
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    @Override
    public final void onEditClicked(View view) {
        ReportEditFragment editFragment = new ReportEditFragment();
        Bundle args = new Bundle();
        args.putLong("project_id", projectId);
        args.putString("title", projectTitle);
        CalendarAdapter calendarAdapter = (CalendarAdapter) calendarGrid.getAdapter();
        // The new report's default date is the day at the calendar's selected cell, with the month
        // and year of the displayed calendar.
        args.putInt("default_day", calendarAdapter.dayForPosition(calendarAdapter.selectedPosition));
        args.putInt("default_month", this.calendar.get(Calendar.MONTH));
        args.putInt("default_year", this.calendar.get(Calendar.YEAR));
        editFragment.setArguments(args);
        editFragment.title = "EDIT_REPORT_FRAGMENT";
        host.pushFragment(editFragment);
    }

    @Override
    public void onExportClicked(View view) {
        // The flag is set first so that updateToolbar shows abort and confirm. The calendar is
        // disabled and greyed so the day cannot change while reports are being chosen.
        selectionMode = true;
        ((ReportListAdapter) reportsList.getAdapter()).setCheckMode(true);
        updateToolbar();
        if (archiveFab != null) {
            archiveFab.setVisibility(View.INVISIBLE);
        }
        calendarGrid.setEnabled(false);
        calendarGrid.setBackgroundColor(host.getColor(R.color.color_flat_gray));
    }

    @Override
    public void onNextClicked(View view) {
        // Calendar.add carries into the year, so next from December shows January of the following
        // year. Passing true also empties the report list.
        calendar.add(Calendar.MONTH, 1);
        titleView.setText(DatabaseHelper.formatDate(calendar, "MMMM yyyy", host));
        refreshCalendar(true);
    }

    @Override
    public void onPrevClicked(View view) {
        calendar.add(Calendar.MONTH, -1);
        titleView.setText(DatabaseHelper.formatDate(calendar, "MMMM yyyy", host));
        refreshCalendar(true);
    }

    public final void refreshCalendar(boolean resetSelection) {
        // Looks up the grid if it is missing, but its adapter must already have been set by
        // setupViews.
        if (calendarGrid == null) {
            calendarGrid = rootView.findViewById(R.id.calendar);
        }
        CalendarAdapter adapter = (CalendarAdapter) calendarGrid.getAdapter();
        adapter.updateMonth(calendar, resetSelection);
        SQLiteDatabase database = new DatabaseHelper(host).getReadableDatabase();
        try {
            // Per-day data is queried for the calendar's current year and month. On failure the
            // database is closed and the exception is rethrown, as in setupViews.
            adapter.eventsByDay = DatabaseHelper.queryReportsByDay(database, projectId, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        } catch (Throwable throwable) {
            if (database != null) {
                try {
                    database.close();
                } catch (Throwable suppressed) {
                    throwable.addSuppressed(suppressed);
                }
            }
            throw throwable;
        }

        database.close();
        adapter.notifyDataSetChanged();
        // With resetSelection true, the report list is emptied, because the reports from the
        // previous day no longer belong to the shown month.
        if (resetSelection) {
            ReportListAdapter reportAdapter = (ReportListAdapter) reportsList.getAdapter();
            reportAdapter.replaceItems(new Object[0]);
            reportAdapter.notifyDataSetChanged();
        }
    }

    public final void exportReports(ArrayList reportIds, int format) {
        ArrayList fileUris = new ArrayList<>(reportIds.size());
        // The helper is told whether more than one report is exported, and it shares fileUris with
        // the subscriber.
        ExportHelper exportHelper = new ExportHelper(host, reportIds.size() > 1, fileUris);
        progressBar.setVisibility(View.VISIBLE);
        ((View) progressBar.getParent()).setVisibility(View.VISIBLE);
        // The maximum is 10 per report plus 2, and progress starts at 2; three reports give a
        // maximum of 32 with 2 shown at once.
        progressBar.setMax((reportIds.size() * 10) + 2);
        progressBar.setProgress(2);
        // concatMap runs the exports one after another in list order, off the main thread, with
        // results handled on it.
        exportSubscription = Observable.from(reportIds)
                .concatMap(new ExportReportFunction(format, exportHelper))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExportSubscriber(this, fileUris));
    }

    @Override
    public final void onTotalHeight(int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        this.reportsList.setLayoutParams(params);
    }

    @Override
    public final void onHeightMeasured(int height) {
        // The grid is sized to six rows of the measured row height. That fits any month: with the
        // largest offset of 6, a 31-day month fills 37 cells, which is six rows of seven.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 6);
        this.calendarGrid.setLayoutParams(params);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Only a running export is cancelled, and only then are the progress bar and its parent
        // hidden.
        if (this.exportSubscription != null && !this.exportSubscription.isUnsubscribed()) {
            this.exportSubscription.unsubscribe();
            this.exportSubscription = null;
            progressBar.setVisibility(View.GONE);
            ((View) progressBar.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCleanupCompleted(boolean success) {
        // After cleanup the spinner is hidden and per-day data is reloaded, keeping the current
        // selection.
        this.reportProgress.setVisibility(View.GONE);
        this.refreshCalendar(false);
    }


    @Override
    public final void enterSelectionMode() {
        // Turns on editMode, not selectionMode, hides the fab and switches the toolbar to confirm
        // and back.
        this.editMode = true;
        if (this.archiveFab != null) {
            this.archiveFab.setVisibility(View.INVISIBLE);
        }
        updateToolbar();
    }

}
