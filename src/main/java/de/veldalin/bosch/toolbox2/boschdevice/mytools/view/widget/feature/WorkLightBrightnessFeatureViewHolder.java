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
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

import java.util.Collection;

/**
 * The view holder is responsible for updating the status of the view with the current value contained by the connected
 * {@link WorkLightBrightnessFeature} as well as update the same with the new value obtained from user interaction.
 */
class WorkLightBrightnessFeatureViewHolder extends FeatureViewHolder<WorkLightBrightnessFeature>
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Callback interface to be implemented by clients in order to receive notifications when the
     * {@link WorkLightBrightnessFeatureViewHolder} updates the {@link WorkLightBrightnessFeature}.
     */
    public interface ViewCallback {

        /**
         * Called when the callback obtains an update for the {@link WorkLightBrightnessFeature} so clients can
         * propagate the update to upper layers.
         *
         * @param mode the current {@link WorkLightBrightnessFeature}.
         */
        void onFeatureUpdate(WorkLightBrightnessFeature mode);

        void enableSubOption(FeatureType subFeature, boolean isEnable);
    }

    /**
     * @see #remove()
     */
    private View mRootView;

    /**
     * @see #setEnabled(boolean)
     */
    private boolean isConnected;

    /**
     * Callback referenced to notify clients about updates to the {@link WorkLightBrightnessFeature}.
     *
     * @see ViewCallback
     */
    private final ViewCallback mCallback;
    /**
     * Seek bar to select the brightness level.
     */
    private SeekBar mValueSeekBar;

    /**
     * Enable/disable work light switch.
     */
    private SwitchCompat mSwitchLedOn;

    /**
     * Reference to the desired feature mode.
     */
    private WorkLightBrightnessFeature mFeature;

    /**
     * Reference to a set of brightness levels.
     */
    private int[] brightnessLevels;

    /**
     * Reference to tool default brightness value.
     */
    private int toolDefaultBrightness;

    /**
     * Reference to tool feature value.
     */
    private Integer mValue;

    /**
     * Listener used to keep track of state changes of the brightness bar.
     */
    private final SeekBar.OnSeekBarChangeListener mListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // No action required.
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // No action required.
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Maps the three bar steps onto brightnessLevels. Any other progress falls back to the
            // middle level.
            int progressValue = seekBar.getProgress();
            int brightnessParam;

            switch (progressValue) {
                case 0:
                    brightnessParam = brightnessLevels[0];
                    break;
                case 1:
                    brightnessParam = brightnessLevels[1];
                    break;
                case 2:
                    brightnessParam = brightnessLevels[2];
                    break;
                default:
                    brightnessParam = brightnessLevels[1];
                    break;
            }

            // The low seven bits carry brightness and bit 0x80 marks the light as on, as update()
            // reads it. For example, 50 is sent as 0xB2 (178). A level of 200 keeps only its low
            // bits and is sent as 72 | 0x80.
            mValue = (brightnessParam & 0x7F) | 0x80;

            mCallback.onFeatureUpdate(new WorkLightBrightnessFeature(mValue));

            // Re-applies the progress without notifying this listener.
            if (mFeature != null) {
                // Detaching prevents this programmatic change from reaching the listener again.
                seekBar.setOnSeekBarChangeListener(null);
                seekBar.setProgress(progressValue);
                seekBar.setOnSeekBarChangeListener(mListener);
            }
        }
    };

    //region =============================== Interface Methods ===================================

    //=================================== Constructors ======================================

    /**
     * Constructor required to initialize and pass in all necessary references and parameters.
     *
     * @param callback required to notify clients about state changes triggered on this object.
     */
    public WorkLightBrightnessFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    //endregion //=================================== Constructors ================================

    //region =================================== Interface Methods =====================================

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        View group = inflater.inflate(
                R.layout.tool_feature_work_light_brightness, root);
        mRootView = group.findViewById(R.id.tool_feature_work_light_brightness_content);

        mValueSeekBar = (SeekBar) mRootView.findViewById(R.id.brightness_seek_bar);
        mValueSeekBar.setOnSeekBarChangeListener(mListener);

        mSwitchLedOn = (SwitchCompat) mRootView.findViewById(R.id.tool_feature_work_light_switch);
        mSwitchLedOn.setOnCheckedChangeListener(this);

        View brightnessLayout = mRootView.findViewById(R.id.layout_work_light_brightness_bar);

        // The bar is hidden for constant-brightness tools and for the impact category. The switch
        // stays visible.
        if (hasBrightness()) {
            brightnessLayout.setVisibility(View.VISIBLE);
        } else {
            brightnessLayout.setVisibility(View.GONE);
        }

        // Sets the intervals and default value for the brightness bar.
        if (defaultsProvider != null && defaultsProvider.hasDefaultParameters()) {
            brightnessLevels = defaultsProvider.getBrightnessLevelsForFeature(
                    "workLight",
                    mToolType);

            toolDefaultBrightness = defaultsProvider.getDefaultBrightnessValueForFeature(
                    "workLight");
            updateBarWithBrightness(toolDefaultBrightness);
        } else {
            brightnessLevels = ToolDeviceResourceProvider.getWorkLightBrightnessLevels(mToolType);
            // Without default parameters the highest level is the default, as for impact tools.
            toolDefaultBrightness = brightnessLevels[2];
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The switch is put back to its previous position; it shows the new state only after
        // update(). The listener is detached so this setChecked does not re-enter.
        mSwitchLedOn.setOnCheckedChangeListener(null);
        compoundButton.setChecked(!checked);
        mSwitchLedOn.setOnCheckedChangeListener(this);

        // Impact tools always use the highest level. Because the field itself is overwritten,
        // later update() calls also use it.
        if ("IMPACT".equals(mToolType.getCategory())) {
            toolDefaultBrightness = brightnessLevels[2];
        }

        // Brightness stays the same and only the on bit changes. For example, a default of 60
        // gives 188 for on and 60 for off.
        if (checked) {
            mValue = toolDefaultBrightness | 0x80;
        } else {
            mValue = toolDefaultBrightness & 0x7F;
        }

        mCallback.onFeatureUpdate(new WorkLightBrightnessFeature(mValue));
    }

    @Override
    public void remove() {
        ViewGroup parentView = (ViewGroup) mRootView.getParent();
        parentView.removeView(mRootView);
    }

    @Override
    public void setEnabled(boolean yes) {
        isConnected = yes;
        mValueSeekBar.setEnabled(yes);
        mSwitchLedOn.setEnabled(yes);
        // The bar's parent layout is enabled together with the bar.
        View brightnessLayout = (View) mValueSeekBar.getParent();
        brightnessLayout.setEnabled(yes);
    }

    @Override
    public void update(WorkLightBrightnessFeature feature) {
        mFeature = feature;

        // Obtains the brightness value as well as current state.
        mValue = mFeature.getValue();

        // Bit 0x80 set means the light is on; the low seven bits hold brightness.
        boolean brightnessEnabled = (mValue & 0x80) == 0x80;

        // Updates the current switch status.
        mSwitchLedOn.setOnCheckedChangeListener(null);
        mSwitchLedOn.setChecked(brightnessEnabled);
        mSwitchLedOn.setOnCheckedChangeListener(this);

        // Updates the current brightness percentage.
        if (!brightnessEnabled) {
            // When off, the stored low bits are ignored and the bar shows the tool default.
            updateBarWithBrightness(toolDefaultBrightness);
        } else {
            updateBarWithBrightness(mValue & 0x7F);
        }

        enableSubOption(brightnessEnabled);
    }

    @Override
    public void update(Device device, Collection<Feature> features) {
        // No action required.
    }

    private void enableSubOption(boolean enable) {
        // Only while connected, so a disconnected holder keeps its widgets disabled.
        if (this.isConnected) {
            mValueSeekBar.setEnabled(enable);
            View brightnessBar = (View) mValueSeekBar.getParent();
            brightnessBar.setEnabled(enable);

            mCallback.enableSubOption(FeatureType.WORK_LIGHT_DURATION, enable);
        }
    }

    //endregion //================================== Interface Methods ================================

    //region =============================== Convenience Methods =================================

    /**
     * Verifies if the brightness bar should be shown for the current tool.
     *
     * @return true if the tool has neither constant brightness nor the impact category.
     */
    private boolean hasBrightness() {

        return !hasConstantBrightness() && !"IMPACT".equals(mToolType.getCategory());
    }

    /**
     * Verifies if the tool has constant brightness.
     *
     * @return true if the tool support has constant brightness.
     */
    private boolean hasConstantBrightness() {
        // Tools listed here get no brightness bar.
        return mToolType == ToolType.GBH_18V_45_C || mToolType == ToolType.GBH_18V_45_C_RNA ||
                mToolType == ToolType.GBH_18V_40_C || mToolType == ToolType.GBH_18V_40_C_RNA ||
                mToolType == ToolType.GST_18V_155_SC || mToolType == ToolType.GST_18V_60_C_RNA ||
                mToolType == ToolType.GST_18V_155_BC || mToolType == ToolType.GST_18V_60_BC_RNA ||
                mToolType == ToolType.GBH_18V_28_C || mToolType == ToolType.GBH_18V_28_CF ||
                mToolType == ToolType.GBH_18V_28_C_RNA;
    }

    /**
     * Updates the seek bar with the corresponding value available inside {@link #brightnessLevels}.
     *
     * @param value associated with the brightness values stored in {@link #brightnessLevels}.
     */
    private void updateBarWithBrightness(int value) {
        // Same thresholds as the extended holder: at or below level 0 gives step 0, at or below
        // level 1 gives step 1, otherwise step 2.
        if (value <= brightnessLevels[0]) {
            mValueSeekBar.setProgress(0);
        } else if (value <= brightnessLevels[1]) {
            mValueSeekBar.setProgress(1);
        } else {
            mValueSeekBar.setProgress(2);
        }
    }

    //endregion //========================== Convenience Methods =================================
}
