/*
 * Wraps one inflated view tree in an object whose final fields hold its nine required views, so
 * callers can reach them without repeated lookups. Every instance comes from bind. Callers either
 * use inflate, which builds the tree from the layout resource, adds it to a parent when asked and
 * then calls bind, or they pass an already inflated tree to bind directly. bind finds eight
 * children by id and reuses the root itself as the ninth. It either returns a fully populated
 * binding or throws, so no instance holds a null view.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

/**
 * A view binding class for the layout file tool_impact_control_adjust_slider_advanced_out.
 * <p>
 * The views of that layout are exposed as fields of the binding class.
 */
public final class ToolImpactControlAdjustSliderAdvancedOutBinding implements ViewBinding {
    @NonNull
    public final FlippingImageButton buttonToolFeatureAdvancedSliderExpanding;

    @NonNull
    public final TextView labelMax;

    @NonNull
    public final TextView labelMin;

    @NonNull
    public final RelativeLayout layoutToolFeatureAdvancedSliderHeader;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final ExpandableLinearLayout layoutToolFeatureAdvancedSliderOut;

    @NonNull
    public final CustomSeekBar seekBarAdvancedParameterOut;

    @NonNull
    public final TextView textAdjustImpactForceOut;

    @NonNull
    public final TextView textImpactForceStepOut;

    @NonNull
    public final TextView textToolFeatureAdvancedSliderOut;

    /**
     * Kept private and exposed through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final ExpandableLinearLayout rootView;

    /**
     * Private, so instances come only from bind, which has already rejected null views; the
     * arguments are stored without further checks.
     */
    private ToolImpactControlAdjustSliderAdvancedOutBinding(@NonNull ExpandableLinearLayout rootView,
            @NonNull FlippingImageButton buttonToolFeatureAdvancedSliderExpanding, @NonNull TextView labelMax,
            @NonNull TextView labelMin, @NonNull RelativeLayout layoutToolFeatureAdvancedSliderHeader,
            @NonNull ExpandableLinearLayout layoutToolFeatureAdvancedSliderOut,
            @NonNull CustomSeekBar seekBarAdvancedParameterOut, @NonNull TextView textAdjustImpactForceOut,
            @NonNull TextView textImpactForceStepOut, @NonNull TextView textToolFeatureAdvancedSliderOut) {
        this.rootView = rootView;
        this.buttonToolFeatureAdvancedSliderExpanding = buttonToolFeatureAdvancedSliderExpanding;
        this.labelMax = labelMax;
        this.labelMin = labelMin;
        this.layoutToolFeatureAdvancedSliderHeader = layoutToolFeatureAdvancedSliderHeader;
        this.layoutToolFeatureAdvancedSliderOut = layoutToolFeatureAdvancedSliderOut;
        this.seekBarAdvancedParameterOut = seekBarAdvancedParameterOut;
        this.textAdjustImpactForceOut = textAdjustImpactForceOut;
        this.textImpactForceStepOut = textImpactForceStepOut;
        this.textToolFeatureAdvancedSliderOut = textToolFeatureAdvancedSliderOut;
    }

    @Override
    @NonNull
    public ExpandableLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolImpactControlAdjustSliderAdvancedOutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the returned root belongs to no view group, and the
        // caller must add getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolImpactControlAdjustSliderAdvancedOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. When a parent is given, it only supplies
        // layout parameters for the root, and attaching happens separately below.
        View root = inflater.inflate(R.layout.tool_impact_control_adjust_slider_advanced_out, parent,
                false);
        // If attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException. The view is added before bind runs, so if bind then throws, the
        // unbound tree stays inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolImpactControlAdjustSliderAdvancedOutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // Each break leaves id holding the id whose lookup failed, so the code after the block
        // knows which view to name. Example: if the button and both labels are found but the
        // header is missing, the break skips the return and id still equals
        // R.id.layout_tool_feature_advanced_slider_header.
        missingId: {
            id = R.id.button_tool_feature_advanced_slider_expanding;
            FlippingImageButton buttonToolFeatureAdvancedSliderExpanding = ViewBindings.findChildViewById(rootView, id);
            if (buttonToolFeatureAdvancedSliderExpanding == null) {
                break missingId;
            }

            id = R.id.label_max;
            TextView labelMax = ViewBindings.findChildViewById(rootView, id);
            if (labelMax == null) {
                break missingId;
            }

            id = R.id.label_min;
            TextView labelMin = ViewBindings.findChildViewById(rootView, id);
            if (labelMin == null) {
                break missingId;
            }

            id = R.id.layout_tool_feature_advanced_slider_header;
            RelativeLayout layoutToolFeatureAdvancedSliderHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolFeatureAdvancedSliderHeader == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so rootView must be an
            // ExpandableLinearLayout or a ClassCastException is thrown here. Because the cast
            // comes after four lookups, a missing button or label is reported first, as a
            // NullPointerException.
            ExpandableLinearLayout layoutToolFeatureAdvancedSliderOut = (ExpandableLinearLayout) rootView;

            id = R.id.seek_bar_advanced_parameter_out;
            CustomSeekBar seekBarAdvancedParameterOut = ViewBindings.findChildViewById(rootView, id);
            if (seekBarAdvancedParameterOut == null) {
                break missingId;
            }

            id = R.id.text_adjust_impact_force_out;
            TextView textAdjustImpactForceOut = ViewBindings.findChildViewById(rootView, id);
            if (textAdjustImpactForceOut == null) {
                break missingId;
            }

            id = R.id.text_impact_force_step_out;
            TextView textImpactForceStepOut = ViewBindings.findChildViewById(rootView, id);
            if (textImpactForceStepOut == null) {
                break missingId;
            }

            id = R.id.text_tool_feature_advanced_slider_out;
            TextView textToolFeatureAdvancedSliderOut = ViewBindings.findChildViewById(rootView, id);
            if (textToolFeatureAdvancedSliderOut == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned a view.
            return new ToolImpactControlAdjustSliderAdvancedOutBinding((ExpandableLinearLayout) rootView,
                    buttonToolFeatureAdvancedSliderExpanding, labelMax,
                    labelMin, layoutToolFeatureAdvancedSliderHeader, layoutToolFeatureAdvancedSliderOut,
                    seekBarAdvancedParameterOut, textAdjustImpactForceOut,
                    textImpactForceStepOut, textToolFeatureAdvancedSliderOut
            );
        }
        // Reached only through a break. getResourceName turns the int id into its
        // package:type/entry name, for example one ending in id/label_min, so the message names
        // the absent child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
