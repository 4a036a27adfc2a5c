/*
 * Holds typed references to the views of the partial_tool_feature_electronic_precision_control
 * layout, so callers use fields instead of repeated id lookups. Both inflate overloads end in
 * bind, and a root inflated elsewhere can be passed to bind directly. bind resolves each child id
 * in a fixed order and calls the private constructor only after every lookup has succeeded, so a
 * returned instance never holds a null view. The root must be an ExpandableLinearLayout, and that
 * one object fills both rootView and layoutToolFavoriteModeAdjustment.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

public final class PartialToolFeatureElectronicPrecisionControlBinding {
    /**
     * Kept private and reached through getRoot or getRootLayout; bind stores the same object in
     * layoutToolFavoriteModeAdjustment too.
     */
    @NonNull
    private final ExpandableLinearLayout rootView;

    @NonNull
    public final FlippingImageButton buttonToolFeatureFavoriteModeExpanding;

    @NonNull
    public final ConstraintLayout constraintLayoutPrecisionPerformanceAll;

    @NonNull
    public final RelativeLayout favoriteModeAdjustmentExpandableContent;

    @NonNull
    public final Guideline guidelinePerformancePrecisionAll;

    @NonNull
    public final AppCompatImageView imageElectronicPrecisionHelp;

    @NonNull
    public final TextView labelHighAll;

    @NonNull
    public final TextView labelLowAll;

    /**
     * Not found by id: bind casts the root view into this field, so it is the same instance
     * getRootLayout returns and any change to it changes the root.
     */
    @NonNull
    public final ExpandableLinearLayout layoutToolFavoriteModeAdjustment;

    @NonNull
    public final CustomSeekBar seekBarFavoriteModeElectronicPrecisionControl;

    @NonNull
    public final CustomSwitch switchToolFeatureFavoriteModeEdit;

    @NonNull
    public final TextView textFavoriteModeImpactForceAll;

    @NonNull
    public final TextView textToolFeatureFavoriteModeHeader;

    private PartialToolFeatureElectronicPrecisionControlBinding(@NonNull ExpandableLinearLayout rootView,
        @NonNull FlippingImageButton buttonToolFeatureFavoriteModeExpanding,
        @NonNull ConstraintLayout constraintLayoutPrecisionPerformanceAll,
        @NonNull RelativeLayout favoriteModeAdjustmentExpandableContent,
        @NonNull Guideline guidelinePerformancePrecisionAll,
        @NonNull AppCompatImageView imageElectronicPrecisionHelp, @NonNull TextView labelHighAll,
        @NonNull TextView labelLowAll,
        @NonNull ExpandableLinearLayout layoutToolFavoriteModeAdjustment,
        @NonNull CustomSeekBar seekBarFavoriteModeElectronicPrecisionControl,
        @NonNull CustomSwitch switchToolFeatureFavoriteModeEdit,
        @NonNull TextView textFavoriteModeImpactForceAll,
        @NonNull TextView textToolFeatureFavoriteModeHeader) {
        this.rootView = rootView;
        this.buttonToolFeatureFavoriteModeExpanding = buttonToolFeatureFavoriteModeExpanding;
        this.constraintLayoutPrecisionPerformanceAll = constraintLayoutPrecisionPerformanceAll;
        this.favoriteModeAdjustmentExpandableContent = favoriteModeAdjustmentExpandableContent;
        this.guidelinePerformancePrecisionAll = guidelinePerformancePrecisionAll;
        this.imageElectronicPrecisionHelp = imageElectronicPrecisionHelp;
        this.labelHighAll = labelHighAll;
        this.labelLowAll = labelLowAll;
        this.layoutToolFavoriteModeAdjustment = layoutToolFavoriteModeAdjustment;
        this.seekBarFavoriteModeElectronicPrecisionControl = seekBarFavoriteModeElectronicPrecisionControl;
        this.switchToolFeatureFavoriteModeEdit = switchToolFeatureFavoriteModeEdit;
        this.textFavoriteModeImpactForceAll = textFavoriteModeImpactForceAll;
        this.textToolFeatureFavoriteModeHeader = textToolFeatureFavoriteModeHeader;
    }

    /**
     * Same object as getRootLayout, but typed as View for code that needs only a plain View.
     */
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ExpandableLinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the returned root sits in no container until
     * the caller adds getRoot somewhere.
     */
    @NonNull
    public static PartialToolFeatureElectronicPrecisionControlBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never told to attach; the root is added here only when attachToParent is
     * true. parent is still handed to the inflater so it can build layout params that suit that
     * container. When attachToParent is true, parent must not be null, because addView is called
     * on it directly.
     */
    @NonNull
    public static PartialToolFeatureElectronicPrecisionControlBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.partial_tool_feature_electronic_precision_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order below and stop at the first miss, so when several ids are absent
     * only the earliest one in this sequence is reported. rootView must be an
     * ExpandableLinearLayout; otherwise the cast into layoutToolFavoriteModeAdjustment throws
     * ClassCastException, but only after the first seven lookups have succeeded.
     */
    @NonNull
    public static PartialToolFeatureElectronicPrecisionControlBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // A failed lookup breaks out of this block to the throw after it; the return inside the
        // block is reached only when no lookup came back null.
        missingId: {
            id = R.id.button_tool_feature_favorite_mode_expanding;
            FlippingImageButton buttonToolFeatureFavoriteModeExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonToolFeatureFavoriteModeExpanding == null) {
                break missingId;
            }

            id = R.id.constraint_layout_precision_performance_all;
            ConstraintLayout constraintLayoutPrecisionPerformanceAll = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutPrecisionPerformanceAll == null) {
                break missingId;
            }

            id = R.id.favorite_mode_adjustment_expandable_content;
            RelativeLayout favoriteModeAdjustmentExpandableContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (favoriteModeAdjustmentExpandableContent == null) {
                break missingId;
            }

            id = R.id.guideline_performance_precision_all;
            Guideline guidelinePerformancePrecisionAll = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelinePerformancePrecisionAll == null) {
                break missingId;
            }

            id = R.id.image_electronic_precision_help;
            AppCompatImageView imageElectronicPrecisionHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageElectronicPrecisionHelp == null) {
                break missingId;
            }

            id = R.id.label_high_all;
            TextView labelHighAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelHighAll == null) {
                break missingId;
            }

            id = R.id.label_low_all;
            TextView labelLowAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelLowAll == null) {
                break missingId;
            }

            // The root is taken by a cast, not by findChildViewById, so no id is set for it. A
            // root of the wrong type therefore fails with ClassCastException, not with the
            // missing-view message.
            ExpandableLinearLayout layoutToolFavoriteModeAdjustment = (ExpandableLinearLayout) rootView;

            id = R.id.seek_bar_favorite_mode_electronic_precision_control;
            CustomSeekBar seekBarFavoriteModeElectronicPrecisionControl = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBarFavoriteModeElectronicPrecisionControl == null) {
                break missingId;
            }

            id = R.id.switch_tool_feature_favorite_mode_edit;
            CustomSwitch switchToolFeatureFavoriteModeEdit = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
            if (switchToolFeatureFavoriteModeEdit == null) {
                break missingId;
            }

            id = R.id.text_favorite_mode_impact_force_all;
            TextView textFavoriteModeImpactForceAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFavoriteModeImpactForceAll == null) {
                break missingId;
            }

            id = R.id.text_tool_feature_favorite_mode_header;
            TextView textToolFeatureFavoriteModeHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textToolFeatureFavoriteModeHeader == null) {
                break missingId;
            }

            // rootView is cast again for the private field; it is the same object already held in
            // layoutToolFavoriteModeAdjustment.
            return new PartialToolFeatureElectronicPrecisionControlBinding((ExpandableLinearLayout) rootView,
                buttonToolFeatureFavoriteModeExpanding, constraintLayoutPrecisionPerformanceAll,
                favoriteModeAdjustmentExpandableContent, guidelinePerformancePrecisionAll,
                imageElectronicPrecisionHelp, labelHighAll, labelLowAll, layoutToolFavoriteModeAdjustment,
                seekBarFavoriteModeElectronicPrecisionControl, switchToolFeatureFavoriteModeEdit,
                textFavoriteModeImpactForceAll, textToolFeatureFavoriteModeHeader);
        }
        // Example: if label_low_all is absent, the block breaks with id set to R.id.label_low_all,
        // and getResourceName turns that into a package-qualified name ending in id/label_low_all
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
