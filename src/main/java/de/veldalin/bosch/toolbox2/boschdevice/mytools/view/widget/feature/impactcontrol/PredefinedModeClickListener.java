/*
 * Passes a dialog button click, with the same dialog and button arguments, to a handler on the
 * predefined-mode view holder. The handler is picked by the id given at construction, so this one
 * class serves both the delete and the reset confirmation.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol;

import android.content.DialogInterface;

public final class PredefinedModeClickListener implements DialogInterface.OnClickListener {

    /**
     * Compared only against 0, so every nonzero value selects the same branch.
     */
    public final int caseIndex;
    public final BoschPredefinedModeViewHolder holder;

    public PredefinedModeClickListener(BoschPredefinedModeViewHolder holder, int id) {
        caseIndex = id;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // caseIndex 0 deletes the preset, and any other value resets the mode to its default.
        switch (this.caseIndex){
            case 0:
                this.holder.deletePreset(dialog, which);
                break;
            default:
                this.holder.resetModeConfirmed(dialog, which);
        }

    }
}
