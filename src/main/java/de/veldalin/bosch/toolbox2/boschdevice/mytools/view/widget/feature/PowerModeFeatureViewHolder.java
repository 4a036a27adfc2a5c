/*
 * Shows a power mode as a switch whose checked state is the inverse of the feature's boolean, and
 * reports user toggles as a new PowerModeFeature through the callback. The holder itself is the
 * switch listener. update() detaches it while setting the switch so that programmatic changes are
 * not reported. A toggled switch keeps the user's new position right away rather than being
 * flipped back. A help image forwards its tag as a help id, and inflate() must run before the
 * other methods.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerModeFeature;

import java.util.Collection;

public class PowerModeFeatureViewHolder extends FeatureViewHolder<PowerModeFeature> implements OnCheckedChangeListener {

    private final PowerModeFeatureViewHolder.ViewCallback mCallback;
    private RelativeLayout rootView;
    private SwitchCompat switchPowerMode;

    public PowerModeFeatureViewHolder(final PowerModeFeatureViewHolder.ViewCallback callback) {
        mCallback = callback;
    }

    public void update(Device device, Collection<Feature> allFeatures) {
    }

    @Override
    public void update(PowerModeFeature feature) {
        // the switch shows the inverse of the feature value
        switchPowerMode.setOnCheckedChangeListener((OnCheckedChangeListener)null);
        // Example: a feature value of true leaves the switch unchecked, and false checks it.
        switchPowerMode.setChecked(!feature.getValue());
        switchPowerMode.setOnCheckedChangeListener(this);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // With a non-null container, inflate returns the container, so the layout's root is found
        // by id inside it before the switch and help image are looked up.
        rootView = (RelativeLayout)inflater.inflate(R.layout.partial_tool_feature_power_mode, container).findViewById(R.id.layout_tool_feature_power_mode);
        switchPowerMode = rootView.findViewById(R.id.tool_feature_power_mode_switch);
        AppCompatImageView imageButton = rootView.findViewById(R.id.image_power_mode_help);
        imageButton.setOnClickListener(this::showHelp);
        switchPowerMode.setOnCheckedChangeListener(this);
    }

    @Override
    public void remove() {
        // rootView is taken out of its parent, so the switch and the help image go with it.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        parent.removeView(rootView);
    }

    public void setEnabled(boolean enabled) {
        rootView.setEnabled(enabled);
        switchPowerMode.setEnabled(enabled);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is inverted back, so checking the switch sends PowerModeFeature(false) and
        // unchecking sends true, matching what update() would show for it.
        PowerModeFeature powerModeFeature = new PowerModeFeature(!isChecked);
        mCallback.onFeatureUpdate(powerModeFeature);
    }

    void showHelp(View view) {
        Object tag = view.getTag();
        // The help image's tag must hold a decimal integer string, or parsing throws.
        mCallback.onShowFeatureHelp(Integer.parseInt(tag.toString()));
    }

    public interface ViewCallback {
        void onFeatureUpdate(PowerModeFeature feature);

        void onShowFeatureHelp(int helpId);
    }
}
