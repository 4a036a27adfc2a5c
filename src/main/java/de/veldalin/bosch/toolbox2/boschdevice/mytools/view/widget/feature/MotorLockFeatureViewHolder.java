/*
 * Shows a motor lock as a switch and sends each toggle as a new MotorLockFeature through the
 * callback. The listener flips the switch back before sending, so the shown state only changes
 * when update() is called with the device's value. update() and the listener both detach the
 * listener around setChecked, so those changes never fire it. inflate() must come first, because
 * the other methods use the switch it finds.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.MotorLockFeature;

import java.util.Collection;

public class MotorLockFeatureViewHolder extends FeatureViewHolder<MotorLockFeature> {

    private final ViewCallback mCallback;
    private SwitchCompat mRootView;
    private final OnCheckedChangeListener mViewCallback = new OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isLocked) {
            // Undo the toggle; the switch state is set again from update()
            mRootView.setOnCheckedChangeListener((OnCheckedChangeListener)null);
            compoundButton.setChecked(!isLocked);
            mRootView.setOnCheckedChangeListener(mViewCallback);
            // isLocked is the state the user asked for, not the one now shown, which was just
            // reverted.
            MotorLockFeature motorLockFeature = new MotorLockFeature(isLocked);
            mCallback.onFeatureUpdate(motorLockFeature);
        }
    };

    public MotorLockFeatureViewHolder(final ViewCallback callback) {
        mCallback = callback;
    }

    public void update(Device device, Collection<Feature> allFeatures) {
    }

    @Override
    public void update(MotorLockFeature feature) {
        mRootView.setOnCheckedChangeListener((OnCheckedChangeListener)null);
        // Checked means locked, matching the value the listener sends.
        mRootView.setChecked(feature.getValue());
        mRootView.setOnCheckedChangeListener(mViewCallback);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        mRootView = (SwitchCompat)inflater.inflate(R.layout.tool_feature_motor_lock, container).findViewById(R.id.tool_feature_motor_lock_switch);
        mRootView.setOnCheckedChangeListener(mViewCallback);
    }

    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup)mRootView.getParent();
        parent.removeView(mRootView);
    }

    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
    }

    public interface ViewCallback {
        void onFeatureUpdate(MotorLockFeature feature);
    }
}
