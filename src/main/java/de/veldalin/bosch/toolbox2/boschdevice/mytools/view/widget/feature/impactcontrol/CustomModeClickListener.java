/*
 * Routes a dialog button click to one of two confirmation handlers on a CustomModeViewHolder,
 * chosen by the id fixed at construction. Id 0 resets and every other id deletes, which is the
 * reverse of PredefinedModeClickListener.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol;

import android.content.DialogInterface;

public final class CustomModeClickListener implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final CustomModeViewHolder holder;

    public CustomModeClickListener(CustomModeViewHolder holder, int id) {
        caseIndex = id;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.caseIndex) {
            case 0:
                this.holder.onResetDialogConfirmed(dialog, which);
                break;
            default:
                this.holder.onDeleteDialogConfirmed(dialog, which);
        }
    }
}
