/*
 * Holds the six required views of one inflated layout tree in final fields so callers can reach
 * them directly. Every instance comes from bind. It is reached either through inflate, which
 * builds the tree from the layout resource and optionally adds it to a parent, or by passing an
 * existing tree. bind looks up five children by id and takes the root itself as the sixth. It
 * returns only when all five are present; otherwise it throws and names the first missing id.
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
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

/**
 * A view binding class for the layout file tool_impact_control_adjust_slider.
 * <p>
 * The views of that layout are exposed as fields of the binding class.
 */
public final class ToolImpactControlAdjustSliderBinding implements ViewBinding {
    @NonNull
    public final TextView labelShutOffEarlier;

    @NonNull
    public final TextView labelShutOffLater;

    /**
     * Filled in bind by casting the root view, so it is the same object getRoot returns.
     */
    @NonNull
    public final RelativeLayout layoutToolFeatureSlider;

    @NonNull
    public final CustomSeekBar seekBarSimpleParameter;

    @NonNull
    public final TextView textAdjustSlider;

    @NonNull
    public final TextView textSliderValue;

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Private so that only bind creates instances, after its null checks; the arguments are stored
     * as given.
     */
    private ToolImpactControlAdjustSliderBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView labelShutOffEarlier, @NonNull TextView labelShutOffLater,
            @NonNull RelativeLayout layoutToolFeatureSlider, @NonNull CustomSeekBar seekBarSimpleParameter,
            @NonNull TextView textAdjustSlider, @NonNull TextView textSliderValue) {
        this.rootView = rootView;
        this.labelShutOffEarlier = labelShutOffEarlier;
        this.labelShutOffLater = labelShutOffLater;
        this.layoutToolFeatureSlider = layoutToolFeatureSlider;
        this.seekBarSimpleParameter = seekBarSimpleParameter;
        this.textAdjustSlider = textAdjustSlider;
        this.textSliderValue = textSliderValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolImpactControlAdjustSliderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, leaving the caller to place getRoot in a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolImpactControlAdjustSliderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater; a given parent only supplies layout parameters
        // for the root here.
        View root = inflater.inflate(R.layout.tool_impact_control_adjust_slider, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        // The view is added before bind, so it stays in parent even if bind fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolImpactControlAdjustSliderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // A break jumps past the return with id still set to the failed lookup. Example: if
        // label_shut_off_earlier is found but label_shut_off_later is not, id equals
        // R.id.label_shut_off_later when the message is built.
        missingId: {
            id = R.id.label_shut_off_earlier;
            TextView labelShutOffEarlier = ViewBindings.findChildViewById(rootView, id);
            if (labelShutOffEarlier == null) {
                break missingId;
            }

            id = R.id.label_shut_off_later;
            TextView labelShutOffLater = ViewBindings.findChildViewById(rootView, id);
            if (labelShutOffLater == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws a ClassCastException here, but only after
            // both label lookups have succeeded.
            RelativeLayout layoutToolFeatureSlider = (RelativeLayout) rootView;

            id = R.id.seek_bar_simple_parameter;
            CustomSeekBar seekBarSimpleParameter = ViewBindings.findChildViewById(rootView, id);
            if (seekBarSimpleParameter == null) {
                break missingId;
            }

            id = R.id.text_adjust_slider;
            TextView textAdjustSlider = ViewBindings.findChildViewById(rootView, id);
            if (textAdjustSlider == null) {
                break missingId;
            }

            id = R.id.text_slider_value;
            TextView textSliderValue = ViewBindings.findChildViewById(rootView, id);
            if (textSliderValue == null) {
                break missingId;
            }

            return new ToolImpactControlAdjustSliderBinding((RelativeLayout) rootView, labelShutOffEarlier,
                    labelShutOffLater, layoutToolFeatureSlider, seekBarSimpleParameter, textAdjustSlider, textSliderValue
            );
        }
        // getResourceName turns the int id into its package:type/entry name, so the message names
        // the child that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
