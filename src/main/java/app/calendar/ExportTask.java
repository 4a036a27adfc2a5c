/*
 * Runs one of two actions on a shared ReportExportBridge, chosen by the mode fixed at
 * construction. Mode 0 shows an alert about exporting to the gallery when the bridge's activity
 * has that flag set. Any other mode finishes the bridge's activity. The call always returns null.
 */
package app.calendar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;

import dialogs.DialogUtils;

import app.projectui.DialogClickListener;

import java.util.concurrent.Callable;

public final class ExportTask
        implements Callable<Object> {
    public final int mode;
    public final ReportExportBridge holder;

    public ExportTask(ReportExportBridge progressCancelListener, int mode) {
        this.mode = mode;
        this.holder = progressCancelListener;
    }

    @Override
    public final Object call() {
        // Mode 0 returns before the finish call below, so it never closes the activity, and it
        // does nothing when exportToGallery is false.
        switch (this.mode) {
            case 0: {
                ReportExportBridge showLoadingTask = this.holder;
                ExportDataActivity exportDataActivity = showLoadingTask.activity;
                if (exportDataActivity.exportToGallery) {
                    int messageId = R.string.alert_export_to_gallery;
                    // The listener gets code 5 and the bridge, so the alert's buttons act on the
                    // same bridge.
                    DialogClickListener dialogClickListener = new DialogClickListener(5, showLoadingTask);
                    DialogUtils.showAlert(exportDataActivity, exportDataActivity.getString(messageId), 0, dialogClickListener, null, "export_done");
                }
                return null;
            }
            default:
        }
        // Reached for every mode other than 0.
        this.holder.activity.finish();
        return null;
    }
}
