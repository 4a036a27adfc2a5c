/*
 * Shows one switch that asks a tool to identify itself, where each user toggle sends an
 * IdentifyToolFeature carrying the checked state through the ViewCallback. When the tool type's
 * category is CHARGER the switch text is replaced by the charger wording. Each feature update
 * turns the switch back off without firing the listener, whatever value the feature holds.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.IdentifyToolFeature;

import java.util.Collection;

class IdentifyToolFeatureViewHolder extends FeatureViewHolder<IdentifyToolFeature> {

    private final ViewCallback mCallback;
    private SwitchCompat mRootView;

    /**
     * The same instance is detached and reattached by update, so it is kept in a field rather than
     * created per call.
     */
    private final CompoundButton.OnCheckedChangeListener mViewCallback = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
            mCallback.onFeatureUpdate(new IdentifyToolFeature(isChecked));
        }
    };

    public IdentifyToolFeatureViewHolder(ViewCallback viewCallbackCallback) {
        mCallback = viewCallbackCallback;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // The layout is inflated straight into parent, and the switch found in it is kept as the
        // view that remove later detaches.
        mRootView = (SwitchCompat) inflater.inflate(R.layout.tool_feature_identify_my_tools, parent).findViewById(R.id.tool_feature_identify_tool_switch);
        if (mToolType.getCategory().equals("CHARGER")) {
            mRootView.setText(mRootView.getResources().getString(R.string.mytools_feature_identify_my_charger));
        }
        mRootView.setOnCheckedChangeListener(mViewCallback);
    }

    @Override
    public void remove() {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
    }

    @Override
    public void update(IdentifyToolFeature feature) {
        // The feature's value is not read here; detaching the listener keeps the reset to off from
        // sending an update with false.
        mRootView.setOnCheckedChangeListener(null);
        mRootView.setChecked(false);
        mRootView.setOnCheckedChangeListener(mViewCallback);
    }

    @Override
    public void update(Device device, Collection<Feature> features) {

    }

    public interface ViewCallback {

        void onFeatureUpdate(IdentifyToolFeature feature);
    }
}
