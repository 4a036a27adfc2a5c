/*
 * Shows one switch bound to the tool's power-train mode of operation and turns switch changes into
 * new settings for the callback. update() stores the latest feature and checks the switch exactly
 * when the active mode is 11. onCheckedChanged starts from that stored setting, if there is one,
 * and overrides only the mode fields. inflate must run before update, setEnabled or remove,
 * because they all use the binding it creates.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureWithSwitchBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainModeOfOperationFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainModeOfOperationSetting;

import java.util.Collection;

public class PowerTrainModeOfOperationFeatureViewHolder
        extends FeatureViewHolder<PowerTrainModeOfOperationFeature>
        implements CompoundButton.OnCheckedChangeListener {

    private final ViewCallback mCallback;
    /**
     * Holds the last feature passed to update. While it is null, onCheckedChanged builds from an
     * empty builder, so every field except those it sets keeps the builder's defaults.
     */
    private PowerTrainModeOfOperationFeature feature;
    ToolFeatureWithSwitchBinding binding;

    public PowerTrainModeOfOperationFeatureViewHolder(final ViewCallback callback) {
        mCallback = callback;
    }

    /**
     * The switch's checked state mirrors this test: it is true only for mode 11.
     */
    private boolean isHighAltitudeModeActive(final PowerTrainModeOfOperationFeature feature) {
        return feature.getValue().getActiveModeOfOperation() == 11;
    }

    @Override
    public void inflate(final LayoutInflater inflater, final ViewGroup root) {
        Context context = root.getContext();
        LayoutInflater partialInflater = LayoutInflater.from(context);

        // Passing true attaches the layout to root, which is the parent that remove() later
        // detaches it from.
        binding = ToolFeatureWithSwitchBinding.inflate(partialInflater, root, true);

        binding.imageHelpOverlay.setVisibility(View.VISIBLE);
        binding.imageHelpOverlay.setOnClickListener(v -> this.onImageHelpOverlayClick(v));

        binding.featureSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        PowerTrainModeOfOperationSetting.Builder builder = PowerTrainModeOfOperationSetting.builder();

        if (feature != null) {
            builder.setFrom(feature.getValue());
        }

        // Checked sets mode 11 and leaves the speed level as copied. Unchecked sets mode 1 and
        // also sets speed level 2, flagging it as set so the built setting carries it.
        if (isChecked) {
            builder.setActiveModeOfOperation(11);
        } else {
            builder.setActiveModeOfOperation(1)
                    .setActiveSpeedLevel(2)
                    .setActiveSpeedLevelSet(true);
        }

        mCallback.onFeatureUpdate(new PowerTrainModeOfOperationFeature(builder.build()));
    }

    void onImageHelpOverlayClick(View view) {
        mCallback.onShowFeatureHelp(14);
    }

    @Override
    public void remove() {
        // Relies on inflate having attached the layout to a ViewGroup parent.
        ViewGroup parent = (ViewGroup) binding.layoutFeatureWithSwitch.getParent();
        parent.removeView(binding.layoutFeatureWithSwitch);
    }

    @Override
    public void setEnabled(boolean enabled) {
        binding.layoutFeatureWithSwitch.setEnabled(enabled);
        binding.featureSwitch.setEnabled(enabled);
    }

    @Override
    public void update(final PowerTrainModeOfOperationFeature feature) {
        this.feature = feature;
        // The listener is detached while the switch is set in code, so onCheckedChanged does not
        // send the incoming value straight back as a user edit.
        binding.featureSwitch.setOnCheckedChangeListener(null);
        binding.featureSwitch.setChecked(isHighAltitudeModeActive(feature));
        binding.featureSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Device-wide updates do not affect this switch.
     */
    @Override
    public void update(
            final Device device,
            final Collection<Feature> features) {
    }

    public interface ViewCallback {
        void onFeatureUpdate(final PowerTrainModeOfOperationFeature feature);

        void onShowFeatureHelp(final int helpId);
    }
}
