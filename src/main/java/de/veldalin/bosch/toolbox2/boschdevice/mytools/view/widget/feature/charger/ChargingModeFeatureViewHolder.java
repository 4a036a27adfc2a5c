/*
 * Shows a charger's charging mode as a three-step slider plus a storage-mode switch, and sends the
 * user's choice through a ViewCallback. User input never sets the widgets directly. The slider
 * release and the switch toggle each build a SlotChargingMode and pass it to setNewModeIfPossible,
 * which either forwards it or shows a "remove battery" dialog. update(ChargingModeFeature) is the
 * only path that moves the widgets to a reported mode. update(Device, …) and setEnabled feed it
 * the charger and the connected flag. inflate must run first, since every other method uses the
 * views it looks up.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.charger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The type Charging mode feature viewholder.
 */
public class ChargingModeFeatureViewHolder extends FeatureViewHolder<ChargingModeFeature> {

    private ChargingModeFeature mFeature;
    /**
     * Set by setEnabled; the slider is enabled in update only while this is true.
     */
    private boolean mIsConnected;
    private RelativeLayout mRootView;
    private SwitchCompat mSwitchChargingModeStorage;
    /**
     * Mode labels in slider order: index 0 max lifetime, 1 standard, 2 power boost, matching the
     * progress values.
     */
    private ArrayList<TextView> mChargingModes;
    private SeekBar mSeekBarChargingModes;
    private final ViewCallback mCallback;
    /**
     * Null until update(Device, …) runs; while null, mode changes are never blocked.
     */
    private ChargerDevice mDevice;

    /**
     * Instantiates a new Charging mode feature viewholder.
     *
     * @param callback the callback
     */
    public ChargingModeFeatureViewHolder(final ViewCallback callback) {
        mCallback = callback;
    }

    private final SeekBar.OnSeekBarChangeListener mListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            // do nothing
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            // Example: releasing the slider at position 0 gives mode 3. If that is sent and later
            // reported back, update maps 3 to progress 0 again.
            final int newMode = setChargingModeByProgress(seekBar.getProgress());
            final int slotId = (mFeature != null) ? mFeature.getValue().getSlotNumber() : 1;
            final SlotChargingMode chargingMode = new SlotChargingMode(slotId, newMode);
            // When the change is refused, the slider is redrawn from the last reported mode with
            // its listener detached. If no mode has been reported, it stays where the user left
            // it.
            if (!setNewModeIfPossible(seekBar.getContext(), new ChargingModeFeature(chargingMode))) {
                if (mFeature != null) {
                    seekBar.setOnSeekBarChangeListener(null);
                    update(mFeature);
                    seekBar.setOnSeekBarChangeListener(mListener);
                }
            }
        }

        // Maps slider position to the device's mode code; any position outside 0 to 2 is treated
        // as standard (1).
        private int setChargingModeByProgress(final int progress) {
            int newMode;
            switch (progress) {
                case 0:
                    // max lifetime
                    newMode = 3;
                    break;
                case 1:
                    // standard
                    newMode = 1;
                    break;
                case 2:
                    // power boost
                    newMode = 2;
                    break;
                default:
                    newMode = 1;
            }
            return newMode;
        }
    };

    /**
     * Expects the view's tag to hold a decimal integer; that integer is passed on as the help
     * title id.
     */
    private void showFeatureHelp(View view) {
        final Object tag = view.getTag();
        final int titleId = Integer.parseInt(tag.toString());

        mCallback.onShowFeatureHelp(titleId);
    }

    private final CompoundButton.OnCheckedChangeListener mCheckCallback = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
            // Reverts the toggle with the listener detached, so the switch only changes once
            // update reports the new mode.
            compoundButton.setOnCheckedChangeListener(null);
            compoundButton.setChecked(!value);
            compoundButton.setOnCheckedChangeListener(mCheckCallback);

            // storage mode when checked, standard otherwise
            int newMode = value ? 4 : 1;
            // Falls back to slot 1 when no feature has arrived yet.
            final int slotId = (mFeature != null) ? mFeature.getValue().getSlotNumber() : 1;
            final SlotChargingMode chargingMode = new SlotChargingMode(slotId, newMode);
            // Unlike the slider, nothing needs restoring on refusal, because the switch was
            // already reverted above.
            setNewModeIfPossible(compoundButton.getContext(), new ChargingModeFeature(chargingMode));
        }
    };

    private void enableAndSetProgressForSlider(final boolean enable, final int progress) {
        mSeekBarChargingModes.setEnabled(mIsConnected && enable);
        mSeekBarChargingModes.setProgress(progress);
        // Highlights only the label at the progress index. Passing -1 when disabled leaves every
        // label disabled.
        enableChargingMode(!enable ? -1 : progress);
    }

    private void checkChargingSwitch(final int viewId) {
        mSwitchChargingModeStorage.setOnCheckedChangeListener(null);
        // Checked only when given the switch's own id; callers pass 0 to uncheck it.
        mSwitchChargingModeStorage.setChecked(viewId == R.id.switch_charging_mode_storage);
        mSwitchChargingModeStorage.setOnCheckedChangeListener(mCheckCallback);
    }

    private void enableChargingMode(final int viewId) {
        if (mChargingModes != null && !mChargingModes.isEmpty()) {
            for (int i = 0; i < mChargingModes.size(); i++) {
                final TextView chargingModeView = mChargingModes.get(i);
                // The label whose index equals viewId is enabled; all others are disabled.
                final boolean enable = viewId == i;
                chargingModeView.setEnabled(enable);
            }
        }
    }

    @Override
    public void inflate(final LayoutInflater inflater, final ViewGroup parentView) {
        final View view = inflater.inflate(
            R.layout.tool_feature_charging_mode,
            parentView
        );
        final ExpandableLinearLayout expandableLinearLayout = view.findViewById(R.id.layout_tool_feature_charging_mode);

        mRootView = view.findViewById(R.id.layout_tool_feature_charging_mode_content);
        mSeekBarChargingModes = mRootView.findViewById(R.id.seekbar_tool_feature_charging_modes);
        mSwitchChargingModeStorage = mRootView.findViewById(R.id.switch_charging_mode_storage);

        mChargingModes = new ArrayList<>();
        mChargingModes.add(((TextView) mRootView.findViewById(R.id.text_charging_mode_max_lifetime)));
        mChargingModes.add(((TextView) mRootView.findViewById(R.id.text_charging_mode_standard_charging)));
        mChargingModes.add(((TextView) mRootView.findViewById(R.id.text_charging_mode_power_boost)));

        mSeekBarChargingModes.setOnSeekBarChangeListener(mListener);
        mSwitchChargingModeStorage.setOnCheckedChangeListener(mCheckCallback);

        AppCompatImageView help = view.findViewById(R.id.image_feature_charging_mode_help);
        help.setOnClickListener(this::showFeatureHelp);

        // Forces the section open, so the controls are visible as soon as they are added.
        if (!expandableLinearLayout.isExpanded()) {
            expandableLinearLayout.expand();
        }
    }

    @Override
    public void remove() {
        // Removes the parent of the content layout from its own parent, taking the surrounding
        // expandable block out of the view too.
        final ViewGroup parentView = (ViewGroup) mRootView.getParent().getParent();
        parentView.removeView((View) mRootView.getParent());
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Also remembered, so a later update cannot re-enable the slider while disconnected.
        mIsConnected = enabled;
        mRootView.setEnabled(enabled);
        mSeekBarChargingModes.setEnabled(enabled);
        mSwitchChargingModeStorage.setEnabled(enabled);
    }

    @Override
    public void update(final ChargingModeFeature feature) {
        mFeature = feature;

        // Codes 3 and 6 both show as max lifetime. Storage (4) parks the slider at standard,
        // disables it, clears every label and checks the switch. Any other code only replaces
        // mFeature and leaves the widgets as they were.
        switch (mFeature.getValue().getValue()) {
            case 1:
                // STANDARD
                enableAndSetProgressForSlider(true, 1);
                checkChargingSwitch(0);
                break;
            case 2:
                // POWER BOOST
                enableAndSetProgressForSlider(true, 2);
                checkChargingSwitch(0);
                break;
            case 3:
            case 6:
                // MAX LIFETIME
                enableAndSetProgressForSlider(true, 0);
                checkChargingSwitch(0);
                break;
            case 4:
                // STORAGE
                enableAndSetProgressForSlider(false, 1);
                checkChargingSwitch(R.id.switch_charging_mode_storage);
                break;
        }
    }

    @Override
    public void update(final Device device, final Collection<Feature> features) {
        // Throws ClassCastException if the device is not a ChargerDevice.
        mDevice = (ChargerDevice) device;
    }

    /**
     * Returns false after showing the dialog, without sending anything, so callers can restore
     * their widget; returns true once the callback has received the feature.
     */
    private boolean setNewModeIfPossible(Context context, ChargingModeFeature feature) {
        if (shouldShowUserInfoToRemoveBattery()) {
            FloodlightUtils.showMessageDialog(
                new AlertDialog.Builder(context)
                    .setTitle(R.string.tool_fragment_dashboard_error_title_transfer),
                R.string.mytools_remove_battery, android.R.string.ok, null
            );
            return false;
        } else {
            mCallback.onFeatureUpdate(feature);
            return true;
        }
    }

    /**
     * Blocks a mode change when any slot alert reports the battery charge as too high, for
     * storage, transport or in general. If no such alert exists, the result is whether the charger
     * reports charging as complete.
     */
    private boolean shouldShowUserInfoToRemoveBattery() {
        if (mDevice == null) {
            return false;
        }

        if (mDevice.mSlotError != null) {
            final List<ToolAlertType> alertsList = mDevice.mSlotError.getValue();
            if (!alertsList.isEmpty()) {
                for (ToolAlertType alertType : alertsList) {
                    if (alertType == ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE ||
                        alertType == ToolAlertType.BATTERY_CHARGE_TOO_HIGH ||
                        alertType == ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_TRANSPORT) {
                        return true;
                    }
                }
            }
        }

        return mDevice.isChargingComplete();
    }


    /**
     * The interface View callback.
     */
    public interface ViewCallback {
        /**
         * On feature update.
         *
         * @param feature the feature
         */
        void onFeatureUpdate(final ChargingModeFeature feature);

        /**
         * On show feature help.
         *
         * @param titleId the title id
         */
        void onShowFeatureHelp(final int titleId);
    }
}
