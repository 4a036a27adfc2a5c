/*
 * Shows an LED afterglow time as a button labelled with a seconds string and lets the user pick a
 * new time from 0 to 99 in a dialog. inflate() must run before update() or setEnabled(), since
 * both use the button it finds. update() stores the feature that seeds the picker. A confirmed
 * choice goes out as a new LedAfterglowFeature through the callback, and the label only changes
 * when update() is called again with the value sent back.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LedAfterglowFeature;

import java.util.Collection;

class LedAfterglowFeatureViewHolder extends FeatureViewHolder<LedAfterglowFeature> {

    private final ViewCallback mCallback;
    /**
     * Last feature passed to update(). While it is null, the dialog opens at the picker's minimum,
     * 0.
     */
    private LedAfterglowFeature mFeature;
    private Button mTimeButton;
    private View mRootView;

    public LedAfterglowFeatureViewHolder(final ViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void update(Device device, Collection<Feature> allFeatures) {
    }

    @Override
    public void update(final LedAfterglowFeature feature) {
        mFeature = feature;
        Resources resources = mTimeButton.getResources();
        String timeInSeconds = resources.getString(R.string.format_time_in_seconds, mFeature.getValue());
        mTimeButton.setText(timeInSeconds);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        // With a non-null container, inflate attaches the layout and returns the container itself,
        // so the next line narrows mRootView to the content view inside it. remove() then detaches
        // only that content view.
        mRootView = inflater.inflate(R.layout.tool_feature_led_afterglow, container);
        mRootView = mRootView.findViewById(R.id.tool_feature_led_afterglow_content);

        mTimeButton = mRootView.findViewById(R.id.tool_feature_led_afterglow_button);
        mTimeButton.setOnClickListener(this::showAfterglowDialog);
    }

    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        parent.removeView(mRootView);
    }

    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
        mTimeButton.setEnabled(enabled);
    }

    void showAfterglowDialog(View view) {
        NumberPicker afterglowPicker = new NumberPicker(mRootView.getContext());
        afterglowPicker.setMinValue(0);
        afterglowPicker.setMaxValue(99);
        // FOCUS_BLOCK_DESCENDANTS: keeps the keyboard from opening for the picker
        afterglowPicker.setDescendantFocusability(393216);

        if (mFeature != null) {
            int defaultValue = mFeature.getValue();
            afterglowPicker.setValue(defaultValue);
        }

        // Only the positive button reads the picker. The negative button has no listener, so
        // cancelling sends nothing.
        new AlertDialog.Builder(mRootView.getContext()).setTitle(R.string.action_title_confirm).setView(afterglowPicker).setPositiveButton(17039370,
                (dialog, which) -> confirmAfterglowValue(afterglowPicker, dialog, which)).setNegativeButton(17039360, null).show();
    }

    void confirmAfterglowValue(NumberPicker picker, DialogInterface dialogInterface, int index) {
        int afterglowValue = picker.getValue();
        LedAfterglowFeature afterglowFeature = new LedAfterglowFeature(afterglowValue);
        // The new feature is not kept in mFeature, so the label and the next dialog's start value
        // change only when update() is called.
        mCallback.onFeatureUpdate(afterglowFeature);
    }

    public interface ViewCallback {
        void onFeatureUpdate(LedAfterglowFeature feature);
    }
}
