/*
 * Routes a dialog button press back to a FactoryResetFeatureViewHolder. The int given at
 * construction picks which holder method receives the dialog and the button index.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;

public final class FactoryResetDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final FactoryResetFeatureViewHolder holder;

    public FactoryResetDialogClickListener(FactoryResetFeatureViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only kind 0 confirms; every other value, not just 1, goes to the cancel handler.
        switch (kind) {
            case 0:
                holder.onResetConfirmed(dialog, which);
                break;
            default:
                holder.onResetCancelled(dialog, which);
                break;
        }
    }
}
