/*
 * Drives the wizard screen where a custom mode is built directly instead of through the
 * step-by-step guide. The user picks a reaction for the tightening ("in") direction and one for
 * the untightening ("out") direction, tunes each with sliders, and saves. Wizard state lives in an
 * activity-scoped CustomModeWizardViewModel. The fragment observes its defaults provider, wizard
 * data and tool connection status, and user actions build a new CustomModeWizardData and pass it
 * to setWizardInProgressData. Two DirectionViewHolder instances own each direction's controls and
 * are rebuilt whenever a new defaults provider arrives, while a flag kept in saved state makes the
 * no-reaction default configuration go out once.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import androidx.navigation.NavDirections;

import androidx.navigation.Navigation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ReactionButton;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.CustomWizardSkipStepsBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardViewModel;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol.DirectionViewHolder;


import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CustomModeWizardSkipFragment extends CustomModeWizardBaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Bundle key for isDefaultConfigSent, written in onSaveInstanceState and read back in
     * onViewStateRestored.
     */
    private static final String EXTRA_DEFAULT_CONFIG_SENT = "isDefaultConfigSent";
    CustomWizardSkipStepsBinding binding;
    /**
     * Obtained from the host activity's ViewModelProvider, so every fragment of that activity
     * asking for this class gets the same instance, and the wizard data outlives this fragment's
     * views.
     */
    CustomModeWizardViewModel viewModel;
    /**
     * Holds the controls for spindle motion 2, wired to the "in" layouts; it is rebuilt on each
     * defaults provider update and stays null until the first one arrives.
     */
    DirectionViewHolder directionViewRight;
    /**
     * Holds the controls for the "out" layouts; updateActiveSetting routes every active setting
     * whose spindle motion is not 2 here.
     */
    DirectionViewHolder directionViewLeft;

    /**
     * Starts true, so holders built before the first connection status arrives are enabled;
     * onToolConnectionChanged stores each new value here so a later initDirectionViewHolder picks
     * it up.
     */
    private boolean isToolConnected = true;
    /**
     * Guards sendModeWithNoReaction so the default configuration is pushed once per fragment state
     * rather than on every onStart; it survives recreation through the saved Bundle.
     */
    private boolean isDefaultConfigSent;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(CustomModeWizardViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = CustomWizardSkipStepsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void updateViewModelWithData(final CustomModeWizardData customModeWizardData) {
        viewModel.setWizardInProgressData(customModeWizardData);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.layoutReactionIn.textDirection.setText(R.string.mytools_select_tightening_reaction);
        binding.layoutReactionOut.textDirection.setText(R.string.mytools_select_untightening_reaction);
        // Observers are bound to the view lifecycle, so they stop with the view. The defaults
        // observer is registered first because the holders it creates are used without a null
        // check by onWizardDataChanged.
        viewModel.getDefaultsProviderData().observe(getViewLifecycleOwner(), this::onDefaultsProviderChanged);
        viewModel.getWizardDataInProgress().observe(getViewLifecycleOwner(), this::onWizardDataChanged);
        viewModel.getToolConnectionStatus().observe(getViewLifecycleOwner(), this::onToolConnectionChanged);
        binding.buttonAddPhoto.setOnClickListener(this::onAddPhotoClicked);
        binding.buttonSaveMode.setOnClickListener(this::onSaveModeClicked);
        binding.buttonOpenGuide.setOnClickListener(this::openStepByStepGuide);
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The Bundle is null on first creation, which leaves the flag false so the default
        // configuration is sent at onStart.
        if(savedInstanceState != null){
            isDefaultConfigSent = savedInstanceState.getBoolean(EXTRA_DEFAULT_CONFIG_SENT);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Persisting the flag keeps a configuration change from sending the default configuration
        // again over choices already in the shared view model.
        outState.putBoolean(EXTRA_DEFAULT_CONFIG_SENT, isDefaultConfigSent);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onViewStateRestored, so the restored flag is already in place when
        // deciding whether to send.
        sendModeWithNoReaction();
    }

    /**
     * Sends the default mode with no reaction selected, only once per fragment state.
     */
    private void sendModeWithNoReaction() {
        if (!isDefaultConfigSent) {
            final DefaultsProvider defaultsProvider = viewModel.getDefaultsProviderData().getValue();
            // If defaults are not yet available nothing is sent and the flag stays false, so the
            // next onStart tries again.
            if (defaultsProvider != null) {
                // activateNoneSettingsByDefault is called without using a return value, so this
                // list is adjusted in place, and the same list object then serves as both current
                // and default settings below.
                List<ImpactControlSetting> currentSettings = defaultsProvider.getDefaultMode(4).getCurrentSettings();
                ImpactControlUtil.activateNoneSettingsByDefault(currentSettings);
                final CustomModeWizardData.Builder builder = CustomModeWizardData.builder();
                // Starts from the existing progress so earlier wizard fields are kept; only the
                // mode configuration and its updated flag are replaced.
                if (viewModel.getWizardDataInProgress().getValue() != null) {
                    builder.setFrom(viewModel.getWizardDataInProgress().getValue());
                }
                final ModeConfiguration.Builder modeConfiguration = ModeConfiguration.builder();
                modeConfiguration.setCustomModeBeingCreated(true)
                        .setCurrentSettings(currentSettings)
                        .setDefaultSettings(currentSettings);
                builder.setModeConfiguration(modeConfiguration.build())
                        .setIsModeConfigUpdated(true);
                isDefaultConfigSent = true;
                viewModel.setWizardInProgressData(builder.build());
            }
        }
    }

    void onToolConnectionChanged(final Boolean isConnected) {
        // Recorded even when the holders don't exist yet, so initDirectionViewHolder can apply the
        // value later.
        isToolConnected = isConnected;
        if (directionViewLeft == null || directionViewRight == null) {
            return;
        }
        directionViewLeft.setEnabled(isConnected);
        directionViewRight.setEnabled(isConnected);
        // When disconnected, both None buttons are disabled but their alpha is set to 1 so they
        // stay fully opaque. When connected they are recomputed rather than simply enabled, so the
        // rule that both directions cannot be None still holds.
        if (Boolean.FALSE.equals(isConnected)) {
            binding.layoutReactionOut.buttonReactionNoneOut.setEnabled(false);
            binding.layoutReactionOut.buttonReactionNoneOut.setAlpha(1);
            binding.layoutReactionIn.buttonReactionNoneIn.setEnabled(false);
            binding.layoutReactionIn.buttonReactionNoneIn.setAlpha(1);
        } else {
            updateReactionNoneButtons();
        }
    }

    void onDefaultsProviderChanged(final DefaultsProvider defaultsProvider) {
        // Assigned before initDirectionViewHolder, which passes this field to both new holders.
        this.defaultsProvider = defaultsProvider;
        initDirectionViewHolder();
    }

    private void initDirectionViewHolder() {
        // Each call creates fresh holders and rewires all reaction buttons and sliders, so any
        // previous holder state is dropped; both holders get this fragment as their second
        // argument.
        directionViewRight = new DirectionViewHolder(defaultsProvider, this);
        directionViewLeft = new DirectionViewHolder(defaultsProvider, this);
        setupViewsForRightDirection();
        setupViewsForLeftDirection();
        // Applied after setup so the new holders match the last known connection status.
        directionViewRight.setEnabled(isToolConnected);
        directionViewLeft.setEnabled(isToolConnected);
    }

    void onWizardDataChanged(final CustomModeWizardData customModeWizardData) {
        // Null values are ignored, leaving the screen as it was.
        if (customModeWizardData != null) {
            updateViewWithWizardData(customModeWizardData);
        }
    }

    void onAddPhotoClicked(final View view) {
        // Opens the name and photo step with isStepByStep set to false.
        Navigation.findNavController(view).navigate(getPhotoDirectionsWithArgs());
    }

    void onSaveModeClicked(final View view) {
        saveMode();
    }

    private void saveMode() {
        final CustomModeWizardData wizardDataInProgress = viewModel.getWizardDataInProgress().getValue();
        // Saving needs wizard data and a non-empty generated custom mode name; without either, the
        // tap does nothing.
        if (wizardDataInProgress != null && !TextUtils.isEmpty(wizardDataInProgress.getGeneratedCustomModeName())) {
            final CustomModeWizardData.Builder builder = CustomModeWizardData.builder();
            builder.setFrom(wizardDataInProgress);
            final ModeConfiguration.Builder modeConfiguration = ModeConfiguration.builder();
            // Each save gets a fresh random UUID and the current time in milliseconds, and the
            // mode is no longer marked as being created.
            modeConfiguration.setFrom(wizardDataInProgress.getModeConfiguration())
                    .setUuid(UUID.randomUUID().toString())
                    .setDate(System.currentTimeMillis())
                    .setCustomModeBeingCreated(false);
            // A name the user entered is kept; the generated name is used only when the
            // configuration name is null or empty.
            if (TextUtils.isEmpty(wizardDataInProgress.getModeConfiguration().getName())) {
                modeConfiguration.setName(wizardDataInProgress.getGeneratedCustomModeName());
            }
            // Marks the wizard completed and asks for a uniqueness check of the settings; this
            // method itself does not navigate after saving.
            builder.setWizardCompleted(true)
                    .setCheckIfUniqueSettings(true)
                    .setModeConfiguration(modeConfiguration.build());
            viewModel.setWizardInProgressData(builder.build());
        }
    }

    private void onStepByStepGuideConfirmed(final DialogInterface dialogInterface, final int i) {
        // Walks two levels up the fragment tree, and requireParentFragment throws
        // IllegalStateException if a level has no parent. If the grandparent is not a
        // ToolModeManagementFragment the confirmation does nothing; otherwise the wizard
        // preference is cleared before navigating.
        final Fragment toolModeManagementFragment = requireParentFragment().requireParentFragment();
        if (toolModeManagementFragment instanceof ToolModeManagementFragment) {
            ((ToolModeManagementFragment) toolModeManagementFragment).clearWizardPreference();
            ((ToolModeManagementFragment) toolModeManagementFragment).navigateToAction(getStepByStepDirectionsWithArgs());
        }
    }

    private NavDirections getPhotoDirectionsWithArgs() {
        final CustomModeWizardSkipFragmentDirections.ActionGoToNameAndPhoto item = CustomModeWizardSkipFragmentDirections.actionGoToNameAndPhoto();
        // Marks this route as not coming from the step-by-step flow.
        item.setIsStepByStep(false);
        return item;
    }

    private NavDirections getStepByStepDirectionsWithArgs() {
        return CustomModeWizardSkipFragmentDirections.actionOpenStepByStep(false);
    }

    private void onShowFeatureHelpForDirection(final int direction) {
        // Uses the same grandparent lookup as onStepByStepGuideConfirmed and forwards the
        // direction code (2 from the in help icon, 1 from the out one) together with the fixed
        // values 10 and 4.
        final Fragment toolModeManagementFragment = requireParentFragment().requireParentFragment();
        if (toolModeManagementFragment instanceof ToolModeManagementFragment) {
            ((ToolModeManagementFragment) toolModeManagementFragment).showReactionsHelp(10, 4, direction);
        }
    }

    void openStepByStepGuide(final View view) {
        // Leaving this flow must be confirmed. The dialog cannot be cancelled by back or outside
        // taps, "No" only closes it, and "Yes" runs onStepByStepGuideConfirmed.
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.mytools_quit_process_title)
                .setCancelable(false)
                .setMessage(R.string.mytools_cancel_process_desc)
                .setPositiveButton(R.string.mytools_yes, this::onStepByStepGuideConfirmed)
                .setNegativeButton(R.string.mytools_no, null)
                .show();
    }

    /**
     * Update the view Holder depending on the data received from the view model.
     *
     * @param customModeWizardData wizard data saved in view model
     */
    private void updateViewWithWizardData(final CustomModeWizardData customModeWizardData) {
        // Cached for onClick, updateReactionNoneButtons and areSettingsConfigured, which read this
        // field rather than the view model.
        this.wizardData = customModeWizardData;
        if (customModeWizardData.getModeConfiguration() != null && customModeWizardData.getModeConfiguration().getCurrentSettings() != null) {
            updateActiveSetting(customModeWizardData.getModeConfiguration());
            // A direction the user has not chosen shows no selection, even if its settings contain
            // an active one, so the user has to pick explicitly.
            if (customModeWizardData.isReactionOutSelectedByUser()) {
                directionViewLeft.updateView();
            } else {
                directionViewLeft.clearSelection();
            }
            if (customModeWizardData.isReactionInSelectedByUser()) {
                directionViewRight.updateView();
            } else {
                directionViewRight.clearSelection();
            }
            updateReactionNoneButtons();
        } else {
            // Without current settings both holders drop their active setting, and the None
            // buttons are not recomputed in this branch.
            directionViewLeft.clearActiveSetting();
            directionViewRight.clearActiveSetting();
        }
        if (wizardData.getModeConfiguration() != null && !TextUtils.isEmpty(wizardData.getModeConfiguration().getName())) {
            binding.buttonAddPhoto.setText(R.string.mytools_edit_name_photo);
        } else {
            binding.buttonAddPhoto.setText(R.string.mytools_add_photo_and_name);
        }
        // Save is enabled only once at least one direction has a user-chosen reaction other than
        // None.
        binding.buttonSaveMode.setEnabled(areSettingsConfigured());
    }

    private void updateActiveSetting(final ModeConfiguration modeConfiguration) {
        List<String> editableParamsForDirection;
        // Only settings active on the tool are applied. Spindle motion 2 goes to the right holder
        // and any other value to the left; if two active settings share a direction, the later one
        // in the list wins because setActiveSetting is called for each.
        for (final ImpactControlSetting impactControlSetting : modeConfiguration.getCurrentSettings()) {
            if (impactControlSetting != null && impactControlSetting.isActiveOnTool()) {
                editableParamsForDirection = ImpactControlUtil.getEditableParamsForDirection(impactControlSetting.getEditableParameters());
                if (impactControlSetting.getSpindleMotion() == 2) {
                    directionViewRight.setActiveSetting(impactControlSetting, editableParamsForDirection);
                } else {
                    directionViewLeft.setActiveSetting(impactControlSetting, editableParamsForDirection);
                }
            }
        }
    }

    private void setupViewsForRightDirection() {
        // Map keys are reaction type codes, the same codes onClick sets as reactionType for these
        // buttons.
        directionViewRight.setupReactionButtons(createReactionsMapForRightDirection());
        directionViewRight.setupSimpleSlider(binding.layoutSimpleSliderIn.layoutToolFeatureSlider,
                binding.layoutSimpleSliderIn.seekBarSimpleParameter,
                binding.layoutSimpleSliderIn.textAdjustSlider,
                binding.layoutSimpleSliderIn.labelShutOffEarlier,
                binding.layoutSimpleSliderIn.labelShutOffLater,
                binding.layoutSimpleSliderIn.textSliderValue);
        directionViewRight.setupAdvancedSlider(binding.layoutAdvanceSliderIn.layoutToolFeatureAdvancedSlider,
                binding.layoutAdvanceSliderIn.seekBarAdvancedParameter,
                binding.layoutAdvanceSliderIn.textImpactForceStep);
        directionViewRight.setupExplanationViews(binding.layoutExplanationIn.layoutExplanation, binding.layoutExplanationIn.imageExplanation);
        // The fragment itself handles these clicks and seek bar events, and onClick and the seek
        // bar callbacks tell the views apart by id.
        binding.layoutReactionIn.buttonReactionAutoShutOffIn.setOnClickListener(this);
        binding.layoutReactionIn.buttonReactionAutoSlowDownIn.setOnClickListener(this);
        binding.layoutReactionIn.buttonReactionTorqueIn.setOnClickListener(this);
        binding.layoutReactionIn.buttonReactionNoneIn.setOnClickListener(this);
        binding.layoutReactionIn.imageTighteningReactionHelp.setOnClickListener(this);
        binding.layoutSimpleSliderIn.seekBarSimpleParameter.setOnSeekBarChangeListener(this);
        binding.layoutAdvanceSliderIn.seekBarAdvancedParameter.setOnSeekBarChangeListener(this);
    }

    private Map<Integer, ReactionButton> createReactionsMapForRightDirection() {
        final HashMap<Integer, ReactionButton> reactionButtonHashMap = new HashMap<>();
        // Four right-direction reactions (1, 4, 3 and 0 for None) match the "in" button cases in
        // onClick.
        reactionButtonHashMap.put(1, binding.layoutReactionIn.buttonReactionAutoShutOffIn);
        reactionButtonHashMap.put(4, binding.layoutReactionIn.buttonReactionAutoSlowDownIn);
        reactionButtonHashMap.put(3, binding.layoutReactionIn.buttonReactionTorqueIn);
        reactionButtonHashMap.put(0, binding.layoutReactionIn.buttonReactionNoneIn);
        return reactionButtonHashMap;
    }

    private void setupViewsForLeftDirection() {
        // Mirrors setupViewsForRightDirection with the "out" layouts. This direction has no auto
        // shut-off or torque button but has the ABR button.
        directionViewLeft.setupReactionButtons(createReactionsMapForLeftDirection());
        directionViewLeft.setupSimpleSlider(binding.layoutSimpleSliderOut.layoutToolFeatureSliderOut,
                binding.layoutSimpleSliderOut.seekBarSimpleParameterOut,
                binding.layoutSimpleSliderOut.textAdjustSliderOut,
                binding.layoutSimpleSliderOut.labelEarlierOut,
                binding.layoutSimpleSliderOut.labelLaterOut,
                binding.layoutSimpleSliderOut.textSliderValueOut);
        directionViewLeft.setupAdvancedSlider(binding.layoutAdvancedSliderOut.layoutToolFeatureAdvancedSliderOut,
                binding.layoutAdvancedSliderOut.seekBarAdvancedParameterOut,
                binding.layoutAdvancedSliderOut.textImpactForceStepOut);
        directionViewLeft.setupExplanationViews(binding.layoutExplanationOut.layoutExplanation, binding.layoutExplanationOut.imageExplanation);
        binding.layoutReactionOut.buttonReactionAutoSlowDownOut.setOnClickListener(this);
        binding.layoutReactionOut.buttonReactionAbrOut.setOnClickListener(this);
        binding.layoutReactionOut.buttonReactionNoneOut.setOnClickListener(this);
        binding.layoutReactionOut.imageUntighteningReactionHelp.setOnClickListener(this);
        binding.layoutSimpleSliderOut.seekBarSimpleParameterOut.setOnSeekBarChangeListener(this);
        binding.layoutAdvancedSliderOut.seekBarAdvancedParameterOut.setOnSeekBarChangeListener(this);
    }

    private Map<Integer, ReactionButton> createReactionsMapForLeftDirection() {
        final HashMap<Integer, ReactionButton> reactionButtonHashMap = new HashMap<>();
        // Three left-direction reactions (4, 2 and 0 for None) match the "out" button cases in
        // onClick.
        reactionButtonHashMap.put(4, binding.layoutReactionOut.buttonReactionAutoSlowDownOut);
        reactionButtonHashMap.put(2, binding.layoutReactionOut.buttonReactionAbrOut);
        reactionButtonHashMap.put(0, binding.layoutReactionOut.buttonReactionNoneOut);
        return reactionButtonHashMap;
    }

    /**
     * A direction's None button is disabled once the user has set the opposite direction to None
     * (reaction 0), so the user cannot set both directions to None. Both None buttons also
     * require a connected tool.
     */
    private void updateReactionNoneButtons() {
        // Example: if the user chose None for "in" (right reaction 0), the "out" None button is
        // disabled, while the "in" None button stays enabled if the tool is connected and "out" is
        // not None. If neither direction was chosen by the user, both are enabled while connected.
        enableReactionNoneButton(binding.layoutReactionOut.buttonReactionNoneOut,
                isToolConnected && (!wizardData.isReactionInSelectedByUser() || directionViewRight.getReaction() != 0));
        enableReactionNoneButton(binding.layoutReactionIn.buttonReactionNoneIn,
                isToolConnected && (!wizardData.isReactionOutSelectedByUser() || directionViewLeft.getReaction() != 0));
    }

    @Override
    public void onClick(final View view) {
        // Both values default to 0. An id not matched below leaves them at 0, so the loop changes
        // only settings whose spindle motion is 0, and the else branch marks the out direction as
        // chosen.
        int spindleMotion = 0;
        int reactionType = 0;
        // Help icons open help and return before any setting changes.
        if (view.getId() == R.id.image_tightening_reaction_help) {
            onShowFeatureHelpForDirection(2);
            return;
        } else if (view.getId() == R.id.image_untightening_reaction_help) {
            onShowFeatureHelpForDirection(1);
            return;
        } else if (view.getId() == R.id.image_adjust_rpm_help) {
            onShowFeatureHelp(17);
            return;
        } else if (view.getId() == R.id.button_reaction_auto_shut_off_in) {
            spindleMotion = 2;
            reactionType = 1;
        } else if (view.getId() == R.id.button_reaction_auto_slow_down_in) {
            spindleMotion = 2;
            reactionType = 4;
        } else if (view.getId() == R.id.button_reaction_torque_in) {
            spindleMotion = 2;
            reactionType = 3;
        } else if (view.getId() == R.id.button_reaction_none_in) {
            spindleMotion = 2;
            reactionType = 0;
        } else if (view.getId() == R.id.button_reaction_auto_slow_down_out) {
            spindleMotion = 1;
            reactionType = 4;
        } else if (view.getId() == R.id.button_reaction_abr_out) {
            spindleMotion = 1;
            reactionType = 2;
        } else if (view.getId() == R.id.button_reaction_none_out) {
            spindleMotion = 1;
            reactionType = 0;
        }
        final List<ImpactControlSetting> newImpactControlSettings;
        // With no configuration yet, the default mode's settings are used, prepared the same way
        // as in sendModeWithNoReaction.
        if (wizardData.getModeConfiguration() == null || wizardData.getModeConfiguration().getCurrentSettings() == null) {
            newImpactControlSettings = this.defaultsProvider.getDefaultMode(4).getCurrentSettings();
            ImpactControlUtil.activateNoneSettingsByDefault(newImpactControlSettings);
        } else {
            newImpactControlSettings = wizardData.getModeConfiguration().getCurrentSettings();
        }
        // Within the tapped direction, only settings whose reaction type matches become active and
        // the rest inactive, while the other direction's settings are copied unchanged. Example:
        // the torque "in" button gives spindleMotion 2 and reactionType 3, so (2,3) is activated
        // and (2,0), (2,1) and (2,4) are deactivated. Rebuilt settings replace the entries of the
        // same list object, and null entries are skipped.
        for (int i = 0; i < newImpactControlSettings.size(); ++i) {
            final ImpactControlSetting impactControlSetting = newImpactControlSettings.get(i);
            if (impactControlSetting != null) {
                final ImpactControlSetting.ImpactControlBuilder builder = ImpactControlSetting.builder();
                builder.setFrom(impactControlSetting);
                if (impactControlSetting.getSpindleMotion() == spindleMotion) {
                    builder.setIsActiveOnTool(impactControlSetting.getReactionType() == reactionType);
                }
                newImpactControlSettings.set(i, builder.build());
            }
        }
        final CustomModeWizardData.Builder wizardDataBuilder = getWizardDataBuilder();
        // Records which direction the user chose explicitly; updateViewWithWizardData,
        // updateReactionNoneButtons and areSettingsConfigured rely on these flags.
        if (spindleMotion == 2) {
            wizardDataBuilder.setReactionInSelectedByUser(true);
        } else {
            wizardDataBuilder.setReactionOutSelectedByUser(true);
        }
        updateWizardDataWithNewSettings(newImpactControlSettings, wizardDataBuilder);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int i, final boolean b) {
        final int id = seekBar.getId();
        // Only user drags update the in-progress step display, and progress set from code is
        // ignored. Values are committed later in onStopTrackingTouch.
        if (b) {
            if (id == R.id.seek_bar_simple_parameter) {
                directionViewRight.showSimpleSliderInProgressStep(i);
                return;
            } else if (id == R.id.seek_bar_advanced_parameter) {
                directionViewRight.showAdvancedSliderInProgressStep(i);
                return;
            } else if (id == R.id.seek_bar_simple_parameter_out) {
                directionViewLeft.showSimpleSliderInProgressStep(i);
                return;
            } else if (id == R.id.seek_bar_advanced_parameter_out) {
                directionViewLeft.showAdvancedSliderInProgressStep(i);
                return;
            } else if (id == R.id.seek_bar_rpm_parameter) {
                // The rpm seek bar belongs to the right-direction holder.
                directionViewRight.showRpmSliderInProgressStep(i);
                return;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        final int id = seekBar.getId();
        final int progress = seekBar.getProgress();
        // On release the final progress is committed with direction code 2 for the "in" bars and 1
        // for the "out" bars; the simple slider also passes the holder's current params.
        if (id == R.id.seek_bar_simple_parameter) {
            onSimpleSliderChanged(directionViewRight.getParams(), directionViewRight.getReaction(), 2, progress);
        } else if (id == R.id.seek_bar_advanced_parameter) {
            onAdvancedSliderChanged(directionViewRight.getReaction(), 2, progress);
        } else if (id == R.id.seek_bar_simple_parameter_out) {
            onSimpleSliderChanged(directionViewLeft.getParams(), directionViewLeft.getReaction(), 1, progress);
        } else if (id == R.id.seek_bar_advanced_parameter_out) {
            onAdvancedSliderChanged(directionViewLeft.getReaction(), 1, progress);
        } else if (id == R.id.seek_bar_rpm_parameter) {
            // The rpm bar passes its progress with the provider's speed-before-reaction levels
            // under the key "speedBeforeReaction".
            onParameterChanged(directionViewRight.getReaction(), 2, progress, defaultsProvider.getSpeedBeforeReactionLevels(), "speedBeforeReaction");
        }
    }

    private boolean areSettingsConfigured() {
        // Example: "in" chosen as None (0) and "out" chosen as auto slow-down (4) returns true
        // through the second check. A direction the user never chose does not count, even if its
        // holder reports a non-zero reaction.
        if (wizardData.isReactionInSelectedByUser() &&
                directionViewRight.getReaction() != 0) {
            return true;
        }
        if (wizardData.isReactionOutSelectedByUser() &&
                directionViewLeft.getReaction() != 0) {
            return true;
        }
        return false;
    }


}
