/*
 * Called by the date picker with a start and an end `Date`, then dispatches on `mode`. `target`
 * and `extra` mean different things per mode: items and a result handler (0); the activity and its
 * export target (1); the report fragment and its reports (2); a project fragment and an
 * `ExportCountListener` (3, 4). Mode 2 adds the matching reports to the adapter's selection. Modes
 * 3 and 4 add matching cursor ids to the adapter's selection and report the count. It returns
 * `Unit` because it is called as a Kotlin function.
 */
package picker;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.coroutines.ResultHandler;
import app.documents.ConstructionDocumentsFragment;
import app.documents.ConstructionDocumentsTabletFragment;
import app.documents.ExportCountListener;
import app.export.ExportTarget;
import app.imagegrid.Item;
import app.listener.ProjectListAdapter;
import app.model2.Session;
import app.rapport2.ReportListAdapter2;
import app.rapport3.DateRangePredicate;
import app.rapport3.ReportListFragment;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import ranges.DateRange;

/**
 * Receives the start and end date picked for an export and selects what lies between them, both
 * ends included. Mode 0: gallery items; 1: the phase-out export; 2: reports; 3 and 4: the projects
 * of the phone and the tablet list.
 */
public final class PickerCallback implements Function2 {
    public final int mode;
    public final Object target;
    public final Object extra;

    public PickerCallback(int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    public PickerCallback(ReportListFragment fragment, ArrayList reports) {
        this(2, fragment, reports);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Both arguments must be `Date`s. If start is later than end, no item, report or project
        // matches in the filtering modes.
        Date start = (Date) first;
        Date end = (Date) second;
        switch (this.mode) {
            case 0: {
                ArrayList inRange = new ArrayList<>();
                for (Object item : (List) this.target) {
                    long time = ((Item) item).dateModified;
                    // Both ends are inclusive: with start 1000 and end 2000, an item at 2000 is
                    // kept and one at 2001 is not.
                    if (time >= start.getTime() && time <= end.getTime()) {
                        inRange.add(item);
                    }
                }
                ((ResultHandler) this.extra).invoke(inRange);
                break;
            }
            case 1:
                ((PhaseOutExportActivity) this.target).handleExportMethod((ExportTarget) this.extra, new DateRange(start, end));
                break;
            case 2: {
                ReportListFragment fragment = (ReportListFragment) this.target;
                DateRangePredicate predicate = new DateRangePredicate(start.getTime(), end.getTime());
                ArrayList inRange = new ArrayList<>();
                for (Object report : (List) this.extra) {
                    if (predicate.test(report)) {
                        inRange.add(report);
                    }
                }
                ReportListAdapter2 adapter = (ReportListAdapter2) fragment.listView.getAdapter();
                // Matches are added to the existing selection; reports selected earlier stay
                // selected.
                adapter.selectedItems.addAll(inRange);
                // The selection listener is optional.
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onReportSelected(inRange, true, false);
                }
                // Redraws the list so the new check marks show.
                adapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                ConstructionDocumentsFragment fragment = (ConstructionDocumentsFragment) this.target;
                selectProjects((ProjectListAdapter) fragment.projectsList.getAdapter(), fragment::parseDate, start, end);
                break;
            }
            // This branch handles mode 4 and any other `mode` value.
            default: {
                ConstructionDocumentsTabletFragment fragment = (ConstructionDocumentsTabletFragment) this.target;
                selectProjects((ProjectListAdapter) fragment.projectsList.getAdapter(), fragment::parseDate, start, end);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Selects the projects whose date (column 2, read by parseDate) lies in the range, and reports
     * the new selection count.
     */
    private void selectProjects(ProjectListAdapter adapter, Function1<String, Long> parseDate, Date start, Date end) {
        // The adapter must already have a cursor. On an empty cursor `moveToFirst` is false, so
        // nothing is added, but the list is still refreshed and the count still reported.
        Cursor cursor = adapter.getCursor();
        if (cursor.moveToFirst()) {
            do {
                // Column 2 holds the date text; the fragment's `parseDate` turns it into epoch
                // millis.
                long time = parseDate.invoke(cursor.getString(2));
                if (time >= start.getTime() && time <= end.getTime()) {
                    // Column 0 is the project id. Because ids are added to `selectedIds`, the
                    // count reported below also includes earlier selections.
                    adapter.selectedIds.add(cursor.getLong(0));
                }
            } while (cursor.moveToNext());
        }
        adapter.notifyDataSetChanged();
        ((ExportCountListener) this.extra).accept(adapter.getSelectedIds().size());
    }
}
