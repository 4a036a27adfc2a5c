/*
 * A dialog click listener that forwards each click to one of two ToolSelectModePresetFragment
 * handlers. The handler is chosen by the action code fixed at construction, and the dialog and
 * clicked button are passed along unchanged.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

public final /* synthetic */ class ToolSelectModePresetClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int action;

    public final /* synthetic */ ToolSelectModePresetFragment fragment;

    public /* synthetic */ ToolSelectModePresetClickListener(ToolSelectModePresetFragment toolSelectModePresetFragment, int action) {
        this.action = action;
        this.fragment = toolSelectModePresetFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Action 0 opens Bluetooth settings; any other code goes to navigateBackOnErrorImpl.
        switch(this.action) {
            case 0:
                this.fragment.openBluetoothSettingsImpl(dialogInterface, i);
                break;
            default:
                this.fragment.navigateBackOnErrorImpl(dialogInterface, i);
                break;
        }
    }
}
