/*
 * Routes a dialog cancel to one of two static handlers on ToolModeManagementFragment, chosen by
 * the action code given at construction, and passes along the stored fragment and the cancelled
 * dialog.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

public final class ToolModeManagementCancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    public final ToolModeManagementFragment fragment;

    public ToolModeManagementCancelListener(ToolModeManagementFragment toolModeManagementFragment, int i) {
        this.action = i;
        this.fragment = toolModeManagementFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Code 0 goes to applyLostConnectionCancel; any other value, not only 1, goes to
        // applyLoadingDismiss.
        switch (this.action) {
            case 0:
                ToolModeManagementFragment.applyLostConnectionCancel(this.fragment, dialogInterface);
                return;
            default:
                ToolModeManagementFragment.applyLoadingDismiss(this.fragment, dialogInterface);
                return;
        }
    }
}
