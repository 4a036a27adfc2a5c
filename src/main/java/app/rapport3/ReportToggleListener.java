/*
 * Turns checked changes of report switches into report edits, by mode. Mode 0 stores the inverse
 * of the switch in the report's active flag. Any other mode, when switched on, clears the
 * assignment-number field and the report's name.
 */
package app.rapport3;

import android.widget.CompoundButton;

public final class ReportToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final CreateReportFragment fragment;

    public ReportToggleListener(CreateReportFragment createReportFragment, int mode) {
        this.mode = mode;
        this.fragment = createReportFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                this.fragment.reportProvider.getReport().active = !isChecked;
                return;
            default:
                // Switching off in the non-zero mode leaves both the text and the name as they
                // were.
                if (isChecked) {
                    this.fragment.assignmentNoEditText.setText("");
                    this.fragment.reportProvider.getReport().name = null;
                }
                return;
        }
    }
}
