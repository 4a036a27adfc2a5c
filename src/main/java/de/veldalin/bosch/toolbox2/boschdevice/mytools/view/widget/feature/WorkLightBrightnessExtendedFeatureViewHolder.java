package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureWorkLightBrightnessExtendedBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessExtendedFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessExtendedSetting;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.utils.AccessibilityViewUtils;

import java.util.Collection;

/**
 * Two switches and a three-step brightness bar. Each user change is sent as a complete setting
 * based on the last received feature. The widgets take the device state only in update().
 */
class WorkLightBrightnessExtendedFeatureViewHolder
        extends FeatureViewHolder<WorkLightBrightnessExtendedFeature>
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Callback interface to be implemented by clients in order to receive notifications when the
     * {@link WorkLightBrightnessExtendedFeatureViewHolder} updates the {@link WorkLightBrightnessExtendedFeature}.
     */
    public interface ViewCallback {

        /**
         * Called when the callback obtains an update for the {@link WorkLightBrightnessExtendedFeature} so clients can
         * propagate the update to upper layers.
         *
         * @param mode the current {@link WorkLightBrightnessExtendedFeature}.
         */
        void onFeatureUpdate(WorkLightBrightnessExtendedFeature mode);

        /**
         * Lets this holder enable or disable a dependent feature. Here it is the work light
         * duration, which follows whether any light is on.
         */
        void enableSubOption(FeatureType subOption, boolean isEnable);
    }

    /**
     * @see #setEnabled(boolean)
     */
    private boolean isConnected;

    /**
     * Callback referenced to notify clients about updates to the {@link WorkLightBrightnessExtendedFeature}.
     *
     * @see ViewCallback
     */
    private final ViewCallback mCallback;

    /**
     * Reference to the desired feature mode.
     */
    private WorkLightBrightnessExtendedFeature mFeature;

    /**
     * Reference to a set of brightness levels.
     */
    private int[] brightnessLevels;

    /**
     * Reference to tool default brightness value.
     */
    private int toolDefaultBrightness;

    /**
     * Set by inflate(); every other method expects inflate() to have run.
     */
    private ToolFeatureWorkLightBrightnessExtendedBinding binding;

    /**
     * Listener used to react to changes made by the user using the seek bar.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Accessibility services adjust the bar without a touch gesture, so
            // onStopTrackingTouch never fires. With spoken feedback each progress change is sent
            // at once; otherwise it is sent once, when the touch ends.
            if (fromUser && AccessibilityViewUtils.isSpokenFeedbackEnabled(seekBar.getContext())) {
                handleBrightnessChange(seekBar);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // No action required.
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!AccessibilityViewUtils.isSpokenFeedbackEnabled(seekBar.getContext())) {
                handleBrightnessChange(seekBar);
            }
        }

        private void handleBrightnessChange(SeekBar seekBar) {
            int progressValue = seekBar.getProgress();
            // Progress 0 to 2 indexes brightnessLevels directly, so the array needs an entry for
            // each step of the bar.
            int brightnessParam = brightnessLevels[progressValue];
            WorkLightBrightnessExtendedSetting.Builder builder = WorkLightBrightnessExtendedSetting.builder();

            // Starts from the last received state so only brightness changes. Before any feature,
            // the current switch positions provide the light flags.
            if (mFeature != null) {
                builder.setFrom(mFeature.getValue());
            } else {
                builder.setIsWorkLightEnabled(binding.switchWorkLightBottom.isChecked())
                        .setIs2ndWorkLightEnabled(binding.switchWorkLightTop.isChecked());
            }

            // The Set flags mark which fields the built setting carries.
            builder.setBrightnessPercentage(brightnessParam)
                    .setIsBrightnessPercentageSet(true)
                    .setIsWorkLightEnabledSet(true);

            mCallback.onFeatureUpdate(new WorkLightBrightnessExtendedFeature(builder.build()));

            // Re-applies the progress without notifying this listener.
            if (mFeature != null) {
                // Without detaching, spoken-feedback mode would handle this programmatic change
                // and send the same setting a second time.
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setProgress(progressValue);
                seekBar.setOnSeekBarChangeListener(seekBarListener);
            }
        }
    };

    //region =============================== Interface Methods ===================================

    //=================================== Constructors ======================================

    public WorkLightBrightnessExtendedFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    //=================================== Interface Methods =====================================

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        // Uses an inflater from the root's context, not the one passed in, and attaches the layout
        // to root.
        binding = ToolFeatureWorkLightBrightnessExtendedBinding.inflate(
                LayoutInflater.from(root.getContext()), root, true);

        binding.layoutWorkLightBrightnessBar.brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
        binding.switchWorkLightTop.setOnCheckedChangeListener(this);
        binding.switchWorkLightBottom.setOnCheckedChangeListener(this);

        // Sets the intervals and default value for the brightness bar.
        if (defaultsProvider != null && defaultsProvider.hasDefaultParameters()) {
            brightnessLevels = defaultsProvider.getBrightnessLevelsForFeature(
                    "workLight",
                    mToolType);

            // Used by update() when both lights are off, and as the brightness sent when a light
            // is turned on.
            toolDefaultBrightness = defaultsProvider.getDefaultBrightnessValueForFeature(
                    "workLight");
            // Positions the bar before any feature has been received.
            updateBarWithBrightness(toolDefaultBrightness);
        } else {
            brightnessLevels = ToolDeviceResourceProvider.getWorkLightBrightnessLevels(mToolType);
            // Without default parameters the highest level is the default, as for impact tools
            // in WorkLightBrightnessFeatureViewHolder.
            toolDefaultBrightness = brightnessLevels[2];
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton switchButton, boolean checked) {
        int switchId = switchButton.getId();
        boolean toggleAll = false;
        WorkLightBrightnessExtendedSetting.Builder builder = WorkLightBrightnessExtendedSetting.builder();

        if (mFeature != null) {
            builder.setFrom(mFeature.getValue());
        } else {
            builder.setIsWorkLightEnabled(binding.switchWorkLightBottom.isChecked())
                    .setIs2ndWorkLightEnabled(binding.switchWorkLightTop.isChecked());
        }

        // Both lights are off before this change, so switching one on also resets brightness to
        // the tool default.
        if (!builder.isWorkLightEnabled() && !builder.isIs2ndWorkLightEnabled()) {
            toggleAll = true;
        }

        if (switchId == binding.switchWorkLightBottom.getId()) {
            builder.setIsWorkLightEnabled(checked);
        } else if (switchId == binding.switchWorkLightTop.getId()){
            // Only the top switch marks the second-light flag as set. The main enabled flag is
            // marked below for either switch.
            builder.setIs2ndWorkLightEnabled(checked)
                    .setIs2ndWorkLightEnabledSet(true);
        }

        if (toggleAll) {
            builder.setBrightnessPercentage(toolDefaultBrightness)
                    .setIsBrightnessPercentageSet(true);
        }

        builder.setIsWorkLightEnabledSet(true);

        // Moves the switch back to its previous position. It shows the new state only once
        // update() delivers it from the device.
        setValueForSwitch(switchButton, !checked);
        mCallback.onFeatureUpdate(new WorkLightBrightnessExtendedFeature(builder.build()));
    }

    @Override
    public void remove() {
        ViewGroup parentView = (ViewGroup) binding.layoutWorkLightBrightnessContent.getParent();
        parentView.removeView(binding.layoutWorkLightBrightnessContent);
    }

    @Override
    public void setEnabled(boolean yes) {
        // Remembered so enableSubOption() only re-enables the bar while connected and does not
        // undo a disabled state.
        isConnected = yes;
        binding.layoutWorkLightBrightnessBar.brightnessSeekBar.setEnabled(yes);
        binding.switchWorkLightTop.setEnabled(yes);
        binding.switchWorkLightBottom.setEnabled(yes);
        binding.layoutWorkLightBrightnessBar.layoutWorkLightBrightnessBar.setEnabled(yes);
    }

    @Override
    public void update(WorkLightBrightnessExtendedFeature feature) {
        // feature must not be null.
        mFeature = feature;

        // Updates the current top switch status.
        setValueForSwitch(binding.switchWorkLightTop, feature.getValue().is2ndWorkLightEnabled());

        // Updates the current bottom switch status.
        setValueForSwitch(binding.switchWorkLightBottom, mFeature.getValue().isWorkLightEnabled());

        // Updates the current brightness percentage.
        if (!mFeature.getValue().is2ndWorkLightEnabled() && !mFeature.getValue().isWorkLightEnabled()) {
            // With both lights off, the bar shows the tool default rather than the stored
            // percentage.
            updateBarWithBrightness(toolDefaultBrightness);
        } else {
            updateBarWithBrightness(mFeature.getValue().getBrightnessPercentage());
        }

        // The bar and the duration option are usable only while at least one light is on.
        enableSubOption(mFeature.getValue().is2ndWorkLightEnabled() || mFeature.getValue().isWorkLightEnabled());
    }

    @Override
    public void update(Device device, Collection<Feature> features) {
        // No action required.
    }

    private void enableSubOption(boolean enable) {
        if (this.isConnected) {
            binding.layoutWorkLightBrightnessBar.brightnessSeekBar.setEnabled(enable);
            binding.layoutWorkLightBrightnessBar.layoutWorkLightBrightnessBar.setEnabled(enable);

            mCallback.enableSubOption(FeatureType.WORK_LIGHT_DURATION, enable);
        }
    }

    //=================================== Convenience Methods =======================================

    /**
     * Sets a new value for the given {@link CompoundButton} while ignoring the events triggered until
     * this method is done.
     *
     * @param compoundButton on which the state change should be enforced.
     * @param value          new state.
     */
    private void setValueForSwitch(CompoundButton compoundButton, boolean value) {
        // Detached so setChecked does not reach onCheckedChanged and send an update.
        compoundButton.setOnCheckedChangeListener(null);
        compoundButton.setChecked(value);
        compoundButton.setOnCheckedChangeListener(this);
    }

    /**
     * Moves the brightness seek bar to the step matching the given value in {@link #brightnessLevels}.
     *
     * @param value associated with the brightness values stored in {@link #brightnessLevels}.
     */
    private void updateBarWithBrightness(int value) {
        // At or below level 0 gives step 0, at or below level 1 gives step 1, anything higher
        // gives step 2. For example, with levels {10, 50, 100}, 30 gives step 1 and 80 gives step
        // 2. Only the first two entries are read.
        if (value <= brightnessLevels[0]) {
            binding.layoutWorkLightBrightnessBar.brightnessSeekBar.setProgress(0);
        } else if (value <= brightnessLevels[1]) {
            binding.layoutWorkLightBrightnessBar.brightnessSeekBar.setProgress(1);
        } else {
            binding.layoutWorkLightBrightnessBar.brightnessSeekBar.setProgress(2);
        }
    }
    //endregion //================================== Interface Methods ================================

}
