/*
 * Lets the user turn vacuum pre-runtime on or off with a switch and pick an after-runtime from a
 * seek bar whose steps index defaultsProvider's after-runtime levels. Each user change builds a
 * full VacuumSetting and sends it through ViewCallback.onFeatureUpdate. The parameter the user did
 * not touch is copied from the last feature passed to update(), or filled from a fallback when
 * none has arrived. update() writes the tool's values back into the widgets with listeners
 * detached, so only user input triggers callbacks. inflate() must run first, since the other
 * methods use the binding and the level array it loads.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureVacuumSettingsBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.VacuumSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.VacuumSettingsFeature;

import java.util.Collection;

/**
 * Feature view holder for configuring vacuum settings
 */
public class VacuumSettingsFeatureViewHolder extends FeatureViewHolder<VacuumSettingsFeature>
        implements SwitchCompat.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    ToolFeatureVacuumSettingsBinding binding;
    private final ViewCallback callback;
    private VacuumSettingsFeature feature;
    /**
     * After-runtime values, one per seek-bar step; the bar's progress is the index into this
     * array.
     */
    private int[] afterRuntimeDefaultValues;

    public interface ViewCallback {

        void onFeatureUpdate(VacuumSettingsFeature feature);

        void onShowFeatureHelp(int sectionId);
    }

    public VacuumSettingsFeatureViewHolder(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToParent true, so the layout is added to container here and remove()
        // later detaches it from its parent.
        binding = ToolFeatureVacuumSettingsBinding.inflate(LayoutInflater.from(container.getContext()), container, true);

        binding.imageFeatureVacuumSettingsHelp.setOnClickListener(this::onHelpClicked);

        afterRuntimeDefaultValues = defaultsProvider.getVacuumAfterRuntimeLevels();

        binding.switchVacuumPreRuntime.setOnCheckedChangeListener(this);
        binding.seekBarAfterRuntime.setOnSeekBarChangeListener(this);
        // Max is length - 1 so that every index up to the last level can be reached; e.g. five
        // levels give progress 0 to 4.
        binding.seekBarAfterRuntime.setMax(afterRuntimeDefaultValues.length - 1);
        // Starting step shown until update() supplies the tool's value.
        binding.seekBarAfterRuntime.setProgress(2);
    }

    void onHelpClicked(View v) {
        callback.onShowFeatureHelp(15);
    }

    @Override
    public void update(VacuumSettingsFeature feature) {
        this.feature = feature;  // store for single parameter changes

        int preRuntime = feature.getValue().getVacuumPreRuntime();
        // Any positive pre-runtime shows as on; the exact duration is not displayed.
        boolean checked = preRuntime > 0;
        setSwitchCheckState(binding.switchVacuumPreRuntime, checked);

        // find the right progress value
        for (int index = 0; index < afterRuntimeDefaultValues.length; index++) {
            int value = afterRuntimeDefaultValues[index];
            if (this.feature.getValue().getVacuumAfterRuntime() == value) {
                setSeekBarProgress(binding.seekBarAfterRuntime, index);
                break;
            }
        }
    }

    private void setSeekBarProgress(SeekBar seekBar, int progress) {
        // Detaching the listener keeps this programmatic progress change from reaching this
        // holder's seek-bar callbacks.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void setSwitchCheckState(SwitchCompat switchCompat, boolean checked) {
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(checked);
        switchCompat.setOnCheckedChangeListener(this);
    }

    @Override
    public void setToolType(ToolType toolType) {
        // Only stores the tool type; no view is changed here.
        this.mToolType = toolType;
    }

    @Override
    public void update(Device device, Collection<Feature> features) {
        // Not needed
    }

    @Override
    public void remove() {
        ((ViewGroup) binding.layoutVacuumSettings.getParent()).removeView(binding.layoutVacuumSettings);
    }

    @Override
    public void setEnabled(boolean enabled) {
        binding.vacuumSettingsContent.setEnabled(enabled);
        binding.switchVacuumPreRuntime.setEnabled(enabled);
        binding.seekBarAfterRuntime.setEnabled(enabled);
    }

    // View listener methods
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // reset switch to old state for now; when state changes are validated we will change the state
        setSwitchCheckState(binding.switchVacuumPreRuntime, !isChecked);

        // get previous params from feature
        VacuumSetting.Builder builder = VacuumSetting.builder();
        // Copies both values from the last reported feature; before any update only the default
        // after-runtime is set, because pre-runtime is set just below anyway.
        if (feature != null) {
            builder.setFrom(feature.getValue());
        } else { // we do not yet have a feature update from the tool, thus use the value from the defaults provider
            builder.setVacuumAfterRuntime(defaultsProvider.getDefaultVacuumAfterRunTime());
        }

        if (isChecked) {
            // On sends the provider's second pre-runtime level rather than a duration the user
            // chose; off sends 0.
            builder.setVacuumPreRuntime(defaultsProvider.getVacuumPreRuntimeLevels()[1]);
        } else {
            builder.setVacuumPreRuntime(0);
        }

        // submit updated feature
        builder.setIsPreRuntimeSet(true).setIsAfterRuntimeSet(true);
        // Both set flags are true, so the sent setting carries pre-runtime and after-runtime
        // together.
        callback.onFeatureUpdate(new VacuumSettingsFeature(builder.build()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // ignore
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // ignore
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // setMax in inflate() keeps progress within 0 to length - 1, so it indexes
        // afterRuntimeDefaultValues directly.
        int afterRuntimeProgress = seekBar.getProgress();

        VacuumSetting.Builder builder = VacuumSetting.builder();
        if (feature != null) {
            builder.setFrom(feature.getValue());
        } else {
            // Without a prior feature, pre-runtime is sent as 0, meaning off.
            builder.setVacuumPreRuntime(0);
        }

        // e.g. progress 1 with levels {0, 5, 10} sends an after-runtime of 5.
        builder.setVacuumAfterRuntime(afterRuntimeDefaultValues[afterRuntimeProgress])
               .setIsAfterRuntimeSet(true)
               .setIsPreRuntimeSet(true);

        callback.onFeatureUpdate(new VacuumSettingsFeature(builder.build()));
    }
}
