package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

/**
 * There is no holder field here. For most kinds first is the holder and second is a NumberPicker,
 * and a mismatched kind fails at the cast.
 */
public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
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
            // This handler is static and takes no holder: first is the preferences and second is
            // the key.
            case 0:
                SharedPreferences p = (SharedPreferences) first;
                String key = (String) second;
                HmiLockFeatureViewHolder.saveDontShowAgain(p, key, dialog, which);
                break;
            case 1:
                LaserControlSettingFeatureViewHolder h1 = (LaserControlSettingFeatureViewHolder) first;
                NumberPicker p1 = (NumberPicker) second;
                h1.onLaserAfterglowChanged(p1.getValue());
                break;
            case 2:
                LedAfterglowFeatureViewHolder h2 = (LedAfterglowFeatureViewHolder) first;
                NumberPicker p2 = (NumberPicker) second;
                h2.confirmAfterglowValue(p2, dialog, which);
                break;
            case 3:
                OrientationSettingFeatureViewHolder h3 = (OrientationSettingFeatureViewHolder) first;
                NumberPicker p3 = (NumberPicker) second;
                h3.confirmAngleValue(p3, dialog, which);
                break;
            case 4:
                PowerTrainCountOfSpeedLevelsFeatureViewHolder h4 = (PowerTrainCountOfSpeedLevelsFeatureViewHolder) first;
                NumberPicker p4 = (NumberPicker) second;
                h4.confirmSpeedLevelValue(p4, dialog, which);
                break;
            // Only kind 5 passes a Context as second instead of a picker.
            case 5:
                ServiceReminderFeatureViewHolder h5 = (ServiceReminderFeatureViewHolder) first;
                Context c = (Context) second;
                ServiceReminderFeatureViewHolder.onWarrantyClick(h5, c, dialog, which);
                break;
            case 6:
                UserInterfaceAfterglowFeatureViewHolder h6 = (UserInterfaceAfterglowFeatureViewHolder) first;
                NumberPicker p6 = (NumberPicker) second;
                h6.onPickerConfirmed(p6, dialog, which);
                break;
            case 7:
                WorkLightAfterglowFeatureViewHolder h7 = (WorkLightAfterglowFeatureViewHolder) first;
                NumberPicker p7 = (NumberPicker) second;
                h7.onPickerConfirmed(p7, dialog, which);
                break;
            // Any kind outside 0 to 7 falls through to AfterRuntime.
            default:
                AfterRuntimeFeatureViewHolder h0 = (AfterRuntimeFeatureViewHolder) first;
                NumberPicker p0 = (NumberPicker) second;
                h0.applyAfterRuntimePick(p0, dialog, which);
                break;
        }
    }
}
