/*
 * Shows a device's default charging mode as a radio group and turns user choices into feature
 * updates. inflate must run first, because it finds the RadioGroup and attaches the shared change
 * listener. update then maps the feature's numeric mode to a radio id and checks that button with
 * the listener detached, so programmatic changes never send updates. When the user picks a button,
 * the listener builds a new feature for the same slot with the chosen mode and passes it to the
 * callback. It then re-applies the last received feature, so the view shows that value until a new
 * one arrives through update.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.charger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.DefaultChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewHolder;

import java.util.Collection;

public class DefaultChargingModeFeatureViewHolder extends FeatureViewHolder<DefaultChargingModeFeature>
{

    /**
     * Set in inflate and read by every other method, so none of them may run before inflate.
     */
    private RadioGroup mRootView;

    /**
     * Last feature given to update; the listener copies its slot number into outgoing updates.
     */
    private DefaultChargingModeFeature mFeature;

    private final ViewCallback mCallback;


    public DefaultChargingModeFeatureViewHolder(ViewCallback viewCallback)
    {
        mCallback = viewCallback;
    }


    @Override
    public void inflate(LayoutInflater inflater,
                        ViewGroup parent)
    {
        // With a non-null parent this overload attaches the layout and returns the parent, so the
        // lookups below search within the whole parent.
        final View view = inflater.inflate(R.layout.tool_feature_default_charging_mode, parent);
        mRootView = view.findViewById(R.id.radio_group_default_charging);
        mRootView.setOnCheckedChangeListener(mListener);
        final AppCompatImageView appCompatImageView = view.findViewById(R.id.image_feature_default_charging_mode_help);
        appCompatImageView.setOnClickListener((clickedView) ->
                {
                    // The help icon's tag must hold an integer string, which is parsed and passed
                    // to the callback as the help id.
                    Object tag = clickedView.getTag();
                    mCallback.onShowFeatureHelp(Integer.parseInt(tag.toString()));
                }
        );
    }

    @Override
    public void update(DefaultChargingModeFeature feature)
    {
        mFeature = feature;
        // Example: a value of 3 selects the max lifetime button, while an unknown value such as 7
        // yields 0.
        final int checkedId;
        // mode values: 1 standard, 2 power boost, 3 max lifetime, 4 storage, 5 transportation
        switch (feature.getValue().getValue().intValue())
        {
            case 1:
                checkedId = R.id.radio_default_charging_standard;
                break;
            case 3:
                checkedId = R.id.radio_default_charging_max_lifetime;
                break;
            case 2:
                checkedId = R.id.radio_default_charging_power_boost;
                break;
            case 4:
                checkedId = R.id.radio_default_charging_storage;
                break;
            case 5:
                checkedId = R.id.radio_default_charging_transportation;
                break;
            default:
                checkedId = 0;
                break;
        }

        // A zero id leaves the current selection as it is.
        if (checkedId != 0)
        {
            // Disable Listener to prevent a callback from the view.
            mRootView.setOnCheckedChangeListener(null);
            // Check the radioButton
            mRootView.check(checkedId);
            // Enable Listener after having updated the view.
            mRootView.setOnCheckedChangeListener(mListener);
        }
    }

    @Override
    public void update(Device device, Collection<Feature> displayableFeatures) {
        // There is no update logic from other features to this feature.
    }

    @Override
    public void remove()
    {
        ((ViewGroup) mRootView.getParent().getParent()).removeView((View) mRootView.getParent());
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // disable all children
        for (int i = 0; i < ((ViewGroup) mRootView).getChildCount(); i++)
        {
            ((ViewGroup) mRootView).getChildAt(i).setEnabled(enabled);
        }
        // make background grayish
        mRootView.setBackgroundColor(ContextCompat.getColor(mRootView.getContext(), enabled ? android.R.color.transparent : R.color.colorPrimaryGrayTransparent));
    }

    private final RadioGroup.OnCheckedChangeListener mListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group,
                                     int checkedId)
        {
            // Any id not matched below, including the standard button's, maps to mode 1.
            final int mode;
            if (R.id.radio_default_charging_power_boost == checkedId)
            {
                mode = 2;
            } else if (R.id.radio_default_charging_max_lifetime == checkedId)
            {
                mode = 3;
            } else if (R.id.radio_default_charging_storage == checkedId)
            {
                mode = 4;
            } else if (R.id.radio_default_charging_transportation == checkedId)
            {
                mode = 5;
            } else
            {
                mode = 1;
            }
            final SlotChargingMode slotChargingMode = new SlotChargingMode(mFeature.getValue().getSlotNumber(), mode);
            // The sent feature is a new object; mFeature stays unchanged, so the re-applied value
            // below is still the previous one.
            mCallback.onFeatureUpdate(new DefaultChargingModeFeature(slotChargingMode));

            if (mFeature != null) {
                // After the featureUpdate was sent, the view should be set to the last set instead of "waiting" for an ack.
                // Disable Listener to prevent a callback from the view.
                mRootView.setOnCheckedChangeListener(null);
                // Check the radioButton
                update(mFeature);
                // Enable Listener after having updated the view.
                mRootView.setOnCheckedChangeListener(mListener);
            }
        }
    };

    /**
     * Implemented by the owner of this holder, which receives mode changes and help requests.
     */
    public interface ViewCallback
    {
        void onFeatureUpdate(DefaultChargingModeFeature defaultChargingModeFeature);

        void onShowFeatureHelp(int viewId);
    }
}
