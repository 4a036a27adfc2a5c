/*
 * Shows a work light as an on/off switch driven by a brightness value, where bit 7 (128) set means
 * on. A user toggle is reverted at once and sent as a new WorkLightBrightnessFeature through the
 * callback, so the switch only moves when update() is called with the device's value. Both
 * update() and the listener detach the listener while setting the switch, so those programmatic
 * changes never report back.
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
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessFeature;

import java.util.Collection;

class LedOnOffFeatureViewHolder extends FeatureViewHolder<WorkLightBrightnessFeature> {

    private final LedOnOffFeatureViewHolder.ViewCallback mCallback;
    private SwitchCompat mRootView;
    /**
     * Kept in a field so the same listener instance can be detached and reattached around each
     * programmatic setChecked.
     */
    private final OnCheckedChangeListener mViewCallback = new OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton compoundButton, boolean newCheckedValue) {
            // Undo the toggle; the switch state is set again from update()
            mRootView.setOnCheckedChangeListener((OnCheckedChangeListener)null);
            compoundButton.setChecked(!newCheckedValue);
            mRootView.setOnCheckedChangeListener(mViewCallback);
            // Example: switching on sends 228, and 228 & 128 = 128, so update() reads it as on.
            // Switching off sends 100, where 100 & 128 = 0, so it reads as off.
            int checkedValue = newCheckedValue ? 228 : 100;
            WorkLightBrightnessFeature workLightBrightnessFeature = new WorkLightBrightnessFeature(checkedValue);
            mCallback.onFeatureUpdate(workLightBrightnessFeature);
        }
    };

    public LedOnOffFeatureViewHolder(final ViewCallback callback) {
        mCallback = callback;
    }

    public void update(Device device, Collection<Feature> allFeatures) {
    }

    @Override
    public void update(WorkLightBrightnessFeature feature) {
        int value = feature.getValue();
        // bit 7 of the brightness value marks the light as on
        boolean newCheckedValue = (value & 128) == 128;
        mRootView.setOnCheckedChangeListener((OnCheckedChangeListener)null);
        mRootView.setChecked(newCheckedValue);
        mRootView.setOnCheckedChangeListener(mViewCallback);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // inflate must run before update() or setEnabled(), which use the switch found here.
        mRootView = (SwitchCompat)inflater.inflate(R.layout.tool_feature_work_light_led, container).findViewById(R.id.tool_feature_work_light_switch);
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
        void onFeatureUpdate(WorkLightBrightnessFeature feature);
    }
}
