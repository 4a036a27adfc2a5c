package work.network;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.Pair;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import A1.t_2;

import A5.q_2;
import A5.r_2;

import I0.D_2;
import I0.F_2;

import M0.c_2;

import Q0.p_2;
import Q0.v_2;
import Q0.x_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.window.layout.A_2;


import callbacks.AdapterCallback;

import app.data.DatabaseHelper;

import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;

import dialogs.ExportSelectionOption;
import dialogs.TimePickerBottomSheetDialog;

import documentlist.DocumentCursorAdapter;

import app.documents.ConstructionDocumentsFragment;
import app.documents.ConstructionDocumentsTabletFragment;

import entries.Entry;
import entries.EntryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

import app.export.ExportFileFilter;
import phaseout.ExportType;

import picker.PickerCallback;

import reportlist.ReportListAdapter;

import app.rapport3.ReportListFragment;

import app.selection.ReportSelectionListener;

import storage.StorageUtils;

import y5.a0_2;
import y5.g0_2;

/**
 * Runs one of fifteen tasks chosen by opcode. taskArg and extraArg are fixed at construction and
 * arg comes with each call. Their runtime types must match what the opcode's case casts to, or
 * invoke throws ClassCastException.
 */
public final class WorkTaskLambda implements Function1 {
    public final int opcode;
    public final Object taskArg;
    public final Object extraArg;

    public WorkTaskLambda(int opcode, Object taskArg, Object extraArg) {
        this.opcode = opcode;
        this.taskArg = taskArg;
        this.extraArg = extraArg;
    }

    @Override
    public final Object invoke(Object arg) {
        // Everything runs inside one try so that checked exceptions from the statement calls leave
        // through rethrow unchanged.
        try {
            Unit unit = Unit.INSTANCE;
            switch (opcode) {
                case 0: {
                    a0_2 job = (g0_2) taskArg;
                    r_2 channel = (r_2) extraArg;
                    c_2 state = (c_2) arg;
                    job.e(null);
                    ((q_2) channel).c(state);
                    return unit;
                }
                // Cases 1 to 4, 7 and 9 share one shape: the connection and entity go to the dao's
                // field b, and only the casts differ.
                case 1: {
                    Q0.d_2 dao = (Q0.d_2) taskArg; Q0.a_2 entity = (Q0.a_2) extraArg; u0.a_2 connection = (u0.a_2) arg; dao.b.v(connection, entity); return unit;
                }
                case 2: {
                    Q0.f dao = (Q0.f) taskArg; Q0.e_2 entity = (Q0.e_2) extraArg; u0.a_2 connection = (u0.a_2) arg; dao.b.v(connection, entity); return unit;
                }
                case 3: {
                    Q0.j_2 dao = (Q0.j_2) taskArg; Q0.h_2 entity = (Q0.h_2) extraArg; u0.a_2 connection = (u0.a_2) arg; dao.b.v(connection, entity); return unit;
                }
                case 4: {
                    Q0.m_2 dao = (Q0.m_2) taskArg; Q0.l_2 entity = (Q0.l_2) extraArg; u0.a_2 connection = (u0.a_2) arg; dao.b.v(connection, entity); return unit;
                }
                case 5: {
                    D_2 state = (D_2) taskArg; String id = (String) extraArg; u0.a_2 connection = (u0.a_2) arg;
                    // Placeholders are 1-based: the converted state binds to 1 and the id to 2.
                    u0.c_2 stmt = connection.c0("UPDATE workspec SET state=? WHERE id=?");
                    // The statement is closed in finally even when binding or stepping throws.
                    // This case returns the result of F_2.p rather than unit.
                    try { stmt.a(1, P5.l_2.N(state)); stmt.t(2, id); stmt.W(); return F_2.p(connection); } finally { stmt.close(); }
                }
                case 6: {
                    String tag = (String) taskArg; v_2 dao = (v_2) extraArg; u0.a_2 connection = (u0.a_2) arg;
                    // The getLong and getBlob indices below follow this column list, from id at 0
                    // to stop_reason at 22. A new column belongs at the end so that no index
                    // shifts.
                    u0.c_2 stmt = connection.c0("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN\n            (SELECT work_spec_id FROM worktag WHERE tag=?)");
                    try {
                        stmt.t(1, tag);
                        // Rows are read in two passes. The first pass puts an empty list for every
                        // id in both maps, so each id has an entry before the maps go to dao.
                        n.e_2 outputsById = new n.e_2(0); n.e_2 progressById = new n.e_2(0);
                        // The containsKey check keeps a single list per id, so a repeated id does
                        // not replace a list already placed.
                        while (stmt.W()) { String id = stmt.H(0); if (!outputsById.containsKey(id)) outputsById.put(id, new ArrayList<>()); String id2 = stmt.H(0); if (!progressById.containsKey(id2)) progressById.put(id2, new ArrayList<>()); }
                        // reset rewinds the statement with the tag still bound, so the second loop
                        // reads the same rows again.
                        stmt.reset();
                        // Both maps are passed before the second pass, so whatever dao adds to the
                        // lists is in place when the rows are built.
                        dao.b(connection, outputsById); dao.a(connection, progressById);
                        ArrayList res = new ArrayList<>();
                        while (stmt.W()) {
                            String id = stmt.H(0); D_2 state = P5.l_2.z((int) stmt.getLong(1)); byte[] blob = stmt.getBlob(2); I0.h_2 emptyData = I0.h_2.b; I0.h_2 output = com.bumptech.glide.c_2.q(blob);
                            int runAttemptCount = (int) stmt.getLong(3); int generation = (int) stmt.getLong(4);
                            long initialDelay = stmt.getLong(14); long intervalDuration = stmt.getLong(15); long flexDuration = stmt.getLong(16);
                            I0.a_2 backoffPolicy = P5.l_2.w((int) stmt.getLong(17)); long backoffDelay = stmt.getLong(18); long lastEnqueueTime = stmt.getLong(19);
                            int periodCount = (int) stmt.getLong(20); long scheduleOverride = stmt.getLong(21); int stopReason = (int) stmt.getLong(22);
                            I0.v_2 netType = P5.l_2.x((int) stmt.getLong(5)); R0.f netReq = P5.l_2.Q(stmt.getBlob(6));
                            // Flag columns hold integers, and any non-zero value counts as true.
                            boolean charging = (int) stmt.getLong(7) != 0; boolean idle = (int) stmt.getLong(8) != 0;
                            boolean battery = (int) stmt.getLong(9) != 0; boolean storage = (int) stmt.getLong(10) != 0;
                            long contentDelay = stmt.getLong(11); long contentMax = stmt.getLong(12);
                            LinkedHashSet uris = P5.l_2.f(stmt.getBlob(13));
                            I0.e_2 restrictions = new I0.e_2(netReq, netType, charging, idle, battery, storage, contentDelay, contentMax, uris);
                            // Every id was put into both maps in the first pass, so these lookups
                            // find a list.
                            Object mapA = MapsKt.getValue(outputsById, stmt.H(0)); List outputs = (List) mapA;
                            Object mapB = MapsKt.getValue(progressById, stmt.H(0)); List progress = (List) mapB;
                            res.add(new p_2(id, state, output, initialDelay, intervalDuration, flexDuration, restrictions, runAttemptCount, backoffPolicy, backoffDelay, lastEnqueueTime, periodCount, generation, scheduleOverride, stopReason, outputs, progress));
                        }
                        // A tag that matches no rows gives an empty list, not null.
                        return res;
                    } finally { stmt.close(); }
                }
                case 7: {
                    v_2 dao = (v_2) taskArg; Q0.q_2 entity = (Q0.q_2) extraArg; u0.a_2 connection = (u0.a_2) arg; dao.b.v(connection, entity); return unit;
                }
                case 8: {
                    I0.h_2 output = (I0.h_2) taskArg; String id = (String) extraArg; u0.a_2 connection = (u0.a_2) arg;
                    u0.c_2 stmt = connection.c0("UPDATE workspec SET output=? WHERE id=?");
                    // b takes the value first and the index second, the reverse of t.
                    try { I0.h_2 emptyData = I0.h_2.b; stmt.b(com.bumptech.glide.c_2.K(output), 1); stmt.t(2, id); stmt.W(); return unit; } finally { stmt.close(); }
                }
                case 9: {
                    x_2 dao = (x_2) taskArg; Q0.w_2 entity = (Q0.w_2) extraArg; u0.a_2 connection = (u0.a_2) arg; dao.b.v(connection, entity); return unit;
                }
                case 10: {
                    EntryAdapter adapter = (EntryAdapter) taskArg; final FragmentActivity activity = (FragmentActivity) extraArg;
                    // Only entries whose adapter view type is 0 or 2 are collected for export.
                    ExportSelectionOption option = (ExportSelectionOption) arg; List exportableTypes = CollectionsKt.listOf(new Integer[]{0, 2});
                    ArrayList selected = new ArrayList<>(); ArrayList items = adapter.items;
                    int size = items.size(); int index = 0; int position = 0;
                    // position advances together with index. Items must line up one to one with
                    // adapter positions for the view type check to refer to the same entry.
                    while (index < size) { Object item = items.get(index); index++; Entry entry = (Entry) item; int next = position + 1; if (exportableTypes.contains(adapter.getItemViewType(position))) selected.add(entry); position = next; }
                    // Option 0 exports the selection at once, option 1 opens the date picker, and
                    // any other option does nothing.
                    int ordinal = option.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            final AdapterCallback handler = new AdapterCallback(5, adapter);
                            ArrayList timestamps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
                            int count = selected.size(); int i = 0;
                            while (i < count) { Object item = selected.get(i); i++; timestamps.add(Long.valueOf(((Entry) item).timestamp)); }
                            Iterator minIterator = timestamps.iterator();
                            // With nothing selected this throws NoSuchElementException, which
                            // leaves invoke unchanged.
                            if (!minIterator.hasNext()) throw new NoSuchElementException();
                            Comparable min = (Comparable) minIterator.next();
                            while (minIterator.hasNext()) { Comparable candidate = (Comparable) minIterator.next(); if (min.compareTo(candidate) > 0) min = candidate; }
                            Iterator maxIterator = timestamps.iterator();
                            if (!maxIterator.hasNext()) throw new NoSuchElementException();
                            Comparable max = (Comparable) maxIterator.next();
                            while (maxIterator.hasNext()) { Comparable candidate = (Comparable) maxIterator.next(); if (max.compareTo(candidate) < 0) max = candidate; }
                            // The picker range spans the earliest to the latest timestamp. For
                            // example, 300, 100 and 200 give start 100 and end 300.
                            Number start = (Long) min; Number end = (Long) max;
                            Bundle bundle = new Bundle(); if (start != null) bundle.putLong("EXTRA_START_DATE", start.longValue()); if (end != null) bundle.putLong("EXTRA_END_DATE", end.longValue());
                            TimePickerBottomSheetDialog dialog = new TimePickerBottomSheetDialog(); dialog.setArguments(bundle); dialog.callback = new PickerCallback(0, selected, handler); dialog.show(activity.getSupportFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        adapter.exportEntries(selected, false);
                    }
                    return unit;
                }
                case 11: {
                    PhaseOutExportActivity activity = (PhaseOutExportActivity) taskArg; final ExportType type = (ExportType) extraArg; ExportSelectionOption option = (ExportSelectionOption) arg;
                    int noFilter = PhaseOutExportActivity.NO_FILTER;
                    int ordinal = option.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            // Type 0 takes its dialog from d_2.t, type 1 bases the range on image
                            // file times, and type 2 on project dates. Any other type throws
                            // NoWhenBranchMatchedException.
                            int typeOrdinal = type.ordinal(); TimePickerBottomSheetDialog dialog;
                            if (typeOrdinal != 0) {
                                if (typeOrdinal != 1) {
                                    if (typeOrdinal != 2) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    Cursor cursor = DatabaseHelper.queryAllProjects(new DatabaseHelper(activity).getReadableDatabase());
                                    // With no projects both dates stay null and no date key is
                                    // put.
                                    Number first; if (cursor.moveToFirst()) { first = StorageUtils.parseDate(activity, cursor.getString(2)); } else first = null;
                                    Number last; if (cursor.moveToLast()) { last = StorageUtils.parseDate(activity, cursor.getString(2)); } else last = null;
                                    // The first row's date becomes the end and the last row's the
                                    // start. The range only comes out in order if the query
                                    // returns the latest project first.
                                    Bundle bundle2 = new Bundle(); if (last != null) bundle2.putLong("EXTRA_START_DATE", last.longValue()); if (first != null) bundle2.putLong("EXTRA_END_DATE", first.longValue());
                                    dialog = new TimePickerBottomSheetDialog(); dialog.setArguments(bundle2);
                                } else {
                                    String imageFoldersPath = StorageUtils.getFolderPath(activity.getApplicationContext(), activity.getString(R.string.image_folders)); String capturedImagesPath = StorageUtils.getFolderPath(activity.getApplicationContext(), activity.getString(R.string.captured_images));
                                    Pair dateRange;
                                    try {
                                        // listFiles returns null when the path is not a readable
                                        // directory, and then there are no folder images.
                                        File[] folders = new File(imageFoldersPath).listFiles();
                                        List capturedImages = CollectionsKt.emptyList();
                                        List folderImages;
                                        if (folders != null) {
                                            ArrayList collected = new ArrayList<>();
                                            folderImages = collected;
                                            for (File folder : (Iterable<File>) ArraysKt.asList(folders)) {
                                                File[] images = folder.listFiles(new ExportFileFilter(activity, 0));
                                                // capturedImages still holds the empty list here and
                                                // stands in for a folder that cannot be listed.
                                                // Reading the captured folder before this loop would
                                                // add its files once per such folder.
                                                collected.addAll(images != null ? ArraysKt.asList(images) : capturedImages);
                                            }
                                        } else {
                                            folderImages = capturedImages;
                                        }
                                        File[] captured = new File(capturedImagesPath).listFiles(new ExportFileFilter(activity, 1));
                                        if (captured != null) capturedImages = ArraysKt.asList(captured);
                                        ArrayList folderDates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(folderImages, 10));
                                        Iterator folderIterator = folderImages.iterator();
                                        while (folderIterator.hasNext()) folderDates.add(Long.valueOf(((File) folderIterator.next()).lastModified()));
                                        ArrayList capturedDates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(capturedImages, 10));
                                        Iterator capturedIterator = capturedImages.iterator();
                                        while (capturedIterator.hasNext()) capturedDates.add(Long.valueOf(((File) capturedIterator.next()).lastModified()));
                                        // Dates from both sources are merged and sorted before the
                                        // two ends are taken.
                                        List sortedDates = CollectionsKt.sorted(CollectionsKt.plus(folderDates, capturedDates));
                                        dateRange = new Pair(CollectionsKt.first(sortedDates), CollectionsKt.last(sortedDates));
                                    } catch (Exception error) {
                                        Timber.e(error, "Error while reading file: ");
                                        dateRange = new Pair(null, null);
                                    }
                                    Number start = (Long) dateRange.getFirst(); Number end = (Long) dateRange.getSecond();
                                    Bundle bundle2 = new Bundle(); if (start != null) bundle2.putLong("EXTRA_START_DATE", start.longValue()); if (end != null) bundle2.putLong("EXTRA_END_DATE", end.longValue());
                                    dialog = new TimePickerBottomSheetDialog(); dialog.setArguments(bundle2);
                                }
                            } else {
                                dialog = com.bumptech.glide.d_2.t(activity);
                            }
                            // Whichever branch built the dialog, it gets the same callback
                            // carrying the activity and type.
                            dialog.callback = new PickerCallback(1, activity, type); dialog.show(activity.getSupportFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        // Option 0 exports at once, with null as the second argument.
                        activity.handleExportMethod(type, null);
                    }
                    return unit;
                }
                case 12: {
                    ConstructionDocumentsFragment fragment = (ConstructionDocumentsFragment) taskArg; final A_2 countListener = (A_2) extraArg;
                    int ordinal = ((ExportSelectionOption) arg).ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            final ConstructionDocuments documents = fragment.hostActivity;
                            SQLiteDatabase database2 = documents.database;
                            // The database is opened only once and kept on the host activity for
                            // later calls.
                            if (database2 == null) { database2 = new DatabaseHelper(documents).getReadableDatabase(); documents.database = database2; }
                            Cursor cursor = DatabaseHelper.queryAllProjects(database2);
                            Number first; if (cursor.moveToFirst()) { first = fragment.parseDate(cursor.getString(2)); } else first = null;
                            Number last; if (cursor.moveToLast()) { last = fragment.parseDate(cursor.getString(2)); } else last = null;
                            // As in case 11, the first project's date is the end and the last
                            // project's date the start.
                            Bundle bundle = new Bundle(); if (last != null) bundle.putLong("EXTRA_START_DATE", last.longValue()); if (first != null) bundle.putLong("EXTRA_END_DATE", first.longValue());
                            TimePickerBottomSheetDialog dialog = new TimePickerBottomSheetDialog(); dialog.setArguments(bundle); dialog.callback = new PickerCallback(3, fragment, countListener); dialog.show(fragment.getParentFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        // The do-while reads a row before any check, and moveToFirst's result is
                        // ignored. The cursor must therefore hold at least one row here.
                        Cursor cursor = ((DocumentCursorAdapter) fragment.listView.getAdapter()).getCursor(); cursor.moveToFirst(); ArrayList ids = new ArrayList<>();
                        do { ids.add(Long.valueOf(cursor.getLong(0))); } while (cursor.moveToNext());
                        DocumentCursorAdapter adapter = (DocumentCursorAdapter) fragment.listView.getAdapter();
                        adapter.selectedIds.addAll(ids);
                        adapter.notifyDataSetChanged();
                        // The count is read after the ids are added, so the listener sees the new
                        // total.
                        countListener.accept(((DocumentCursorAdapter) fragment.listView.getAdapter()).getSelectedIds().size());
                    }
                    // Returns null, not unit, as cases 13 and 14 also do.
                    return null;
                }
                // Same steps as case 12 for the tablet fragment. Only the callback mode differs, 4
                // instead of 3.
                case 13: {
                    ConstructionDocumentsTabletFragment fragment = (ConstructionDocumentsTabletFragment) taskArg; final A_2 countListener = (A_2) extraArg;
                    int ordinal = ((ExportSelectionOption) arg).ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            final ConstructionDocumentsTablet documents = fragment.hostActivity;
                            SQLiteDatabase database2 = documents.database;
                            if (database2 == null) { database2 = new DatabaseHelper(documents).getReadableDatabase(); documents.database = database2; }
                            Cursor cursor = DatabaseHelper.queryAllProjects(database2);
                            Number first; if (cursor.moveToFirst()) { first = fragment.parseDate(cursor.getString(2)); } else first = null;
                            Number last; if (cursor.moveToLast()) { last = fragment.parseDate(cursor.getString(2)); } else last = null;
                            Bundle bundle = new Bundle(); if (last != null) bundle.putLong("EXTRA_START_DATE", last.longValue()); if (first != null) bundle.putLong("EXTRA_END_DATE", first.longValue());
                            TimePickerBottomSheetDialog dialog = new TimePickerBottomSheetDialog(); dialog.setArguments(bundle); dialog.callback = new PickerCallback(4, fragment, countListener); dialog.show(fragment.getParentFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        Cursor cursor = ((DocumentCursorAdapter) fragment.listView.getAdapter()).getCursor(); cursor.moveToFirst(); ArrayList ids = new ArrayList<>();
                        do { ids.add(Long.valueOf(cursor.getLong(0))); } while (cursor.moveToNext());
                        DocumentCursorAdapter adapter = (DocumentCursorAdapter) fragment.listView.getAdapter();
                        adapter.selectedIds.addAll(ids);
                        adapter.notifyDataSetChanged();
                        countListener.accept(((DocumentCursorAdapter) fragment.listView.getAdapter()).getSelectedIds().size());
                    }
                    return null;
                }
                case 14: {
                    final ReportListFragment fragment = (ReportListFragment) taskArg; final ArrayList reports = (ArrayList) extraArg;
                    ExportSelectionOption option = (ExportSelectionOption) arg;
                    int ordinal = option.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            TimePickerBottomSheetDialog dialog = com.bumptech.glide.d_2.t(fragment.requireContext());
                            dialog.callback = new PickerCallback(fragment, reports);
                            dialog.show(fragment.getParentFragmentManager(), "TimePickerBottomSheetDialog");
                        }
                    } else {
                        ReportListAdapter adapter = (ReportListAdapter) fragment.recyclerView.getAdapter();
                        // The listener, if set, receives all reports with true and false before
                        // the list is redrawn.
                        adapter.selectedReports.addAll(reports);
                        ReportSelectionListener selectionListener = adapter.selectionListener;
                        if (selectionListener != null) {
                            selectionListener.onReportSelected(reports, true, false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    return null;
                }
                default: {
                    // Every opcode above 14 lands here. The throwable is not used; only the
                    // runnable is removed from dispatcher.e.
                    z5.d_2 dispatcher = (z5.d_2) taskArg; t_2 runnable = (t_2) extraArg; Throwable cause = (Throwable) arg; dispatcher.e.removeCallbacks(runnable); return unit;
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns, and the throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions from the statement calls on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
