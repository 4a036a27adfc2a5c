/*
 * Sends a view click to an OrientationSettingFeatureViewHolder: kind 0 shows help, and any other
 * kind opens the angle dialog.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.View;

public final class OrientationSettingClickListener implements View.OnClickListener {

    public final int kind;
    public final OrientationSettingFeatureViewHolder holder;

    public OrientationSettingClickListener(OrientationSettingFeatureViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects help; every other value, including negatives, opens the angle dialog.
        switch (kind) {
            case 0:
                holder.showHelp(v);
                break;
            default:
                holder.showAngleDialog(v);
                break;
        }
    }
}
