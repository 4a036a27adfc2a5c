/*
 * One switch controls two device features, free-fall detection and crash detection, at once. The
 * switch shows on when free-fall is enabled and crash detection is either absent or enabled. A
 * user toggle is reverted immediately, and the switch only changes later, when update or
 * updateWithCombinedFeature delivers new state. Turning the feature off goes through a
 * non-cancelable dialog. Both features are then sent together in one list through
 * onFeaturesUpdate.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureDropControlBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.BooleanControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.CrashDetectionFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeFallDetectionFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DropControlFeatureViewHolder extends FeatureViewHolder<FreeFallDetectionFeature> implements CompoundButton.OnCheckedChangeListener {

    ToolFeatureDropControlBinding binding;
    private final ViewCallback mCallback;
    /**
     * Each of these fields is filled by its own delivery path and stays null until that path runs;
     * updateSwitch reads both.
     */
    private CrashDetectionFeature crashDetectionFeature;
    private FreeFallDetectionFeature freeFallDetectionFeature;

    public interface ViewCallback {
        void onFeaturesUpdate(List<Feature<?>> newValues);
    }

    public DropControlFeatureViewHolder(@NonNull ViewCallback callback) {
        mCallback = callback;
    }


    @Override
    public void inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        binding = ToolFeatureDropControlBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);
        binding.dropControlSwitch.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener is detached during the revert so that setChecked does not re-enter this
        // method.
        binding.dropControlSwitch.setOnCheckedChangeListener(null);
        buttonView.setChecked(!isChecked);
        binding.dropControlSwitch.setOnCheckedChangeListener(this);

        // The disable dialog has only an OK button and cannot be cancelled, so it informs rather
        // than asks; the off request is sent once OK is pressed.
        if (!isChecked) {
            new AlertDialog.Builder(buttonView.getContext())
                    .setCancelable(false)
                    .setTitle(buttonView.getContext().getString( R.string.mytools_drop_control))
                    .setMessage(buttonView.getContext().getString(R.string.mytools_drop_reactivation_alert_desc))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> confirmDropControlDisabled(dialog, which))
                    .show();
        } else {
            onDropControlEnabled(true);
        }
    }

    void confirmDropControlDisabled(DialogInterface dialog, int which) {
        onDropControlEnabled(false);
    }

    /**
     * Enabling sets only the enabled flag. Disabling also requires confirmation and sets joint
     * confirmation index 1 on the free-fall value, then index 0 on the crash value, both from the
     * same builder.
     */
    private void onDropControlEnabled(boolean isEnabled) {
        List<Feature<?>> featureValues = new ArrayList<>(2);
        BooleanControlSetting.Builder valueBuilder = BooleanControlSetting.builder();
        valueBuilder.setSettingEnabled(isEnabled);
        if (!isEnabled) {
            valueBuilder.setIfConfirmationIsNeeded(true).setJointConfirmationIndex(1).setJointConfirmationIndexSet(true);
        }
        featureValues.add(new FreeFallDetectionFeature(valueBuilder.build()));
        if (!isEnabled) {
            // The free-fall value is built before the index is changed to 0 for the crash value.
            valueBuilder.setJointConfirmationIndex(0);
        }
        featureValues.add(new CrashDetectionFeature(valueBuilder.build()));
        mCallback.onFeaturesUpdate(featureValues);
    }

    /**
     * Examples: free-fall null gives off; free-fall enabled and crash null gives on; free-fall
     * enabled and crash disabled gives off.
     */
    private void updateSwitch() {
        boolean isEnabled = false;
        if (freeFallDetectionFeature != null) {
            isEnabled = freeFallDetectionFeature.getValue().isSettingEnabled();
        }
        if (crashDetectionFeature != null) {
            isEnabled = isEnabled && crashDetectionFeature.getValue().isSettingEnabled();
        }
        binding.dropControlSwitch.setOnCheckedChangeListener(null);
        binding.dropControlSwitch.setChecked(isEnabled);
        binding.dropControlSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void updateWithCombinedFeature(Feature<?> feature) {
        if (feature instanceof CrashDetectionFeature) {
            this.crashDetectionFeature = (CrashDetectionFeature) feature;
            updateSwitch();
        }
    }

    @Override
    public void update(@NonNull FreeFallDetectionFeature feature) {
        this.freeFallDetectionFeature = feature;
        updateSwitch();
    }

    @Override
    public void update(@NonNull Device device, @NonNull Collection<Feature> updatedFeatures) {

    }

    /**
     * Only the switch view is removed from its parent.
     */
    @Override
    public void remove() {
        ((ViewGroup) binding.dropControlSwitch.getParent()).removeView(binding.dropControlSwitch);
    }

    @Override
    public void setEnabled(boolean enable) {
        // Only the switch is disabled.
        binding.dropControlSwitch.setEnabled(enable);
    }


}
