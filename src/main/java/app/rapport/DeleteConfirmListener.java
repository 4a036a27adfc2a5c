/*
 * Deletes one report after the user confirms a dialog, and picks the screen by `kind`: 0 means a
 * CalendarFragment, 3 a CalendarActivity, and any other value a RapportDateFragment. Each branch
 * reads the report id at `position` in that screen's list adapter and collects the report's file
 * entries from a new ReportStore. It then deletes the report, removes the id from the adapter,
 * refreshes the list and closes the store. When the report had files, their names go to a
 * TaskHolder rooted at the app's external files directory. Otherwise the branch sets RESULT_OK on
 * the activity at once.
 */
package app.rapport;

import app.tasks.TaskHolder;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;

import java.io.File;
import java.util.ArrayList;

import app.rapport3.CalendarCallbackAdapter;
import app.rapport3.RapportDateFragment;
import app.report.ReportListener;
import database.ReportStore;
import app.model2.FileEntry;

/**
 * ItemLongClickListener builds these with kinds 0, 3 and 4, so its kind 4 lands in the default
 * branch here.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick, and so the type that `owner` is cast to.
     */
    public final int kind;
    public final Object owner;
    /**
     * Index into the owner's report adapter, fixed when the long press built this listener.
     */
    public final int position;

    public DeleteConfirmListener(int position, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        // One counter serves all three copy loops; only one branch runs per call, so starting it
        // at 0 here is enough.
        int fileIndex = 0;
        int position = this.position;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                {
                    CalendarFragment calendarFragment = (CalendarFragment) owner;
                    // In this adapter every item is a boxed Long report id.
                    Long item = (Long) calendarFragment.reportAdapter.getItem(position);
                    long reportId = item;
                    ReportStore store = new ReportStore(calendarFragment.context);
                    // The file list is read before deleteReport, so it reflects the report as it
                    // stood before deletion.
                    ArrayList files = store.getAllFiles(reportId);
                    store.deleteReport(reportId);
                    // Removes by the same boxed Long the adapter returned, not by index.
                    calendarFragment.reportAdapter.remove(item);
                    calendarFragment.reportAdapter.notifyDataSetChanged();
                    store.close();
                    if (!files.isEmpty()) {
                        // The FileEntry objects become plain names, e.g. three entries give a
                        // three-name list for deleteFiles.
                        ArrayList fileNames = new ArrayList<>(files.size());
                        int size = files.size();
                        while (fileIndex < size) {
                            Object file = files.get(fileIndex);
                            fileIndex++;
                            fileNames.add(((FileEntry) file).fileName());
                        }
                        File externalFilesDir = calendarFragment.getActivity().getExternalFilesDir(null);
                        new TaskHolder(externalFilesDir, calendarFragment).deleteFiles(fileNames);
                    } else {
                        // RESULT_OK is set here only when the report had no files.
                        calendarFragment.getActivity().setResult(Activity.RESULT_OK);
                    }
                    return;
                }
            case 3:
                {
                    CalendarActivity calendarActivity = (CalendarActivity) owner;
                    // The indicator is hidden here only when the report has no files.
                    calendarActivity.findViewById(R.id.calendar_progress_indicator).setVisibility(View.VISIBLE);
                    // Here the store opens on the activity's `activity` field, not on a fragment
                    // context.
                    ReportStore store = new ReportStore(calendarActivity.activity);
                    Long item = (Long) calendarActivity.listAdapter.getItem(position);
                    long reportId = item;
                    ArrayList files = store.getAllFiles(reportId);
                    store.deleteReport(reportId);
                    calendarActivity.listAdapter.remove(item);
                    calendarActivity.listAdapter.notifyDataSetChanged();
                    store.close();
                    if (!files.isEmpty()) {
                        ArrayList fileNames = new ArrayList<>(files.size());
                        int size = files.size();
                        while (fileIndex < size) {
                            Object file = files.get(fileIndex);
                            fileIndex++;
                            fileNames.add(((FileEntry) file).fileName());
                        }
                        File externalFilesDir = calendarActivity.getExternalFilesDir(null);
                        new TaskHolder(externalFilesDir, calendarActivity).deleteFiles(fileNames);
                    } else {
                        calendarActivity.findViewById(R.id.calendar_progress_indicator).setVisibility(View.GONE);
                        calendarActivity.setResult(Activity.RESULT_OK);
                    }
                    return;
                }
            default:
                {
                    RapportDateFragment rapportDateFragment = (RapportDateFragment) owner;
                    Long item = (Long) rapportDateFragment.reportsAdapter.getItem(position);
                    long reportId = item;
                    ReportStore store = new ReportStore(rapportDateFragment.context);
                    ArrayList files = store.getAllFiles(reportId);
                    store.deleteReport(reportId);
                    rapportDateFragment.reportsAdapter.remove(item);
                    rapportDateFragment.reportsAdapter.notifyDataSetChanged();
                    // Only this branch tells the host activity, which must implement
                    // ReportListener or the cast throws; updateData runs before onReportDeleted
                    // and before the store is closed.
                    ReportListener listener = (ReportListener) rapportDateFragment.getActivity();
                    listener.updateData();
                    listener.onReportDeleted(reportId);
                    store.close();
                    if (!files.isEmpty()) {
                        ArrayList fileNames = new ArrayList<>(files.size());
                        int size = files.size();
                        while (fileIndex < size) {
                            Object file = files.get(fileIndex);
                            fileIndex++;
                            fileNames.add(((FileEntry) file).fileName());
                        }
                        // The directory comes from the fragment's context rather than
                        // getActivity().
                        File externalFilesDir = rapportDateFragment.context.getExternalFilesDir(null);
                        // This branch wraps the fragment in a CalendarCallbackAdapter before
                        // handing it to TaskHolder, where the others pass the owner directly.
                        new TaskHolder(externalFilesDir, new CalendarCallbackAdapter(rapportDateFragment)).deleteFiles(fileNames);
                    } else if (rapportDateFragment.getActivity() != null) {
                        rapportDateFragment.getActivity().setResult(Activity.RESULT_OK);
                    }
                    return;
                }
        }
    }
}
