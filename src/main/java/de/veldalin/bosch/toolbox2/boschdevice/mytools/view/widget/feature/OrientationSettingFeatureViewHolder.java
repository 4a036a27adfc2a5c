/*
 * Shows a user orientation angle on a button and lets the user pick from 0 to 90 in a dialog,
 * sending the choice as a new OrientationSettingFeature through the callback. The button label
 * changes only when update() is called again. A help image in the same layout forwards its tag as
 * a help id through onShowFeatureHelp. inflate() must run before update() or setEnabled(), which
 * use the button it finds.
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
import androidx.appcompat.widget.AppCompatImageView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.OrientationSettingFeature;

import java.util.Collection;

class OrientationSettingFeatureViewHolder extends FeatureViewHolder<OrientationSettingFeature> {

    private final OrientationSettingFeatureViewHolder.ViewCallback mCallback;
    /**
     * Last feature from update(). While it is null, the angle dialog opens at 0.
     */
    private OrientationSettingFeature mFeature;
    private Button mAngleButton;
    private View mRootView;

    public OrientationSettingFeatureViewHolder(final OrientationSettingFeatureViewHolder.ViewCallback callback) {
        mCallback = callback;
    }

    public void update(Device device, Collection<Feature> allFeatures) {
    }

    @Override
    public void update(OrientationSettingFeature feature) {
        mFeature = feature;
        Resources resources = mAngleButton.getResources();
        String title = resources.getString(R.string.tool_feature_angle_value_format, mFeature.getValue());
        mAngleButton.setText(title);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.partial_tool_feature_orientation_setting, container);
        // Inflating into a non-null container returns the container, so mRootView is narrowed to
        // the content view here. remove() detaches just this view.
        mRootView = mRootView.findViewById(R.id.tool_feature_custom_user_angle_content);

        mAngleButton = mRootView.findViewById(R.id.tool_feature_custom_user_angle_button);
        // The help image is looked up in the content view's parent, not in the content view, so
        // the layout must place it beside the content.
        AppCompatImageView helpImage = ((View)mRootView.getParent()).findViewById(R.id.image_feature_leveling_help);

        helpImage.setOnClickListener(this::showHelp);
        mAngleButton.setOnClickListener(this::showAngleDialog);
    }

    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        parent.removeView(mRootView);
    }

    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
        mAngleButton.setEnabled(enabled);
    }

    void showHelp(View view) {
        Object tag = view.getTag();
        // The view's tag must be a decimal integer string. A missing tag throws
        // NullPointerException, and any other text throws NumberFormatException.
        mCallback.onShowFeatureHelp(Integer.parseInt(tag.toString()));
    }

    void showAngleDialog(View view) {
        NumberPicker angleNumberPicker = new NumberPicker(mRootView.getContext());
        angleNumberPicker.setMinValue(0);
        angleNumberPicker.setMaxValue(90);
        // FOCUS_BLOCK_DESCENDANTS: keeps the keyboard from opening for the picker
        angleNumberPicker.setDescendantFocusability(393216);

        if (mFeature != null) {
            int defaultValue = mFeature.getValue();
            angleNumberPicker.setValue(defaultValue);
        }

        // Only the positive button reads the picker, so cancelling leaves the feature unsent.
        new AlertDialog.Builder(mRootView.getContext()).setTitle(R.string.action_title_confirm).setView(angleNumberPicker).setPositiveButton(17039370,
                (dialog, which) -> confirmAngleValue(angleNumberPicker, dialog, which)).setNegativeButton(17039360, null).show();
    }

    void confirmAngleValue(NumberPicker picker, DialogInterface dialogInterface, int index) {
        int angleValue = picker.getValue();
        OrientationSettingFeature angleFeature = new OrientationSettingFeature(angleValue);
        // mFeature is not changed here. The label and the next dialog's start value follow
        // update().
        mCallback.onFeatureUpdate(angleFeature);
    }

    public interface ViewCallback {
        void onFeatureUpdate(OrientationSettingFeature feature);

        void onShowFeatureHelp(int helpId);
    }
}
