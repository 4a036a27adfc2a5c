/*
 * Forwards a view click to a PowerTrainRpmPerSpeedLevelFeatureViewHolder. The kind set at
 * construction picks one of its two help handlers: onTaggedHelpClick for 0 and onFixedHelpClick
 * for every other value.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.View;

public final class PowerTrainRpmPerSpeedLevelClickListener implements View.OnClickListener {

    /**
     * Selector fixed at construction; only 0 is treated specially.
     */
    public final int kind;
    public final PowerTrainRpmPerSpeedLevelFeatureViewHolder holder;

    public PowerTrainRpmPerSpeedLevelClickListener(PowerTrainRpmPerSpeedLevelFeatureViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                holder.onTaggedHelpClick(v);
                break;
            default:
                holder.onFixedHelpClick(v);
                break;
        }
    }
}
