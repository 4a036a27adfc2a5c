/*
 * Forwards a dialog button click to one of four static handlers, chosen by action, with a target
 * and an argument held as Object. Codes 0 and 1 pass a ToolDashboardFeatureListener with a
 * speed-level-count or kick-back feature; 2 deletes a swiped preset from the view holder alone,
 * ignoring dialog and button; any other code passes SharedPreferences and a String to
 * putCoinCellDismissed. The casts run on each click, so target and argument must match the action
 * or onClick throws ClassCastException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.KickBackControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainCountOfSpeedLevelsFeature;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public DialogClickDispatcher(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                ToolDashboardFeatureListener.invokeSpeedLevelsCountUpdate((ToolDashboardFeatureListener) target, (PowerTrainCountOfSpeedLevelsFeature) argument, dialog, which);
                return;
            case 1:
                ToolDashboardFeatureListener.invokeKickBackUpdate((ToolDashboardFeatureListener) target, (KickBackControlFeature) argument, dialog, which);
                return;
            case 2:
                ToolSelectModePresetFragment.deleteSwipedPreset((ToolSelectModePresetFragment) target, (RecyclerView.ViewHolder) argument);
                return;
            default:
                ToolDashboardFragment.putCoinCellDismissed((SharedPreferences) target, (String) argument, dialog, which);
                return;
        }
    }
}
