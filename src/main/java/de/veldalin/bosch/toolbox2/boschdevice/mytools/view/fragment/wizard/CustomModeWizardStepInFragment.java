/*
 * Shows the reaction buttons and sliders for the settings with spindle motion 2 in the custom mode
 * wizard, and writes the user's choices back into a view model shared at activity level. The
 * DirectionViewHolder is built when the defaults provider arrives. After that, the wizard data and
 * tool connection observers registered in onStart keep it and the none button up to date. A
 * reaction tap rewrites the setting list so that only the matching setting with spindle motion 2
 * is active, then hands the new list to the base class. Slider releases go to the base class
 * handlers. The skip button asks for confirmation only when a choice has already been made.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ReactionButton;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.CustomWizardStepInBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardViewModel;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol.DirectionViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Step in settings view for custom mode wizard.
 */
public class CustomModeWizardStepInFragment extends CustomModeWizardBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Controls for this screen's settings. It stays null until the defaults provider first emits,
     * and the wizard data and connection handlers need it to exist.
     */
    DirectionViewHolder directionViewIn;
    CustomWizardStepInBinding binding;
    /**
     * True when a user-chosen active setting of the other spindle motion has reaction type 0.
     * While it is true, the none button here stays disabled.
     */
    boolean isReactionNoneOnOppositeDirection;
    /**
     * Starts as true so the none button is enabled before the first connection status arrives.
     */
    boolean isToolConnected = true;
    CustomModeWizardViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CustomWizardStepInBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.layoutReactionIn.textDirection.setText(R.string.mytools_select_tightening_reaction);
        // Scoped to the activity, so every wizard step reads and writes the same wizard data.
        viewModel = new ViewModelProvider(requireActivity()).get(CustomModeWizardViewModel.class);

        // Every emission creates a fresh DirectionViewHolder and binds the listeners again.
        viewModel.getDefaultsProviderData().observe(getViewLifecycleOwner(), this::handleDefaultsProviderChanged);
        binding.buttonWizardNext.setOnClickListener(Next());
        binding.buttonGoToSkip.setOnClickListener(v -> openSkipInstructionsView(v));
    }

    private void initDirectionViewHolder() {
        directionViewIn = new DirectionViewHolder(this.defaultsProvider, this);
        setupViewsForRightDirection();
    }

    private void setupViewsForRightDirection() {
        // The map keys are the reaction type codes that the holder matches against each setting's
        // reaction type.
        directionViewIn.setupReactionButtons(createReactionsMapForRightDirection());
        directionViewIn.setupSimpleSlider(binding.layoutSimpleSliderIn.layoutToolFeatureSlider, binding.layoutSimpleSliderIn.seekBarSimpleParameter, binding.layoutSimpleSliderIn.textAdjustSlider, binding.layoutSimpleSliderIn.labelShutOffEarlier, binding.layoutSimpleSliderIn.labelShutOffLater, binding.layoutSimpleSliderIn.textSliderValue);
        directionViewIn.setupAdvancedSlider(binding.layoutAdvanceSliderIn.layoutToolFeatureAdvancedSlider, binding.layoutAdvanceSliderIn.seekBarAdvancedParameter, binding.layoutAdvanceSliderIn.textImpactForceStep);
        directionViewIn.setupExplanationViews(binding.layoutExplanationIn.layoutExplanation, binding.layoutExplanationIn.imageExplanation);
        binding.layoutReactionIn.buttonReactionAutoShutOffIn.setOnClickListener(this);
        binding.layoutReactionIn.buttonReactionAutoSlowDownIn.setOnClickListener(this);
        binding.layoutReactionIn.buttonReactionTorqueIn.setOnClickListener(this);
        binding.layoutReactionIn.buttonReactionNoneIn.setOnClickListener(this);
        binding.layoutReactionIn.imageTighteningReactionHelp.setOnClickListener(this);
        binding.layoutSimpleSliderIn.seekBarSimpleParameter.setOnSeekBarChangeListener(this);
        binding.layoutAdvanceSliderIn.seekBarAdvancedParameter.setOnSeekBarChangeListener(this);
    }

    /**
     * Uses the same codes 1, 4, 3 and 0 that onClick derives from the button ids, so the two must
     * be kept in step.
     */
    private Map<Integer, ReactionButton> createReactionsMapForRightDirection() {
        Map<Integer, ReactionButton> reactionsMap = new HashMap<>();
        reactionsMap.put(1, binding.layoutReactionIn.buttonReactionAutoShutOffIn);
        reactionsMap.put(4, binding.layoutReactionIn.buttonReactionAutoSlowDownIn);
        reactionsMap.put(3, binding.layoutReactionIn.buttonReactionTorqueIn);
        reactionsMap.put(0, binding.layoutReactionIn.buttonReactionNoneIn);
        return reactionsMap;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run more than once for the same view, and each method reference is a new
        // observer object. Removing the old observers first prevents duplicate callbacks.
        viewModel.getWizardDataInProgress().removeObservers(getViewLifecycleOwner());
        viewModel.getToolConnectionStatus().removeObservers(getViewLifecycleOwner());
        viewModel.getWizardDataInProgress().observe(getViewLifecycleOwner(), this::handleWizardDataInProgress);
        viewModel.getToolConnectionStatus().observe(getViewLifecycleOwner(), this::handleToolConnectionChanged);
    }

    @Override
    public void updateViewModelWithData(CustomModeWizardData wizardData) {
        viewModel.setWizardInProgressData(wizardData);
    }

    void handleWizardDataInProgress(CustomModeWizardData wizardData) {
        // Null data is ignored, and the view keeps its current state.
        if (wizardData != null) {
            updateViewWithWizardData(wizardData);
        }
    }

    private void updateViewWithWizardData(CustomModeWizardData wizardData) {
        // Kept in the inherited field so that later clicks and areSettingsConfigured build on the
        // latest data.
        this.wizardData = wizardData;

        if (wizardData.getModeConfiguration() != null && wizardData.getModeConfiguration().getCurrentSettings() != null) {
            // Must run before the none button is updated, because it recomputes
            // isReactionNoneOnOppositeDirection.
            updateActiveSetting();
            if (wizardData.isReactionInSelectedByUser()) {
                directionViewIn.updateView();
            } else {
                directionViewIn.clearSelection();
            }
            // For example, when the tool is connected but the other spindle motion's active
            // reaction is 0, the button is disabled.
            enableReactionNoneButton(binding.layoutReactionIn.buttonReactionNoneIn, isToolConnected && !isReactionNoneOnOppositeDirection);
        } else {
            directionViewIn.clearActiveSetting();
            // Without a configuration nothing is active, so the restriction from the opposite
            // setting is dropped.
            isReactionNoneOnOppositeDirection = false;
            enableReactionNoneButton(binding.layoutReactionIn.buttonReactionNoneIn, isToolConnected);
        }
    }


    private void updateActiveSetting() {
        List<ImpactControlSetting> currentSettingsInProgress = wizardData.getModeConfiguration().getCurrentSettings();
        for (ImpactControlSetting setting : currentSettingsInProgress) {
            // Only active settings show the current choice. Null or inactive entries are skipped.
            if (setting == null || !setting.isActiveOnTool()) {
                continue;
            }

            List<String> showEditableParams = ImpactControlUtil.getEditableParamsForDirection(setting.getEditableParameters());

            // Settings with spindle motion 2 feed this screen's controls. Other active settings
            // only set the opposite flag, and only when an out reaction was chosen by the user. If
            // several qualify, the last one wins.
            if (setting.getSpindleMotion() == 2) {
                directionViewIn.setActiveSetting(setting, showEditableParams);
            } else if (wizardData.isReactionOutSelectedByUser()) {
                isReactionNoneOnOppositeDirection = (setting.getReactionType() == 0);
            }
        }
    }

    void handleToolConnectionChanged(Boolean isConnected) {
        isToolConnected = isConnected;
        directionViewIn.setEnabled(isConnected);
        // When disconnected, the none button is turned off directly and keeps full opacity instead
        // of going through enableReactionNoneButton.
        if (Boolean.FALSE.equals(isConnected)) {
            binding.layoutReactionIn.buttonReactionNoneIn.setEnabled(false);
            binding.layoutReactionIn.buttonReactionNoneIn.setAlpha(1.0F);
        } else {
            enableReactionNoneButton(binding.layoutReactionIn.buttonReactionNoneIn, isToolConnected && !isReactionNoneOnOppositeDirection);
        }
    }

    void handleDefaultsProviderChanged(DefaultsProvider defaultsProvider) {
        this.defaultsProvider = defaultsProvider;
        // Rebuilds the holder with the new defaults. The holder's earlier state is not carried
        // over.
        initDirectionViewHolder();
    }

    private View.OnClickListener Next() {
        return view -> navigateToUntightening(view);
    }

    static void navigateToUntightening(View view) {
        // Navigates by the raw action id with no arguments.
        Navigation.findNavController(view).navigate(R.id.action_go_to_untightening, null);
    }

    private void openSkipInstructionsView(View view) {
        // A choice already made triggers a yes/no dialog that cannot be cancelled. With no choice
        // the screen skips at once.
        if (areSettingsConfigured()) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.mytools_quit_process_title).setCancelable(false)
                    .setMessage(R.string.mytools_cancel_process_desc)
                    .setPositiveButton(R.string.mytools_yes, this::onQuitConfirmed)
                    .setNegativeButton(R.string.mytools_no, null);
            alertDialogBuilder.show();
        } else {
            goToSkipInstructionsView();
        }
    }

    private boolean areSettingsConfigured() {
        // True when a user-chosen out reaction is not none, or a user-chosen in reaction has a
        // non-zero code. For example, picking the in reaction with code 4 makes this true.
        return (wizardData.isReactionOutSelectedByUser() && !isReactionNoneOnOppositeDirection) ||
                (wizardData.isReactionInSelectedByUser() && directionViewIn.getReaction() != 0);
    }

    private void onQuitConfirmed(DialogInterface dialog, int which) {
        goToSkipInstructionsView();
    }

    private void goToSkipInstructionsView() {
        // The fragment two levels up must be a ToolModeManagementFragment. If it is not, nothing
        // happens.
        Fragment wizardFragment = requireParentFragment().requireParentFragment();
        if (wizardFragment instanceof ToolModeManagementFragment) {
            ToolModeManagementFragment parent = (ToolModeManagementFragment) wizardFragment;
            // The wizard preference is cleared before navigating to the skip instructions.
            parent.clearWizardPreference();
            parent.navigateToAction(getSkipInstructionDirectionsWithArgs());
        }
    }

    private NavDirections getSkipInstructionDirectionsWithArgs() {
        return CustomModeWizardStepInFragmentDirections.actionGoToSkip();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.image_tightening_reaction_help) {
            Fragment wizardFragment = requireParentFragment().requireParentFragment();
            if (wizardFragment instanceof ToolModeManagementFragment) {
                ((ToolModeManagementFragment) wizardFragment).showReactionsHelp(10, 4, 2);
            }
        } else if (id == R.id.image_adjust_rpm_help) {
            onShowFeatureHelp(17);
        } else {
            // Any other id, including the none button, maps to reaction 0.
            int slipReaction = id == R.id.button_reaction_auto_shut_off_in ? 1 :
                    (id == R.id.button_reaction_auto_slow_down_in ? 4 :
                            (id == R.id.button_reaction_torque_in ? 3 : 0));
            List<ImpactControlSetting> currentSettingsInProgress;

            if (wizardData.getModeConfiguration() != null && wizardData.getModeConfiguration().getCurrentSettings() != null) {
                currentSettingsInProgress = wizardData.getModeConfiguration().getCurrentSettings();
            } else {
                // With no configuration in progress, the default mode 4 settings are used, after
                // activateNoneSettingsByDefault has been applied to them.
                currentSettingsInProgress = defaultsProvider.getDefaultMode(4).getCurrentSettings();
                ImpactControlUtil.activateNoneSettingsByDefault(currentSettingsInProgress);
            }

            // Each non-null setting is replaced in the list by a rebuilt copy. Only settings with
            // spindle motion 2 change their active flag. For example, the torque button gives 3:
            // the setting with reaction 3 becomes active, other settings with spindle motion 2
            // become inactive, and settings of other spindle motions stay as they were.
            for (int i = 0; i < currentSettingsInProgress.size(); i++) {
                ImpactControlSetting controlSetting = currentSettingsInProgress.get(i);
                if (controlSetting != null) {
                    ImpactControlSetting.ImpactControlBuilder builder = ImpactControlSetting.builder();
                    builder.setFrom(controlSetting);

                    if (controlSetting.getSpindleMotion() == 2) {
                        builder.setIsActiveOnTool(controlSetting.getReactionType() == slipReaction);
                    }

                    currentSettingsInProgress.set(i, builder.build());
                }
            }

            CustomModeWizardData.Builder wizardDataBuilder = getWizardDataBuilder();
            // Records that the user picked an in reaction. updateViewWithWizardData and
            // areSettingsConfigured depend on this flag.
            wizardDataBuilder.setReactionInSelectedByUser(true);
            updateWizardDataWithNewSettings(currentSettingsInProgress, wizardDataBuilder);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        // Only drags by the user update the live preview. Progress set by code is ignored.
        if (fromUser) {
            int simpleProgress = progress;

            if (id == R.id.seek_bar_simple_parameter) {
                directionViewIn.showSimpleSliderInProgressStep(simpleProgress);
            } else if (id == R.id.seek_bar_rpm_parameter) {
                directionViewIn.showRpmSliderInProgressStep(simpleProgress);
            } else if (id == R.id.seek_bar_advanced_parameter) {
                directionViewIn.showAdvancedSliderInProgressStep(simpleProgress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        // The value is only committed when the user releases the bar. Each handler receives
        // spindle motion 2 and the currently selected reaction.
        int progress = seekBar.getProgress();

        if (id == R.id.seek_bar_simple_parameter) {
            onSimpleSliderChanged(directionViewIn.getParams(), directionViewIn.getReaction(), 2, progress);
        } else if (id == R.id.seek_bar_rpm_parameter) {
            // The level list from the defaults provider and the parameter name tell the base class
            // which parameter to change.
            onParameterChanged(directionViewIn.getReaction(), 2, progress, defaultsProvider.getSpeedBeforeReactionLevels(), "speedBeforeReaction");
        } else if (id == R.id.seek_bar_advanced_parameter) {
            onParameterChanged(directionViewIn.getReaction(), 2, progress, defaultsProvider.getSpeedInReactionLevels(), "speedInReaction");
        }

    }
}
