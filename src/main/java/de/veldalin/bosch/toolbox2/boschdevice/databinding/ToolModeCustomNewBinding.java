/*
 * Holds typed references to the views of the tool_mode_custom_new layout, whose root is a
 * ConstraintLayout. Callers can inflate the layout through either inflate overload, both of which
 * end in bind, or they can call bind on a root that is already inflated. bind looks up twelve
 * required children by id. It wraps ten of them, the included sub-layouts, in their own binding
 * classes, casts the other two to LinearLayout, and passes everything to the private constructor.
 * Every public field is therefore final and non-null once an instance exists, and one absent child
 * aborts the whole binding with a NullPointerException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;


import de.veldalin.bosch.toolbox2.boschdevice.R;

/**
 * Instances come only from bind, because the constructor is private and does no checking of its
 * own.
 */
public final class ToolModeCustomNewBinding {
    /**
     * This is the exact view handed to bind, cast to ConstraintLayout, so binding a hierarchy with
     * a different root class fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The nested binding was built by calling its own bind on the child found under
     * layout_advance_slider_in, so its fields point into this same view hierarchy.
     */
    @NonNull
    public final ToolImpactControlAdjustSliderAdvancedBinding layoutAdvanceSliderIn;

    @NonNull
    public final ToolImpactControlAdjustSliderAdvancedOutBinding layoutAdvancedSliderOut;

    /**
     * These plain LinearLayout children have no binding class; bind only casts them, so another
     * view class under these ids raises ClassCastException.
     */
    @NonNull
    public final LinearLayout layoutDirectionIn;

    @NonNull
    public final LinearLayout layoutDirectionOut;

    /**
     * Both explanation fields use one binding class but were bound to two separate child views, so
     * changing one instance leaves the other untouched.
     */
    @NonNull
    public final PartialToolFeatureExplanationBinding layoutExplanationIn;

    @NonNull
    public final PartialToolFeatureExplanationBinding layoutExplanationOut;

    @NonNull
    public final LayoutImpactControlSelectReactionCustomInBinding layoutReactionIn;

    @NonNull
    public final LayoutImpactControlSelectReactionCustomOutBinding layoutReactionOut;

    @NonNull
    public final ToolImpactControlAdjustSliderBinding layoutSimpleSliderIn;

    @NonNull
    public final ToolImpactControlAdjustSliderOutBinding layoutSimpleSliderOut;

    @NonNull
    public final ToolImpactControlSliderBinding layoutSliderRpm;

    @NonNull
    public final ToolModeButtonsBinding layoutToolModeButtons;

    private ToolModeCustomNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ToolImpactControlAdjustSliderAdvancedBinding layoutAdvanceSliderIn,
            @NonNull ToolImpactControlAdjustSliderAdvancedOutBinding layoutAdvancedSliderOut,
            @NonNull LinearLayout layoutDirectionIn, @NonNull LinearLayout layoutDirectionOut,
            @NonNull PartialToolFeatureExplanationBinding layoutExplanationIn,
            @NonNull PartialToolFeatureExplanationBinding layoutExplanationOut,
            @NonNull LayoutImpactControlSelectReactionCustomInBinding layoutReactionIn,
            @NonNull LayoutImpactControlSelectReactionCustomOutBinding layoutReactionOut,
            @NonNull ToolImpactControlAdjustSliderBinding layoutSimpleSliderIn,
            @NonNull ToolImpactControlAdjustSliderOutBinding layoutSimpleSliderOut,
            @NonNull ToolImpactControlSliderBinding layoutSliderRpm,
            @NonNull ToolModeButtonsBinding layoutToolModeButtons) {
        this.rootView = rootView;
        this.layoutAdvanceSliderIn = layoutAdvanceSliderIn;
        this.layoutAdvancedSliderOut = layoutAdvancedSliderOut;
        this.layoutDirectionIn = layoutDirectionIn;
        this.layoutDirectionOut = layoutDirectionOut;
        this.layoutExplanationIn = layoutExplanationIn;
        this.layoutExplanationOut = layoutExplanationOut;
        this.layoutReactionIn = layoutReactionIn;
        this.layoutReactionOut = layoutReactionOut;
        this.layoutSimpleSliderIn = layoutSimpleSliderIn;
        this.layoutSimpleSliderOut = layoutSimpleSliderOut;
        this.layoutSliderRpm = layoutSliderRpm;
        this.layoutToolModeButtons = layoutToolModeButtons;
    }

    /**
     * When inflate ran with attachToParent false, this view has no parent yet, and the caller must
     * add it to a container.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent there is no container to build LayoutParams from, so the root's layout_ size
     * attributes are not applied until the caller adds the view somewhere.
     */
    @NonNull
    public static ToolModeCustomNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolModeCustomNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root rather than the parent,
        // which bind needs. The parent is still passed so the root gets LayoutParams that match
        // that container.
        View root = inflater.inflate(R.layout.tool_mode_custom_new, parent, false);
        // Attaching is done by hand after inflation. A true flag with a null parent throws
        // NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in field order, and only the first failure is reported. For example, if both
     * layout_reaction_in and layout_slider_rpm are absent, id still holds layout_reaction_in when
     * the block is left, so the message names only that view.
     */
    @NonNull
    public static ToolModeCustomNewBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id set for the error message.
        int id;
        missingId: {
            id = R.id.layout_advance_slider_in;
            // findChildViewById searches the descendants of rootView, not rootView itself, so an
            // id carried only by the root would count as missing.
            View layoutAdvanceSliderIn = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdvanceSliderIn == null) {
                break missingId;
            }
            // Each sub-layout is bound as soon as it is found, so any exception from a nested bind
            // propagates out before the later ids here are checked.
            ToolImpactControlAdjustSliderAdvancedBinding binding_layoutAdvanceSliderIn = ToolImpactControlAdjustSliderAdvancedBinding.bind(layoutAdvanceSliderIn);

            id = R.id.layout_advanced_slider_out;
            View layoutAdvancedSliderOut = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdvancedSliderOut == null) {
                break missingId;
            }
            ToolImpactControlAdjustSliderAdvancedOutBinding binding_layoutAdvancedSliderOut = ToolImpactControlAdjustSliderAdvancedOutBinding.bind(layoutAdvancedSliderOut);

            id = R.id.layout_direction_in;
            // Only the cast is applied here: no binding wraps these views, and a null result still
            // takes the missing-view exit.
            LinearLayout layoutDirectionIn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutDirectionIn == null) {
                break missingId;
            }

            id = R.id.layout_direction_out;
            LinearLayout layoutDirectionOut = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutDirectionOut == null) {
                break missingId;
            }

            id = R.id.layout_explanation_in;
            View layoutExplanationIn = ViewBindings.findChildViewById(rootView, id);
            if (layoutExplanationIn == null) {
                break missingId;
            }
            PartialToolFeatureExplanationBinding binding_layoutExplanationIn = PartialToolFeatureExplanationBinding.bind(layoutExplanationIn);

            id = R.id.layout_explanation_out;
            View layoutExplanationOut = ViewBindings.findChildViewById(rootView, id);
            if (layoutExplanationOut == null) {
                break missingId;
            }
            PartialToolFeatureExplanationBinding binding_layoutExplanationOut = PartialToolFeatureExplanationBinding.bind(layoutExplanationOut);

            id = R.id.layout_reaction_in;
            View layoutReactionIn = ViewBindings.findChildViewById(rootView, id);
            if (layoutReactionIn == null) {
                break missingId;
            }
            LayoutImpactControlSelectReactionCustomInBinding binding_layoutReactionIn = LayoutImpactControlSelectReactionCustomInBinding.bind(layoutReactionIn);

            id = R.id.layout_reaction_out;
            View layoutReactionOut = ViewBindings.findChildViewById(rootView, id);
            if (layoutReactionOut == null) {
                break missingId;
            }
            LayoutImpactControlSelectReactionCustomOutBinding binding_layoutReactionOut = LayoutImpactControlSelectReactionCustomOutBinding.bind(layoutReactionOut);

            id = R.id.layout_simple_slider_in;
            View layoutSimpleSliderIn = ViewBindings.findChildViewById(rootView, id);
            if (layoutSimpleSliderIn == null) {
                break missingId;
            }
            ToolImpactControlAdjustSliderBinding binding_layoutSimpleSliderIn = ToolImpactControlAdjustSliderBinding.bind(layoutSimpleSliderIn);

            id = R.id.layout_simple_slider_out;
            View layoutSimpleSliderOut = ViewBindings.findChildViewById(rootView, id);
            if (layoutSimpleSliderOut == null) {
                break missingId;
            }
            ToolImpactControlAdjustSliderOutBinding binding_layoutSimpleSliderOut = ToolImpactControlAdjustSliderOutBinding.bind(layoutSimpleSliderOut);

            id = R.id.layout_slider_rpm;
            View layoutSliderRpm = ViewBindings.findChildViewById(rootView, id);
            if (layoutSliderRpm == null) {
                break missingId;
            }
            ToolImpactControlSliderBinding binding_layoutSliderRpm = ToolImpactControlSliderBinding.bind(layoutSliderRpm);

            id = R.id.layout_tool_mode_buttons;
            View layoutToolModeButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolModeButtons == null) {
                break missingId;
            }
            ToolModeButtonsBinding binding_layoutToolModeButtons = ToolModeButtonsBinding.bind(layoutToolModeButtons);

            // This line is reached only when all twelve lookups succeeded. The cast of the root to
            // ConstraintLayout happens here, after every child check.
            return new ToolModeCustomNewBinding((ConstraintLayout) rootView, binding_layoutAdvanceSliderIn, binding_layoutAdvancedSliderOut, layoutDirectionIn, layoutDirectionOut, binding_layoutExplanationIn, binding_layoutExplanationOut, binding_layoutReactionIn, binding_layoutReactionOut, binding_layoutSimpleSliderIn, binding_layoutSimpleSliderOut, binding_layoutSliderRpm, binding_layoutToolModeButtons);
        }
        // getResourceName gives the full package:type/entry form of the id left from the failed
        // lookup, so the message identifies the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
