/*
 * Shows how many speed levels a power train uses on a button and lets the user pick a new count in
 * a dialog bounded by limits for the tool type. setToolType() must run before inflate() and before
 * the dialog opens. inflate() seeds a default feature from mToolType when none has arrived, and
 * the dialog's range comes from the min and max that setToolType() stores. A confirmed pick goes
 * through the callback only when it differs from the current value. mFeature itself changes only
 * through update() or that default.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.PowerTrainCountOfSpeedLevelsFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.RpmAndSpeedLevelsUtil;

import java.util.Collection;

class PowerTrainCountOfSpeedLevelsFeatureViewHolder extends FeatureViewHolder<PowerTrainCountOfSpeedLevelsFeature> {

    private final ViewCallback mCallback;
    private PowerTrainCountOfSpeedLevelsFeature mFeature;
    private Button mSpeedLevelsButton;
    /**
     * Set only by setToolType(); as int fields they are 0 before that.
     */
    private int mMinSpeedLevel;
    private int mMaxSpeedLevel;
    private View mRootView;

    public PowerTrainCountOfSpeedLevelsFeatureViewHolder(final PowerTrainCountOfSpeedLevelsFeatureViewHolder.ViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void update(Device device, Collection<Feature> allFeatures) {
    }

    @Override
    public void update(final PowerTrainCountOfSpeedLevelsFeature feature) {
        mFeature = feature;
        mSpeedLevelsButton.setText(String.valueOf(mFeature.getValue()));
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.partial_tool_feature_power_train_count_of_speed_levels, container);
        // Inflating into a non-null container returns the container, so mRootView is narrowed to
        // the content view that remove() and setEnabled() work on.
        mRootView = mRootView.findViewById(R.id.tool_feature_power_train_speed_levels_content);

        mSpeedLevelsButton = mRootView.findViewById(R.id.tool_feature_power_train_speed_levels_button);
        mSpeedLevelsButton.setOnClickListener(this::showSpeedLevelsDialog);
        // Without a feature from update(), the button shows the tool type's default count. That
        // default also seeds the picker and the change check in validateNewSpeedLevelAndSetIt.
        if (mFeature == null) {
            int speedLevel = RpmAndSpeedLevelsUtil.getDefaultSpeedLevels(mToolType);
            mFeature = new PowerTrainCountOfSpeedLevelsFeature(speedLevel);
            mSpeedLevelsButton.setText(String.valueOf(mFeature.getValue()));
        }

    }

    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup)mRootView.getParent();
        parent.removeView(mRootView);
    }

    @Override
    public void setToolType(ToolType toolType) {
        mToolType = toolType;
        // Computed once here and reused by each dialog, so changing the tool type needs another
        // call to refresh them.
        mMinSpeedLevel = RpmAndSpeedLevelsUtil.getMinSpeedLevelForTool(toolType);
        mMaxSpeedLevel = RpmAndSpeedLevelsUtil.getMaxSpeedLevelForTool(toolType);
    }

    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
        mSpeedLevelsButton.setEnabled(enabled);
    }

    void showSpeedLevelsDialog(View view) {
        NumberPicker speedLevelPicker = new NumberPicker(mRootView.getContext());
        speedLevelPicker.setMinValue(mMinSpeedLevel);
        speedLevelPicker.setMaxValue(mMaxSpeedLevel);
        // FOCUS_BLOCK_DESCENDANTS: keeps the keyboard from opening for the picker
        speedLevelPicker.setDescendantFocusability(393216);

        if (mFeature != null) {
            int defaultValue = mFeature.getValue();
            speedLevelPicker.setValue(defaultValue);
        }

        new AlertDialog.Builder(mRootView.getContext()).setTitle(R.string.mytools_number_of_speed_levels).setView(speedLevelPicker).setPositiveButton(17039370,
                (dialog, which) -> confirmSpeedLevelValue(speedLevelPicker, dialog, which)).setNegativeButton(17039360, null).show();
    }

    void confirmSpeedLevelValue(NumberPicker picker, DialogInterface dialogInterface, int index) {
        int speedLevelValue = picker.getValue();
        validateNewSpeedLevelAndSetIt(speedLevelValue);
    }

    private void validateNewSpeedLevelAndSetIt(int speedLevelValue) {
        // With no current value to compare, any choice is sent.
        if (mFeature == null) {
            mCallback.onFeatureUpdate(new PowerTrainCountOfSpeedLevelsFeature(speedLevelValue));
        } else {
            int currentSpeedLevel = mFeature.getValue();
            // Example: with a current count of 3, confirming 3 sends nothing and confirming 4
            // sends a feature with 4. mFeature stays 3 until update() delivers the new value.
            if (currentSpeedLevel != speedLevelValue) {
                mCallback.onFeatureUpdate(new PowerTrainCountOfSpeedLevelsFeature(speedLevelValue));
            }

        }
    }

    public interface ViewCallback {
        void onFeatureUpdate(PowerTrainCountOfSpeedLevelsFeature feature);
    }
}
