/*
 * Shows the user-interface afterglow time on a button and lets the user pick a new number of
 * seconds in a NumberPicker dialog, sending the choice through ViewCallback. inflate() sets the
 * allowed range and wires the button. The range is 5 to 99 seconds by default, or the range from
 * defaultsProvider when it has default parameters. update() stores the latest feature so the
 * picker opens at its value. The button label is set only in inflate() and update(), not when the
 * user confirms, so it follows the value the tool reports.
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
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceAfterglowFeature;

import java.util.Collection;

class UserInterfaceAfterglowFeatureViewHolder extends FeatureViewHolder<UserInterfaceAfterglowFeature> {

    private final ViewCallback mCallback;
    private View mRootView;
    /**
     * Lower and upper picker bounds in seconds, set in inflate() before the button can be clicked.
     */
    int minSeconds;
    int maxSeconds;
    /**
     * Last feature passed to update(); while it is null the picker keeps its own initial position.
     */
    private UserInterfaceAfterglowFeature mFeature;
    private Button mTimeButton;

    public UserInterfaceAfterglowFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    void onTimeButtonClick(View v) {
        NumberPicker picker = new NumberPicker(mRootView.getContext());

        picker.setMinValue(minSeconds);
        picker.setMaxValue(maxSeconds);
        // Keeps the picker's inner edit field from taking focus, so values are chosen by scrolling
        // rather than by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        if (mFeature != null) {
            picker.setValue(mFeature.getValue());
        }

        // Only OK submits a value; cancel has a null listener, so the dialog just closes and
        // nothing is sent.
        new AlertDialog.Builder(mRootView.getContext()).setTitle(R.string.action_title_confirm).setView(picker).setPositiveButton(android.R.string.ok, (dialog, which) -> onPickerConfirmed(picker, dialog, which)).setNegativeButton(android.R.string.cancel, null).show();
    }

    void onPickerConfirmed(NumberPicker picker, DialogInterface dialog, int which) {
        // The dialog and which arguments are unused; only the picker's current value, within
        // minSeconds to maxSeconds, is sent.
        mCallback.onFeatureUpdate(new UserInterfaceAfterglowFeature(picker.getValue()));
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.tool_feature_user_interface_afterglow, container);
        mRootView = inflate.findViewById(R.id.tool_feature_user_interface_afterglow_content);
        mTimeButton = mRootView.findViewById(R.id.tool_feature_user_interface_afterglow_button);
        // Fallback range, used when there is no defaultsProvider or it has no default parameters.
        minSeconds = 5;
        maxSeconds = 99;
        if (defaultsProvider != null && defaultsProvider.hasDefaultParameters()) {
            // The returned array is read as [min, max] for the userInterface feature and this tool
            // type; e.g. {10, 60} makes the picker offer 10 to 60 seconds.
            int[] afterglowValues = defaultsProvider.getAfterglowRangeForFeature("userInterface", mToolType);
            minSeconds = afterglowValues[0];
            maxSeconds = afterglowValues[1];
            // Only in this branch does the button show a time before the first update().
            int timeInS = defaultsProvider.getDefaultAfterglowValueForFeature("userInterface");
            mTimeButton.setText(mTimeButton.getResources().getString(R.string.format_time_in_seconds, timeInS));
        }

        mTimeButton.setOnClickListener(v -> onTimeButtonClick(v));
    }

    @Override
    public void update(UserInterfaceAfterglowFeature feature) {
        mFeature = feature;
        // Fills the seconds into the button label, e.g. a feature value of 30 is passed as the
        // argument of format_time_in_seconds.
        mTimeButton.setText(mTimeButton.getResources().getString(R.string.format_time_in_seconds, mFeature.getValue()));
    }

    // We dont use it here
    @Override
    public void update(Device device, Collection<Feature> features) {
    }

    @Override
    public void remove() {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
        // The button is enabled separately, since enabling the container does not change its
        // children.
        mTimeButton.setEnabled(enabled);
    }

    public interface ViewCallback {

        void onFeatureUpdate(UserInterfaceAfterglowFeature feature);
    }
}
