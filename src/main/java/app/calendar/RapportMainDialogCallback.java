/*
 * Receives the option chosen in a dialog and acts on RapportMainActivity, with the index fixed at
 * construction selecting which option set applies. For both index values, option 0 requests a new
 * report. Option 1 starts multiple selection when the index is 0 and requests an export for any
 * other index. Every other option value does nothing.
 */
package app.calendar;

import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;

import dialogs.ChoiceListener;

public final class RapportMainDialogCallback implements ChoiceListener {
    public final int index;
    public final RapportMainActivity activity;

    public RapportMainDialogCallback(RapportMainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(int callbackHash) {
        switch (this.index) {
            case 0:
                if (callbackHash != 0) {
                    if (callbackHash == 1) {
                        RapportMainActivity.invokeStartMultipleSelectionMode(this.activity);
                    }
                    break;
                }
                this.activity.requestNewReport();
                break;
            default:
                if (callbackHash != 0) {
                    if (callbackHash == 1) {
                        this.activity.requestExport();
                    }
                    break;
                }
                this.activity.requestNewReport();
                break;
        }
    }
}
