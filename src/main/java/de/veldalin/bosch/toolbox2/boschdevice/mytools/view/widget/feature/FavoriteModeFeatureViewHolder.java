/*
 * Drives the favorite-mode panel of a tool view. It shows the stored kick-back, electronic
 * precision and adaptive speed sub-settings on switches and seek bars, and lets the user change
 * them in a separate edit mode. Incoming FavoriteModeFeature updates are drawn through
 * refreshSettingsInUI only while edit mode is off, so they never overwrite edits in progress.
 * While editing, each user toggle or finished drag builds a new sub-feature and puts it into
 * favoriteModeSettingsListCopy under a fixed slot number. Saving sends those pending sub-features
 * through ViewCallback.onFeatureUpdate, while cancelling, disabling or changing edit mode clears
 * them. inflate reads mToolType, so the tool type has to be set before it runs.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureFavoriteModeAdjustmentBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.AdaptiveSpeedControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ElectronicPrecisionControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.KickBackControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.AdaptiveSpeedControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.ElectronicPrecisionControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.FavoriteModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.KickBackControlSettingFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.FavoriteModeLevelsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps only the last feature and device it was given; every edit lives in
 * favoriteModeSettingsListCopy until it is saved or dropped.
 */
class FavoriteModeFeatureViewHolder extends FeatureViewHolder<FavoriteModeFeature> {

    /**
     * Null until inflate runs, so every method that touches views, including
     * update(FavoriteModeFeature) through refreshSettingsInUI, needs inflate first.
     */
    ToolFeatureFavoriteModeAdjustmentBinding binding;
    private final ViewCallback callback;
    /**
     * The save and cancel buttons share this listener, and handleEditButtonClick tells them apart
     * by view id.
     */
    private final View.OnClickListener viewClickListener = this::handleEditButtonClick;
    /**
     * One listener serves three switches and dispatches on view id. setSwitchCheckState detaches
     * it during programmatic changes, so only user toggles reach it.
     */
    private final CompoundButton.OnCheckedChangeListener switchCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.switch_tool_feature_favorite_mode_edit) {
                // Unchecking goes through onEditModeEnabled(false), which keeps edit mode and
                // re-checks the switch while edits are pending. With no cached device, checking
                // the switch does nothing here: the switch shows checked but edit mode is not
                // entered.
                if (!isChecked) {
                    onEditModeEnabled(false);
                } else if (deviceCached != null) {
                    int alertDescId;
                    // Picks the alert text. If adaptive speed soft start is supported, the text
                    // depends on whether the tool drills forward only; otherwise the
                    // drilling/chiselling text is used.
                    if (FavoriteModeLevelsProvider.hasAdaptiveSpeedSoftStart(FavoriteModeLevelsProvider.getSupportedFavoriteModeSettings(mToolType))) {
                        alertDescId = FavoriteModeLevelsProvider.hasForwardDrillingModeOnly(mToolType)
                                ? R.string.mytools_edit_favourite_mode_alert_desc
                                : R.string.mytools_edit_favourite_mode_left_and_right_alert_desc;
                    } else {
                        alertDescId = R.string.mytools_edit_favourite_mode_drilling_chiselling_desc;
                    }
                    // The flag is keyed per tool unique id, so "don't show again" applies to one
                    // tool at a time in the private DIALOG preferences.
                    String key = "key_dont_show_edit_favorite_mode" + deviceCached.toolUniqueId;
                    SharedPreferences prefs = buttonView.getContext().getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
                    boolean isDialogHidden = prefs.getBoolean(key, false);
                    if (!isDialogHidden) {
                        // The dialog cannot be cancelled, so the user must pick one of its two
                        // buttons. Both enter edit mode, and only the negative one also stores the
                        // flag.
                        new AlertDialog.Builder(buttonView.getContext())
                                .setCancelable(false)
                                .setTitle(buttonView.getContext().getString(R.string.mytools_edit_favourite_mode_alert_title))
                                .setMessage(buttonView.getContext().getString(alertDescId))
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> onEditModeEnabled(true))
                                .setNegativeButton(R.string.dont_show_again_message, (dialog, which) -> {
                                    prefs.edit().putBoolean(key, true).apply();
                                    onEditModeEnabled(true);
                                })
                                .show();
                    } else {
                        onEditModeEnabled(true);
                    }
                }
            } else if (id == R.id.switch_kick_back_turn_on_off) {
                // The pending kick-back setting is written first. Switching off also sets
                // sensitivity 0 in that pending setting.
                onKickBackEnabled(isChecked);
                if (!isChecked) {
                    // Unchecks the sensitivity switch without firing this listener, so no second
                    // sensitivity write is added on top of the one from onKickBackEnabled.
                    disableKickBackSensitivity();

                    // This dialog only informs; its OK button has no action and the switch stays
                    // off.
                    new AlertDialog.Builder(buttonView.getContext())
                            .setCancelable(false)
                            .setTitle(buttonView.getContext().getString(R.string.mytools_kickback_reactivation_alert_title))
                            .setMessage(buttonView.getContext().getString(R.string.mytools_kickback_reactivation_alert_desc))
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                } else {
                    // Only re-enables the sensitivity switch. Its checked state and the pending
                    // sensitivity stay as they were until the user toggles it.
                    binding.favoriteModeKickBackLayout.switchKickBackSensitivity.setEnabled(true);
                }
            } else if (id == R.id.switch_kick_back_sensitivity) {
                // Checked maps to 1, matching displayLatestKickBackControlSetting, which shows the
                // switch as checked only for sensitivity 1.
                onKickBackSensitivityChanged(isChecked ? 1 : 0);
            }
        }
    };
    /**
     * Only onStopTrackingTouch acts, so each drag produces one pending write, not one per step.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int seekBarId = seekBar.getId();
            int seekBarProgress = seekBar.getProgress();
            int selectedSpindleMotion = getSpindleMotion(seekBarId);

            // The bar progress is an index into these level arrays. For example, with performance
            // levels {25, 50, 75, 100}, releasing the forward impact bar at progress 2 records 75
            // as the max speed percentage.
            int[] defaultPerformanceLevels = FavoriteModeLevelsProvider.getPerformanceDefaultLevels(selectedSpindleMotion, mToolType);
            int[] defaultRampUpLevels = defaultsProvider.getDefaultRampUpLevelsForSpindleMotion(selectedSpindleMotion, mToolType);

            if (seekBarId == R.id.seek_bar_impact_force_forward || seekBarId == R.id.seek_bar_impact_force_reverse || seekBarId == R.id.seek_bar_chiseling_performance) {
                // display changes for the selected spindle motion on this level
                int newPerformance = defaultPerformanceLevels[seekBarProgress];
                // A ramp-up of -1 tells onElectronicPrecisionChanged to keep the existing ramp-up;
                // the ramp-up branch below passes -1 for performance in the same way.
                onElectronicPrecisionChanged(getSettingId(seekBarId), selectedSpindleMotion, newPerformance, -1);
            } else if (seekBarId == R.id.seek_bar_ramp_up_forward || seekBarId == R.id.seek_bar_ramp_up_reverse) {
                int newRampUp = defaultRampUpLevels[seekBarProgress];
                onElectronicPrecisionChanged(getSettingId(seekBarId), selectedSpindleMotion, -1, newRampUp);
            } else if (seekBarId == R.id.seek_bar_chiseling_soft_start) {
                // The soft-start bar does not use getSettingId; onSoftStartChanged writes slot 4
                // and, for three-position bars, slot 3.
                onSoftStartChanged(seekBarProgress);
            }
        }

        // The chiseling bars use spindle motion 3 and the forward bars use 127 or 2, depending on
        // hasDrillingModeAll. Any other bar, meaning the reverse bars, uses 1.
        private int getSpindleMotion(int seekBarId) {
            if (seekBarId == R.id.seek_bar_chiseling_performance || seekBarId == R.id.seek_bar_chiseling_soft_start) {
                return 3;
            } else if (seekBarId == R.id.seek_bar_impact_force_forward || seekBarId == R.id.seek_bar_ramp_up_forward) {
                return FavoriteModeLevelsProvider.hasDrillingModeAll(mToolType) ? 127 : 2;
            } else {
                return 1;
            }
        }

        // These are the pending-map slots: forward bars use 5 or 1, chiseling performance uses 3,
        // soft start uses 4, and the reverse bars fall through to 0. Slot 2 is taken by kick-back
        // in onKickBackEnabled.
        private int getSettingId(int seekBarId) {
            if (seekBarId == R.id.seek_bar_chiseling_performance) {
                return 3;
            } else if (seekBarId == R.id.seek_bar_impact_force_forward || seekBarId == R.id.seek_bar_ramp_up_forward) {
                return FavoriteModeLevelsProvider.hasDrillingModeAll(mToolType) ? 5 : 1;
            } else if (seekBarId == R.id.seek_bar_chiseling_soft_start) {
                return 4;
            }
            return 0;
        }

        // progress is the soft-start bar position. The last position means off and any other position
        // enables adaptive speed control; displayLatestAdaptiveSpeedSetting reads it back the same
        // way.
        private void onSoftStartChanged(int progress) {
            // Without a stored feature there is nothing to base a new setting on, so the drag is
            // not recorded.
            if (feature != null) {
                int maxProgress = binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingSoftStart.getMax();
                // The adaptive speed setting is rebuilt from the stored sub-feature each time, not
                // from a pending copy, so only the enabled flags change between drags.
                for (Feature subFeature : feature.getValue()) {
                    if (subFeature.getType() == FeatureType.FAVORITE_ADAPTIVE_SPEED_CONTROL) {
                        AdaptiveSpeedControlFeature feat = (AdaptiveSpeedControlFeature) subFeature;
                        AdaptiveSpeedControlSetting.Builder newSetting = AdaptiveSpeedControlSetting.builder();
                        newSetting.setFrom(feat.getValue())
                                .setEnabled(maxProgress != progress)
                                .setSpeedControlEnabledSet(true);
                        favoriteModeSettingsListCopy.put(4, new AdaptiveSpeedControlFeature(FeatureType.FAVORITE_ADAPTIVE_SPEED_CONTROL, newSetting.build()));
                    }
                    // This applies only to a three-position bar. For example, with max 2, progress
                    // 1 enables the setting and also records defaultRampUpLevels[1] as the chisel
                    // ramp-up in slot 3. Progress 2 disables it and leaves the ramp-up untouched.
                    if (maxProgress == 2) {
                        if (maxProgress != progress) {
                            if (subFeature.getType() == FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL) {
                                int currentSpindleMotion = ((ElectronicPrecisionControlFeature) subFeature).getValue().getSpindleMotion();
                                // The check uses the stored sub-feature's spindle motion, so the
                                // ramp-up write happens only when the tool's stored precision
                                // setting is for motion 3.
                                if (currentSpindleMotion == 3) {
                                    int[] defaultRampUpLevels = defaultsProvider.getDefaultRampUpLevelsForSpindleMotion(currentSpindleMotion, mToolType);
                                    onElectronicPrecisionChanged(getSettingId(binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingPerformance.getId()), currentSpindleMotion, -1, defaultRampUpLevels[progress]);
                                }
                            }
                        }
                    }
                }
            }
        }

        // favoriteSettingId is the pending-map slot. newPerformance or newRampUp set to -1 leaves
        // that field as it is.
        private void onElectronicPrecisionChanged(int favoriteSettingId, int selectedSpindleMotion, int newPerformance, int newRampUp) {
            if (feature != null) {
                for (Feature feat : feature.getValue()) {
                    if (feat.getType() == FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL) {
                        // Prefers the pending entry in the slot, so a performance drag followed by
                        // a ramp-up drag on the same direction combine into one setting.
                        ElectronicPrecisionControlFeature epcFeat = favoriteModeSettingsListCopy.get(favoriteSettingId) != null
                                ? (ElectronicPrecisionControlFeature) favoriteModeSettingsListCopy.get(favoriteSettingId)
                                : (ElectronicPrecisionControlFeature) feat;
                        // With several precision sub-features, only the one whose spindle motion
                        // matches the moved bar is written. Once the slot holds a pending entry,
                        // that entry is what gets compared on every pass.
                        if (epcFeat.getValue().getSpindleMotion() == selectedSpindleMotion) { // allow only edits to the selected spindle motion

                            // apply seekbar UI changes on existing setting
                            ElectronicPrecisionControlSetting.ElectronicPrecisionBuilder newEpcSetting = ElectronicPrecisionControlSetting.builder();
                            newEpcSetting.setFrom(epcFeat.getValue());
                            if (newPerformance != -1) {
                                newEpcSetting.setMaxSpeedPercentage(newPerformance);
                            }
                            if (newRampUp != -1) {
                                newEpcSetting.setRampUpTime(newRampUp);
                            }

                            // Replaces the slot, so the newest edit per slot is the one that
                            // saveChanges sends.
                            favoriteModeSettingsListCopy.put(favoriteSettingId, new ElectronicPrecisionControlFeature(newEpcSetting.build()));
                        }
                    }
                }
            }
        }
    };
    /**
     * Set by update(Device, Collection) and used only for the per-tool dialog key. While it is
     * null, the edit switch cannot enter edit mode.
     */
    private Device deviceCached;
    /**
     * The latest stored favorite-mode feature, null until the first update. Edits are silently
     * ignored while it is null.
     */
    private FavoriteModeFeature feature;
    private boolean isEditMode;
    /**
     * Pending edits keyed by slot number. It is created by the first refresh or edit-mode change
     * and cleared by each later one.
     */
    private ArrayMap<Integer, Feature<?>> favoriteModeSettingsListCopy;

    public FavoriteModeFeatureViewHolder(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Attaches the inflated layout directly to viewGroup.
        binding = ToolFeatureFavoriteModeAdjustmentBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, true);

        List<Integer> supportedSettings = FavoriteModeLevelsProvider.getSupportedFavoriteModeSettings(mToolType);
        String[] drillingOptions = viewGroup.getResources().getStringArray(R.array.hammer_drilling_options);

        // Only the forward impact bar and the soft-start bar get tool-specific maxima; the other
        // bars keep their layout ranges.
        binding.favoriteModeDrillingLayout.seekBarImpactForceForward.setMax(FavoriteModeLevelsProvider.getMaxStepsForPrecisionPerformance(mToolType));
        binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingSoftStart.setMax(FavoriteModeLevelsProvider.getMaxStepsForChiselingSoftStart(mToolType));

        // Picks one of three layouts: drilling both ways, drilling forward only, or chisel only.
        if (FavoriteModeLevelsProvider.hasDrillingInBothDirections(supportedSettings)) { // Drill/Chisel mode - drilling both directions

            // Each label is two lines, the setting name over a drilling option. Index 0 is used
            // for the forward bars and index 1 for the reverse bars.
            String textImpactForceForward = viewGroup.getResources().getString(R.string.mytools_performance) + "\n" + drillingOptions[0];
            binding.favoriteModeDrillingLayout.textFavoriteModeImpactForceForward.setText(textImpactForceForward);

            String textRampUpForward = viewGroup.getResources().getString(R.string.mytools_epc_soft_start) + "\n" + drillingOptions[0];
            binding.favoriteModeDrillingLayout.textFavoriteModeRampUpForward.setText(textRampUpForward);

            String textImpactForceReverse = viewGroup.getResources().getString(R.string.mytools_performance) + "\n" + drillingOptions[1];
            binding.favoriteModeDrillingLayout.textFavoriteModeImpactForceReverse.setText(textImpactForceReverse);

            String textRampUpReverse = viewGroup.getResources().getString(R.string.mytools_epc_soft_start) + "\n" + drillingOptions[1];
            binding.favoriteModeDrillingLayout.textFavoriteModeRampUpReverse.setText(textRampUpReverse);
        } else if (FavoriteModeLevelsProvider.hasDrillingInForwardDirection(supportedSettings)) { //  Drill/Chisel mode - drilling only forward
            // With forward drilling only, kick-back cannot be switched here, so the switch is
            // replaced by a static label.
            binding.favoriteModeKickBackLayout.switchKickBackTurnOnOff.setVisibility(View.GONE);
            binding.favoriteModeKickBackLayout.labelFavoriteModeKickBackControl.setVisibility(View.VISIBLE);
            hideViewsForReverseDrilling();

        } else { //  Chisel only mode
            binding.favoriteModeDrillingLayout.textElectronicPrecisionControl.setVisibility(View.GONE);
            hideViewsForReverseDrilling();
            // Chisel-only tools show defaults for spindle motion 127 straight away, which the
            // seek-bar lookups map to the forward bars.
            displayDefaultElectronicPrecisionForSpindleMotion(127, 127);
        }

        if (!FavoriteModeLevelsProvider.hasKickBackSetting(supportedSettings)) {
            binding.favoriteModeKickBackLayout.getRoot().setVisibility(View.GONE);
        }

        if (!FavoriteModeLevelsProvider.hasAdaptiveSpeedPrecision(supportedSettings)
                && !FavoriteModeLevelsProvider.hasAdaptiveSpeedSoftStart(supportedSettings)) {
            binding.favoriteModeAdaptiveSpeedLayout.getRoot().setVisibility(View.GONE);
        }
        binding.imageFeatureFavoriteModeHelp.setOnClickListener(this::onHelpButtonClicked);

        // The panel is always shown expanded.
        if (!binding.layoutToolFavoriteModeAdjustment.isExpanded()) {
            binding.layoutToolFavoriteModeAdjustment.expand();
        }

        // Runs after the soft-start maximum is set, because the label check reads that maximum.
        setupSeekBarLabels();

        binding.buttonSaveFavoriteModeChanges.setOnClickListener(viewClickListener);
        binding.buttonCancelFavoriteModeChanges.setOnClickListener(viewClickListener);

        // Listeners are attached last, so none of the setup above can write into the pending map.
        binding.switchToolFeatureFavoriteModeEdit.setOnCheckedChangeListener(switchCheckListener);
        binding.favoriteModeKickBackLayout.switchKickBackTurnOnOff.setOnCheckedChangeListener(switchCheckListener);
        binding.favoriteModeKickBackLayout.switchKickBackSensitivity.setOnCheckedChangeListener(switchCheckListener);

        binding.favoriteModeDrillingLayout.seekBarImpactForceForward.setOnSeekBarChangeListener(seekBarListener);
        binding.favoriteModeDrillingLayout.seekBarRampUpForward.setOnSeekBarChangeListener(seekBarListener);
        binding.favoriteModeDrillingLayout.seekBarImpactForceReverse.setOnSeekBarChangeListener(seekBarListener);
        binding.favoriteModeDrillingLayout.seekBarRampUpReverse.setOnSeekBarChangeListener(seekBarListener);
        binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingPerformance.setOnSeekBarChangeListener(seekBarListener);
        binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingSoftStart.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Hides the reverse performance and ramp-up rows for layouts without reverse drilling.
     */
    private void hideViewsForReverseDrilling() {
        binding.favoriteModeDrillingLayout.constraintLayoutPrecisionPerformanceReverse.setVisibility(View.GONE);
        binding.favoriteModeDrillingLayout.constraintLayoutRampUpSpeedReverse.setVisibility(View.GONE);
    }

    /**
     * Capitalizes the first letter of the short min/max texts, so both resource strings must be
     * non-empty, since substring(0, 1) throws on an empty string.
     */
    private void setupSeekBarLabels() {
        Resources resources = binding.getRoot().getResources();

        String lowString = resources.getString(R.string.minimum_short);
        lowString = lowString.substring(0, 1).toUpperCase() + lowString.substring(1);
        binding.favoriteModeDrillingLayout.labelLowForward.setText(lowString);
        binding.favoriteModeAdaptiveSpeedLayout.labelPerformanceLow.setText(lowString);
        binding.favoriteModeDrillingLayout.labelLowReverse.setText(lowString);

        String highString = resources.getString(R.string.maximum_short);
        highString = highString.substring(0, 1).toUpperCase() + highString.substring(1);
        binding.favoriteModeDrillingLayout.labelHighForward.setText(highString);
        binding.favoriteModeAdaptiveSpeedLayout.labelPerformanceHigh.setText(highString);
        binding.favoriteModeDrillingLayout.labelHighReverse.setText(highString);

        // For a two-position soft-start bar, position 0 means on and position 1 means off,
        // following onSoftStartChanged. The left label therefore reads "on" and the central label
        // is hidden.
        if (binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingSoftStart.getMax() == 1) {
            String onString = resources.getString(R.string.label_on);
            binding.favoriteModeAdaptiveSpeedLayout.labelSoftStartLeft.setText(onString);
            binding.favoriteModeAdaptiveSpeedLayout.labelSoftStartCentral.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void remove() {
        // Detaches the expandable content from whatever parent holds it.
        ViewGroup parent = (ViewGroup) binding.favoriteModeAdjustmentExpandableContent.getParent();
        parent.removeView(binding.favoriteModeAdjustmentExpandableContent);
    }

    @Override
    public void setToolType(ToolType toolType) {
        this.mToolType = toolType;
    }

    @Override
    public void setEnabled(boolean enabled) {
        binding.favoriteModeAdjustmentExpandableContent.setEnabled(enabled);

        // Disabling closes edit mode, which drops pending edits and redraws the stored values.
        if (!enabled) {
            closeEditingMode();
        }
        binding.switchToolFeatureFavoriteModeEdit.setEnabled(enabled);

        // enableSubFeatures also requires the edit switch to be checked, so enabling alone never
        // unlocks the controls.
        enableSubFeatures(enabled);
    }

    @Override
    public void performAction(int action) {
        // Action code 2 leaves edit mode. isEditMode is cleared first, so the unsaved-changes
        // guard in onEditModeEnabled is skipped and pending edits are dropped.
        if (action == 2) {
            isEditMode = false;
            onEditModeEnabled(false);
        }
    }

    @Override
    public void saveChanges() {
        // Does not leave edit mode when there are edits to send. With nothing pending, it just
        // closes edit mode.
        if (!favoriteModeSettingsListCopy.isEmpty()) {
            List<Feature<?>> settingsList = new ArrayList<>(favoriteModeSettingsListCopy.values());
            // Sends only the changed sub-features from the pending map, not the full stored list.
            callback.onFeatureUpdate(new FavoriteModeFeature((List) settingsList));
        } else { // no changes saved so close edit screen
            closeEditingMode();
        }
    }

    @Override
    public boolean hasUnsavedChanges() {
        // Outside edit mode or before any feature arrives, nothing counts as unsaved.
        if (feature != null && isEditMode) {
            return !favoriteModeSettingsListCopy.isEmpty();
        }
        return false;
    }

    /**
     * Clearing isEditMode before onEditModeEnabled(false) bypasses its unsaved-changes guard, so
     * cancel always discards.
     */
    private void closeEditingMode() {
        isEditMode = false;
        onEditModeEnabled(false);
        // Updates that arrived during edit mode were stored but not drawn, so they are drawn here.
        if (feature != null) { // make sure latest update is shown
            refreshSettingsInUI();
        }
    }

    @Override
    public void update(Device device, Collection<Feature> allFeatures) {
        // Only caches the device. The feature collection is not used by this holder.
        deviceCached = device;
    }

    @Override
    public void update(FavoriteModeFeature update) {
        feature = update;
        // During edit mode the new value is only stored, so the user's unsaved bar and switch
        // positions stay on screen.
        if (!isEditMode) {
            refreshSettingsInUI();
        }
    }

    private void refreshSettingsInUI() {
        // Drawing the stored state clears any pending edits first.
        initCustomSettingsList();
        // The loop variable shadows the field. Each sub-feature is drawn by its type, and other
        // types are ignored.
        for (Feature feature : feature.getValue()) {
            if (feature.getType() == FeatureType.FAVORITE_KICKBACK_CONTROL) {
                displayLatestKickBackControlSetting((KickBackControlSettingFeature) feature);
            } else if (feature.getType() == FeatureType.FAVORITE_ELECTRONIC_PRECISION_CONTROL) {
                displayLatestElectronicPrecisionSetting((ElectronicPrecisionControlFeature) feature);
            } else if (feature.getType() == FeatureType.FAVORITE_ADAPTIVE_SPEED_CONTROL) {
                displayLatestAdaptiveSpeedSetting((AdaptiveSpeedControlFeature) feature);
            }
        }
    }

    private void initCustomSettingsList() {
        if (favoriteModeSettingsListCopy == null) {
            favoriteModeSettingsListCopy = new ArrayMap<>();
        } else {
            favoriteModeSettingsListCopy.clear();
        }
    }

    private void displayLatestKickBackControlSetting(KickBackControlSettingFeature feature) {
        KickBackControlSetting setting = feature.getValue();
        // Uses setSwitchCheckState so drawing never records a pending edit.
        setSwitchCheckState(binding.favoriteModeKickBackLayout.switchKickBackTurnOnOff, setting.isKickBackControlEnabled());
        setSwitchCheckState(binding.favoriteModeKickBackLayout.switchKickBackSensitivity, setting.getSensitivity() == 1);
    }

    private void displayLatestElectronicPrecisionSetting(ElectronicPrecisionControlFeature feature) {
        ElectronicPrecisionControlSetting setting = feature.getValue();
        int selectedSpindleMotion = setting.getSpindleMotion();

        // Each stored value is shown as the index of the equal default level. For example, a
        // performance of 50 in {25, 50, 75, 100} puts the bar at 1.
        int[] defaultPerformanceLevels = defaultsProvider.getDefaultPerformanceLevelsForSpindleMotion(selectedSpindleMotion, mToolType);
        int[] defaultRampUpLevels = defaultsProvider.getDefaultRampUpLevelsForSpindleMotion(selectedSpindleMotion, mToolType);
        int currentPerformance = setting.getMaxSpeedPercentageSetting();
        // The loop has no break, so if a level appears twice the last index wins. A value matching
        // no level leaves the bar where it was.
        for (int i = 0; i < defaultPerformanceLevels.length; i++) {
            if (currentPerformance == defaultPerformanceLevels[i]) {
                SeekBar perfSeekBar = getSeekBarForPerformanceWithSpindleMotion(selectedSpindleMotion);
                setSeekBarProgress(perfSeekBar, i);
            }
        }
        int currentRampUpSpeed = setting.getRampUpTimeSetting();
        for (int i = 0; i < defaultRampUpLevels.length; i++) {
            if (currentRampUpSpeed == defaultRampUpLevels[i]) {
                // For spindle motion 3 the ramp-up is shown on the soft-start bar, which
                // displayLatestAdaptiveSpeedSetting may read back later in the same refresh.
                SeekBar rampUpSeekBar = getSeekBarForRampUpWithSpindleMotion(setting.getSpindleMotion());
                setSeekBarProgress(rampUpSeekBar, i);
            }
        }
    }

    private void displayLatestAdaptiveSpeedSetting(AdaptiveSpeedControlFeature feature) {
        // Off puts the thumb at max. On puts it at 0 for a two-position bar; otherwise it keeps
        // the current progress, which the chisel ramp-up display may have just set.
        int thumbposition = binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingSoftStart.getMax();
        if (feature.getValue().isSpeedControlEnabled()) { // else it stays at max thumbposition
            thumbposition = thumbposition == 1 ? 0 : binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingSoftStart.getProgress();
        }
        SeekBar rampUpSeekBar = binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingSoftStart;
        setSeekBarProgress(rampUpSeekBar, thumbposition);
    }

    private void setSeekBarProgress(SeekBar seekBar, int progress) {
        // Detaching the listener keeps programmatic moves out of seekBarListener.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Builds a precision setting from the tool defaults for the given spindle motion and draws it
     * as if it were stored. Nothing is shown if either default is -1.
     */
    private void displayDefaultElectronicPrecisionForSpindleMotion(int settingSpindleMotion, int settingApplicationSelect) {
        int defaultPerformanceLevel = defaultsProvider.getDefaultPerformanceForSpindleMotion(settingSpindleMotion, mToolType);
        int defaultRampUpLevel = defaultsProvider.getDefaultRampUpTimeForSpindleMotion(settingSpindleMotion, mToolType);
        if (defaultPerformanceLevel != -1 && defaultRampUpLevel != -1) {
            ControlSetting.Builder newSetting = ElectronicPrecisionControlSetting.builder();
            ((ElectronicPrecisionControlSetting.ElectronicPrecisionBuilder) newSetting.setModeOfOperation(4))
                    .setApplicationSelect(settingApplicationSelect)
                    .setSpindleMotion(settingSpindleMotion)
                    .setMaxSpeedPercentage(defaultPerformanceLevel)
                    .setRampUpTime(defaultRampUpLevel);

            displayLatestElectronicPrecisionSetting(new ElectronicPrecisionControlFeature((ElectronicPrecisionControlSetting) newSetting.build()));
        }
    }

    /**
     * Spindle motion 3 maps to the soft-start bar, 2 or 127 to the forward ramp-up bar, and any
     * other value to the reverse one.
     */
    private SeekBar getSeekBarForRampUpWithSpindleMotion(int spindleMotion) {
        SeekBar rampUpSeekBar;
        if (spindleMotion == 3) {
            rampUpSeekBar = binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingSoftStart;
        } else if (spindleMotion == 2
                || spindleMotion == 127) {
            rampUpSeekBar = binding.favoriteModeDrillingLayout.seekBarRampUpForward;
        } else {
            rampUpSeekBar = binding.favoriteModeDrillingLayout.seekBarRampUpReverse;
        }
        return rampUpSeekBar;
    }

    /**
     * Uses the same motion mapping as the ramp-up lookup, but with the performance bars.
     */
    private SeekBar getSeekBarForPerformanceWithSpindleMotion(int settingSpindleMotion) {
        SeekBar perfSeekBar;
        if (settingSpindleMotion == 3) {
            perfSeekBar = binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingPerformance;
        } else if (settingSpindleMotion == 2
                || settingSpindleMotion == 127) {
            perfSeekBar = binding.favoriteModeDrillingLayout.seekBarImpactForceForward;
        } else {
            perfSeekBar = binding.favoriteModeDrillingLayout.seekBarImpactForceReverse;
        }
        return perfSeekBar;
    }

    private void onKickBackEnabled(boolean isChecked) {
        if (feature != null) {
            // Kick-back always uses pending slot 2; the sensitivity handler shares it.
            int kickBackIndex = 2;
            for (Feature subFeature : feature.getValue()) {
                if (subFeature.getType() == FeatureType.FAVORITE_KICKBACK_CONTROL) {
                    // Starting from a pending entry when one exists lets repeated toggles and
                    // sensitivity changes build on each other.
                    KickBackControlSettingFeature feat = favoriteModeSettingsListCopy.get(kickBackIndex) != null
                            ? (KickBackControlSettingFeature) favoriteModeSettingsListCopy.get(kickBackIndex)
                            : (KickBackControlSettingFeature) subFeature;

                    KickBackControlSetting.Builder settingBuilder = KickBackControlSetting.builder();
                    settingBuilder.setFrom(feat.getValue())
                            .setEnabled(isChecked)
                            .setConfirmationNeeded(!isChecked);
                    // Turning off forces sensitivity 0. Turning on keeps whatever sensitivity the
                    // base setting had.
                    if (!isChecked) {
                        settingBuilder.setSensitivity(0).setHasSensitivity(true);
                    }
                    favoriteModeSettingsListCopy.put(kickBackIndex, new KickBackControlSettingFeature(settingBuilder.build()));
                }
            }
        }
    }

    private void onKickBackSensitivityChanged(int progress) {
        if (feature != null) {
            int kickBackIndex = 2;
            for (Feature subFeature : feature.getValue()) {
                if (subFeature.getType() == FeatureType.FAVORITE_KICKBACK_CONTROL) {
                    KickBackControlSettingFeature feat = favoriteModeSettingsListCopy.get(kickBackIndex) != null
                            ? (KickBackControlSettingFeature) favoriteModeSettingsListCopy.get(kickBackIndex)
                            : (KickBackControlSettingFeature) subFeature;

                    KickBackControlSetting.Builder settingBuilder = KickBackControlSetting.builder();
                    // Keeps the enabled and confirmation flags of the base setting and changes
                    // only the sensitivity.
                    settingBuilder.setFrom(feat.getValue())
                            .setSensitivity(progress)
                            .setHasSensitivity(true);
                    favoriteModeSettingsListCopy.put(kickBackIndex, new KickBackControlSettingFeature(settingBuilder.build()));
                }
            }
        }
    }

    private void setSwitchCheckState(SwitchCompat switchComp, boolean isChecked) {
        switchComp.setOnCheckedChangeListener(null); // remove listener to avoid unintentional trigger
        switchComp.setChecked(isChecked);
        switchComp.setOnCheckedChangeListener(switchCheckListener);
    }

    private boolean isKickBackTurnedOn() {
        // Enabling the sensitivity switch depends on this state.
        return binding.favoriteModeKickBackLayout.switchKickBackTurnOnOff.isChecked();
    }

    void onHelpButtonClicked(View view) {
        Object tagValue = view.getTag();
        // The help icon's tag must hold integer text, which is passed on as the description id.
        callback.onShowFeatureHelp(Integer.parseInt(tagValue.toString()));
    }

    void handleEditButtonClick(View view) {
        int id = view.getId();
        if (R.id.button_save_favorite_mode_changes == id) {
            // Save keeps edit mode open when edits were sent, while cancel always closes it.
            saveChanges();
        } else if (R.id.button_cancel_favorite_mode_changes == id) {
            closeEditingMode();
        }
    }

    void onEditModeEnabled(boolean isEnabled) {
        // The guard applies only when leaving edit mode while edits are pending. For example, the
        // user unchecking the switch with one changed bar keeps edit mode and the edit.
        if (!isEnabled && this.isEditMode && hasUnsavedChanges()) {
            // keep edit mode while there are unsaved changes
            this.callback.enableEditForFeature(null, false);
            // Re-checks the switch that the user has just unchecked.
            setSwitchCheckState(binding.switchToolFeatureFavoriteModeEdit, true);
        } else {
            this.isEditMode = isEnabled;

            // The callback gets FAVORITE_MODE with true on entry and null with false on exit; the
            // blocked exit above also reports null with false.
            this.callback.enableEditForFeature(isEnabled ? FeatureType.FAVORITE_MODE : null, isEnabled);

            // Every edit-mode change clears the pending map, including entering edit mode.
            initCustomSettingsList();

            setSwitchCheckState(binding.switchToolFeatureFavoriteModeEdit, isEnabled);
            binding.layoutFavoriteModeEditOptions.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

            this.enableSubFeatures(isEnabled);
        }
    }

    private void enableSubFeatures(boolean enabled) {
        // The controls unlock only when the caller allows it and the edit switch is checked. For
        // example, setEnabled(true) outside edit mode still leaves them locked.
        enabled = enabled && binding.switchToolFeatureFavoriteModeEdit.isChecked();

        binding.favoriteModeDrillingLayout.seekBarImpactForceForward.setEnabled(enabled);
        binding.favoriteModeDrillingLayout.seekBarRampUpForward.setEnabled(enabled);
        binding.favoriteModeDrillingLayout.seekBarImpactForceReverse.setEnabled(enabled);
        binding.favoriteModeDrillingLayout.seekBarRampUpReverse.setEnabled(enabled);
        binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingPerformance.setEnabled(enabled);
        binding.favoriteModeAdaptiveSpeedLayout.seekBarChiselingSoftStart.setEnabled(enabled);

        binding.favoriteModeKickBackLayout.switchKickBackTurnOnOff.setEnabled(enabled);

        // The sensitivity switch also needs kick-back to be on.
        binding.favoriteModeKickBackLayout.switchKickBackSensitivity.setEnabled(enabled && isKickBackTurnedOn());
    }

    private void disableKickBackSensitivity() {
        // Disables the sensitivity switch and unchecks it without firing the switch listener.
        binding.favoriteModeKickBackLayout.switchKickBackSensitivity.setEnabled(false);
        setSwitchCheckState(binding.favoriteModeKickBackLayout.switchKickBackSensitivity, false);
    }

    /**
     * Implemented by the host to lock other features during editing, receive saved settings and
     * show help.
     */
    public interface ViewCallback {

        void enableEditForFeature(FeatureType featureType, boolean isEnabled);

        void onFeatureUpdate(FavoriteModeFeature feature);

        void onShowFeatureHelp(int descriptionStringId);
    }
}
