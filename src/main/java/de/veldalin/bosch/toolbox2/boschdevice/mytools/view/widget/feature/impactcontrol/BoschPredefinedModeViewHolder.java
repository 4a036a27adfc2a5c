/*
 * Drives the screen for one impact-control mode. It renders a ModeConfiguration as reaction
 * buttons, a simple slider, an advanced slider group, a preset selector and an explanatory
 * animation, and it turns user input back into new configurations. updateView is the entry point:
 * it stores the configuration and derives modeId, the active reaction and the editable parameter
 * names from the current settings. It then refreshes buttons, sliders, preset state and the
 * animation in that order, because each later step reads what the earlier ones set. User edits
 * either rewrite the stored current settings in place or build a fresh configuration, and every
 * result leaves through ViewCallback. Slider positions are indexes into level lists from
 * DefaultsProvider, so the same list must be used both to show a value and to read it back.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol;


import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolImpactControlAdjustSliderAdvancedBinding;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolImpactControlAdjustSliderBinding;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolImpactControlSliderBinding;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolModePredefinedBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModePreset;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;

import java.util.List;
import java.util.Locale;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Acts as its own click and seek-bar listener. inflate must run before any other method, because
 * all view access goes through binding.
 */
public class BoschPredefinedModeViewHolder extends ImpactModeViewHolder<ModeConfiguration> {
    /**
     * Reaction code of the setting currently active on the tool. It stays 0 until
     * updateActiveSetting finds an active setting with a non-zero reaction type, and
     * onReactionChanged overwrites it directly.
     */
    private int activeReaction = 0;
    /**
     * Mode id read from the first current setting in updateView. It selects the button texts, the
     * reaction code of the shut-off button, the default settings and the animation.
     */
    private int modeId;
    /**
     * Resource id of the animation last handed to Glide, used by loadGif to skip reloading the
     * same one; 0 means nothing is loaded.
     */
    private int lastGifResId;

    ToolModePredefinedBinding binding;

    private final ViewCallback callback;

    /**
     * Set by updateView and dereferenced by most methods, so none of them may run before the first
     * updateView.
     */
    private ModeConfiguration configuration;
    /**
     * Preset whose settings match the current ones, or null. deletePreset removes this exact
     * object and onClick sends its id.
     */
    private ModePreset activePreset;

    /**
     * Receives every change; the holder never persists anything itself.
     */
    public interface ViewCallback {
        void onModeUpdate(ModeConfiguration result);

        void onPresetSelect(ModeConfiguration configuration, String selectedPresetId);

        void onSaveAs(ModeConfiguration.Builder base, boolean isCustom);

        void onPresetDelete(ModeConfiguration updatedConfig);

        void onShowFeatureHelp(int mode, int modeId, int messageResId);
    }

    /**
     * toolType and parametersProvider are fields of the base class.
     */
    public BoschPredefinedModeViewHolder(DefaultsProvider parametersProvider, ToolType toolType, ViewCallback callback) {
        this.toolType = toolType;
        this.callback = callback;
        this.parametersProvider = parametersProvider;
    }

    public int getActiveReaction() {
        return activeReaction;
    }

    @Override
    public List<ImpactControlSetting> getModeSettings() {
        return this.configuration.getCurrentSettings();
    }

    public boolean shouldShowSlider() {
        return !editableParameters.isEmpty();
    }

    /**
     * True only when at least two parameters are editable, so a single editable parameter gets
     * only the simple slider.
     */
    public boolean shouldShowAdvancedSlider() {
        return !editableParameters.isEmpty() && editableParameters.size() > 1;
    }

    /**
     * The three step checks look only at the first editable parameter, which is the one the simple
     * slider edits.
     */
    public boolean shouldShowSensitivityStep() {
        return !editableParameters.isEmpty() && editableParameters.get(0).equals("sensitivity");
    }

    public boolean shouldShowImpactForceStep() {
        return !editableParameters.isEmpty() && editableParameters.get(0).equals("speedInReaction");
    }

    public boolean shouldShowDurationStep() {
        return !editableParameters.isEmpty() && editableParameters.get(0).equals("duration");
    }

    @SuppressLint("DefaultLocale")
    public void updateSlidersBasedOnActiveReaction() {
        int reaction = getActiveReaction();
        if (!editableParameters.isEmpty()) {
            // A non-empty list is read at indexes 0, 1 and 2 as title and the two end labels, so
            // it must hold at least three ids.
            List<Integer> stringIds = ImpactControlUtil.getSliderNamingResources(reaction, editableParameters.get(0));
            if (!stringIds.isEmpty()) {
                binding.layoutSimpleSlider.textAdjustSlider.setText(stringIds.get(0));
                binding.layoutSimpleSlider.labelShutOffEarlier.setText(stringIds.get(1));
                binding.layoutSimpleSlider.labelShutOffLater.setText(stringIds.get(2));
            }
        }

        boolean shouldShownSlider = shouldShowSlider();
        showSliderLayout(shouldShownSlider);
        if (shouldShownSlider) {
            showSliderStep();
        }

        boolean shouldShowAdvancedSlider = shouldShowAdvancedSlider();
        showAdvancedSliderLayout(shouldShowAdvancedSlider);
        if (shouldShowAdvancedSlider) {
            showAdvancedSliderStep();
        }
    }

    /**
     * Picks the level list and the stored value for whichever parameter comes first. If none of
     * the three matches, a null list and -1 reach updateSliderWithStep.
     */
    public void showSliderStep() {
        List<Integer> stepsList = null;
        int value = -1;
        boolean isDuration = false;
        if (shouldShowSensitivityStep()) {
            stepsList = parametersProvider.getSensitivityLevels();
            value = sensitivity;
        } else if (shouldShowImpactForceStep()) {
            stepsList = parametersProvider.getSpeedInReactionLevels();
            value = speedInReaction;
        } else if (shouldShowDurationStep()) {
            // Duration levels depend on the active reaction. onStopTrackingTouch and
            // onProgressChanged index this same list with the seek bar progress.
            stepsList = parametersProvider.getDurationLevelsForReaction(getActiveReaction());
            value = duration;
            isDuration = true;
        }

        ToolImpactControlAdjustSliderBinding layoutSimpleSlider = binding.layoutSimpleSlider;
        updateSliderWithStep(layoutSimpleSlider.seekBarSimpleParameter, layoutSimpleSlider.textSliderValue, value, stepsList, isDuration, false);
    }

    /**
     * Shows or hides each of the two advanced rows on its own, depending on whether that row's
     * parameter name is editable.
     */
    public void showAdvancedSliderStep() {
        if (getActiveReaction() == -1) {
            return;
        }

        if (editableParameters.contains("speedInReaction")) {
            binding.layoutAdvancedSlider.layoutSliderImpactRate.setVisibility(View.VISIBLE);
            List<Integer> speedInReactionLevels = parametersProvider.getSpeedInReactionLevels();

            ToolImpactControlAdjustSliderAdvancedBinding layoutAdvancedSlider = binding.layoutAdvancedSlider;
            updateSliderWithStep(layoutAdvancedSlider.seekBarAdvancedParameter, layoutAdvancedSlider.textImpactForceStep, speedInReaction, speedInReactionLevels, false, false);
        } else {
            binding.layoutAdvancedSlider.layoutSliderImpactRate.setVisibility(View.GONE);
        }

        if (editableParameters.contains("speedBeforeReaction")) {
            binding.layoutAdvancedSlider.layoutSliderSpeedBeforeReaction.layoutSliderContent.setVisibility(View.VISIBLE);
            List<Integer> speedBeforeReactionLevels = parametersProvider.getSpeedBeforeReactionLevels();

            ToolImpactControlSliderBinding layoutSliderSpeedBeforeReaction = binding.layoutAdvancedSlider.layoutSliderSpeedBeforeReaction;
            // Only this slider passes true as the last argument of updateSliderWithStep.
            updateSliderWithStep(layoutSliderSpeedBeforeReaction.seekBarRpmParameter, layoutSliderSpeedBeforeReaction.textSliderStep, speedBeforeReaction, speedBeforeReactionLevels, false, true);
        } else {
            binding.layoutAdvancedSlider.layoutSliderSpeedBeforeReaction.layoutSliderContent.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates into the group and attaches the result there. The holder registers itself for
     * clicks and seek-bar changes, so onClick and the seek-bar callbacks tell sources apart by
     * view id.
     */
    @Override
    public void inflate(LayoutInflater inflater, ViewGroup group) {
        binding = ToolModePredefinedBinding.inflate(LayoutInflater.from(group.getContext()), group, true);
        // The base class wires the shared mode buttons first; two of their texts are then replaced
        // below.
        super.inflate(binding.layoutToolModeButtons);

        binding.layoutToolModeButtons.buttonToolModeSaveSettingsAsCustom.setText(R.string.mytools_impact_reaction_save_preset);
        binding.layoutToolModeButtons.buttonToolModeDelete.setText(R.string.mytools_delete_preset);
        binding.layoutPresets.layoutToolFeaturePresetsSelect.setOnClickListener(this);
        // Expanding the explanation loads the animation, and collapsing it clears the image.
        binding.layoutToolFeatureExplanation.layoutExplanation.setOnExpandListener(i -> onExplanationExpanded(i));
        binding.layoutReaction.imageSelectReactionHelp.setOnClickListener(this);

        binding.layoutReaction.buttonReactionAutoShutOff.setOnClickListener(this);
        binding.layoutReaction.buttonReactionAutoSlowDown.setOnClickListener(this);
        binding.layoutReaction.buttonReactionTorque.setOnClickListener(this);

        binding.layoutSimpleSlider.seekBarSimpleParameter.setOnSeekBarChangeListener(this);
        binding.layoutAdvancedSlider.seekBarAdvancedParameter.setOnSeekBarChangeListener(this);

        binding.layoutAdvancedSlider.layoutSliderSpeedBeforeReaction.seekBarRpmParameter.setOnSeekBarChangeListener(this);
    }

    @Override
    public void updateView(ModeConfiguration configuration) {
        this.configuration = configuration;
        // The first current setting supplies the mode id, so an empty settings list fails here.
        this.modeId = configuration.getCurrentSettings().get(0).getModeId();

        // Must come first: it fills activeReaction, editableParameters and the stored slider
        // values that the next two calls read.
        updateActiveSetting();
        updateReactionButtons();
        updateSlidersBasedOnActiveReaction();

        // The reset button hides when the current settings already equal the defaults.
        binding.layoutToolModeButtons.buttonResetModeSettings.setVisibility(isDefaultMode() ? View.GONE : View.VISIBLE);

        // Preset matching compares the stored settings, not the slider views, and sets
        // activePreset before loadGif runs.
        checkIfPresetIsSelected();
        loadGif();

        super.updateView(configuration);
    }

    /**
     * Codes 1 and 2 both highlight the shut-off button, because that button produces either code
     * depending on modeId. Any other code, including 0, leaves the highlights as they were.
     */
    public void highlightSelectedReaction(int activeReaction) {
        if (activeReaction == 1 || activeReaction == 2) {
            highlightReactionAutoShutOff(true);
            highlightReactionAutoSlowDown(false);
            highlightReactionTorque(false);
        } else if (activeReaction == 4) {
            highlightReactionAutoShutOff(false);
            highlightReactionAutoSlowDown(true);
            highlightReactionTorque(false);
        } else if (activeReaction == 3) {
            highlightReactionAutoShutOff(false);
            highlightReactionAutoSlowDown(false);
            highlightReactionTorque(true);
        }
    }

    private void highlightReactionAutoShutOff(boolean isActive) {
        binding.layoutReaction.buttonReactionAutoShutOff.setHighlighted(isActive);
    }

    private void highlightReactionAutoSlowDown(boolean isActive) {
        binding.layoutReaction.buttonReactionAutoSlowDown.setHighlighted(isActive);
    }

    private void highlightReactionTorque(boolean isActive) {
        binding.layoutReaction.buttonReactionTorque.setHighlighted(isActive);
    }

    /**
     * Modes below 3 hide the torque button. Mode 3 relabels the shut-off button and shows torque.
     * Mode 5 keeps the shut-off label and shows torque. Any other id changes nothing here, so the
     * buttons keep their previous state.
     */
    private void updateReactionButtons() {
        if (modeId < 3) {
            binding.layoutReaction.buttonReactionTorque.setVisibility(View.GONE);
            binding.layoutReaction.buttonReactionAutoShutOff.setText(R.string.mytools_impact_reaction_auto_shut_off);
            binding.layoutReaction.buttonReactionAutoShutOff.setIcon(R.drawable.vector_reaction_auto_stop);
        } else if (modeId == 3) {
            binding.layoutReaction.buttonReactionAutoShutOff.setText(R.string.mytools_impact_reaction_abr);
            binding.layoutReaction.buttonReactionAutoShutOff.setIcon(R.drawable.vector_reaction_auto_bolt_release);
            binding.layoutReaction.buttonReactionTorque.setVisibility(View.VISIBLE);
        } else if (modeId == 5) {
            binding.layoutReaction.buttonReactionAutoShutOff.setText(R.string.mytools_impact_reaction_auto_shut_off);
            binding.layoutReaction.buttonReactionAutoShutOff.setIcon(R.drawable.vector_reaction_auto_stop);
            binding.layoutReaction.buttonReactionTorque.setVisibility(View.VISIBLE);
        }

        highlightSelectedReaction(activeReaction);
    }

    /**
     * Stores a value only when the finger is lifted. The progress indexes the same level list the
     * slider was built from, the level at that index is written, and onModeChanged then pushes the
     * whole configuration. For example, progress 2 on a sensitivity slider stores
     * getSensitivityLevels().get(2).
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int viewId = seekBar.getId();
        int progress = seekBar.getProgress();

        // With no editable parameters no slider is shown, and editableParameters.get(0) below
        // would fail.
        if (editableParameters.isEmpty()) {
            return;
        }

        if (viewId == R.id.seek_bar_simple_parameter) {
            if ("sensitivity".equals(editableParameters.get(0))) {
                int v = parametersProvider.getSensitivityLevels().get(progress);
                updateSettingsWithParameterValue("sensitivity", v);
            } else if ("duration".equals(editableParameters.get(0))) {
                int v = parametersProvider.getDurationLevelsForReaction(activeReaction).get(progress);
                updateSettingsWithParameterValue("duration", v);
            } else if ("speedInReaction".equals(editableParameters.get(0))) {
                int v = parametersProvider.getSpeedInReactionLevels().get(progress);
                updateSettingsWithParameterValue("speedInReaction", v);
            }
        } else if (viewId == R.id.seek_bar_advanced_parameter) {
            int v = parametersProvider.getSpeedInReactionLevels().get(progress);
            updateSettingsWithParameterValue("speedInReaction", v);
        } else {
            int v = parametersProvider.getSpeedBeforeReactionLevels().get(progress);
            updateSettingsWithParameterValue("speedBeforeReaction", v);
        }

        onModeChanged();
    }

    /**
     * Only updates the value label while dragging; nothing is stored until onStopTrackingTouch.
     * Changes not made by the user are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (!fromUser) {
            return;
        }

        if (id == R.id.seek_bar_simple_parameter) {
            int reaction = getActiveReaction();

            if (shouldShowSensitivityStep() || shouldShowImpactForceStep()) {
                // These two show a 1-based step number, so progress 0 is displayed as 1.
                binding.layoutSimpleSlider.textSliderValue.setText(String.valueOf(progress + 1));
                return;
            }

            if (shouldShowDurationStep()) {
                // Index 0 shows a fixed short text instead of a number.
                if (progress == 0) {
                    binding.layoutSimpleSlider.textSliderValue.setText(R.string.minimum_short);
                } else {
                    String textToDisplay;
                    List<Integer> durationLevelsForReaction = parametersProvider.getDurationLevelsForReaction(reaction);
                    int i = durationLevelsForReaction.get(progress);
                    // The level is divided by 1000 and formatted with one decimal in the default
                    // locale. A level of 1500 shows as 1.5, or 1,5 where the locale uses a decimal
                    // comma.
                    String seconds = String.format(Locale.getDefault(), "%.1f", i / 1000f);
                    textToDisplay = binding.getRoot().getResources().getString(R.string.format_time_in_seconds_as_string, seconds);
                    binding.layoutSimpleSlider.textSliderValue.setText(textToDisplay);
                }
            }
        } else if (id == R.id.seek_bar_advanced_parameter) {
            binding.layoutAdvancedSlider.textImpactForceStep.setText(String.valueOf(progress + 1));
        } else {
            List<Integer> speedBeforeReactionLevels = parametersProvider.getSpeedBeforeReactionLevels();
            // The bounds check keeps a progress beyond the list from throwing; in that case the
            // label is left as it was.
            if (progress < speedBeforeReactionLevels.size()) {
                int value = speedBeforeReactionLevels.get(progress);
                binding.layoutAdvancedSlider.layoutSliderSpeedBeforeReaction.textSliderStep.setText(String.valueOf(value));
            }
        }
    }

    /**
     * Enables the preset selector only when presets exist, looks for one that matches the current
     * settings, and then sets the delete and save buttons to match.
     */
    private void checkIfPresetIsSelected() {
        ModePreset activePreset = null;

        List<ModePreset> presets = configuration.getPresets();
        if (presets != null && !presets.isEmpty()) {
            activePreset = getIdenticalPreset();
            binding.layoutPresets.layoutToolFeaturePresetsSelect.setEnabled(true);
            setAlphaForPresetsView(true);
        } else {
            binding.layoutPresets.layoutToolFeaturePresetsSelect.setEnabled(false);
            setAlphaForPresetsView(false);
        }

        this.activePreset = activePreset;
        displayPreset();
    }

    /**
     * A matched preset shows its name and offers deletion; otherwise saving as a new preset is
     * offered.
     */
    private void displayPreset() {
        if (this.activePreset != null) {
            binding.layoutPresets.textSelectedPreset.setText(activePreset.getName());
            binding.layoutPresets.textSelectedPreset.setVisibility(View.VISIBLE);
            binding.layoutToolModeButtons.buttonToolModeDelete.setVisibility(View.VISIBLE);
            binding.layoutToolModeButtons.buttonToolModeSaveSettingsAsCustom.setVisibility(View.GONE);
        } else {
            binding.layoutPresets.textSelectedPreset.setVisibility(View.GONE);
            binding.layoutToolModeButtons.buttonToolModeDelete.setVisibility(View.GONE);
            binding.layoutToolModeButtons.buttonToolModeSaveSettingsAsCustom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the first preset whose settings pass checkIfSettingsAreIdentical, or null.
     */
    private ModePreset getIdenticalPreset() {
        List<ModePreset> presets = configuration.getPresets();

        for (ModePreset preset : presets) {
            if (checkIfSettingsAreIdentical(preset.getSettings(), configuration.getCurrentSettings())) {
                return preset;
            }
        }

        return null;
    }

    /**
     * Compares the current settings of the mode and the predefined settings of a preset to check if the settings are identical.
     *
     * @param presetSettings static preset settings
     * @param modeSettings   settings of the current mode
     * @return true - if the settings are identical, false - otherwise
     */
    private boolean checkIfSettingsAreIdentical(List<ImpactControlSetting> presetSettings, List<ImpactControlSetting> modeSettings) {
        // Each preset setting is compared with every mode setting that has the same spindle motion
        // and reaction type. Only parameters editable in the mode setting are compared. A preset
        // setting with no such partner is not checked at all, so an empty preset settings list
        // counts as identical.
        for (ImpactControlSetting settingPreset : presetSettings) {
            for (ImpactControlSetting settingMode : modeSettings) {
                if (settingPreset.getSpindleMotion() == settingMode.getSpindleMotion() && settingPreset.getReactionType() == settingMode.getReactionType()) {
                    if (settingPreset.isActiveOnTool() != settingMode.isActiveOnTool()) {
                        return false;
                    }

                    if (settingMode.hasEditableParameter("sensitivity") && settingPreset.getSensitivity() != settingMode.getSensitivity()) {
                        return false;
                    }

                    if (settingMode.hasEditableParameter("duration") && settingPreset.getDuration() != settingMode.getDuration()) {
                        return false;
                    }

                    if (settingMode.hasEditableParameter("speedInReaction") && settingPreset.getSpeedInReaction() != settingMode.getSpeedInReaction()) {
                        return false;
                    }

                    if (settingMode.hasEditableParameter("speedBeforeReaction") && settingPreset.getSpeedBeforeReaction() != settingMode.getSpeedBeforeReaction()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * The dialog cannot be dismissed by cancelling, and only the positive button calls
     * deletePreset.
     */
    @Override
    public void onDelete() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(binding.layoutToolModeButtons.buttonToolModeDelete.getContext())
                .setCancelable(false)
                .setMessage(R.string.mytools_delete_preset_confirm)
                .setPositiveButton(R.string.mytools_yes, this::deletePreset)
                .setNegativeButton(R.string.mytools_no, null);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.layout_presets) {
            // An empty string is sent when no preset matches the current settings.
            callback.onPresetSelect(this.configuration, this.activePreset != null ? this.activePreset.getId() : "");
        } else if (viewId == R.id.image_select_reaction_help) {
            // The help image's tag must hold an integer string or parseInt throws; -1 is passed as
            // the message resource.
            Object tag = v.getTag();
            callback.onShowFeatureHelp(Integer.parseInt(tag.toString()), modeId, -1);
        }

        // Reaction buttons are handled here. Every other view, including the preset and help views
        // handled above, also reaches super.onClick.
        if (viewId == R.id.button_reaction_auto_shut_off || viewId == R.id.button_reaction_auto_slow_down || viewId == R.id.button_reaction_torque) {
            onReactionChanged(viewId);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Maps a reaction button to a reaction code. The shut-off button yields 2 for mode ids of 3
     * and above except 5, and 1 otherwise: modeId 3 gives 2, modeId 5 gives 1, modeId 1 gives 1.
     * Unknown views give 0.
     */
    private int getSelectedReactionBasedOnViewId(int viewId) {
        if (viewId == R.id.button_reaction_auto_shut_off) {
            if (this.modeId >= 3 && this.modeId != 5) {
                return 2;
            }

            return 1;
        } else if (viewId == R.id.button_reaction_auto_slow_down) {
            return 4;
        } else if (viewId == R.id.button_reaction_torque) {
            return 3;
        }

        return 0;
    }

    /**
     * The presets area is drawn at half alpha while disabled.
     */
    private void setAlphaForPresetsView(boolean active) {
        if (active) {
            binding.layoutPresets.layoutToolFeaturePresetsSelect.setAlpha(1f);
        } else {
            binding.layoutPresets.layoutToolFeaturePresetsSelect.setAlpha(0.5f);
        }

    }

    /**
     * Matches by name, not id. The first preset with that name wins, and a null name throws.
     */
    private ModePreset getSelectedPresetByName(List<ModePreset> presets, String name) {
        for (ModePreset preset : presets) {
            if (name.equals(preset.getName())) {
                return preset;
            }
        }
        return null;
    }

    /**
     * A preset setting applies to a mode setting only when both share spindle motion and reaction
     * type and the preset setting is active on the tool.
     */
    private boolean shouldApplyPresetOnModeSetting(ImpactControlSetting preset, ImpactControlSetting mode) {
        return preset.getSpindleMotion() == mode.getSpindleMotion() && preset.getReactionType() == mode.getReactionType() && preset.isActiveOnTool();
    }

    /**
     * Rebuilds every current setting through a builder and replaces each list element in place, so
     * the list from getCurrentSettings must be mutable. Only settings that are editable, belong to
     * activeReaction and list paramName get the new value; the rest are rebuilt unchanged. Null
     * entries are skipped.
     */
    private void updateSettingsWithParameterValue(String paramName, int value) {
        for (int i = 0; i < configuration.getCurrentSettings().size(); i++) {
            ImpactControlSetting setting = configuration.getCurrentSettings().get(i);
            if (setting == null) {
                continue;
            }

            ImpactControlSetting.ImpactControlBuilder subBuilder = ImpactControlSetting.builder();
            subBuilder.setFrom(setting);

            if (setting.isSettingEditable() && setting.getReactionType() == activeReaction) {
                if (setting.getEditableParameters().contains(paramName)) {
                    subBuilder.setParameterValue(paramName, value);
                }
            }

            configuration.getCurrentSettings().set(i, subBuilder.build());
        }
    }

    /**
     * Writes the value only if the mode setting lists paramName as editable; a null list means no
     * change.
     */
    private void updateBuilderWithParamValue(ImpactControlSetting.ImpactControlBuilder subBuilder, ImpactControlSetting setting, String paramName, int value) {
        if (setting.getEditableParameters() != null) {
            if (setting.getEditableParameters().contains(paramName)) {
                subBuilder.setParameterValue(paramName, value);
            }
        }
    }

    /**
     * Relies on list equality, and so on ImpactControlSetting.equals, between the current and
     * default settings.
     */
    public boolean isDefaultMode() {
        return configuration.getCurrentSettings().equals(configuration.getDefaultSettings());
    }

    /**
     * Hands the callback a builder filled from the whole configuration; false marks the save as
     * not custom.
     */
    @Override
    public void onSaveAs() {
        ModeConfiguration.Builder builder = ModeConfiguration.builder();
        builder.setFrom(configuration);

        callback.onSaveAs(builder, false);
    }

    @Override
    public void onModeChanged() {
        callback.onModeUpdate(configuration);
    }

    /**
     * Builds a new configuration in which each current setting takes the enabled flag and editable
     * parameter values from every matching preset setting. A setting becomes active on the tool
     * only if at least one preset setting matched. The result goes to onModeUpdate, and
     * this.configuration is not reassigned here. An unknown name changes nothing.
     */
    @Override
    public void applyPreset(String presetName) {
        if (!hasPresets()) {
            return;
        }

        List<ModePreset> presets = configuration.getPresets();
        ModePreset preset = getSelectedPresetByName(presets, presetName);

        if (preset != null) {
            ModeConfiguration.Builder configBuilder = ModeConfiguration.builder();
            configBuilder.setFrom(configuration);

            for (int i = 0; i < configBuilder.getCurrentSettings().size(); i++) {
                ImpactControlSetting mode = configBuilder.getCurrentSettings().get(i);
                ImpactControlSetting.ImpactControlBuilder subBuilder = ImpactControlSetting.builder();
                subBuilder.setFrom(mode);

                boolean isActive = false;

                // If several preset settings match the same mode setting, the values of the last
                // one remain.
                for (ImpactControlSetting setting : preset.getSettings()) {
                    if (shouldApplyPresetOnModeSetting(setting, mode)) {
                        subBuilder.setIsImpactControlEnabled(setting.isImpactControlEnabled());
                        updateBuilderWithParamValue(subBuilder, mode, "sensitivity", setting.getSensitivity());
                        updateBuilderWithParamValue(subBuilder, mode, "duration", setting.getDuration());
                        updateBuilderWithParamValue(subBuilder, mode, "speedInReaction", setting.getSpeedInReaction());
                        updateBuilderWithParamValue(subBuilder, mode, "speedBeforeReaction", setting.getSpeedBeforeReaction());

                        isActive = true;
                    }
                }

                subBuilder.setIsActiveOnTool(isActive);
                configBuilder.getCurrentSettings().set(i, subBuilder.build());
            }

            callback.onModeUpdate(configBuilder.build());
        }
    }

    /**
     * Rebuilds editableParameters and the active values from the current settings. A setting
     * counts when it is active on the tool with a non-zero reaction. If several count, the last
     * one in the list sets activeReaction and activeDirection, while the slider values come from
     * the last such setting that has editable parameters.
     */
    private void updateActiveSetting() {
        editableParameters.clear();

        for (ImpactControlSetting current : configuration.getCurrentSettings()) {
            if (current == null) {
                continue;
            }

            if (current.isActiveOnTool() && current.getReactionType() != 0) {
                if (!current.getEditableParameters().isEmpty()) {
                    this.sensitivity = current.getSensitivity();
                    this.duration = current.getDuration();
                    this.speedInReaction = current.getSpeedInReaction();
                    this.speedBeforeReaction = current.getSpeedBeforeReaction();

                    addEditableParameters(current.getEditableParameters());
                }
                this.activeDirection = current.getSpindleMotion();
                this.activeReaction = current.getReactionType();
            }
        }
    }

    /**
     * Switches the active reaction, rewrites which settings are active on the tool, then pushes
     * the configuration. With more than one supported direction, every setting of the new reaction
     * becomes active and all others become inactive.
     */
    @Override
    public void onReactionChanged(int reactionViewId) {
        this.activeReaction = getSelectedReactionBasedOnViewId(reactionViewId);
        // The provider must return at least one direction, because the single-direction branch
        // reads index 0.
        List<Integer> directionsToUse = parametersProvider.getDirectionsSupportedByReactionMode(modeId, activeReaction);

        for (int i = 0; i < configuration.getCurrentSettings().size(); i++) {
            ImpactControlSetting current = configuration.getCurrentSettings().get(i);
            if (current == null) {
                continue;
            }

            ImpactControlSetting.ImpactControlBuilder subBuilder = ImpactControlSetting.builder();
            subBuilder.setFrom(current);

            if (directionsToUse.size() > 1) {
                subBuilder.setIsActiveOnTool((current.getReactionType() == activeReaction));
            } else {
                // Single supported direction: the reaction is active there, no reaction on the opposite direction
                int possibleDirection = directionsToUse.get(0);
                // With possibleDirection 2 the opposite is 1; any other value gives 2. For
                // example, reaction 4 supported only on motion 1 activates the reaction-4 setting
                // on motion 1 and the reaction-0 setting on motion 2, and deactivates everything
                // else.
                int opposite = possibleDirection == 2 ? 1 : 2;

                boolean isActiveOnTool = (current.getReactionType() == activeReaction && current.getSpindleMotion() == possibleDirection) || (current.getReactionType() == 0 && current.getSpindleMotion() == opposite);
                subBuilder.setIsActiveOnTool(isActiveOnTool);
            }

            configuration.getCurrentSettings().set(i, subBuilder.build());
        }

        onModeChanged();
    }

    /**
     * Asks for confirmation first; OK calls resetModeConfirmed and cancel does nothing.
     */
    @Override
    public void resetModeToDefaultSettings() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(binding.layoutToolModeButtons.buttonResetModeSettings.getContext())
                .setCancelable(false)
                .setMessage(R.string.mytools_reset_mode_confirm)
                .setPositiveButton(android.R.string.ok, this::resetModeConfirmed)
                .setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    /**
     * Starts from the provider's default mode for modeId and copies its current settings into the
     * default settings, so isDefaultMode is true for the result. It then switches the reset button
     * into its progress state.
     */
    void resetModeConfirmed(DialogInterface dialog, int which) {
        ModeConfiguration.Builder builder = ModeConfiguration.builder();
        builder.setFrom(parametersProvider.getDefaultMode(modeId));
        builder.setDefaultSettings(builder.getCurrentSettings());

        callback.onModeUpdate(builder.build());

        enableProgressForResetButton(true);
    }

    /**
     * Removes the currently matched preset by object and reports the resulting configuration.
     * activePreset is set by checkIfPresetIsSelected, and the delete button is shown only while it
     * is non-null.
     */
    void deletePreset(DialogInterface dialog, int which) {
        ModeConfiguration.Builder builder = ModeConfiguration.builder();
        builder.setFrom(configuration).getPresets().remove(activePreset);

        callback.onPresetDelete(builder.build());
    }

    /**
     * Clearing lastGifResId on collapse makes the next expansion load the animation again instead
     * of skipping it.
     */
    public void onExplanationExpanded(boolean isExpanded) {
        if (isExpanded) {
            loadGif();
        } else {
            lastGifResId = 0;
            binding.layoutToolFeatureExplanation.imageExplanation.setImageResource(0);
        }
    }

    /**
     * Skips loading when there is no animation for this mode and reaction (0) or when the same one
     * is already shown. The time-based signature gives each request a new cache key, and with disk
     * caching off each load decodes afresh; dontAnimate drops the transition.
     */
    private void loadGif() {
        int gif = ImpactControlUtil.getGifRes(modeId, activeReaction);

        if (gif != 0 && lastGifResId != gif) {
            lastGifResId = gif;
            Glide.with(binding.getRoot().getContext()).load(gif)
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()
                    .into(binding.layoutToolFeatureExplanation.imageExplanation);
        }
    }

    /**
     * Dims and disables the sliders and reaction buttons together. The preset selector stays
     * disabled when there are no presets, even if enabled is true.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            setAlphaForLayouts(1f);
        } else {
            setAlphaForLayouts(0.5f);
        }

        binding.layoutSimpleSlider.seekBarSimpleParameter.setEnabled(enabled);
        binding.layoutAdvancedSlider.seekBarAdvancedParameter.setEnabled(enabled);
        binding.layoutAdvancedSlider.layoutSliderSpeedBeforeReaction.seekBarRpmParameter.setEnabled(enabled);

        binding.layoutReaction.buttonReactionTorque.setEnabled(enabled);
        binding.layoutReaction.buttonReactionAutoSlowDown.setEnabled(enabled);
        binding.layoutReaction.buttonReactionAutoShutOff.setEnabled(enabled);

        enabled = enabled && hasPresets();

        binding.layoutPresets.layoutToolFeaturePresetsSelect.setEnabled(enabled);
        setAlphaForPresetsView(enabled);
    }

    /**
     * Null and empty preset lists both count as no presets.
     */
    private boolean hasPresets() {
        return configuration.getPresets() != null && !configuration.getPresets().isEmpty();
    }

    private void setAlphaForLayouts(float alphaValue) {
        binding.layoutReaction.layoutSelectReaction.setAlpha(alphaValue);
        binding.layoutAdvancedSlider.layoutToolFeatureAdvancedSlider.setAlpha(alphaValue);
        binding.layoutSimpleSlider.layoutToolFeatureSlider.setAlpha(alphaValue);
    }

    public void showSliderLayout(boolean shouldBeVisible) {
        binding.layoutSimpleSlider.layoutToolFeatureSlider.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
    }

    public void showAdvancedSliderLayout(boolean shouldBeVisible) {
        binding.layoutAdvancedSlider.layoutToolFeatureAdvancedSlider.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);

        if (shouldBeVisible) {
            // The header text follows the active reaction, and each advanced row appears only if
            // its parameter is editable.
            binding.layoutAdvancedSlider.textToolFeatureAdvancedSliderHeader.setText(ImpactControlUtil.getAdvancedSectionTitle(getActiveReaction()));

            showImpactRateAdvancedSlider(editableParameters.contains("speedInReaction"));
            showSpeedBeforeReactionAdvancedSlider(editableParameters.contains("speedBeforeReaction"));
        }
    }

    private void showImpactRateAdvancedSlider(boolean shouldShow) {
        binding.layoutAdvancedSlider.layoutSliderImpactRate.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private void showSpeedBeforeReactionAdvancedSlider(boolean shouldShow) {
        binding.layoutAdvancedSlider.layoutSliderSpeedBeforeReaction.layoutSliderContent.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }
}
