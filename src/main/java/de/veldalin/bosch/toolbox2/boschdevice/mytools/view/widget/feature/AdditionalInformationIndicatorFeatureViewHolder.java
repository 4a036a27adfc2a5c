/*
 * A labelled switch turns the additional information indicator on or off. inflate binds the
 * layout, sets the label and attaches the listener. update stores the device's feature and sets
 * the switch without firing the listener. Each user toggle sends a new feature to ViewCallback;
 * the setting is copied from the stored feature when one exists and its indicator flag is then
 * overridden.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureWithSwitchBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.AdditionalInformationIndicatorSetting;

import java.util.Collection;

public class AdditionalInformationIndicatorFeatureViewHolder extends FeatureViewHolder<AdditionalInformationIndicatorFeature> implements CompoundButton.OnCheckedChangeListener {
    public AdditionalInformationIndicatorFeatureViewHolder(@NonNull ViewCallback callback) {
        mCallback = callback;
    }

    public interface ViewCallback {
        void onFeatureUpdate(AdditionalInformationIndicatorFeature newValue);
    }

    private ToolFeatureWithSwitchBinding binding;
    private final ViewCallback mCallback;
    /**
     * Last feature passed to update; it is null before the first update, and then only the
     * indicator fields are set on outgoing values.
     */
    private AdditionalInformationIndicatorFeature feature;

    @Override
    public void inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        binding = ToolFeatureWithSwitchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);
        binding.featureSwitch.setOnCheckedChangeListener(this);
        binding.textFeatureWithSwitch.setText( R.string.mytools_additional_information_indicator );
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final AdditionalInformationIndicatorSetting.Builder newValue = AdditionalInformationIndicatorSetting.builder();
        // A local copy of the stored feature, cast back to the indicator setting so that its other
        // fields carry over into the new value.
        BaseFeature feature = this.feature;
        if (feature != null) {
            newValue.setFrom( (AdditionalInformationIndicatorSetting)feature.getValue() );
        }
        // The set flag marks the indicator field as present in the outgoing setting.
        newValue.setIsIndicatorEnabled(isChecked).setIsIndicatorEnabledSet( true );
        mCallback.onFeatureUpdate(new AdditionalInformationIndicatorFeature( newValue.build() ));
    }

    @Override
    public void remove() {
        ((ViewGroup)binding.layoutFeatureWithSwitch.getParent()).removeView(binding.layoutFeatureWithSwitch);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Disables both the row and the switch, so the whole row is inactive.
        binding.layoutFeatureWithSwitch.setEnabled(enable);
        binding.featureSwitch.setEnabled(enable);
    }

    @Override
    public void update(AdditionalInformationIndicatorFeature feature) {
        this.feature = feature;
        // The listener is detached so that syncing the switch to the device value does not come
        // back as a user change and send an update.
        binding.featureSwitch.setOnCheckedChangeListener(null);
        binding.featureSwitch.setChecked(feature.getValue().isIndicatorEnabled());
        binding.featureSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void update(@NonNull Device device, @NonNull Collection<Feature> updatedFeatures) {

    }

}
