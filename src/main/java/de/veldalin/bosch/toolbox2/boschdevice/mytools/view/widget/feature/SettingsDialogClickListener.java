/*
 * Dispatches a dialog button press to one of nine handlers across several feature holders. The
 * kind fixed at construction chooses the handler and how the two untyped arguments are cast. In
 * most kinds first is the holder and second the NumberPicker whose value is confirmed. Kind 0
 * instead takes SharedPreferences and a String key, and kind 5 takes a holder and a Context.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * A holder for every kind except 0, which uses SharedPreferences here. A mismatch throws
     * ClassCastException only at click time.
     */
    public final Object first;
    public final Object second;

    public SettingsDialogClickListener(int kind, Object a, Object b) {
        this.kind = kind;
        this.first = a;
        this.second = b;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                HmiLockFeatureViewHolder.saveDontShowAgain((SharedPreferences) first, (String) second, dialog, which);
                break;
            case 1:
                ((LaserControlSettingFeatureViewHolder) first).onLaserAfterglowChanged(((NumberPicker) second).getValue());
                break;
            case 2:
                ((LedAfterglowFeatureViewHolder) first).confirmAfterglowValue((NumberPicker) second, dialog, which);
                break;
            case 3:
                ((OrientationSettingFeatureViewHolder) first).confirmAngleValue((NumberPicker) second, dialog, which);
                break;
            case 4:
                ((PowerTrainCountOfSpeedLevelsFeatureViewHolder) first).confirmSpeedLevelValue((NumberPicker) second, dialog, which);
                break;
            case 5:
                ServiceReminderFeatureViewHolder.onWarrantyClick((ServiceReminderFeatureViewHolder) first, (Context) second, dialog, which);
                break;
            case 6:
                ((UserInterfaceAfterglowFeatureViewHolder) first).onPickerConfirmed((NumberPicker) second, dialog, which);
                break;
            case 7:
                ((WorkLightAfterglowFeatureViewHolder) first).onPickerConfirmed((NumberPicker) second, dialog, which);
                break;
            default:
                ((AfterRuntimeFeatureViewHolder) first).applyAfterRuntimePick((NumberPicker) second, dialog, which);
                break;
        }
    }
}
