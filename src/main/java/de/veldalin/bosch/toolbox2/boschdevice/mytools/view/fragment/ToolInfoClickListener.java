/*
 * Turns dialog button clicks on ToolInfoFragment into calls to five static handlers by action
 * code: 0 onConfirmClick, 1 onDeclineClick, 2 onRetryClick, 3 onSettingsClick, any other code
 * onDismissClick. The fragment captured at construction goes first, followed by the dialog and
 * button index from Android, so one listener class serves every button.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

public final class ToolInfoClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ToolInfoFragment fragment;

    public ToolInfoClickListener(ToolInfoFragment toolInfoFragment, int i) {
        this.action = i;
        this.fragment = toolInfoFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                ToolInfoFragment.onConfirmClick(this.fragment, dialogInterface, i);
                return;
            case 1:
                ToolInfoFragment.onDeclineClick(this.fragment, dialogInterface, i);
                return;
            case 2:
                ToolInfoFragment.onRetryClick(this.fragment, dialogInterface, i);
                return;
            case 3:
                ToolInfoFragment.onSettingsClick(this.fragment, dialogInterface, i);
                return;
            default:
                ToolInfoFragment.onDismissClick(this.fragment, dialogInterface, i);
                return;
        }
    }
}
