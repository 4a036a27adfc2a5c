/*
 * Sends a dialog click to ToolEditModeFragment: action 0 calls onBluetoothSettingsRequested and
 * any other value calls onErrorDialogDismissed, each receiving the fragment, the dialog and the
 * clicked button index.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

public final class EditModeClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ToolEditModeFragment fragment;

    public EditModeClickListener(ToolEditModeFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                ToolEditModeFragment.onBluetoothSettingsRequested(fragment, dialog, which);
                return;
            default:
                ToolEditModeFragment.onErrorDialogDismissed(fragment, dialog, which);
                return;
        }
    }
}
