/*
 * Turns an ExportScope choice into a selection or export step for one of five screens. For ordinal
 * 0 it selects every eligible item at once, or in case 11 starts the export with no range. For
 * ordinal 1 it finds the earliest and latest dates among images, project rows or stored reports,
 * puts them in a Bundle and shows a DateRangeDialogFragment whose PickerCallback receives the
 * picked range. Other ordinals do nothing. reportRangeDialog builds the sheet for cases 11 and 14,
 * and rethrow carries any throwable out of invoke.
 */
package work.network;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.Pair;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import app.documents.ExportCountListener;

import app.coroutines.ResultHandler;

import app.data.DatabaseHelper;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;

import app.ui.datepicker.DateRangeDialogFragment;
import app.ui.datepicker.ExportScope;

import app.listener.ProjectListAdapter;

import app.documents.ConstructionDocumentsFragment;
import app.documents.ConstructionDocumentsTabletFragment;

import app.imagegrid.ImageGridAdapter;
import app.imagegrid.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.export.ExportFileFilter;
import app.export.ExportTarget;

import picker.PickerCallback;

import app.model2.Session;
import database.ReportStore;

import android.content.Context;

import app.rapport2.ReportListAdapter2;

import app.rapport3.ReportListFragment;

import app.selection.ReportSelectionListener;

import storage.StorageUtils;

/**
 * Runs one of five tasks chosen by opcode (10 to 14). taskArg and extraArg are fixed at
 * construction and arg comes with each call. Their runtime types must match what the opcode's
 * case casts to, or invoke throws ClassCastException.
 */
public final class WorkTaskLambda implements Function1 {
    /**
     * Picks the switch case; any value outside 10 to 14 makes invoke do nothing and return Unit.
     */
    public final int opcode;
    /**
     * Per opcode: 10 an ImageGridAdapter, 11 a PhaseOutExportActivity, 12 a
     * ConstructionDocumentsFragment, 13 a ConstructionDocumentsTabletFragment, 14 a
     * ReportListFragment.
     */
    public final Object taskArg;
    /**
     * Per opcode: 10 a FragmentActivity, 11 an ExportTarget, 12 and 13 an ExportCountListener, 14
     * an ArrayList of reports.
     */
    public final Object extraArg;

    public WorkTaskLambda(int opcode, Object taskArg, Object extraArg) {
        this.opcode = opcode;
        this.taskArg = taskArg;
        this.extraArg = extraArg;
    }

    @Override
    public final Object invoke(Object arg) {
        // Everything runs inside one try so that checked exceptions leave through rethrow
        // unchanged.
        try {
            // Returned by cases 10 and 11 and by unknown opcodes; cases 12 to 14 return null
            // instead.
            Unit unit = Unit.INSTANCE;
            switch (opcode) {
                case 10: {
                    ImageGridAdapter adapter = (ImageGridAdapter) taskArg; final FragmentActivity activity = (FragmentActivity) extraArg;
                    // Only items whose adapter view type is 0 or 2 count as exportable.
                    ExportScope option = (ExportScope) arg; List exportableTypes = CollectionsKt.listOf(new Integer[]{0, 2});
                    ArrayList selected = new ArrayList<>(); ArrayList items = adapter.items;
                    int size = items.size(); int index = 0; int position = 0;
                    // position advances in step with index, so each item is judged by the view
                    // type at its own adapter position; with view types 0, 1, 2 the items at
                    // positions 0 and 2 are kept.
                    while (index < size) { Object item = items.get(index); index++; Item entry = (Item) item; int next = position + 1; if (exportableTypes.contains(adapter.getItemViewType(position))) selected.add(entry); position = next; }
                    // Ordinal 0 selects directly, ordinal 1 opens the picker, and any other
                    // ordinal leaves everything untouched.
                    int ordinal = option.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            // The handler wraps the adapter and reaches the picker's result
                            // through the PickerCallback together with the selected items.
                            final ResultHandler handler = new ResultHandler(5, adapter);
                            ArrayList timestamps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
                            int count = selected.size(); int i = 0;
                            while (i < count) { Object item = selected.get(i); i++; timestamps.add(Long.valueOf(((Item) item).dateModified)); }
                            // Two separate passes find the smallest and largest dateModified; for
                            // 300, 100, 200 the minimum ends at 100 and the maximum at 300.
                            Iterator minIterator = timestamps.iterator();
                            // With nothing selected no date is put and the picker opens without
                            // a range.
                            Comparable min = null;
                            if (minIterator.hasNext()) min = (Comparable) minIterator.next();
                            while (minIterator.hasNext()) { Comparable candidate = (Comparable) minIterator.next(); if (min.compareTo(candidate) > 0) min = candidate; }
                            Iterator maxIterator = timestamps.iterator();
                            Comparable max = null;
                            if (maxIterator.hasNext()) max = (Comparable) maxIterator.next();
                            while (maxIterator.hasNext()) { Comparable candidate = (Comparable) maxIterator.next(); if (max.compareTo(candidate) < 0) max = candidate; }
                            Number start = (Long) min; Number end = (Long) max;
                            Bundle bundle = new Bundle(); if (start != null) bundle.putLong("EXTRA_START_DATE", start.longValue()); if (end != null) bundle.putLong("EXTRA_END_DATE", end.longValue());
                            // The callback keeps the selected list, so the picked range is applied
                            // only to the exportable items gathered above.
                            DateRangeDialogFragment dialog = new DateRangeDialogFragment(); dialog.setArguments(bundle); dialog.dialogListener = new PickerCallback(0, selected, handler); dialog.show(activity.getSupportFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        // Marks every exportable item as selected without asking for a date range.
                        adapter.selectItems(selected, false);
                    }
                    return unit;
                }
                case 11: {
                    PhaseOutExportActivity activity = (PhaseOutExportActivity) taskArg; final ExportTarget type = (ExportTarget) extraArg; ExportScope option = (ExportScope) arg;
                    int ordinal = option.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            // Type 0 takes its dialog from the date range dialog, type 1 bases the range on image
                            // file times, and type 2 on project dates. Any other type throws
                            // NoWhenBranchMatchedException.
                            int typeOrdinal = type.ordinal(); DateRangeDialogFragment dialog;
                            if (typeOrdinal != 0) {
                                if (typeOrdinal != 1) {
                                    if (typeOrdinal != 2) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    // Opens its own readable database for this one query and
                                    // closes both cursor and database once the two dates are read.
                                    SQLiteDatabase database = new DatabaseHelper(activity).getReadableDatabase();
                                    Cursor cursor = DatabaseHelper.queryAllProjects(database);
                                    // Column 2 of the first and last project rows is parsed; with
                                    // no rows both stay null and the bundle stays empty, and with
                                    // one row both dates are the same.
                                    Number first; if (cursor.moveToFirst()) { first = StorageUtils.parseDate(activity, cursor.getString(2)); } else first = null;
                                    Number last; if (cursor.moveToLast()) { last = StorageUtils.parseDate(activity, cursor.getString(2)); } else last = null;
                                    cursor.close(); database.close();
                                    // The last row's date becomes the start and the first row's
                                    // the end, so the range depends on the order queryAllProjects
                                    // returns rows in.
                                    Bundle bundle = new Bundle(); if (last != null) bundle.putLong("EXTRA_START_DATE", last.longValue()); if (first != null) bundle.putLong("EXTRA_END_DATE", first.longValue());
                                    dialog = new DateRangeDialogFragment(); dialog.setArguments(bundle);
                                } else {
                                    // Both folder paths come from string resources resolved
                                    // against the application context.
                                    String imageFoldersPath = StorageUtils.getFolderPath(activity.getApplicationContext(), activity.getString(R.string.image_folders)); String capturedImagesPath = StorageUtils.getFolderPath(activity.getApplicationContext(), activity.getString(R.string.captured_images));
                                    Pair dateRange;
                                    try {
                                        // listFiles returns null when the path is not a readable
                                        // directory, which is treated as having no image folders.
                                        File[] folders = new File(imageFoldersPath).listFiles();
                                        List capturedImages = CollectionsKt.emptyList();
                                        List folderImages;
                                        if (folders != null) {
                                            ArrayList collected = new ArrayList<>();
                                            folderImages = collected;
                                            for (File folder : (Iterable<File>) ArraysKt.asList(folders)) {
                                                File[] images = folder.listFiles(new ExportFileFilter(activity, 0));
                                                // capturedImages is still the empty list at this
                                                // point, so a subfolder that cannot be listed adds
                                                // nothing.
                                                collected.addAll(images != null ? ArraysKt.asList(images) : capturedImages);
                                            }
                                        } else {
                                            folderImages = capturedImages;
                                        }
                                        // Captured images use filter variant 1 while folder images
                                        // use variant 0, and their times are merged below.
                                        File[] captured = new File(capturedImagesPath).listFiles(new ExportFileFilter(activity, 1));
                                        if (captured != null) capturedImages = ArraysKt.asList(captured);
                                        ArrayList folderDates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(folderImages, 10));
                                        Iterator folderIterator = folderImages.iterator();
                                        while (folderIterator.hasNext()) folderDates.add(Long.valueOf(((File) folderIterator.next()).lastModified()));
                                        ArrayList capturedDates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(capturedImages, 10));
                                        Iterator capturedIterator = capturedImages.iterator();
                                        while (capturedIterator.hasNext()) capturedDates.add(Long.valueOf(((File) capturedIterator.next()).lastModified()));
                                        // All modification times are merged and sorted, so first
                                        // and last give the earliest and latest; 50, 10, 30 sort
                                        // to 10, 30, 50 and yield the pair (10, 50).
                                        List sortedDates = CollectionsKt.sorted(CollectionsKt.plus(folderDates, capturedDates));
                                        dateRange = new Pair(CollectionsKt.first(sortedDates), CollectionsKt.last(sortedDates));
                                    } catch (Exception error) {
                                        Timber.e(error, "Error while reading file: ");
                                        dateRange = new Pair(null, null);
                                    }
                                    Number start = (Long) dateRange.getFirst(); Number end = (Long) dateRange.getSecond();
                                    Bundle bundle = new Bundle(); if (start != null) bundle.putLong("EXTRA_START_DATE", start.longValue()); if (end != null) bundle.putLong("EXTRA_END_DATE", end.longValue());
                                    dialog = new DateRangeDialogFragment(); dialog.setArguments(bundle);
                                }
                            } else {
                                dialog = reportRangeDialog(activity);
                            }
                            // Every export type shares this callback, which carries the activity
                            // and the type so the picked range reaches the matching export.
                            dialog.dialogListener = new PickerCallback(1, activity, type); dialog.show(activity.getSupportFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        // Starts the export right away with a null range, meaning no date filter
                        // is passed.
                        activity.handleExportMethod(type, null);
                    }
                    return unit;
                }
                case 12: {
                    ConstructionDocumentsFragment fragment = (ConstructionDocumentsFragment) taskArg; final ExportCountListener countListener = (ExportCountListener) extraArg;
                    int ordinal = ((ExportScope) arg).ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            final ConstructionDocuments documents = fragment.activity;
                            SQLiteDatabase database = documents.database;
                            // The database is opened once and cached on the activity for reuse;
                            // only the cursor is closed here, so the connection stays open
                            // afterwards.
                            if (database == null) { database = new DatabaseHelper(documents).getReadableDatabase(); documents.database = database; }
                            Cursor cursor = DatabaseHelper.queryAllProjects(database);
                            Number first; if (cursor.moveToFirst()) { first = fragment.parseDate(cursor.getString(2)); } else first = null;
                            Number last; if (cursor.moveToLast()) { last = fragment.parseDate(cursor.getString(2)); } else last = null;
                            cursor.close();
                            // As in case 11, the last project row supplies the start date and the
                            // first row the end date.
                            Bundle bundle = new Bundle(); if (last != null) bundle.putLong("EXTRA_START_DATE", last.longValue()); if (first != null) bundle.putLong("EXTRA_END_DATE", first.longValue());
                            // Shown with the parent fragment manager, since the sheet belongs to a
                            // fragment rather than an activity.
                            DateRangeDialogFragment dialog = new DateRangeDialogFragment(); dialog.setArguments(bundle); dialog.dialogListener = new PickerCallback(3, fragment, countListener); dialog.show(fragment.getParentFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        // moveToFirst's result is ignored, and the do-while only runs when the
                        // cursor holds at least one row.
                        Cursor cursor = ((ProjectListAdapter) fragment.projectsList.getAdapter()).getCursor(); cursor.moveToFirst(); ArrayList ids = new ArrayList<>();
                        // Column 0 of each row is collected as a project id; a cursor with three
                        // rows yields three ids.
                        if (cursor.getCount() > 0) do { ids.add(Long.valueOf(cursor.getLong(0))); } while (cursor.moveToNext());
                        ProjectListAdapter adapter = (ProjectListAdapter) fragment.projectsList.getAdapter();
                        adapter.selectedIds.addAll(ids);
                        adapter.notifyDataSetChanged();
                        // The listener gets the adapter's selection size after the addition, which
                        // may differ from the number of ids just added if some were already
                        // selected.
                        countListener.accept(((ProjectListAdapter) fragment.projectsList.getAdapter()).getSelectedIds().size());
                    }
                    return null;
                }
                case 13: {
                    // Follows case 12 step for step for the tablet fragment and its activity; only
                    // the callback code 4 differs.
                    ConstructionDocumentsTabletFragment fragment = (ConstructionDocumentsTabletFragment) taskArg; final ExportCountListener countListener = (ExportCountListener) extraArg;
                    int ordinal = ((ExportScope) arg).ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            final ConstructionDocumentsTablet documents = fragment.activity;
                            SQLiteDatabase database = documents.database;
                            if (database == null) { database = new DatabaseHelper(documents).getReadableDatabase(); documents.database = database; }
                            Cursor cursor = DatabaseHelper.queryAllProjects(database);
                            Number first; if (cursor.moveToFirst()) { first = fragment.parseDate(cursor.getString(2)); } else first = null;
                            Number last; if (cursor.moveToLast()) { last = fragment.parseDate(cursor.getString(2)); } else last = null;
                            cursor.close();
                            Bundle bundle = new Bundle(); if (last != null) bundle.putLong("EXTRA_START_DATE", last.longValue()); if (first != null) bundle.putLong("EXTRA_END_DATE", first.longValue());
                            DateRangeDialogFragment dialog = new DateRangeDialogFragment(); dialog.setArguments(bundle); dialog.dialogListener = new PickerCallback(4, fragment, countListener); dialog.show(fragment.getParentFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        Cursor cursor = ((ProjectListAdapter) fragment.projectsList.getAdapter()).getCursor(); cursor.moveToFirst(); ArrayList ids = new ArrayList<>();
                        if (cursor.getCount() > 0) do { ids.add(Long.valueOf(cursor.getLong(0))); } while (cursor.moveToNext());
                        ProjectListAdapter adapter = (ProjectListAdapter) fragment.projectsList.getAdapter();
                        adapter.selectedIds.addAll(ids);
                        adapter.notifyDataSetChanged();
                        countListener.accept(((ProjectListAdapter) fragment.projectsList.getAdapter()).getSelectedIds().size());
                    }
                    return null;
                }
                case 14: {
                    final ReportListFragment fragment = (ReportListFragment) taskArg; final ArrayList reports = (ArrayList) extraArg;
                    ExportScope option = (ExportScope) arg;
                    int ordinal = option.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            // requireContext throws IllegalStateException when the fragment is not
                            // attached, so this branch needs a live fragment.
                            DateRangeDialogFragment dialog = reportRangeDialog(fragment.requireContext());
                            // This callback takes the fragment and the full report list, so the
                            // picked range is applied to those reports.
                            dialog.dialogListener = new PickerCallback(fragment, reports);
                            dialog.show(fragment.getParentFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        ReportListAdapter2 adapter = (ReportListAdapter2) fragment.listView.getAdapter();
                        // Every report passed in at construction is added to the adapter's
                        // selection.
                        adapter.selectedItems.addAll(reports);
                        ReportSelectionListener selectionListener = adapter.selectionListener;
                        // The selection listener is optional; when present it is told about the
                        // whole batch at once before the list redraws.
                        if (selectionListener != null) {
                            selectionListener.onReportSelected(reports, true, false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    return null;
                }
            }
            // Reached only for opcodes that match no case.
            return unit;
        } catch (Throwable thrown) {
            // rethrow never returns; the throw here only lets the compiler treat the catch branch
            // as ending.
            throw rethrow(thrown);
        }
    }

    // Date range sheet spanning the start dates of the stored reports; no dates when there are none.
    private static DateRangeDialogFragment reportRangeDialog(Context context) {
        Long start = null; Long end = null;
        // Each header is cast to Session, so any other type in the list throws ClassCastException.
        for (Object header : new ReportStore(context).getReportHeaders()) {
            long time = ((Session) header).startDate.getTime();
            // One pass tracks both ends, with null marking no value yet; start times 5, 2, 9 give
            // start 2 and end 9.
            if (start == null || time < start) start = time;
            if (end == null || time > end) end = time;
        }
        Bundle bundle = new Bundle(); if (start != null) bundle.putLong("EXTRA_START_DATE", start); if (end != null) bundle.putLong("EXTRA_END_DATE", end);
        DateRangeDialogFragment dialog = new DateRangeDialogFragment(); dialog.setArguments(bundle);
        return dialog;
    }

    // Passes checked exceptions on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it performs no check and the original
        // throwable, checked or not, propagates as it is.
        throw (T) thrown;
    }
}
