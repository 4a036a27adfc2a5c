/*
 * Shows and edits one impact-control mode that has a tightening side (spindle motion 2, the "In"
 * views) and an untightening side (spindle motion 1, the "Out" views), each handled by its own
 * DirectionViewHolder. updateView stores the configuration, passes each active setting to the
 * matching side, sets which buttons are visible, and then copies the current settings into a
 * working builder. Reaction taps and slider releases rewrite entries in that builder's settings
 * list, and onModeChanged builds a new configuration from it and sends it to the ViewCallback.
 * inflate must run before updateView, which sets up the builder, and updateView must run before
 * any reaction or slider event.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ReactionButton;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolModeCustomNewBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomModeViewHolder extends ImpactModeViewHolder<ModeConfiguration> {

    /**
     * Assigned in inflate; every view lookup in this class goes through it, so it is null until
     * inflate runs.
     */
    ToolModeCustomNewBinding binding;

    /**
     * Recreated at the end of each updateView; getModeSettings, onReactionChanged and onSaveAs
     * work on its current settings list, and onModeChanged builds from it.
     */
    private ModeConfiguration.Builder updatedModeBuilder;
    private final ViewCallback callback;
    private final DirectionViewHolder directionViewRight;
    private final DirectionViewHolder directionViewLeft;

    /**
     * The configuration last passed to updateView; delete, reset and isDefaultMode read this, not
     * the edited builder.
     */
    private ModeConfiguration configuration;

    public CustomModeViewHolder(DefaultsProvider parametersProvider, ToolType toolType, ViewCallback callback) {
        super();
        this.toolType = toolType;
        this.callback = callback;
        this.parametersProvider = parametersProvider;

        // Both holders get this class as their owner but have no views until
        // setupViewsForRightDirection and setupViewsForLeftDirection run in inflate.
        this.directionViewRight = new DirectionViewHolder(parametersProvider, this);
        this.directionViewLeft = new DirectionViewHolder(parametersProvider, this);
    }

    /**
     * The keys are the reaction type codes that onReactionChanged assigns to the untightening
     * buttons (4, 2 and 0).
     */
    private Map<Integer, ReactionButton> createReactionsMapForLeftDirection() {
        Map<Integer, ReactionButton> reactions = new HashMap<>();
        reactions.put(4, binding.layoutReactionOut.buttonReactionAutoSlowDownOut); // UNTIGHTENING
        reactions.put(2, binding.layoutReactionOut.buttonReactionAbrOut); // UNTIGHTENING
        reactions.put(0, binding.layoutReactionOut.buttonReactionNoneOut); // UNTIGHTENING

        return reactions;
    }

    /**
     * The keys are the tightening reaction type codes from onReactionChanged (1, 4, 3 and 0); the
     * key 4 appears on both sides and points to a different button on each.
     */
    private Map<Integer, ReactionButton> createReactionsMapForRightDirection() {
        Map<Integer, ReactionButton> reactions = new HashMap<>();
        reactions.put(1, binding.layoutReactionIn.buttonReactionAutoShutOffIn); // TIGHTENING
        reactions.put(4, binding.layoutReactionIn.buttonReactionAutoSlowDownIn); // TIGHTENING
        reactions.put(3, binding.layoutReactionIn.buttonReactionTorqueIn); // TIGHTENING
        reactions.put(0, binding.layoutReactionIn.buttonReactionNoneIn); // TIGHTENING
        return reactions;
    }

    private void onEditModeClicked(View v) {
        // Hands over the working builder itself rather than a built configuration.
        callback.onEditMode(updatedModeBuilder);
    }

    void onDeleteDialogConfirmed(DialogInterface dialog, int which) {
        // Deletes the configuration as last passed to updateView.
        this.callback.onModeDelete(configuration);
    }

    void onResetDialogConfirmed(DialogInterface dialog, int which) {
        // Builds a separate copy whose current settings are replaced by the defaults and sends it,
        // so the working builder is not changed here.
        ModeConfiguration.Builder resetBuilder = ModeConfiguration.builder();
        resetBuilder.setFrom(configuration);
        resetBuilder.setCurrentSettings(configuration.getDefaultSettings());
        callback.onModeUpdate(resetBuilder.build());
        enableProgressForResetButton(true);
    }

    private void onAdvancedSliderChanged(int reactionType, int spindleMotion, int progress) {
        // The advanced slider always edits "speedInReaction", whichever reaction is selected.
        onParameterChanged(reactionType, spindleMotion, progress, parametersProvider.getSpeedInReactionLevels(), "speedInReaction");
    }

    private void onParameterChanged(int reactionType, int spindleMotion, int progress, List<Integer> levels, String paramCode) {
        // progress is used directly as an index into levels, so the seek bar maximum must be at
        // most levels.size() - 1 or get throws; with levels of size 3, progress 2 picks the third
        // value.
        updateSettingsWithParameterValue(reactionType, spindleMotion, paramCode, levels.get(progress));
    }

    private void onSimpleSliderChanged(List<String> editableParameters, int reactionType, int spindleMotion, int progress) {
        // Only the first editable parameter chooses the branch, an empty list makes get(0) throw,
        // and an unknown code matches no case and changes nothing.
        switch (editableParameters.get(0)) {
            case "duration":
                // Duration levels depend on the reaction type, while the speed and sensitivity
                // levels do not.
                updateSettingsWithParameterValue(reactionType, spindleMotion, "duration", parametersProvider.getDurationLevelsForReaction(reactionType).get(progress));
                break;
            case "speedInReaction":
                updateSettingsWithParameterValue(reactionType, spindleMotion, "speedInReaction", parametersProvider.getSpeedInReactionLevels().get(progress));
                break;
            case "sensitivity":
                updateSettingsWithParameterValue(reactionType, spindleMotion, "sensitivity", parametersProvider.getSensitivityLevels().get(progress));
                break;
        }
    }

    private void setupModeBuilderForUpdate() {
        updatedModeBuilder = ModeConfiguration.builder().setFrom(configuration);
        // The settings are put into a new ArrayList, because later edits call set() on this list
        // in place.
        ArrayList<ImpactControlSetting> currentSettings = new ArrayList<>(configuration.getCurrentSettings());
        updatedModeBuilder.setCurrentSettings(currentSettings);
    }

    private void setupViewsForLeftDirection() {
        // The "Out" views belong to the left holder, and onStopTrackingTouch gives their sliders
        // spindle motion 1.
        directionViewLeft.setupReactionButtons(createReactionsMapForLeftDirection());
        directionViewLeft.setupSimpleSlider(binding.layoutSimpleSliderOut.layoutToolFeatureSliderOut, binding.layoutSimpleSliderOut.seekBarSimpleParameterOut, binding.layoutSimpleSliderOut.textAdjustSliderOut, binding.layoutSimpleSliderOut.labelEarlierOut, binding.layoutSimpleSliderOut.labelLaterOut, binding.layoutSimpleSliderOut.textSliderValueOut);
        directionViewLeft.setupAdvancedSlider(binding.layoutAdvancedSliderOut.layoutToolFeatureAdvancedSliderOut, binding.layoutAdvancedSliderOut.seekBarAdvancedParameterOut, binding.layoutAdvancedSliderOut.textImpactForceStepOut);
        directionViewLeft.setupExplanationViews(binding.layoutExplanationOut.layoutExplanation, binding.layoutExplanationOut.imageExplanation);

        // Every listener is this class, so reaction taps return through onClick and slider events
        // through onProgressChanged and onStopTrackingTouch.
        binding.layoutReactionOut.buttonReactionAutoSlowDownOut.setOnClickListener(this);
        binding.layoutReactionOut.buttonReactionAbrOut.setOnClickListener(this);
        binding.layoutReactionOut.buttonReactionNoneOut.setOnClickListener(this);
        binding.layoutReactionOut.imageUntighteningReactionHelp.setOnClickListener(this);
        binding.layoutSimpleSliderOut.seekBarSimpleParameterOut.setOnSeekBarChangeListener(this);
        binding.layoutAdvancedSliderOut.seekBarAdvancedParameterOut.setOnSeekBarChangeListener(this);
    }

    private void setupViewsForRightDirection() {
        directionViewRight.setupReactionButtons(createReactionsMapForRightDirection());
        directionViewRight.setupSimpleSlider(binding.layoutSimpleSliderIn.layoutToolFeatureSlider, binding.layoutSimpleSliderIn.seekBarSimpleParameter, binding.layoutSimpleSliderIn.textAdjustSlider, binding.layoutSimpleSliderIn.labelShutOffEarlier, binding.layoutSimpleSliderIn.labelShutOffLater, binding.layoutSimpleSliderIn.textSliderValue);
        directionViewRight.setupAdvancedSlider(binding.layoutAdvanceSliderIn.layoutToolFeatureAdvancedSlider, binding.layoutAdvanceSliderIn.seekBarAdvancedParameter, binding.layoutAdvanceSliderIn.textImpactForceStep);
        directionViewRight.setupExplanationViews(binding.layoutExplanationIn.layoutExplanation, binding.layoutExplanationIn.imageExplanation);

        binding.layoutReactionIn.buttonReactionAutoShutOffIn.setOnClickListener(this);
        binding.layoutReactionIn.buttonReactionAutoSlowDownIn.setOnClickListener(this);
        binding.layoutReactionIn.buttonReactionTorqueIn.setOnClickListener(this);
        binding.layoutReactionIn.buttonReactionNoneIn.setOnClickListener(this);
        binding.layoutReactionIn.imageTighteningReactionHelp.setOnClickListener(this);
        binding.layoutSimpleSliderIn.seekBarSimpleParameter.setOnSeekBarChangeListener(this);
        binding.layoutAdvanceSliderIn.seekBarAdvancedParameter.setOnSeekBarChangeListener(this);
    }

    private void updateActiveSetting() {
        // Null entries are skipped, and each active setting goes to one side: spindle motion 2 to
        // the right holder and any other value to the left. If two active settings share a side,
        // the holder receives both calls in list order.
        for (ImpactControlSetting s : configuration.getCurrentSettings()) {
            if (s == null) {
                continue;
            }
            if (s.isActiveOnTool()) {
                List<String> editableParams = getEditableParamsForDirection(s.getEditableParameters());
                if (s.getSpindleMotion() == 2) {
                    directionViewRight.setActiveSetting(s, editableParams);
                } else {
                    directionViewLeft.setActiveSetting(s, editableParams);
                }
            }
        }
    }

    /**
     * Every non-null entry is rebuilt and written back, even when nothing changes. A value is set
     * only when all four conditions hold. For example, reactionType 1, spindleMotion 2 and
     * "duration" change only an active tightening setting of type 1 whose editable parameters
     * include "duration".
     */
    private void updateSettingsWithParameterValue(int reactionType, int spindleMotion, String paramCode, int paramValue) {
        for (int i = 0; i < getModeSettings().size(); i++) {
            ImpactControlSetting setting = getModeSettings().get(i);
            if (setting == null) {
                continue;
            }
            ImpactControlSetting.ImpactControlBuilder builder = ImpactControlSetting.builder();
            builder.setFrom(setting);
            if (setting.isActiveOnTool()
                    && setting.getReactionType() == reactionType
                    && setting.getSpindleMotion() == spindleMotion
                    && setting.getEditableParameters().contains(paramCode)) {
                // The contains check is reached only after the first three conditions match, so a
                // null editable-parameters list throws only for a matching active setting.
                builder.setParameterValue(paramCode, paramValue);
            }

            getModeSettings().set(i, builder.build());
        }
    }

    public void enableReactionNoneButton(RelativeLayout reaction, boolean active) {
        reaction.setEnabled(active);
        // Alpha is changed only while the inherited isModeActive is true; otherwise only the
        // enabled state changes.
        if (isModeActive) {
            reaction.setAlpha(active ? 1f : 0.5f);
        }
    }

    public List<String> getEditableParamsForDirection(List<String> editableParameters) {
        // Removes duplicates and keeps first-seen order; for example ["duration", "sensitivity",
        // "duration"] becomes ["duration", "sensitivity"]. A null or empty input gives a new empty
        // list, and the size of 2 is only a starting capacity.
        List<String> params = new ArrayList<>(2);

        if (editableParameters == null || editableParameters.isEmpty()) {
            return new ArrayList<>();
        } else {
            for (String editableParameter : editableParameters) {
                if (!params.contains(editableParameter)) {
                    params.add(editableParameter);
                }
            }
            return params;
        }
    }

    @Override
    public List<ImpactControlSetting> getModeSettings() {
        // Throws a NullPointerException if called before the first updateView has created the
        // builder.
        return updatedModeBuilder.getCurrentSettings();
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // Uses the parent's context instead of the inflater argument and attaches the layout to
        // parent right away.
        binding = ToolModeCustomNewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);
        super.inflate(this.binding.layoutToolModeButtons);

        /* Custom mode buttons */
        this.binding.layoutToolModeButtons.buttonToolModeEditNameAndIcon.setVisibility(View.GONE);
        this.binding.layoutToolModeButtons.buttonToolModeSaveSettingsAsCustom.setVisibility(View.GONE);

        // The listener is set even though the button is hidden; updateView makes it visible when
        // the mode is not a custom mode on the tool.
        binding.layoutToolModeButtons.buttonToolModeEditNameAndIcon.setOnClickListener(this::onEditModeClicked);

        setupViewsForRightDirection();
        setupViewsForLeftDirection();
    }

    public boolean isDefaultMode() {
        // Missing or empty defaults count as default, which keeps the reset button hidden.
        // Otherwise the two lists are compared with List.equals, element by element in order.
        if (configuration.getDefaultSettings() == null || configuration.getDefaultSettings().isEmpty()) {
            return true;
        }
        return configuration.getCurrentSettings().equals(configuration.getDefaultSettings());
    }

    @Override
    public void onClick(View view) {
        final int vId = view.getId();

        // These are the seven reaction button ids wired in the two setup methods.
        if (vId == R.id.button_reaction_auto_shut_off_in
                || vId == R.id.button_reaction_auto_slow_down_in
                || vId == R.id.button_reaction_torque_in
                || vId == R.id.button_reaction_none_in
                || vId == R.id.button_reaction_auto_slow_down_out
                || vId == R.id.button_reaction_abr_out
                || vId == R.id.button_reaction_none_out) {
            onReactionChanged(vId);
        } else if (vId == R.id.image_tightening_reaction_help) {
            // The last argument is 2 for tightening help and 1 for untightening help, the same
            // spindle-motion codes this class uses for each side.
            callback.onShowFeatureHelp(10, 4, 2);
        } else if (vId == R.id.image_untightening_reaction_help) {
            callback.onShowFeatureHelp(10, 4, 1);
        } else if (vId == R.id.image_adjust_rpm_help) {
            callback.onShowFeatureHelp(17);
        } else {
            // Any other id, such as the shared mode buttons, is handled by the superclass.
            super.onClick(view);
        }

    }

    @Override
    public void onDelete() {
        // The dialog cannot be cancelled, so the user must answer; "no" has no listener and does
        // nothing.
        new AlertDialog.Builder(binding.getRoot().getContext())
                .setCancelable(false)
                .setMessage(R.string.mytools_delete_mode_confirm)
                .setPositiveButton(R.string.mytools_yes, this::onDeleteDialogConfirmed)
                .setNegativeButton(R.string.mytools_no, null).show();
    }

    @Override
    public void onModeChanged() {
        // Builds a new configuration from the working builder each time it is called.
        callback.onModeUpdate(updatedModeBuilder.build());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final int id = seekBar.getId();
        // Progress set from code is ignored here, so only the user's dragging updates the step
        // preview.
        if (!fromUser) {
            return;
        }

        // This only shows the step being dragged to; the setting itself is written in
        // onStopTrackingTouch. The rpm slider belongs to the right holder.
        if (id == R.id.seek_bar_simple_parameter) {
            directionViewRight.showSimpleSliderInProgressStep(progress);
        } else if (id == R.id.seek_bar_advanced_parameter) {
            directionViewRight.showAdvancedSliderInProgressStep(progress);
        } else if (id == R.id.seek_bar_rpm_parameter) {
            directionViewRight.showRpmSliderInProgressStep(progress);
        } else if (id == R.id.seek_bar_simple_parameter_out) {
            directionViewLeft.showSimpleSliderInProgressStep(progress);
        } else if (id == R.id.seek_bar_advanced_parameter_out) {
            directionViewLeft.showAdvancedSliderInProgressStep(progress);
        }
    }

    @Override
    public void onReactionChanged(int reactionId) {
        // Maps a button id to a reaction type and side. Within that side, each setting becomes
        // active only if its reaction type matches. For example, torque_in gives type 3 and motion
        // 2: tightening settings of type 3 become active, other tightening settings become
        // inactive, and untightening settings stay as they are.
        int reactionType = 0;
        // stays 0 when the id belongs to no reaction button
        int spindleMotion = 0;
        if (reactionId == R.id.button_reaction_auto_shut_off_in) {
            reactionType = 1;
            spindleMotion = 2;
        } else if (reactionId == R.id.button_reaction_auto_slow_down_in) {
            reactionType = 4;
            spindleMotion = 2;
        } else if (reactionId == R.id.button_reaction_torque_in) {
            reactionType = 3;
            spindleMotion = 2;
        } else if (reactionId == R.id.button_reaction_none_in) {
            reactionType = 0;
            spindleMotion = 2;
        } else if (reactionId == R.id.button_reaction_auto_slow_down_out) {
            reactionType = 4;
            spindleMotion = 1;
        } else if (reactionId == R.id.button_reaction_abr_out) {
            reactionType = 2;
            spindleMotion = 1;
        } else if (reactionId == R.id.button_reaction_none_out) {
            reactionType = 0;
            spindleMotion = 1;
        }
        // An unknown id leaves spindleMotion at 0, so no setting changes and no update is sent.
        if (spindleMotion != 0) {
            for (int i = 0; i < updatedModeBuilder.getCurrentSettings().size(); i++) {
                ImpactControlSetting s = updatedModeBuilder.getCurrentSettings().get(i);
                if (s == null) {
                    continue;
                }

                ImpactControlSetting.ImpactControlBuilder builder = ImpactControlSetting.builder();
                builder.setFrom(s);
                if (s.getSpindleMotion() == spindleMotion) {
                    final boolean activeOnTool = s.getReactionType() == reactionType;
                    builder.setIsActiveOnTool(activeOnTool);
                    // Only entries on the chosen side are replaced.
                    updatedModeBuilder.getCurrentSettings().set(i, builder.build());
                }
            }
            // The callback is called once, after every entry has been processed.
            onModeChanged();
        }

    }

    @Override
    public void onSaveAs() {
        // The current settings become the defaults before the builder is passed on, and the delete
        // flag is always true from here.
        updatedModeBuilder.setDefaultSettings(updatedModeBuilder.getCurrentSettings());
        callback.onSaveAs(updatedModeBuilder, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        final int id = seekBar.getId();
        final int progress = seekBar.getProgress();
        // Each branch assigns this value; it is only passed on from inside the branch.
        final int spindleMotion;

        if (id == R.id.seek_bar_simple_parameter) {
            spindleMotion = 2;
            // The reaction and parameter list come from the holder's state, which
            // updateActiveSetting fills from the active setting.
            onSimpleSliderChanged(directionViewRight.getParams(), directionViewRight.getReaction(), spindleMotion, progress);
        } else if (id == R.id.seek_bar_advanced_parameter) {
            spindleMotion = 2;
            onAdvancedSliderChanged(directionViewRight.getReaction(), spindleMotion, progress);
        } else if (id == R.id.seek_bar_simple_parameter_out) {
            spindleMotion = 1;
            onSimpleSliderChanged(directionViewLeft.getParams(), directionViewLeft.getReaction(), spindleMotion, progress);
        } else if (id == R.id.seek_bar_advanced_parameter_out) {
            spindleMotion = 1;
            onAdvancedSliderChanged(directionViewLeft.getReaction(), spindleMotion, progress);
        } else if (id == R.id.seek_bar_rpm_parameter) {
            spindleMotion = 2;
            // The rpm slider edits "speedBeforeReaction" on the tightening side, using the
            // speed-before-reaction levels.
            onParameterChanged(directionViewRight.getReaction(), spindleMotion, progress, parametersProvider.getSpeedBeforeReactionLevels(), "speedBeforeReaction");
        }
        // This runs for every seek bar, including ids that match no branch, and then sends the
        // unchanged settings again.
        onModeChanged();
    }

    @Override
    public void resetModeToDefaultSettings() {
        // Needs an explicit OK, which calls onResetDialogConfirmed; Cancel does nothing.
        new AlertDialog.Builder(binding.getRoot().getContext())
                .setCancelable(false)
                .setMessage(R.string.mytools_reset_mode_confirm)
                .setPositiveButton(android.R.string.ok, this::onResetDialogConfirmed)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void setEnabled(boolean enable) {
        // The superclass runs first, then both direction holders, then the two None buttons.
        super.setEnabled(enable);
        directionViewRight.setEnabled(enable);
        directionViewLeft.setEnabled(enable);
        enableReactionNoneButton(binding.layoutReactionOut.buttonReactionNoneOut, directionViewRight.getReaction() != 0 && enable);
        enableReactionNoneButton(binding.layoutReactionIn.buttonReactionNoneIn, directionViewLeft.getReaction() != 0 && enable);
    }

    @Override
    public void updateView(ModeConfiguration modeConfiguration) {
        // The configuration is stored first because updateActiveSetting and isDefaultMode read it.
        this.configuration = modeConfiguration;
        updateActiveSetting();
        directionViewLeft.updateView();
        directionViewRight.updateView();

        final boolean customModeOnTool = modeConfiguration.isCustomModeOnTool();
        // On a custom mode on the tool, Delete and Edit are hidden and Save-as is shown; otherwise
        // the opposite.
        binding.layoutToolModeButtons.buttonToolModeDelete.setVisibility(customModeOnTool ? View.GONE : View.VISIBLE);
        binding.layoutToolModeButtons.buttonToolModeSaveSettingsAsCustom.setVisibility(customModeOnTool ? View.VISIBLE : View.GONE);
        binding.layoutToolModeButtons.buttonToolModeEditNameAndIcon.setVisibility(customModeOnTool ? View.GONE : View.VISIBLE);
        binding.layoutToolModeButtons.buttonResetModeSettings.setVisibility(isDefaultMode() ? View.GONE : View.VISIBLE);

        // Recreating the builder here drops any edits that were never sent, and the superclass
        // update runs last.
        setupModeBuilderForUpdate();
        super.updateView(modeConfiguration);
    }

    /**
     * Implemented by the owner of this view holder; every change made in the view reaches the
     * outside through these methods.
     */
    public interface ViewCallback {
        void onModeDelete(ModeConfiguration modeConfiguration);

        void onModeUpdate(ModeConfiguration modeConfiguration);

        /**
         * Receives the builder itself, with defaults already copied from the current settings by
         * onSaveAs.
         */
        void onSaveAs(ModeConfiguration.Builder updatedModeBuilder, boolean delete);

        void onEditMode(ModeConfiguration.Builder updatedModeBuilder);

        void onShowFeatureHelp(int featureId);

        void onShowFeatureHelp(int parentFeature, int featureGroup, int featureItem);
    }
}
