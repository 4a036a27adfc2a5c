/*
 * Routes a dialog button press to one of three static reminder-dialog handlers. No holder instance
 * is involved, so one listener type can serve buttons that need only the dialog and button index.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;

public final class ReminderDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public ReminderDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 or 1 ends in the service reminder's reset-cancel handler.
        switch (kind) {
            case 0:
                JawsCheckReminderFeatureViewHolder.onResetCancelledStatic(dialog, which);
                break;
            case 1:
                ServiceReminderFeatureViewHolder.onTransferMessageClick(dialog, which);
                break;
            default:
                ServiceReminderFeatureViewHolder.onResetDialogCancelClick(dialog, which);
                break;
        }
    }
}
