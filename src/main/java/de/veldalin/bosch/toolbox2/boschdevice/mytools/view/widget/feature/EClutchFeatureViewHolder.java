/*
 * A single switch mirrors the e-clutch feature's boolean value. A user toggle is rolled back at
 * once and the requested value is sent to ViewCallback. The switch therefore only changes when
 * update brings the device's value. inflate must run first because it sets mRootView.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.EClutchFeature;

import java.util.Collection;

public class EClutchFeatureViewHolder extends FeatureViewHolder<EClutchFeature> {

    public interface ViewCallback {
        void onFeatureUpdate(EClutchFeature newValue);
    }

    private SwitchCompat mRootView;
    private final ViewCallback mCallback;
    /**
     * The listener detaches itself while rolling back, so the rollback's setChecked call does not
     * re-enter it and send the opposite value.
     */
    private final CompoundButton.OnCheckedChangeListener mViewCallback = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean newIsChecked) {
            mRootView.setOnCheckedChangeListener(null);
            buttonView.setChecked(!newIsChecked); // rollback
            mRootView.setOnCheckedChangeListener(mViewCallback);
            mCallback.onFeatureUpdate(new EClutchFeature(newIsChecked));
        }
    };

    public EClutchFeatureViewHolder(@NonNull ViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // inflate with a root attaches the layout to parent and returns parent, so the switch is
        // looked up by id from there.
        mRootView = (SwitchCompat) inflater.inflate(R.layout.tool_feature_eclutch, parent)
                .findViewById(R.id.tool_feature_eclutch_switch);
        mRootView.setOnCheckedChangeListener(mViewCallback);
    }

    @Override
    public void update(@NonNull EClutchFeature newValue) {
        // The listener is detached so that setting the device value does not count as a user
        // toggle.
        mRootView.setOnCheckedChangeListener(null);
        mRootView.setChecked(newValue.getValue());
        mRootView.setOnCheckedChangeListener(mViewCallback);
    }

    @Override
    public void update(@NonNull Device device, @NonNull Collection<Feature> updatedFeatures) {

    }

    @Override
    public void remove() {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    @Override
    public void setEnabled(boolean enable) {
        mRootView.setEnabled(enable);
    }
}
