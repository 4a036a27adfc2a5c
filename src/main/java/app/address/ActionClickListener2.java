/*
 * Handles a button press in one of two dialogs shown by ReportEditFragment; the mode given at
 * construction picks the action. Mode 0 opens the system settings page for this app. Any other
 * mode closes the dialog. In edit mode it then collects the report's media paths and hands them to
 * a background export. Outside edit mode it leaves the screen through the host's back handling.
 */
package app.address;

import app.tasks.TaskHolder;

import tasks.ExportRunnable;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class ActionClickListener2 implements DialogInterface.OnClickListener {

    /**
     * Fragment whose report state (id, database, media paths, edit flag) is read when the button
     * is pressed.
     */
    public final ReportEditFragment owner;

    /**
     * 0 opens the settings page; every other value takes the export-or-leave branch.
     */
    public final int mode;

    public ActionClickListener2(ReportEditFragment owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (mode) {

            case 0:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI makes the settings screen open on this app's own entry rather
                // than on a generic list.
                final Uri uri = Uri.parse("package:" + owner.activity.getPackageName());
                intent.setData(uri);

                owner.startActivity(intent);
                break;
            default:
                // Closed first, so the dialog is already gone whether the fragment then exports or
                // leaves.
                dialog.dismiss();

                final ReportEditFragment reportEditFragment = owner;
                if (reportEditFragment.editMode) {
                    // The export writes into the app-specific external files directory of the
                    // host; it is passed to TaskHolder along with the fragment.
                    final File outputDir = reportEditFragment.host.getExternalFilesDir(null);
                    TaskHolder exportReportTask = new TaskHolder(outputDir, reportEditFragment);
                    // The progress indicator is shown here, before the export is queued; nothing
                    // in this listener hides it again.
                    reportEditFragment.setProgressVisible(true);

                    Long reportId = reportEditFragment.reportId;

                    SQLiteDatabase database = reportEditFragment.database;

                    // The list order is photos first, then the video, then the audio. Each missing
                    // source is skipped, so with two photos and no video or audio the list holds
                    // just the two photo paths.
                    ArrayList imagesPaths = new ArrayList<>();
                    ArrayList paths = reportEditFragment.photoPaths;
                    if (paths != null) {
                        imagesPaths.addAll(paths);
                    }
                    String videoPath = reportEditFragment.videoPath;
                    if (videoPath != null) {
                        imagesPaths.add(videoPath);
                    }
                    String audioPath = reportEditFragment.audioPath;
                    if (audioPath != null) {
                        imagesPaths.add(audioPath);
                    }

                    ((ExecutorService) exportReportTask.secondary).execute(new ExportRunnable(exportReportTask, imagesPaths, database, reportId, 2));
                } else {
                    // When not editing nothing is exported, and the press falls through to the
                    // host's plain back navigation.
                    reportEditFragment.host.superBackPressed();
                }
                break;
        }

    }
}
