/*
 * Shows a floodlight's light state as an on/off switch plus a brightness slider, and turns user
 * input on either control into a StatusFeature target value that is tracked and handed to the
 * ViewCallback. inflate must run first, because it binds the views and uses the inherited tool
 * type to decide whether the slider gets four stops or keeps the layout's default. update(Device,
 * ...) stores the device that every later step reads, and both update methods redraw the controls
 * from a light mode with their listeners detached. The controls never keep a user change
 * themselves; they only reflect what the next update reports.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.feature;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.StatusFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.Collection;
import java.util.Map;

public class LightStatusFeatureViewHolder extends FeatureViewHolder<StatusFeature> {
    private final ViewCallback mCallback;
    private View mRootView;
    private SwitchCompat mLightSwitch;
    private SeekBar mBrightnessBar;
    private FloodlightDevice mDevice;
    /**
     * True for the four GLI 18V models checked in detectFloodlightType. It selects the 0 to 3
     * slider scale and the four-state label layout.
     */
    private boolean isNewType = false;

    public LightStatusFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void update(StatusFeature data) {
        // Reads the mode from the second element of the feature's pair. This relies on mDevice
        // having been set by the other update overload, since updateLightProperties reads it.
        int lightMode = (int) data.getValue().second;
        updateLightProperties(lightMode);
    }

    @Override
    public void update(Device device, Collection<Feature> features) {
        mDevice = (FloodlightDevice) device;
        int lightMode = mDevice.lightMode;
        updateLightProperties(lightMode);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mLightSwitch.setEnabled(enabled);
        enableBrightness(enabled);
    }


    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with a parent attaches the layout to that parent and returns the parent, so
        // the content view is then looked up by id.
        View tmp = inflater.inflate(R.layout.partial_floodlight_feature_light, parent);
        mRootView = tmp.findViewById(R.id.floodlight_feature_light_content);
        mLightSwitch = mRootView.findViewById(R.id.floodlight_feature_light_switch);
        mLightSwitch.setOnCheckedChangeListener(mLightCallback);
        mBrightnessBar = mRootView.findViewById(R.id.floodlight_feature_brightness_seek_bar);
        mBrightnessBar.setOnSeekBarChangeListener(mBrightnessCallback);

        // mToolType, inherited from FeatureViewHolder, is read only here, so the tool type must be
        // set before inflate runs. A later change does not reshape the slider.
        detectFloodlightType();
        if (isNewType) {
            // Four stops, 0 to 3. Other types keep the maximum set by the layout.
            mBrightnessBar.setMax(3);
            View fourStates = mRootView.findViewById(R.id.layout_light_status_four_states);
            View threeStates = mRootView.findViewById(R.id.layout_light_status_three_states);
            fourStates.setVisibility(View.VISIBLE);
            threeStates.setVisibility(View.GONE);
        }
    }

    private void detectFloodlightType() {
        if (mToolType == ToolType.GLI_18V_4000_C || mToolType == ToolType.GLI_18V_4000_C_RNA ||
                mToolType == ToolType.GLI_18V_10000_C || mToolType == ToolType.GLI_18V_10000_C_RNA) {
            isNewType = true;
        }
    }

    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        parent.removeView(mRootView);
    }

    private void updateLightProperties(int lightMode) {
        // The switch needs a connected device in ACTIVE_SAVED status to show as on. Brightness
        // control additionally needs the remote and local pins to match.
        boolean isFloodLightActive = mDevice.status == DeviceStatus.ACTIVE_SAVED;
        boolean shouldBeEnabled = isFloodLightActive && mDevice.connected &&
                mDevice.remotePin == mDevice.localPin;
        // The listener is removed around setChecked so that reflecting device state does not fire
        // mLightCallback and send a new command.
        mLightSwitch.setOnCheckedChangeListener(null);
        mLightSwitch.setChecked(lightMode != 0 && isFloodLightActive && mDevice.connected);
        mLightSwitch.setOnCheckedChangeListener(mLightCallback);

        mBrightnessBar.setOnSeekBarChangeListener(null);
        // Mode-to-stop example: on a new-type light, mode 1 gives stop 3, mode 2 gives stop 1, and
        // any other non-zero mode such as 4 gives stop 2. On other types the same modes give stops
        // 2, 1 and 1. Mode 0 or a disconnected device gives stop 0.
        if (lightMode == 0 || !mDevice.connected) {
            mBrightnessBar.setProgress(0);
        } else {
            if (lightMode == 1) {
                mBrightnessBar.setProgress(isNewType ? 0x03 : 0x02);
            } else if (lightMode == 2) {
                mBrightnessBar.setProgress(0x01);
            } else {
                mBrightnessBar.setProgress(isNewType ? 0x02 : 0x01);
            }
        }
        mBrightnessBar.setOnSeekBarChangeListener(mBrightnessCallback);
        // The slider is enabled only while the light is on and the device is fully controllable.
        enableBrightness(lightMode != 0 && shouldBeEnabled);
    }

    private void enableBrightness(boolean enabled) {
        mBrightnessBar.setEnabled(enabled);
        // The slider's parent is toggled too, so the surrounding block follows the same enabled
        // state.
        View sideBlock = (View) mBrightnessBar.getParent();
        sideBlock.setEnabled(enabled);
    }

    /**
     * Turns a switch toggle into a request rather than a local state change.
     */
    private final CompoundButton.OnCheckedChangeListener mLightCallback = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Undo the toggle; the switch state is set from the device state on update
            mLightSwitch.setOnCheckedChangeListener(null);
            mLightSwitch.setChecked(!isChecked);
            mLightSwitch.setOnCheckedChangeListener(mLightCallback);
            // The target comes from the device's stored mode, not from isChecked: mode 0 requests
            // 1, and any non-zero mode requests 0.
            int lightStatus = mDevice.lightMode;
            StatusFeature feature = StatusFeature.createTargetValue(mDevice, lightStatus == 0 ? 1 : 0);
            trackLightStatusChange(feature);
            mCallback.onFeatureUpdate(feature);
        }
    };

    private final SeekBar.OnSeekBarChangeListener mBrightnessCallback = new SeekBar.OnSeekBarChangeListener() {
        // Progress changes during a drag send nothing. The request is built only when tracking
        // stops.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The mapping is chosen by the slider's maximum. With max 2, stop 0 gives mode 0, stop
            // 1 gives 4 and stop 2 gives 1. With any other maximum, stop 1 gives 2, stop 2 gives
            // 4, and stop 3 keeps the default of 1.
            int maxBright = seekBar.getMax();
            int progress = seekBar.getProgress();
            int lightStatus = 1;
            if (progress == 0) {
                lightStatus = 0;
            } else {
                if (maxBright == 2) {
                    if (progress != 1) {
                        lightStatus = 1;
                    } else {
                        lightStatus = 4;
                    }
                } else {
                    if (progress == 1) {
                        lightStatus = 2;
                    } else if (progress == 2) {
                        lightStatus = 4;
                    }
                }
            }
            // The slider is not re-set here; its position is corrected by the next update from the
            // device.
            StatusFeature feature = StatusFeature.createTargetValue(mDevice, lightStatus);
            trackLightStatusChange(feature);
            mCallback.onFeatureUpdate(feature);
        }
    };

    private void trackLightStatusChange(@NonNull StatusFeature feature) {
        // Device-wide defaults are merged with the feature's own fields, and the feature's values
        // win on duplicate keys. The result is then sent under the feature's event name.
        Map<String, Object> eventData = TealiumHelper.getDefaultDataToTrack(mDevice);
        eventData.putAll(feature.getDataToTrack());
        TealiumHelper.trackEvent(feature.getNameToTrack(), eventData);
    }

    /**
     * Implemented by the owner to apply the requested status. It is called once per switch toggle
     * or finished slider drag.
     */
    public interface ViewCallback {
        void onFeatureUpdate(StatusFeature feature);
    }
}
