package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

import java.util.Collection;

/**
 * The view holder is responsible for updating the status of the view with the current value contained by the connected
 * {@link WorkLightAfterglowFeature} as well as update the same with the new value obtained from user interaction.
 */
class WorkLightAfterglowFeatureViewHolder extends FeatureViewHolder<WorkLightAfterglowFeature> {

    /**
     * Callback interface to be implemented by clients in order to receive notifications when the
     * {@link WorkLightAfterglowFeatureViewHolder} updates the {@link WorkLightAfterglowFeature}.
     */
    public interface ViewCallback {

        /**
         * Called when the callback obtains an update for the {@link WorkLightAfterglowFeature} so clients can
         * propagate the update to upper layers.
         *
         * @param mode the current {@link WorkLightAfterglowFeature}.
         */
        void onFeatureUpdate(WorkLightAfterglowFeature mode);
    }

    /**
     * @see #remove()
     */
    private View mRootView;

    /**
     * Callback referenced to notify clients about updates to the {@link WorkLightAfterglowFeature}.
     *
     * @see ViewCallback
     */
    private final ViewCallback mCallback;
    /**
     * Button to display actual afterglow value as well as open the dialog to let user select a new value.
     */
    private Button mTimeButton;

    /**
     * Reference to the desired feature mode.
     */
    private WorkLightAfterglowFeature mFeature;

    //region ==================================== Constructors ===================================

    /**
     * Constructor required to initialize and pass in all necessary references and parameters.
     *
     * @param callback required to notify clients about state changes triggered on this object.
     */
    public WorkLightAfterglowFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    //endregion //================================= Constructors ===================================

    //region ================================ Interface Methods ==================================

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        // Inflating with a root attaches the layout to that root and returns the root, so the
        // content view is looked up by id. remove() later detaches exactly this view.
        View group = inflater.inflate(
                R.layout.tool_feature_work_light_afterglow, root);
        mRootView = group.findViewById(R.id.tool_feature_work_light_afterglow_content);

        mTimeButton = (Button) mRootView.findViewById(
                R.id.tool_feature_work_light_afterglow_button);

        // Two entries, read as [min, max] of the picker. They come from the defaults provider when
        // it has parameters, otherwise from the resources for the tool type.
        int[] timeInterval;
        if (defaultsProvider != null && defaultsProvider.hasDefaultParameters()) {
            timeInterval =
                    defaultsProvider.getAfterglowRangeForFeature(
                            "workLight", mToolType);

            // Only this path gives the button an initial label. Otherwise the layout text stays
            // until update() is called.
            mTimeButton.setText(mTimeButton.getResources()
                    .getString(R.string.format_time_in_seconds,
                            defaultsProvider.getDefaultAfterglowValueForFeature("workLight")));
        } else {
            timeInterval = ToolDeviceResourceProvider.getWorkLightAfterglowInterval(mToolType);
        }

        // The interval is fixed at inflate time; every picker opened from this button uses it.
        mTimeButton.setOnClickListener(view -> showAfterglowPicker(timeInterval, view));

        // Only these two tool types get the alternative label for the feature.
        if (hasAfterglowLedAndLaser()) {
            TextView activeFeatureTextView = (TextView) mRootView.findViewById(
                    R.id.text_feature_work_light_afterglow);
            activeFeatureTextView.setText(R.string.user_interface_afterglow);
        }
    }

    private boolean hasAfterglowLedAndLaser() {
        return ToolType.GCM_18V_305_GDC.equals(mToolType) ||
                ToolType.GCM_18V_12_C_RNA.equals(mToolType);
    }

    @Override
    public void remove() {
        // Requires inflate() to have run and the content view to still have a parent. A second
        // call finds no parent.
        ViewGroup parentView = (ViewGroup) mRootView.getParent();
        parentView.removeView(mRootView);
    }

    @Override
    public void update(WorkLightAfterglowFeature feature) {
        // Kept so the picker opens at the last value reported for the feature.
        mFeature = feature;

        // feature must not be null; its value is shown as seconds.
        mTimeButton.setText(mTimeButton.getResources()
                .getString(R.string.format_time_in_seconds,
                        mFeature.getValue()));
    }

    @Override
    public void update(Device device, Collection<Feature> features) {
        // No action required.
    }

    @Override
    public void setEnabled(boolean yes) {
        mRootView.setEnabled(yes);
        mTimeButton.setEnabled(yes);
    }

    //endregion //=========================== Interface Methods ==================================

    //region =============================== Convenience Methods =================================

    /**
     * Notifies {@link #mCallback} with a new {@link WorkLightAfterglowFeature} holding the picked value.
     *
     * @param picker dialog picker.
     */
    void onPickerConfirmed(NumberPicker picker, DialogInterface dialog, int which) {
        // Only the callback is told. The button label changes when update() delivers the new
        // feature, not here.
        mCallback.onFeatureUpdate(new WorkLightAfterglowFeature(picker.getValue()));
    }

    /**
     * Displays a {@link AlertDialog} which interval is between <code>start</code> and <code>end</code>.
     *
     * @param interval to display on {@link AlertDialog}.
     * @param view     button which click triggered this dialog.
     */
    void showAfterglowPicker(final int[] interval, final View view) {
        // A new picker is built for each dialog. Blocking descendant focus keeps its text field
        // from taking focus and the keyboard, so values are chosen by scrolling.
        final NumberPicker picker = new NumberPicker(mRootView.getContext());
        picker.setMinValue(interval[0]);
        picker.setMaxValue(interval[1]);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Before any update() the picker keeps its own initial position within the interval.
        if (mFeature != null) {
            picker.setValue(mFeature.getValue());
        }

        // Cancel has no listener, so dismissing sends nothing.
        new AlertDialog.Builder(mRootView.getContext())
                .setTitle(R.string.action_title_confirm)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onPickerConfirmed(picker, dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
    //endregion //========================== Convenience Methods =================================
}
