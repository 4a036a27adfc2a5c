/*
 * Shows the vacuum after-runtime as a button labelled in seconds. Tapping the button opens a
 * NumberPicker dialog, and pressing OK sends a new VacuumSettingsFeature to ViewCallback. The
 * feature stores the runtime in milliseconds while the UI works in whole seconds, so values are
 * divided or multiplied by 1000 at each boundary. inflate must run before update or any click,
 * because both use the binding.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureAfterRuntimeBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.VacuumSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.VacuumSettingsFeature;

import java.util.Collection;
import java.util.List;

public class AfterRuntimeFeatureViewHolder extends FeatureViewHolder<VacuumSettingsFeature> {

    private final ViewCallback callback;
    /**
     * Last feature passed to update. It seeds the picker and supplies the other vacuum fields when
     * the new value is built; it is null before the first update.
     */
    private VacuumSettingsFeature feature;
    private ToolFeatureAfterRuntimeBinding binding;

    public interface ViewCallback {
        void onShowFeatureHelp(int resource);

        void onFeatureUpdate(VacuumSettingsFeature newValue);
    }

    public AfterRuntimeFeatureViewHolder(ViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the picker value at the moment OK is pressed; dialog and which are not used.
     */
    void applyAfterRuntimePick(NumberPicker picker, DialogInterface dialog, int which) {
        int newValue = picker.getValue();
        onAfterRuntimeChanged(newValue);
    }

    /**
     * Only the first and last list entries are used, as the picker's minimum and maximum, and the
     * picker steps by one between them. The list must not be empty, or get(0) throws.
     */
    void openAfterRuntimePicker(List<Integer> afterRuntimeValuesInSeconds, View button) {
        NumberPicker picker = new NumberPicker(binding.buttonAfterRuntime.getContext());
        picker.setMinValue(afterRuntimeValuesInSeconds.get(0));
        picker.setMaxValue(afterRuntimeValuesInSeconds.get(afterRuntimeValuesInSeconds.size() - 1));
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (feature != null) {
            // Converts milliseconds to seconds with integer division; for example, 15000 becomes
            // 15 and 15999 also becomes 15.
            picker.setValue(feature.getValue().getVacuumAfterRuntime() / 1000);
        }

        // Cancel has no listener, so dismissing the dialog changes nothing.
        new AlertDialog.Builder(binding.buttonAfterRuntime.getContext())
                .setTitle(R.string.action_title_confirm)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> applyAfterRuntimePick(picker, dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void onAfterRuntimeChanged(int afterRuntimeInSeconds) {
        VacuumSetting.Builder builder = VacuumSetting.builder();
        if (feature != null) {
            builder.setFrom(feature.getValue());
        }
        // Converts seconds back to milliseconds (15 becomes 15000) and flags the after-runtime as
        // set.
        builder.setVacuumAfterRuntime(afterRuntimeInSeconds * 1000).setIsAfterRuntimeSet(true);
        callback.onFeatureUpdate(new VacuumSettingsFeature(builder.build()));
    }

    @Override
    public void inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        binding = ToolFeatureAfterRuntimeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);

        // The range is read once here and captured by the click lambda, so later clicks reuse it.
        List<Integer> afterRuntimeValuesInSeconds = defaultsProvider.getVacuumAfterRuntimeRangeInSeconds();
        int afterRuntimeInSeconds = defaultsProvider.getDefaultVacuumAfterRunTime() / 1000;
        // Until update arrives, the button shows the provider's default runtime in seconds.
        binding.buttonAfterRuntime.setText(binding.buttonAfterRuntime.getContext().getString(R.string.time_in_seconds_as_string, afterRuntimeInSeconds));
        binding.buttonAfterRuntime.setOnClickListener(view -> openAfterRuntimePicker(afterRuntimeValuesInSeconds, view));
    }

    @Override
    public void update(@NonNull VacuumSettingsFeature feature) {
        this.feature = feature;
        int sec = feature.getValue().getVacuumAfterRuntime() / 1000;
        // Refreshes the label from the device value. The next picker also opens at this value,
        // because feature was just stored.
        binding.buttonAfterRuntime.setText(binding.buttonAfterRuntime.getContext().getString(R.string.time_in_seconds_as_string, sec));
    }

    @Override
    public void update(@NonNull Device device, @NonNull Collection<Feature> updatedFeatures) {

    }

    @Override
    public void remove() {
        ((ViewGroup) binding.layoutAfterRuntime.getParent()).removeView(binding.layoutAfterRuntime);
    }

    @Override
    public void setEnabled(boolean enable) {
        binding.buttonAfterRuntime.setEnabled(enable);
        // Disables both the button and its layout, so no picker can be opened while the feature is
        // disabled.
        binding.layoutAfterRuntime.setEnabled(enable);
    }

    @Override
    public void setToolType(ToolType toolType) {
        mToolType = toolType;
    }
}
