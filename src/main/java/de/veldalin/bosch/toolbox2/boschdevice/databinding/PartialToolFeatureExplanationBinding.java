/*
 * Gives typed access to the views of the partial_tool_feature_explanation layout, whose root is an
 * ExpandableLinearLayout. Both inflate overloads end in bind, which finds six child views by id in
 * a fixed order and reuses the root itself as layoutExplanation. Only then does bind call the
 * private constructor, so a binding is either complete or never created, and a missing view raises
 * a NullPointerException naming its id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class PartialToolFeatureExplanationBinding {
    @NonNull
    private final ExpandableLinearLayout rootView;

    @NonNull
    public final FlippingImageButton buttonToolFeatureExplanationExpanding;

    @NonNull
    public final ImageView imageExplanation;

    /**
     * Not looked up by id: bind fills it by casting the root, so it is the same instance
     * getRootLayout returns.
     */
    @NonNull
    public final ExpandableLinearLayout layoutExplanation;

    @NonNull
    public final LinearLayout layoutToolFeatureExplanationContent;

    @NonNull
    public final RelativeLayout layoutToolFeatureExplanationHeader;

    @NonNull
    public final TextView textExplanationDescription;

    @NonNull
    public final TextView textToolFeatureExplanationHeader;

    /**
     * Called only from bind, once all six looked-up views are known to be non-null.
     */
    private PartialToolFeatureExplanationBinding(@NonNull ExpandableLinearLayout rootView,
        @NonNull FlippingImageButton buttonToolFeatureExplanationExpanding,
        @NonNull ImageView imageExplanation,
        @NonNull ExpandableLinearLayout layoutExplanation,
        @NonNull LinearLayout layoutToolFeatureExplanationContent,
        @NonNull RelativeLayout layoutToolFeatureExplanationHeader,
        @NonNull TextView textExplanationDescription,
        @NonNull TextView textToolFeatureExplanationHeader) {
        this.rootView = rootView;
        this.buttonToolFeatureExplanationExpanding = buttonToolFeatureExplanationExpanding;
        this.imageExplanation = imageExplanation;
        this.layoutExplanation = layoutExplanation;
        this.layoutToolFeatureExplanationContent = layoutToolFeatureExplanationContent;
        this.layoutToolFeatureExplanationHeader = layoutToolFeatureExplanationHeader;
        this.textExplanationDescription = textExplanationDescription;
        this.textToolFeatureExplanationHeader = textToolFeatureExplanationHeader;
    }

    /**
     * Returns the root typed as View; it is the same object as getRootLayout.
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
     * The result is detached; the caller must add getRoot to a container.
     */
    @NonNull
    public static PartialToolFeatureExplanationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent lets the inflater create layout params that fit it, but attaching is done here with
     * addView and only when attachToParent is true; parent must then be non-null.
     */
    @NonNull
    public static PartialToolFeatureExplanationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.partial_tool_feature_explanation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first id that cannot be found, in the order written below, and reports only
     * that one. A root that is not an ExpandableLinearLayout throws ClassCastException once the
     * first two lookups have passed.
     */
    @NonNull
    public static PartialToolFeatureExplanationBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.button_tool_feature_explanation_expanding;
            FlippingImageButton buttonToolFeatureExplanationExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonToolFeatureExplanationExpanding == null) {
                break missingId;
            }

            id = R.id.image_explanation;
            ImageView imageExplanation = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageExplanation == null) {
                break missingId;
            }

            // The root is cast rather than searched for, so id still names image_explanation here
            // and no new id is reported for this step.
            ExpandableLinearLayout layoutExplanation = (ExpandableLinearLayout) rootView;

            id = R.id.layout_tool_feature_explanation_content;
            LinearLayout layoutToolFeatureExplanationContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutToolFeatureExplanationContent == null) {
                break missingId;
            }

            id = R.id.layout_tool_feature_explanation_header;
            RelativeLayout layoutToolFeatureExplanationHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutToolFeatureExplanationHeader == null) {
                break missingId;
            }

            id = R.id.text_explanation_description;
            TextView textExplanationDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textExplanationDescription == null) {
                break missingId;
            }

            id = R.id.text_tool_feature_explanation_header;
            TextView textToolFeatureExplanationHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textToolFeatureExplanationHeader == null) {
                break missingId;
            }

            // rootView and layoutExplanation hold the same object after this call.
            return new PartialToolFeatureExplanationBinding((ExpandableLinearLayout) rootView,
                buttonToolFeatureExplanationExpanding, imageExplanation, layoutExplanation,
                layoutToolFeatureExplanationContent, layoutToolFeatureExplanationHeader,
                textExplanationDescription, textToolFeatureExplanationHeader);
        }
        // Example: if text_explanation_description is absent, id is
        // R.id.text_explanation_description when the block breaks, and the message ends with the
        // package-qualified name ending in id/text_explanation_description.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
