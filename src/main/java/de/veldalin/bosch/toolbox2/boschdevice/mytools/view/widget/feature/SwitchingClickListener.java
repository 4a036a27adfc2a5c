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
                h.showFeatureHelp(v);
                break;
            case 1:
                ElectronicPrecisionControlFeatureViewHolder h1 = (ElectronicPrecisionControlFeatureViewHolder) target;
                h1.showHelpFromTag(v);
                break;
            case 2:
                FactoryResetFeatureViewHolder h2 = (FactoryResetFeatureViewHolder) target;
                h2.showResetConfirmDialog(v);
                break;
            case 3:
                HmiLockFeatureViewHolder h3 = (HmiLockFeatureViewHolder) target;
                h3.showFeatureHelp(v);
                break;
            case 4:
                JawsCheckReminderFeatureViewHolder h4 = (JawsCheckReminderFeatureViewHolder) target;
                h4.onHelpClicked(v);
                break;
            case 5:
                LaserControlSettingFeatureViewHolder h5 = (LaserControlSettingFeatureViewHolder) target;
                h5.onAfterglowClicked(v);
                break;
            case 6:
                LedAfterglowFeatureViewHolder h6 = (LedAfterglowFeatureViewHolder) target;
                h6.showAfterglowDialog(v);
                break;
            case 7:
                PowerTrainCountOfSpeedLevelsFeatureViewHolder h7 = (PowerTrainCountOfSpeedLevelsFeatureViewHolder) target;
                h7.showSpeedLevelsDialog(v);
                break;
            case 8:
                UserInterfaceAfterglowFeatureViewHolder h8 = (UserInterfaceAfterglowFeatureViewHolder) target;
                h8.onTimeButtonClick(v);
                break;
            case 9:
                PowerModeFeatureViewHolder h9 = (PowerModeFeatureViewHolder) target;
                h9.showHelp(v);
                break;
            case 10:
                PowerTrainModeOfOperationFeatureViewHolder hA = (PowerTrainModeOfOperationFeatureViewHolder) target;
                hA.onImageHelpOverlayClick(v);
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
                h0.onHelpClicked(v);
                break;
        }
    }
}
