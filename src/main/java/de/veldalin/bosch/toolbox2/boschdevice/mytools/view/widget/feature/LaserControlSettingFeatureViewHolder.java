/*
 * Shows a laser's afterglow duration on a button and lets the user pick a new one in a dialog,
 * sending it through ViewCallback.onFeatureUpdate. update stores the reported feature and formats
 * its duration as seconds on the button. The click handler reads that feature to preselect the
 * picker, and onLaserAfterglowChanged copies every other setting from it so that only the duration
 * changes. inflate must run before the other methods.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LaserControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LaserControlSetting;

import java.util.Collection;

class LaserControlSettingFeatureViewHolder extends FeatureViewHolder<LaserControlFeature> {

    private final ViewCallback callback;

    private MaterialButton buttonAfterglowDuration;

    private View rootView;

    private LaserControlFeature feature;

    public LaserControlSettingFeatureViewHolder(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        var view = inflater.inflate(R.layout.partial_tool_feature_laser_control_setting, root, true);
        rootView = view.findViewById(R.id.tool_feature_laser_control_content);
        buttonAfterglowDuration = rootView.findViewById(R.id.tool_feature_laser_afterglow_button);
        buttonAfterglowDuration.setOnClickListener(this::onAfterglowClicked);
    }

    void onAfterglowClicked(View v) {
        // Picker built in code with a range of 0 to 99; without a reported feature it starts at
        // the minimum, 0.
        var picker = new NumberPicker(rootView.getContext());
        picker.setMinValue(0);
        picker.setMaxValue(99);

        // keeps the picker's text field from taking focus
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        if (feature != null) {
            picker.setValue(feature.getValue().getAfterglowDuration());
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(rootView.getContext())
                .setTitle(R.string.action_title_confirm)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Sends the chosen value only when OK is pressed; cancel sends nothing.
                    onLaserAfterglowChanged(picker.getValue());
                    return;
                })
                .setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    @Override
    public void remove() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        rootView.setEnabled(enabled);
        buttonAfterglowDuration.setEnabled(enabled);
    }

    @Override
    public void update(LaserControlFeature laser) {
        this.feature = laser;

        int afterglowDuration = laser.getValue().getAfterglowDuration();
        // The button shows the reported value, so a picked value appears here only after the
        // device reports it back.
        buttonAfterglowDuration.setText(buttonAfterglowDuration.getResources().getString(R.string.format_time_in_seconds,
                afterglowDuration));
    }

    @Override
    public void update(Device device, Collection<Feature> allFeatures) {

    }

    void onLaserAfterglowChanged(int value) {
        // Without a reported setting there is nothing to copy the other fields from, so nothing is
        // sent.
        if (feature == null) {
            return;
        }
        // setFrom copies the reported setting, and only the afterglow duration is then replaced.
        LaserControlSetting laserControlSettings = LaserControlSetting.builder()
                .setFrom(feature.getValue())
                .setLaserAfterglowDuration(value)
                .build();
        LaserControlFeature laserControlFeature = new LaserControlFeature(laserControlSettings);
        callback.onFeatureUpdate(laserControlFeature);
    }

    public interface ViewCallback {
        void onFeatureUpdate(LaserControlFeature laser);
    }
}
