/*
 * Binds the partial_tool_feature_rpm_adjustment layout, whose root is an ExpandableLinearLayout
 * holding a FlippingImageButton, a help icon, a LinearLayout content area and a header TextView.
 * inflate() creates the tree from the layout resource and passes its root to bind(). bind()
 * resolves four children by id and reuses the root as layoutToolRpmAdjustment. It then constructs
 * the binding, or throws a NullPointerException naming the first missing id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class PartialToolFeatureRpmAdjustmentBinding {
    /**
     * Typed as ExpandableLinearLayout, so getRoot() gives callers that type without a cast.
     */
    @NonNull
    private final ExpandableLinearLayout rootView;

    @NonNull
    public final FlippingImageButton buttonToolFeatureRpmAdjustmentExpanding;

    @NonNull
    public final AppCompatImageView imageFeatureRpmAdjustmentHelp;

    /**
     * The root itself, assigned by cast in bind(), so it is the same object as getRoot().
     */
    @NonNull
    public final ExpandableLinearLayout layoutToolRpmAdjustment;

    /**
     * A separate LinearLayout found by id inside the root; unlike layoutToolRpmAdjustment it is
     * not the root.
     */
    @NonNull
    public final LinearLayout rpmAdjustmentExpandableContent;

    @NonNull
    public final TextView textToolFeatureRpmAdjustmentHeader;

    /**
     * Only stores the arguments, which bind() has already resolved.
     */
    private PartialToolFeatureRpmAdjustmentBinding(@NonNull ExpandableLinearLayout rootView,
            @NonNull FlippingImageButton buttonToolFeatureRpmAdjustmentExpanding,
            @NonNull AppCompatImageView imageFeatureRpmAdjustmentHelp,
            @NonNull ExpandableLinearLayout layoutToolRpmAdjustment,
            @NonNull LinearLayout rpmAdjustmentExpandableContent,
            @NonNull TextView textToolFeatureRpmAdjustmentHeader) {
        this.rootView = rootView;
        this.buttonToolFeatureRpmAdjustmentExpanding = buttonToolFeatureRpmAdjustmentExpanding;
        this.imageFeatureRpmAdjustmentHelp = imageFeatureRpmAdjustmentHelp;
        this.layoutToolRpmAdjustment = layoutToolRpmAdjustment;
        this.rpmAdjustmentExpandableContent = rpmAdjustmentExpandableContent;
        this.textToolFeatureRpmAdjustmentHeader = textToolFeatureRpmAdjustmentHeader;
    }

    @NonNull
    public ExpandableLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartialToolFeatureRpmAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartialToolFeatureRpmAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so bind() receives the ExpandableLinearLayout root;
        // attaching happens by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.partial_tool_feature_rpm_adjustment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartialToolFeatureRpmAdjustmentBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups run button, help image, content, header; e.g. if only the header is absent, the
        // first three succeed and the break leaves id holding
        // R.id.text_tool_feature_rpm_adjustment_header.
        missingId: {
            id = R.id.button_tool_feature_rpm_adjustment_expanding;
            FlippingImageButton buttonToolFeatureRpmAdjustmentExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonToolFeatureRpmAdjustmentExpanding == null) {
                break missingId;
            }

            id = R.id.image_feature_rpm_adjustment_help;
            AppCompatImageView imageFeatureRpmAdjustmentHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageFeatureRpmAdjustmentHelp == null) {
                break missingId;
            }

            // A root that is not an ExpandableLinearLayout throws ClassCastException here, before
            // the remaining lookups run.
            ExpandableLinearLayout layoutToolRpmAdjustment = (ExpandableLinearLayout) rootView;

            id = R.id.rpm_adjustment_expandable_content;
            LinearLayout rpmAdjustmentExpandableContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rpmAdjustmentExpandableContent == null) {
                break missingId;
            }

            id = R.id.text_tool_feature_rpm_adjustment_header;
            TextView textToolFeatureRpmAdjustmentHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textToolFeatureRpmAdjustmentHeader == null) {
                break missingId;
            }

            // Passes the same cast root twice, as rootView and as layoutToolRpmAdjustment.
            return new PartialToolFeatureRpmAdjustmentBinding((ExpandableLinearLayout) rootView,
                    buttonToolFeatureRpmAdjustmentExpanding, imageFeatureRpmAdjustmentHelp,
                    layoutToolRpmAdjustment, rpmAdjustmentExpandableContent,
                    textToolFeatureRpmAdjustmentHeader);
        }
        // Only reached through a break; id still holds the failed lookup, so the message names
        // that view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
