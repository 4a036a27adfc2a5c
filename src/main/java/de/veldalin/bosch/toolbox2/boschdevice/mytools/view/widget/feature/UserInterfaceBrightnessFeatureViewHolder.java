/*
 * Shows the user-interface brightness as a three-step seek bar plus, for tool types that support
 * it, an auto switch, and sends changes through ViewCallback as a UserInterfaceBrightnessFeature.
 * The feature value packs both settings into one int: the low seven bits hold the brightness level
 * and bit 0x80 means auto. mLevels maps the three bar positions to brightness levels. They come
 * from defaultsProvider for tool types needing authorization when it has defaults, otherwise from
 * ToolDeviceResourceProvider. update() decodes the packed value into the bar and switch. A user
 * toggle of the switch is reverted at once, so the switch changes only through update().
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceBrightnessFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

import java.util.Collection;

class UserInterfaceBrightnessFeatureViewHolder extends FeatureViewHolder<UserInterfaceBrightnessFeature> implements SwitchCompat.OnCheckedChangeListener {

    private final ViewCallback mCallback;
    private SeekBar mValueSeekBar;
    private View mRootView;
    /**
     * Three brightness levels, indexed by bar position 0 to 2 and compared in ascending order by
     * updateBarWithBrightness.
     */
    private int[] mLevels;
    /**
     * Auto bit from the last update(), kept so that a bar change re-sends the auto flag unchanged.
     */
    private boolean bitOn;
    private SwitchCompat mBrightnessAutoSwitch;
    /**
     * Last value passed to setEnabled(), combined with the auto bit to decide whether the bar is
     * usable.
     */
    private boolean isFeatureEnabled;

    class MyListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int selectedLevel;

            int progress = seekBar.getProgress();
            // Any progress other than 0 or 2 maps to the middle level.
            switch (progress) {
                case 0:
                    selectedLevel = mLevels[0];
                    break;
                case 2:
                    selectedLevel = mLevels[2];
                    break;
                case 1:
                default:
                    selectedLevel = mLevels[1];
            }

            // Keeps seven bits of the level and adds back the auto bit from the last update; e.g.
            // level 50 with bitOn gives 50 | 0x80 = 178.
            valueCharacteristic = (selectedLevel & 0x7F);
            if (bitOn) {
                valueCharacteristic |= 0x80;
            }

            mCallback.onFeatureUpdate(new UserInterfaceBrightnessFeature(valueCharacteristic));
        }

    }

    private final SeekBar.OnSeekBarChangeListener mListener = new MyListener();
    /**
     * Packed value from the last update() or bar release; it is null until one of them sets it.
     */
    private Integer valueCharacteristic;

    public UserInterfaceBrightnessFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.tool_feature_user_interface_brightness, container);
        mRootView = inflate.findViewById(R.id.tool_feature_user_interface_brightness_content);
        mValueSeekBar = mRootView.findViewById(R.id.tool_feature_user_interface_brightness_seek_bar);
        mBrightnessAutoSwitch = mRootView.findViewById(R.id.tool_feature_brightness_auto_switch);

        mValueSeekBar.setOnSeekBarChangeListener(mListener);
        mBrightnessAutoSwitch.setOnCheckedChangeListener(this);
        // The auto switch is hidden entirely for tool types without user-interface auto support.
        mBrightnessAutoSwitch.setVisibility(ToolDeviceResourceProvider.hasUserInterfaceAuto(mToolType) ? View.VISIBLE : View.GONE);

        // Provider levels are used only for tool types with needsAuthorization, and the bar is
        // then set to the provider's default brightness before any update() arrives.
        if (defaultsProvider != null && defaultsProvider.hasDefaultParameters() && mToolType.needsAuthorization) {
            mLevels = defaultsProvider.getBrightnessLevelsForFeature("userInterface", mToolType);
            updateBarWithBrightness(defaultsProvider.getDefaultBrightnessValueForFeature("userInterface"));
        } else {
            mLevels = ToolDeviceResourceProvider.getUserInterfaceBrightnessLevels(mToolType);
        }
    }

    @Override
    public void update(UserInterfaceBrightnessFeature feature) {
        valueCharacteristic = feature.getValue();
        bitOn = ((valueCharacteristic & 0x80) == 0x80);
        int brightnessValue = valueCharacteristic & 0x7F;
        // With auto support, a level of 0 (e.g. packed value 0x80, auto only) leaves the bar where
        // it was instead of moving it to the lowest step.
        if (!ToolDeviceResourceProvider.hasUserInterfaceAuto(mToolType) || brightnessValue != 0) {
            updateBarWithBrightness(brightnessValue);
        }
        if (ToolDeviceResourceProvider.hasUserInterfaceAuto(mToolType)) {
            mBrightnessAutoSwitch.setOnCheckedChangeListener(null);
            mBrightnessAutoSwitch.setChecked(bitOn);
            mBrightnessAutoSwitch.setOnCheckedChangeListener(this);
            // The bar is usable only if the feature is enabled and auto is off; e.g. after
            // setEnabled(true) and a value of 0x80 the bar is disabled.
            mValueSeekBar.setEnabled(isFeatureEnabled && !bitOn);
        }
    }

    // We don't use it here
    @Override
    public void update(Device device, Collection<Feature> features) {
    }

    @Override
    public void remove() {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        isFeatureEnabled = enabled;
        mRootView.setEnabled(enabled);
        mValueSeekBar.setEnabled(enabled);
        mBrightnessAutoSwitch.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // reset switch to old state for now; when state changes are validated we will change the state
        mBrightnessAutoSwitch.setOnCheckedChangeListener(null);
        // The toggle is undone with the listener detached, so this setChecked does not call back
        // into this method.
        buttonView.setChecked(!isChecked);
        mBrightnessAutoSwitch.setOnCheckedChangeListener(this);

        // Turning auto on sends 0x80 with level 0; turning it off sends the highest level without
        // the auto bit, e.g. mLevels[2] = 100 sends 100.
        int value = isChecked ? 0x80 : (mLevels[2] & 0x7F);
        mCallback.onFeatureUpdate(new UserInterfaceBrightnessFeature(value));
    }

    // quantize brightness to available levels
    private void updateBarWithBrightness(int brightnessValue) {
        // update progress bar
        if (brightnessValue <= mLevels[0]) {
            mValueSeekBar.setProgress(0);
        } else if (brightnessValue <= mLevels[1]) {
            mValueSeekBar.setProgress(1);
        } else {
            mValueSeekBar.setProgress(2);
        }
    }

    public interface ViewCallback {

        void onFeatureUpdate(UserInterfaceBrightnessFeature feature);
    }
}
