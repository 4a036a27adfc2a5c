/*
 * A view click listener that sends each click to one of two ToolSettingsFragment handlers, chosen
 * by the action code fixed at construction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.view.View;

public final /* synthetic */ class ToolSettingsClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;

    public final /* synthetic */ ToolSettingsFragment fragment;

    public /* synthetic */ ToolSettingsClickListener(ToolSettingsFragment toolSettingsFragment, int action) {
        this.action = action;
        this.fragment = toolSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 opens the OTA file selection; any other code exports the log.
        switch(this.action) {
            case 0:
                this.fragment.openOtaFileSelection(view);
                break;
            default:
                this.fragment.onExportLogClick(view);
                break;
        }
    }
}
