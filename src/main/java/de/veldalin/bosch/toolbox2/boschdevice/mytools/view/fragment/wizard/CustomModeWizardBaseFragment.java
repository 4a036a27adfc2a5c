package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.widget.RelativeLayout;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.BaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.HelpInfoDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;

import java.util.List;

/**
 * Shared wizard-step logic. Slider and parameter changes rewrite the current settings and push a
 * rebuilt CustomModeWizardData. defaultsProvider and wizardData must be set before any change
 * callback, because the callbacks dereference them without null checks.
 */
public class CustomModeWizardBaseFragment extends BaseFragment {
    protected DefaultsProvider defaultsProvider;
    protected CustomModeWizardData wizardData;

    public void enableReactionNoneButton(RelativeLayout relativeLayout, boolean z) {
        relativeLayout.setEnabled(z);
        // A disabled layout is drawn at half opacity.
        relativeLayout.setAlpha(z ? 1.0f : 0.5f);
    }

    /**
     * Starts from the current wizard data when there is any, so fields not set afterwards are
     * kept. With no data, an empty builder is returned.
     */
    public CustomModeWizardData.Builder getWizardDataBuilder() {
        CustomModeWizardData.Builder builder = CustomModeWizardData.builder();
        CustomModeWizardData customModeWizardData = this.wizardData;
        if (customModeWizardData != null) {
            builder.setFrom(customModeWizardData);
        }
        return builder;
    }

    /**
     * i3 indexes the speed-in-reaction level list, so an index outside that list throws.
     */
    public void onAdvancedSliderChanged(int i, int i2, int i3) {
        Integer speedInReactionLevel = this.defaultsProvider.getSpeedInReactionLevels().get(i3);
        List<ImpactControlSetting> currentSettings = this.wizardData.getModeConfiguration().getCurrentSettings();
        ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, i, i2, "speedInReaction", speedInReactionLevel.intValue());
        CustomModeWizardData.Builder wizardDataBuilder = getWizardDataBuilder();
        updateWizardDataWithNewSettings(currentSettings, wizardDataBuilder);
    }

    /**
     * Generic variant: list holds the candidate values, i3 picks one, and str names the parameter
     * to update.
     */
    public void onParameterChanged(int i, int i2, int i3, List<Integer> list, String str) {
        Integer num = list.get(i3);
        List<ImpactControlSetting> currentSettings = this.wizardData.getModeConfiguration().getCurrentSettings();
        ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, i, i2, str, num.intValue());
        CustomModeWizardData.Builder wizardDataBuilder = getWizardDataBuilder();
        updateWizardDataWithNewSettings(currentSettings, wizardDataBuilder);
    }

    public void onShowFeatureHelp(int i) {
        HelpInfoDialogFragment.newInstance(i).show(getChildFragmentManager(), String.valueOf(i));
    }

    /**
     * Only the first name in list is read, and an empty list throws. An unrecognised name changes
     * no setting but still republishes the data marked as updated.
     */
    public void onSimpleSliderChanged(List<String> list, int i, int i2, int i3) {
        List<ImpactControlSetting> currentSettings = this.wizardData.getModeConfiguration().getCurrentSettings();
        String str = list.get(0);
        switch (str) {
            case "duration":
                // Duration levels depend on the reaction i, unlike the speed and sensitivity
                // levels.
                List<Integer> durationLevelsForReaction = this.defaultsProvider.getDurationLevelsForReaction(i);
                Integer num = durationLevelsForReaction.get(i3);
                ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, i, i2, "duration", num.intValue());
                break;
            case "speedInReaction":
                ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, i, i2, "speedInReaction", this.defaultsProvider.getSpeedInReactionLevels().get(i3).intValue());
                break;
            case "sensitivity":
                List<Integer> sensitivityLevels = this.defaultsProvider.getSensitivityLevels();
                Integer num2 = sensitivityLevels.get(i3);
                ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, i, i2, "sensitivity", num2.intValue());
                break;
            default:
                break;
        }
        CustomModeWizardData.Builder wizardDataBuilder = getWizardDataBuilder();
        updateWizardDataWithNewSettings(currentSettings, wizardDataBuilder);
    }

    /**
     * Hook for subclasses. The base does nothing with the built data.
     */
    public void updateViewModelWithData(CustomModeWizardData customModeWizardData) {
    }

    public void updateWizardDataWithNewSettings(List<ImpactControlSetting> list, CustomModeWizardData.Builder builder) {
        ModeConfiguration.Builder builder2 = ModeConfiguration.builder();
        CustomModeWizardData customModeWizardData = this.wizardData;
        if (customModeWizardData != null && customModeWizardData.getModeConfiguration() != null) {
            builder2.setFrom(this.wizardData.getModeConfiguration());
        }
        // Current and default settings are both set to the same list, so the edited values also
        // become the defaults of the mode being created.
        builder2.setCustomModeBeingCreated(true).setCurrentSettings(list).setDefaultSettings(list);
        builder.setModeConfiguration(builder2.build()).setIsModeConfigUpdated(true);
        updateViewModelWithData(builder.build());
    }
}
