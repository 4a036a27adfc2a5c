/*
 * Shared base for the custom-mode wizard steps. Its slider and parameter callbacks turn a slider
 * progress into a level from DefaultsProvider, write that level into the current impact-control
 * settings, and rebuild the wizard data around those settings. Both wizardData and
 * defaultsProvider must be set before any change callback runs, because each callback dereferences
 * them directly. The rebuilt data goes to updateViewModelWithData, which is empty here, so it
 * reaches nothing unless that method is overridden.
 */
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

public class CustomModeWizardBaseFragment extends BaseFragment {
    /**
     * Supplies the allowed level lists; a slider progress is used as an index into them.
     */
    protected DefaultsProvider defaultsProvider;
    /**
     * Holds the last known wizard state; new builders are seeded from it, and its mode
     * configuration seeds each rebuilt configuration.
     */
    protected CustomModeWizardData wizardData;

    public void enableReactionNoneButton(RelativeLayout reactionNoneButton, boolean enabled) {
        reactionNoneButton.setEnabled(enabled);
        // Half opacity shows the disabled state visually as well as blocking taps.
        reactionNoneButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public CustomModeWizardData.Builder getWizardDataBuilder() {
        // With no wizard data yet, the builder starts empty; otherwise it is seeded from the
        // current data through setFrom.
        CustomModeWizardData.Builder builder = CustomModeWizardData.builder();
        if (this.wizardData != null) {
            builder.setFrom(this.wizardData);
        }
        return builder;
    }

    /**
     * progress indexes the speed-in-reaction level list, so an index outside that list throws.
     */
    public void onAdvancedSliderChanged(int reactionType, int spindleMotion, int progress) {
        // Example: progress 2 picks the third entry of the level list, and that level value, not
        // the progress, is written as speedInReaction.
        Integer speedInReactionLevel = this.defaultsProvider.getSpeedInReactionLevels().get(progress);
        List<ImpactControlSetting> currentSettings = this.wizardData.getModeConfiguration().getCurrentSettings();
        ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, reactionType, spindleMotion, "speedInReaction", speedInReactionLevel.intValue());
        CustomModeWizardData.Builder wizardDataBuilder = getWizardDataBuilder();
        updateWizardDataWithNewSettings(currentSettings, wizardDataBuilder);
    }

    /**
     * Generic variant: levels holds the candidate values, progress picks one, and parameterName names
     * the parameter to update.
     */
    public void onParameterChanged(int reactionType, int spindleMotion, int progress, List<Integer> levels, String parameterName) {
        // Follows the same steps as the speed slider, but the caller supplies both the level list
        // and the parameter name.
        Integer level = levels.get(progress);
        List<ImpactControlSetting> currentSettings = this.wizardData.getModeConfiguration().getCurrentSettings();
        ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, reactionType, spindleMotion, parameterName, level.intValue());
        CustomModeWizardData.Builder wizardDataBuilder = getWizardDataBuilder();
        updateWizardDataWithNewSettings(currentSettings, wizardDataBuilder);
    }

    public void onShowFeatureHelp(int helpId) {
        // The help id, turned into text, also serves as the dialog's fragment tag.
        HelpInfoDialogFragment.newInstance(helpId).show(getChildFragmentManager(), String.valueOf(helpId));
    }

    /**
     * Only the first name in editableParameters is read, and an empty list throws. An unrecognised
     * name changes no setting but still republishes the data marked as updated.
     */
    public void onSimpleSliderChanged(List<String> editableParameters, int reactionType, int spindleMotion, int progress) {
        List<ImpactControlSetting> currentSettings = this.wizardData.getModeConfiguration().getCurrentSettings();
        String parameterName = editableParameters.get(0);
        switch (parameterName) {
            case "duration":
                // Duration levels depend on the reaction type, unlike the speed and sensitivity
                // levels.
                List<Integer> durationLevelsForReaction = this.defaultsProvider.getDurationLevelsForReaction(reactionType);
                Integer durationLevel = durationLevelsForReaction.get(progress);
                ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, reactionType, spindleMotion, "duration", durationLevel.intValue());
                break;
            case "speedInReaction":
                ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, reactionType, spindleMotion, "speedInReaction", this.defaultsProvider.getSpeedInReactionLevels().get(progress).intValue());
                break;
            case "sensitivity":
                List<Integer> sensitivityLevels = this.defaultsProvider.getSensitivityLevels();
                Integer sensitivityLevel = sensitivityLevels.get(progress);
                ImpactControlUtil.updateSettingsWithParameterValue(currentSettings, reactionType, spindleMotion, "sensitivity", sensitivityLevel.intValue());
                break;
            default:
                break;
        }
        CustomModeWizardData.Builder wizardDataBuilder = getWizardDataBuilder();
        updateWizardDataWithNewSettings(currentSettings, wizardDataBuilder);
    }

    /**
     * Receives the rebuilt wizard data; it is empty here, so calls from the change handlers end
     * here unless it is overridden.
     */
    public void updateViewModelWithData(CustomModeWizardData customModeWizardData) {
    }

    public void updateWizardDataWithNewSettings(List<ImpactControlSetting> settings, CustomModeWizardData.Builder builder) {
        ModeConfiguration.Builder modeConfigurationBuilder = ModeConfiguration.builder();
        // Checks both wizardData and its configuration, so this method tolerates missing state,
        // unlike the change handlers that call it.
        if (this.wizardData != null && this.wizardData.getModeConfiguration() != null) {
            modeConfigurationBuilder.setFrom(this.wizardData.getModeConfiguration());
        }
        // Runs after setFrom so that these three fields replace the copied ones; current and
        // default settings both receive the same list, and the mode is flagged as being created.
        modeConfigurationBuilder.setCustomModeBeingCreated(true).setCurrentSettings(settings).setDefaultSettings(settings);
        // The update flag is set on every call, even when no setting value changed.
        builder.setModeConfiguration(modeConfigurationBuilder.build()).setIsModeConfigUpdated(true);
        updateViewModelWithData(builder.build());
    }
}
