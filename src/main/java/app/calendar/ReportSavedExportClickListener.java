/*
 * Opens ExportDataActivity when the view is clicked. The activity's instance is the Intent's
 * context, and reportId is passed as the forceStart extra.
 */
package app.calendar;

import android.content.Intent;
import android.view.View;

import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportSavedActivity;

public final class ReportSavedExportClickListener implements View.OnClickListener {
    public final ReportSavedActivity activity;

    public ReportSavedExportClickListener(ReportSavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.instance, ExportDataActivity.class).putExtra("forceStart", this.activity.reportId));
    }
}
