/*
 * Reacts to a cancelled dialog on ToolInfoFragment: action 0 calls dismissLoadingAndGoBack and any
 * other value calls clearDisconnectedFlagOnDismiss, both receiving the cancelled dialog. These are
 * instance methods, unlike the static handlers the click listeners call.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

public final class ToolInfoCancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    public final ToolInfoFragment fragment;

    public ToolInfoCancelListener(ToolInfoFragment toolInfoFragment, int i) {
        this.action = i;
        this.fragment = toolInfoFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0:
                this.fragment.dismissLoadingAndGoBack(dialogInterface);
                return;
            default:
                this.fragment.clearDisconnectedFlagOnDismiss(dialogInterface);
                return;
        }
    }
}
