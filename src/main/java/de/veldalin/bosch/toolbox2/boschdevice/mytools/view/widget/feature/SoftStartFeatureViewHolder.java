/*
 * Shows one switch for the soft-start setting and sends each user toggle as a new SoftStartFeature
 * through ViewCallback, instead of letting the switch keep its new position. The switch shows a
 * value only when update() is called with a feature. inflate() must run before update(),
 * setEnabled() or remove(), since they all use the switch it finds.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.SoftStartFeature;

import java.util.Collection;

public class SoftStartFeatureViewHolder extends FeatureViewHolder<SoftStartFeature> implements SwitchCompat.OnCheckedChangeListener {

    private final ViewCallback mCallback;
    private SwitchCompat mRootView;

    public SoftStartFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated into container and only the switch is kept, so remove() detaches
        // the switch itself from its parent.
        mRootView = (SwitchCompat) inflater.inflate(R.layout.tool_feature_soft_start, container).findViewById(R.id.tool_feature_soft_start_switch);
        mRootView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // reset to earlier state
        mRootView.setOnCheckedChangeListener(null);
        // The user's toggle is undone with the listener detached, so this setChecked does not
        // re-enter this method; the switch moves only when update() is called later.
        buttonView.setChecked(!isChecked);
        mRootView.setOnCheckedChangeListener(this);

        // The requested state isChecked is sent, not the reverted one; e.g. turning the switch on
        // sends SoftStartFeature(true) while the switch still shows off.
        mCallback.onFeatureUpdate(new SoftStartFeature(isChecked));
    }

    @Override
    public void update(SoftStartFeature feature) {
        // The listener is removed around setChecked so that showing the tool's value is not
        // reported back as a user change.
        mRootView.setOnCheckedChangeListener(null);
        mRootView.setChecked(feature.getValue());
        mRootView.setOnCheckedChangeListener(this);
    }

    // We dont use it here
    @Override
    public void update(Device device, Collection<Feature> features) {
    }

    @Override
    public void remove() {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
    }

    public interface ViewCallback {

        void onFeatureUpdate(SoftStartFeature feature);
    }
}
