/*
 * Shows a free socket mode setting and sends each edit through the callback as a new
 * FreeSocketModeFeature. The setting includes an enable switch, a duration, a max motor speed, and
 * read-only mode of operation and spindle motion. User input never changes the view directly: the
 * switch is flipped back, and the pickers only send. Displayed values change only when
 * update(feature) delivers a feature. Each outgoing setting starts from the last received feature,
 * forces mode of operation 6 and spindle motion 1, and overrides only the edited field together
 * with its "set" flag. inflate must run before update, remove or setEnabled, because they use the
 * binding.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureFreeSocketModeBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeSocketModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FreeSocketModeSetting;

import java.util.Collection;

class FreeSocketModeFeatureViewHolder extends FeatureViewHolder<FreeSocketModeFeature>
        implements CompoundButton.OnCheckedChangeListener {

    private final ViewCallback mCallback;

    /**
     * Last feature from update(feature). It is null until then, in which case pickers start at
     * their minimum and outgoing settings carry only the forced and edited fields.
     */
    private FreeSocketModeFeature mFeature;

    private ToolFeatureFreeSocketModeBinding binding;

    public FreeSocketModeFeatureViewHolder(ViewCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup layout) {
        // inflate the binding
        binding = ToolFeatureFreeSocketModeBinding
                .inflate(LayoutInflater.from(layout.getContext()), layout, true);
        // This holder is the switch listener. Code that changes the switch must detach it first,
        // as setValueForSwitch does.
        binding.switchFreeSocketMode.setOnCheckedChangeListener(this);

        // setup the duration value view
        setupDurationValueView();

        // setup the max motor speed value view
        setupMaxMotorSpeedValueView();

    }

    /**
     * Device information is not used by this holder.
     */
    @Override
    public void update(Device mDevice, Collection<Feature> allFeatures) {

    }

    @Override
    public void update(FreeSocketModeFeature feature) {
        // Stored before display so later picker defaults and outgoing settings build on it.
        mFeature = feature;

        // setValueForSwitch detaches the listener, so syncing the switch does not send an update
        // back.
        setValueForSwitch(binding.switchFreeSocketMode,
                feature.getValue().isFreeSocketModeEnabled());

        setValueForDuration(String.valueOf(mFeature.getValue().getFreeSocketModeDuration()));

        setValueForMaxMotorSpeed(String.valueOf(mFeature.getValue().getFreeSocketModeMaxMotorSpeed()));

        // Mode of operation and spindle motion are only displayed; no control here edits them.
        binding.textModeOfOperationValue.setText(String.valueOf(feature.getValue().getSpecificModeOfOperation()));

        binding.textSpindleMotionValue.setText(String.valueOf(feature.getValue().getSpecificSpindleMotion()));
    }

    @Override
    public void remove() {
        ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The mode of operation and spindle motion texts are not toggled, since they have no
        // listeners.
        binding.switchFreeSocketMode.setEnabled(enabled);
        binding.textDurationValue.setEnabled(enabled);
        binding.textMaxMotorSpeedValue.setEnabled(enabled);
    }

    private void setValueForSwitch(SwitchCompat switchCompat, boolean value) {
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(value);
        switchCompat.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // restore the old value
        buttonView.setOnCheckedChangeListener(null);
        // The tap is undone so the switch keeps showing the received state until a new feature
        // arrives. For example, turning it on flips it back to off and sends enabled true.
        buttonView.setChecked(!isChecked);
        buttonView.setOnCheckedChangeListener(this);

        // trigger update
        sendFeatureUpdate(null, null, isChecked);
    }

    /**
     * Sends a feature update with the given values. Values that are null are taken over from the
     * current feature, if there is one.
     */
    private void sendFeatureUpdate(@Nullable Integer durationValue,
                                   @Nullable Integer maxMotorSpeedValue,
                                   @Nullable Boolean enableValue) {
        // prepare the builder
        FreeSocketModeSetting.Builder builder = FreeSocketModeSetting.builder();

        // always put the old values in the builder
        if (mFeature != null) {
            // Copies every field from the last feature, so fields not edited keep their received
            // values.
            builder.setFrom(mFeature.getValue());
        }

        // fixed mode of operation and spindle motion
        builder.setSpecificModeOfOperation(6)
                .setSpecificSpindleMotion(1);

        // if there is a new value put it in the builder
        if (durationValue != null) {
            // Each edited value is paired with its "set" flag. Only non-null arguments reach the
            // builder this way.
            builder.setFreeSocketModeDuration(durationValue).setFreeSocketModeDurationSet(true);
        }
        if (maxMotorSpeedValue != null) {
            builder.setFreeSocketModeMaxMotorSpeed(maxMotorSpeedValue).setFreeSocketModeMaxMotorSpeedSet(true);
        }
        if (enableValue != null) {
            builder.setFreeSocketModeEnabled(enableValue).setFreeSocketModeEnabledSet(true);
        }

        // A new feature object is sent each time; mFeature is not changed here.
        mCallback.onFeatureUpdate(new FreeSocketModeFeature(builder.build()));
    }

    private void setValueForDuration(String duration) {
        binding.textDurationValue.setText(duration);
    }

    private void setValueForMaxMotorSpeed(String maxMotorSpeed) {
        binding.textMaxMotorSpeedValue.setText(maxMotorSpeed);
    }

    private void setupDurationValueView() {
        binding.textDurationValue.setOnClickListener(this::showDurationPicker);
    }

    private void setupMaxMotorSpeedValueView() {
        binding.textMaxMotorSpeedValue.setOnClickListener(this::showMaxMotorSpeedPicker);
    }

    void showMaxMotorSpeedPicker(View v) {
        final NumberPicker numberPicker = new NumberPicker(binding.textMaxMotorSpeedValue.getContext());
        // Max motor speed can be picked from 3000 to 5000.
        numberPicker.setMinValue(3000);
        numberPicker.setMaxValue(5000);
        // Blocks focus on the picker's inner views, so the value changes only through the wheel.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // set old value if there is one
        if (mFeature != null) {
            // The stored value is shown as the starting point. It is meant to lie within the
            // picker range set above.
            numberPicker.setValue(mFeature.getValue().getFreeSocketModeMaxMotorSpeed());
        }

        // Cancel has no listener and sends nothing. OK sends only the picked speed.
        new AlertDialog.Builder(binding.textMaxMotorSpeedValue.getContext())
                .setTitle(R.string.action_title_confirm)
                .setView(numberPicker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> applyMaxMotorSpeed(numberPicker, dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void showDurationPicker(View v) {
        final NumberPicker numberPicker = new NumberPicker(binding.textDurationValue.getContext());
        // Duration can be picked from 60 to 6000.
        numberPicker.setMinValue(60);
        numberPicker.setMaxValue(6000);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // set old value if there is one
        if (mFeature != null) {
            numberPicker.setValue(mFeature.getValue().getFreeSocketModeDuration());
        }

        new AlertDialog.Builder(binding.textDurationValue.getContext())
                .setTitle(R.string.action_title_confirm)
                .setView(numberPicker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> applyDuration(numberPicker, dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void applyMaxMotorSpeed(NumberPicker numberPicker, DialogInterface dialogInterface, int which) {
        // Only the speed is new; the other fields come from mFeature inside sendFeatureUpdate.
        sendFeatureUpdate(null, numberPicker.getValue(), null);
    }

    void applyDuration(NumberPicker numberPicker, DialogInterface dialogInterface, int which) {
        // Only the duration is new; the enable state and speed come from mFeature.
        sendFeatureUpdate(numberPicker.getValue(), null, null);
    }

    /**
     * Callback for feature updates and help requests.
     */
    public interface ViewCallback {
        void onFeatureUpdate(FreeSocketModeFeature feature);

        void onShowFeatureHelp(int help);
    }
}
