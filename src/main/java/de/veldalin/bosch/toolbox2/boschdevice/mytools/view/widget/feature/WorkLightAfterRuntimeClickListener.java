/*
 * Opens a value picker on one of two holder types when a view is clicked, carrying the picker's
 * choices in an untyped field. Kind 0 expects an int array for the work light afterglow holder.
 * Any other kind expects a List of Integer for the after-runtime holder.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.View;

import java.util.List;

public final class WorkLightAfterRuntimeClickListener implements View.OnClickListener {

    public final int kind;
    public final FeatureViewHolder holder;
    public final Object data;

    public WorkLightAfterRuntimeClickListener(FeatureViewHolder holder, Object data, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((WorkLightAfterglowFeatureViewHolder) holder).showAfterglowPicker((int[]) data, v);
                break;
            default:
                ((AfterRuntimeFeatureViewHolder) holder).openAfterRuntimePicker((List<Integer>) data, v);
                break;
        }
    }
}
