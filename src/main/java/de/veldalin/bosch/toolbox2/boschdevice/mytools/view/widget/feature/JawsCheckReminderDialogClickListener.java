/*
 * Handles a dialog button for a JawsCheckReminderFeatureViewHolder. Kind 0 forwards the press to
 * the holder's reset confirmation. Any other kind drops the dialog and button index and calls
 * onEnableServiceReminder with true.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;

public final class JawsCheckReminderDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final JawsCheckReminderFeatureViewHolder holder;

    public JawsCheckReminderDialogClickListener(JawsCheckReminderFeatureViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                holder.resetConfirmed(dialog, which);
                break;
            default:
                holder.onEnableServiceReminder(true);
                break;
        }
    }
}
