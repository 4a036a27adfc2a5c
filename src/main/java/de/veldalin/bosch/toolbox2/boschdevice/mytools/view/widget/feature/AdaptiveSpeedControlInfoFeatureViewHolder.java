/*
 * Shows two seek bars that choose an adaptive speed control sensitivity and release delay from
 * level tables supplied by defaultsProvider, and reports each change through ViewCallback. inflate
 * must run before anything else: it binds the views, loads both level arrays, caps each bar at the
 * last array index and places the bars on the provider defaults. update stores the latest feature
 * and moves each bar to the index whose level equals the feature's value. When the user releases a
 * bar, seekBarListener builds a new setting, starting from the stored feature when there is one,
 * and passes a new feature to the callback.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureAdaptiveSpeedControlInfoBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.AdaptiveSpeedControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.AdaptiveSpeedControlFeature;

import java.util.Collection;

class AdaptiveSpeedControlInfoFeatureViewHolder extends FeatureViewHolder<AdaptiveSpeedControlFeature> {
    /**
     * Seek bar progress is an index into these arrays: a sensitivity bar at position i stands for
     * levelsSensitivity[i], and the delay bar works the same way with levelsDelay. Both arrays are
     * filled in inflate.
     */
    int[] levelsSensitivity;
    int[] levelsDelay;
    ToolFeatureAdaptiveSpeedControlInfoBinding binding;
    private final ViewCallback callback;
    /**
     * Last feature passed to update; it stays null until then, which sends the listener down its
     * fallback branch.
     */
    private AdaptiveSpeedControlFeature feature;

    public interface ViewCallback {
        void onShowFeatureHelp(int resource);

        void onFeatureUpdate(AdaptiveSpeedControlFeature newValue);
    }

    public AdaptiveSpeedControlInfoFeatureViewHolder(ViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Only onStopTrackingTouch acts, so a drag produces one update, on release, instead of one per
     * step.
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
            int index = seekBar.getProgress();
            int id = seekBar.getId();
            AdaptiveSpeedControlSetting.Builder valueBuilder = AdaptiveSpeedControlSetting.builder();
            // With a known feature, all its fields are copied so only the touched value changes.
            // Without one, the other fields get 127 and both ASC values are read from the bars'
            // current positions.
            if (feature != null) {
                valueBuilder.setFrom(feature.getValue());
            } else {
                valueBuilder.setModeOfOperation(127)
                        .setApplicationSelect(127)
                        .setSpindleMotion(127)
                        .setAscSensitivity(levelsSensitivity[binding.seekBarAscSensitivity.getProgress()])
                        .setAscReleaseTime(levelsDelay[binding.seekBarAscDelay.getProgress()]);
            }
            // Any bar that is not the sensitivity bar is treated as the delay bar. Example:
            // releasing the delay bar at index 2 sets the release time to levelsDelay[2].
            if (id == R.id.seek_bar_asc_sensitivity) {
                valueBuilder.setAscSensitivity(levelsSensitivity[index]);
            } else {
                valueBuilder.setAscReleaseTime(levelsDelay[index]);
            }
            // Both set flags are raised even when only one bar moved, so the outgoing setting
            // always carries both values.
            valueBuilder.setAscSensitivitySet(true).setAscReleaseTimeSet(true);
            callback.onFeatureUpdate(new AdaptiveSpeedControlFeature(FeatureType.ASC_TIME_AND_SENSITIVITY_INFO, valueBuilder.build()));
        }
    };

    /**
     * Positions the bars from the provider defaults without calling the callback. Only release
     * time and sensitivity are set on the temporary feature.
     */
    private void displayDefaultSetting() {
        int delay = defaultsProvider.getDefaultValueForFeatureSetting("ascSettings", "delay");
        int sensitivity = defaultsProvider.getDefaultValueForFeatureSetting("ascSettings", "sensitivity");
        AdaptiveSpeedControlSetting.Builder builder = AdaptiveSpeedControlSetting.builder();
        builder
                .setAscReleaseTime(delay)
                .setAscSensitivity(sensitivity);
        displayLatestAdaptiveSpeedControlSettings(new AdaptiveSpeedControlFeature(FeatureType.ASC_TIME_AND_SENSITIVITY_INFO, builder.build()));
    }


    /**
     * Each value is found by linear search. With levels {10, 20, 30} and a sensitivity of 20, the
     * bar goes to progress 1. A value that matches no level leaves that bar where it is.
     */
    private void displayLatestAdaptiveSpeedControlSettings(AdaptiveSpeedControlFeature feature) {
        AdaptiveSpeedControlSetting value = feature.getValue();
        int sensitivity = value.getAscSensitivity();
        int delay = value.getAscReleaseTime();
        for (int i = 0; i < levelsSensitivity.length; i++) {
            if (sensitivity == levelsSensitivity[i]) {
                setSeekBarProgress(binding.seekBarAscSensitivity, i);
                break;
            }
        }
        for (int i = 0; i < levelsDelay.length; i++) {
            if (delay == levelsDelay[i]) {
                setSeekBarProgress(binding.seekBarAscDelay, i);
                break;
            }
        }
    }

    /**
     * Forwards the fixed help resource 13 to the callback; the clicked view is ignored.
     */
    void showFeatureHelp(View view) {
        callback.onShowFeatureHelp(13);
    }

    /**
     * Detaches the listener around setProgress so that moving a bar from code never reaches
     * seekBarListener.
     */
    private void setSeekBarProgress(SeekBar seekBar, int value) {
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public void inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        binding = ToolFeatureAdaptiveSpeedControlInfoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);
        binding.imageFeatureAscSettingsHelp.setOnClickListener(this::showFeatureHelp);
        binding.seekBarAscSensitivity.setOnSeekBarChangeListener(seekBarListener);
        binding.seekBarAscDelay.setOnSeekBarChangeListener(seekBarListener);
        levelsSensitivity = defaultsProvider.getLevelsForAscSetting("ascSettings", "sensitivity");
        levelsDelay = defaultsProvider.getLevelsForAscSetting("ascSettings", "delay");
        // A max of length - 1 keeps every reachable progress a valid array index; for example,
        // five levels give a range of 0 to 4.
        binding.seekBarAscSensitivity.setMax(levelsSensitivity.length - 1);
        binding.seekBarAscDelay.setMax(levelsDelay.length - 1);
        // Must come after the level arrays are loaded, because it indexes into them.
        displayDefaultSetting();
    }

    @Override
    public void update(@NonNull AdaptiveSpeedControlFeature feature) {
        this.feature = feature;
        displayLatestAdaptiveSpeedControlSettings(feature);
    }

    @Override
    public void update(@NonNull Device device,@NonNull Collection<Feature> updatedFeatures) {
    }

    @Override
    public void remove() {
        ((ViewGroup) binding.layoutToolAscSettings.getParent()).removeView(binding.layoutToolAscSettings);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Disables the container and both bars together, so neither bar can be dragged while the
        // feature is disabled.
        binding.ascSettingsExpandableContent.setEnabled(enable);
        binding.seekBarAscSensitivity.setEnabled(enable);
        binding.seekBarAscDelay.setEnabled(enable);
    }

    @Override
    public void setToolType(ToolType toolType) {
        mToolType = toolType;
    }
}
