package app.export;

import android.view.View;

import de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity;

/**
 * Click listener selecting an export target.
 */
public final class ExportOptionClickListener implements View.OnClickListener {

    public final int index;
    public final PhaseOutExportActivity activity;


    /**
     * One class serves several buttons, and index picks the export target.
     */
    public ExportOptionClickListener(PhaseOutExportActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // Index 0 picks REPORT_SHEET and 1 picks MEASURE_CAMERA; any other index falls through to
        // PROJECT_DOC.
        switch (this.index) {
            case 0:
                this.activity.showExportSelectionOptions(ExportTarget.REPORT_SHEET);
                return;
            case 1:
                this.activity.showExportSelectionOptions(ExportTarget.MEASURE_CAMERA);
                return;
            default:
                this.activity.showExportSelectionOptions(ExportTarget.PROJECT_DOC);
                return;
        }
    }
}
