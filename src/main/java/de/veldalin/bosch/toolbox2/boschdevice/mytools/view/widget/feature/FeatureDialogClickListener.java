/*
 * Dispatches a dialog button press to one of four different feature holder types. The kind fixed
 * at construction decides both which method runs and which concrete subtype the stored
 * FeatureViewHolder is cast to.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;

public final class FeatureDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final FeatureViewHolder holder;

    public FeatureDialogClickListener(FeatureViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The stored holder must match the cast for its kind, or a ClassCastException is thrown at
        // click time. The default branch takes every kind above 2.
        switch (kind) {
            case 0:
                ((ElectronicPrecisionControlFeatureViewHolder) holder).confirmEditModeDialog(dialog, which);
                break;
            case 1:
                ((FavoriteModeFeatureViewHolder) holder).onEditModeEnabled(true);
                break;
            case 2:
                ServiceReminderFeatureViewHolder.onResetConfirmClick((ServiceReminderFeatureViewHolder) holder, dialog, which);
                break;
            default:
                ((DropControlFeatureViewHolder) holder).confirmDropControlDisabled(dialog, which);
                break;
        }
    }
}
