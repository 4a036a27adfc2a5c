/*
 * Carries a NumberPicker into a dialog button callback, so a FreeSocketModeFeatureViewHolder
 * receives it when the button is pressed. The kind chosen at construction decides whether the
 * holder applies the picker as duration or as maximum motor speed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;
import android.widget.NumberPicker;

public final class FreeSocketModeDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final FreeSocketModeFeatureViewHolder holder;
    public final NumberPicker picker;

    public FreeSocketModeDialogClickListener(FreeSocketModeFeatureViewHolder holder, NumberPicker picker, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 applies a duration; any other kind applies a speed.
        switch (kind) {
            case 0:
                holder.applyDuration(picker, dialog, which);
                break;
            default:
                holder.applyMaxMotorSpeed(picker, dialog, which);
                break;
        }
    }
}
