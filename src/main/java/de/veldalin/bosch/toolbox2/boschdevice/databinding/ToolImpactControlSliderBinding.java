/*
 * Binds one inflated layout tree, rooted in a ConstraintLayout, to seven final fields so callers
 * get its required views without searching. Instances are built only by bind, either after inflate
 * creates the tree and optionally adds it to a parent, or from a tree the caller already holds.
 * bind finds six children by id and uses the root itself as the seventh. It throws on the first
 * absent id, so a returned binding never contains a null view.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

/**
 * A view binding class for the layout file tool_impact_control_slider.
 * <p>
 * The views of that layout are exposed as fields of the binding class.
 */
public final class ToolImpactControlSliderBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView imageAdjustRpmHelp;

    @NonNull
    public final TextView labelMax;

    @NonNull
    public final TextView labelMin;

    /**
     * Assigned from the cast root view in bind rather than by id, so it is the same object as
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout layoutSliderContent;

    @NonNull
    public final CustomSeekBar seekBarRpmParameter;

    @NonNull
    public final TextView textSliderLabel;

    @NonNull
    public final TextView textSliderStep;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private so bind, after its null checks, is the only way to create a binding; the arguments
     * are stored unchanged.
     */
    private ToolImpactControlSliderBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imageAdjustRpmHelp, @NonNull TextView labelMax, @NonNull TextView labelMin,
            @NonNull ConstraintLayout layoutSliderContent, @NonNull CustomSeekBar seekBarRpmParameter,
            @NonNull TextView textSliderLabel, @NonNull TextView textSliderStep) {
        this.rootView = rootView;
        this.imageAdjustRpmHelp = imageAdjustRpmHelp;
        this.labelMax = labelMax;
        this.labelMin = labelMin;
        this.layoutSliderContent = layoutSliderContent;
        this.seekBarRpmParameter = seekBarRpmParameter;
        this.textSliderLabel = textSliderLabel;
        this.textSliderStep = textSliderStep;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolImpactControlSliderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the root is returned detached and must be added by
        // the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolImpactControlSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is always false for the inflater; a supplied parent only helps it build layout
        // parameters for the root.
        View root = inflater.inflate(R.layout.tool_impact_control_slider, parent, false);
        // attachToParent true requires a non-null parent, otherwise addView throws a
        // NullPointerException. The view joins parent before bind, so it remains there if bind
        // throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolImpactControlSliderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // Lookups run in a fixed order and a break leaves id at the one that failed. Example: if
        // image_adjust_rpm_help is present but label_max is not, id is R.id.label_max and
        // label_min is never searched.
        missingId: {
            id = R.id.image_adjust_rpm_help;
            AppCompatImageView imageAdjustRpmHelp = ViewBindings.findChildViewById(rootView, id);
            if (imageAdjustRpmHelp == null) {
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

            // Requires rootView to be a ConstraintLayout; otherwise a ClassCastException is
            // thrown, but only after the image and both labels were found.
            ConstraintLayout layoutSliderContent = (ConstraintLayout) rootView;

            id = R.id.seek_bar_rpm_parameter;
            CustomSeekBar seekBarRpmParameter = ViewBindings.findChildViewById(rootView, id);
            if (seekBarRpmParameter == null) {
                break missingId;
            }

            id = R.id.text_slider_label;
            TextView textSliderLabel = ViewBindings.findChildViewById(rootView, id);
            if (textSliderLabel == null) {
                break missingId;
            }

            id = R.id.text_slider_step;
            TextView textSliderStep = ViewBindings.findChildViewById(rootView, id);
            if (textSliderStep == null) {
                break missingId;
            }

            // Reached only when all six lookups returned a view.
            return new ToolImpactControlSliderBinding((ConstraintLayout) rootView, imageAdjustRpmHelp, labelMax,
                    labelMin, layoutSliderContent, seekBarRpmParameter, textSliderLabel, textSliderStep
            );
        }
        // The failing int id becomes its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
