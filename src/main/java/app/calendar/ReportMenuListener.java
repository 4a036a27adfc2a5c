/*
 * Click handler that opens a bottom sheet listing two entries, new report and export, over the
 * CalendarActivity. The sheet gets a PercentHolder built from code 10 and the activity. It is
 * shown under the tag "bottom_sheet_fragment" in the activity's fragment manager.
 */
package app.calendar;

import android.view.View;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;

import app.projectui.PercentHolder;

import dialogs.BottomSheetDialog;

public final class ReportMenuListener implements View.OnClickListener {
    public final CalendarActivity activity;

    public ReportMenuListener(CalendarActivity calendarActivity) {
        this.activity = calendarActivity;
    }

    @Override
    public void onClick(View view) {
        BottomSheetDialog.newInstance(new int[]{R.string.new_report_button_bar, R.string.export_button}, new PercentHolder(10, activity)).show(this.activity.getSupportFragmentManager(), "bottom_sheet_fragment");
    }
}
