/*
 * One view click listener serves thirteen branches, spread across twelve holder types and
 * ToolHelpViewFactory. The kind picks the branch and tells onClick which concrete type to cast the
 * stored target to. Each branch passes the clicked view on. Kind 11 goes through a static method
 * of ToolHelpViewFactory rather than an instance method.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.View;

public final class SwitchingClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Typed as Object because it holds a different class for each kind. Pairing a kind with the
     * wrong type fails with ClassCastException only when the view is clicked.
     */
    public final Object target;

    public SwitchingClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((AdaptiveSpeedControlInfoFeatureViewHolder) target).showFeatureHelp(v);
                break;
            case 1:
                ((ElectronicPrecisionControlFeatureViewHolder) target).showHelpFromTag(v);
                break;
            case 2:
                ((FactoryResetFeatureViewHolder) target).showResetConfirmDialog(v);
                break;
            case 3:
                ((HmiLockFeatureViewHolder) target).showFeatureHelp(v);
                break;
            case 4:
                ((JawsCheckReminderFeatureViewHolder) target).onHelpClicked(v);
                break;
            case 5:
                ((LaserControlSettingFeatureViewHolder) target).onAfterglowClicked(v);
                break;
            case 6:
                ((LedAfterglowFeatureViewHolder) target).showAfterglowDialog(v);
                break;
            case 7:
                ((PowerTrainCountOfSpeedLevelsFeatureViewHolder) target).showSpeedLevelsDialog(v);
                break;
            case 8:
                ((UserInterfaceAfterglowFeatureViewHolder) target).onTimeButtonClick(v);
                break;
            case 9:
                ((PowerModeFeatureViewHolder) target).showHelp(v);
                break;
            case 10:
                ((PowerTrainModeOfOperationFeatureViewHolder) target).onImageHelpOverlayClick(v);
                break;
            case 11:
                ToolHelpViewFactory.onHowToVideoClick((ToolHelpViewFactory) target, v);
                break;
            // Every kind above 11, and any negative kind, lands here.
            default:
                ((VacuumSettingsFeatureViewHolder) target).onHelpClicked(v);
                break;
        }
    }
}
