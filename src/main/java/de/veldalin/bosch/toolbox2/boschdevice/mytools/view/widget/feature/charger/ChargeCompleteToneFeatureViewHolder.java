/*
 * Shows a charger's charge-complete tone as a single switch and reports the user's toggles through
 * a ViewCallback. A toggle does not keep the switch in its new state. Instead the listener reverts
 * it and sends a new ChargeCompleteToneFeature with value 1 for on and 2 for off. The switch only
 * moves when update(ChargeCompleteToneFeature) supplies a value. inflate must run before any other
 * method, since the others all use the switch it finds.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.charger;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBuzzer;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargeCompleteToneFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewHolder;

import java.util.Collection;

/**
 * The type Charge complete tone feature viewholder.
 */
public class ChargeCompleteToneFeatureViewHolder extends FeatureViewHolder<ChargeCompleteToneFeature> {

    /**
     * Last feature passed to update; null until the first update, and it supplies the slot number
     * for outgoing requests.
     */
    private ChargeCompleteToneFeature mFeature;
    private final ViewCallback mCallback;
    private SwitchCompat mRootView;

    /**
     * Instantiates a new Charge complete tone feature viewholder.
     *
     * @param callback the callback
     */
    public ChargeCompleteToneFeatureViewHolder(final ViewCallback callback) {
        mCallback = callback;
    }

    /**
     * Turns a user toggle into a request instead of a local change.
     */
    private final CompoundButton.OnCheckedChangeListener mViewCallback = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            // The listener is detached while reverting, so setChecked does not call this method
            // again and send a second, inverted request.
            mRootView.setOnCheckedChangeListener(null);
            compoundButton.setChecked(!isChecked);
            mRootView.setOnCheckedChangeListener(mViewCallback);

            // Falls back to slot 1 when no feature has arrived yet.
            final int slotId = (mFeature != null) ? mFeature.getValue().getSlotNumber() : 1;
            final SlotBuzzer buzzer = new SlotBuzzer(slotId, isChecked ? 1 : 2);
            mCallback.onFeatureUpdate(new ChargeCompleteToneFeature(buzzer));
        }
    };

    @Override
    public void inflate(final LayoutInflater inflater, final ViewGroup parentView) {
        mRootView = (SwitchCompat) inflater.inflate(
            R.layout.tool_feature_set_up_tone,
            parentView
        ).findViewById(R.id.switch_tool_feature_set_up_tone);
        mRootView.setOnCheckedChangeListener(mViewCallback);
    }

    @Override
    public void remove() {
        final ViewGroup parentView = (ViewGroup) mRootView.getParent();
        // Detaches only the switch, not the whole inflated layout.
        parentView.removeView(mRootView);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        mRootView.setEnabled(enabled);
    }

    @Override
    public void update(final Device device, final Collection<Feature> features) {
        // do nothing
    }

    @Override
    public void update(final ChargeCompleteToneFeature feature) {
        mFeature = feature;

        mRootView.setOnCheckedChangeListener(null);
        // Only value 1 shows as on; 2 or any other value shows as off.
        final boolean isChecked = mFeature.getValue().getValue() == 1;
        mRootView.setChecked(isChecked);
        mRootView.setOnCheckedChangeListener(mViewCallback);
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
        void onFeatureUpdate(final ChargeCompleteToneFeature feature);
    }

}
