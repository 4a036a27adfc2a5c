package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.View;

/**
 * Routes a click to the static handler of the holder type selected by kind. The target must be an
 * instance of the type that belongs to that kind, or the cast throws ClassCastException.
 */
public final class SwitchingClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public SwitchingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                AdaptiveSpeedControlInfoFeatureViewHolder h = (AdaptiveSpeedControlInfoFeatureViewHolder) target;
                AdaptiveSpeedControlInfoFeatureViewHolder.onHelpClick(h, v);
                break;
            case 1:
                ElectronicPrecisionControlFeatureViewHolder h1 = (ElectronicPrecisionControlFeatureViewHolder) target;
                ElectronicPrecisionControlFeatureViewHolder.showHelpFromTag(h1, v);
                break;
            case 2:
                FactoryResetFeatureViewHolder h2 = (FactoryResetFeatureViewHolder) target;
                FactoryResetFeatureViewHolder.showResetConfirmDialog(h2, v);
                break;
            case 3:
                HmiLockFeatureViewHolder h3 = (HmiLockFeatureViewHolder) target;
                HmiLockFeatureViewHolder.onHelpOverlayClick(h3, v);
                break;
            case 4:
                JawsCheckReminderFeatureViewHolder h4 = (JawsCheckReminderFeatureViewHolder) target;
                JawsCheckReminderFeatureViewHolder.onHelpClicked(h4, v);
                break;
            case 5:
                LaserControlSettingFeatureViewHolder h5 = (LaserControlSettingFeatureViewHolder) target;
                LaserControlSettingFeatureViewHolder.onAfterglowClicked(h5, v);
                break;
            case 6:
                LedAfterglowFeatureViewHolder h6 = (LedAfterglowFeatureViewHolder) target;
                LedAfterglowFeatureViewHolder.showAfterglowDialog(h6, v);
                break;
            case 7:
                PowerTrainCountOfSpeedLevelsFeatureViewHolder h7 = (PowerTrainCountOfSpeedLevelsFeatureViewHolder) target;
                PowerTrainCountOfSpeedLevelsFeatureViewHolder.showSpeedLevelsDialog(h7, v);
                break;
            case 8:
                UserInterfaceAfterglowFeatureViewHolder h8 = (UserInterfaceAfterglowFeatureViewHolder) target;
                UserInterfaceAfterglowFeatureViewHolder.onTimeButtonClick(h8, v);
                break;
            case 9:
                PowerModeFeatureViewHolder h9 = (PowerModeFeatureViewHolder) target;
                PowerModeFeatureViewHolder.showHelp(h9, v);
                break;
            case 10:
                PowerTrainModeOfOperationFeatureViewHolder hA = (PowerTrainModeOfOperationFeatureViewHolder) target;
                PowerTrainModeOfOperationFeatureViewHolder.onImageHelpOverlayClick(hA, v);
                break;
            // Kind 11 targets a ToolHelpViewFactory, not a feature holder, which is why target is
            // typed as Object.
            case 11:
                ToolHelpViewFactory h10 = (ToolHelpViewFactory) target;
                ToolHelpViewFactory.onHowToVideoClick(h10, v);
                break;
            // Every kind outside 0 to 11 lands here, so an unknown kind fails the cast unless the
            // target really is a VacuumSettingsFeatureViewHolder.
            default:
                VacuumSettingsFeatureViewHolder h0 = (VacuumSettingsFeatureViewHolder) target;
                VacuumSettingsFeatureViewHolder.onHelpClicked(h0, v);
                break;
        }
    }
}
