/*
 * Maps six dialog buttons of ToolModeManagementFragment to its static apply handlers by action
 * code: 0 Bluetooth settings, 1 error back, 2 restore previous mode, 3 dialog confirm, 4
 * lost-connection confirm, and any other code restore-mode info. Every handler gets the fragment
 * with the dialog and button index unchanged, so one class serves all these dialogs; a new handler
 * needs a new code and a constructor call that uses it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

public final class ModeManagementClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ToolModeManagementFragment fragment;

    public ModeManagementClickListener(ToolModeManagementFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                ToolModeManagementFragment.applyBluetoothSettingsClick(fragment, dialog, which);
                return;
            case 1:
                ToolModeManagementFragment.applyErrorBackClick(fragment, dialog, which);
                return;
            case 2:
                ToolModeManagementFragment.applyRestorePreviousModeClick(fragment, dialog, which);
                return;
            case 3:
                ToolModeManagementFragment.applyDialogConfirmClick(fragment, dialog, which);
                return;
            case 4:
                ToolModeManagementFragment.applyLostConnectionConfirm(fragment, dialog, which);
                return;
            default:
                ToolModeManagementFragment.applyRestoreModeInfoClick(fragment, dialog, which);
                return;
        }
    }
}
