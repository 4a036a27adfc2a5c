/*
 * Gives typed access to the six required views of one inflated layout tree. A caller either calls
 * inflate, which builds the tree, optionally adds it to a parent and hands it on, or calls bind on
 * a tree it already has. bind resolves five children by id and uses the root itself for the sixth
 * field. It returns a binding only when every lookup succeeds, and otherwise throws with the name
 * of the first id that was not found.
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
 * A view binding class for the layout file tool_impact_control_adjust_slider_out.
 * <p>
 * The views of that layout are exposed as fields of the binding class.
 */
public final class ToolImpactControlAdjustSliderOutBinding implements ViewBinding {
    @NonNull
    public final TextView labelEarlierOut;

    @NonNull
    public final TextView labelLaterOut;

    /**
     * Not found by id: bind assigns the cast root view, so this field and getRoot refer to one
     * object.
     */
    @NonNull
    public final RelativeLayout layoutToolFeatureSliderOut;

    @NonNull
    public final CustomSeekBar seekBarSimpleParameterOut;

    @NonNull
    public final TextView textAdjustSliderOut;

    @NonNull
    public final TextView textSliderValueOut;

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Only bind calls this private constructor, and only once all five lookups are non-null;
     * nothing is checked again here.
     */
    private ToolImpactControlAdjustSliderOutBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView labelEarlierOut, @NonNull TextView labelLaterOut,
            @NonNull RelativeLayout layoutToolFeatureSliderOut, @NonNull CustomSeekBar seekBarSimpleParameterOut,
            @NonNull TextView textAdjustSliderOut, @NonNull TextView textSliderValueOut) {
        this.rootView = rootView;
        this.labelEarlierOut = labelEarlierOut;
        this.labelLaterOut = labelLaterOut;
        this.layoutToolFeatureSliderOut = layoutToolFeatureSliderOut;
        this.seekBarSimpleParameterOut = seekBarSimpleParameterOut;
        this.textAdjustSliderOut = textAdjustSliderOut;
        this.textSliderValueOut = textSliderValueOut;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolImpactControlAdjustSliderOutBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is neither given a parent nor attached, so the caller still has to insert
        // getRoot somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolImpactControlAdjustSliderOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches by itself; parent, when present, only lets it create layout
        // parameters for the root.
        View root = inflater.inflate(R.layout.tool_impact_control_adjust_slider_out, parent, false);
        // Calling with attachToParent true and a null parent throws a NullPointerException from
        // addView. Since attaching precedes bind, a failing bind leaves the view in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolImpactControlAdjustSliderOutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // On a failed lookup the break exits the block and id keeps that lookup's value. Example:
        // with both labels present but seek_bar_simple_parameter_out absent, id is
        // R.id.seek_bar_simple_parameter_out when the exception is built.
        missingId: {
            id = R.id.label_earlier_out;
            TextView labelEarlierOut = ViewBindings.findChildViewById(rootView, id);
            if (labelEarlierOut == null) {
                break missingId;
            }

            id = R.id.label_later_out;
            TextView labelLaterOut = ViewBindings.findChildViewById(rootView, id);
            if (labelLaterOut == null) {
                break missingId;
            }

            // Casting here means rootView must be a RelativeLayout; otherwise a ClassCastException
            // follows the two label lookups.
            RelativeLayout layoutToolFeatureSliderOut = (RelativeLayout) rootView;

            id = R.id.seek_bar_simple_parameter_out;
            CustomSeekBar seekBarSimpleParameterOut = ViewBindings.findChildViewById(rootView, id);
            if (seekBarSimpleParameterOut == null) {
                break missingId;
            }

            id = R.id.text_adjust_slider_out;
            TextView textAdjustSliderOut = ViewBindings.findChildViewById(rootView, id);
            if (textAdjustSliderOut == null) {
                break missingId;
            }

            id = R.id.text_slider_value_out;
            TextView textSliderValueOut = ViewBindings.findChildViewById(rootView, id);
            if (textSliderValueOut == null) {
                break missingId;
            }

            return new ToolImpactControlAdjustSliderOutBinding((RelativeLayout) rootView, labelEarlierOut,
                    labelLaterOut, layoutToolFeatureSliderOut, seekBarSimpleParameterOut, textAdjustSliderOut, textSliderValueOut
            );
        }
        // The failing int id is turned into its package:type/entry resource name for a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
