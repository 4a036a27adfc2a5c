/*
 * Turns a view click into opening one of two pickers on a FreeSocketModeFeatureViewHolder,
 * duration or maximum motor speed. The kind set at construction chooses which.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.View;

public final class FreeSocketModeClickListener implements View.OnClickListener {

    public final int kind;
    public final FreeSocketModeFeatureViewHolder holder;

    public FreeSocketModeClickListener(FreeSocketModeFeatureViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 means duration; all other values open the speed picker.
        switch (kind) {
            case 0:
                holder.showDurationPicker(v);
                break;
            default:
                holder.showMaxMotorSpeedPicker(v);
                break;
        }
    }
}
