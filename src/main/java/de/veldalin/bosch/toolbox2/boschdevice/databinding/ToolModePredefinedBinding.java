/*
 * Binds the tool_mode_predefined layout, whose root is a LinearLayout, to typed fields. The
 * inflate overloads inflate the layout and hand its root to bind. bind finds six required children
 * by id, wraps each in the binding class of its included sub-layout, and passes the results to the
 * private constructor. The root itself fills both rootView and toolFragmentDashboardControls, so
 * those two fields refer to one object. A missing child stops binding with a NullPointerException
 * that names the first absent id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolModePredefinedBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolImpactControlAdjustSliderAdvancedBinding layoutAdvancedSlider;

    @NonNull
    public final PartialToolFeaturePresetsBinding layoutPresets;

    @NonNull
    public final LayoutImpactControlSelectReactionPredefinedBinding layoutReaction;

    @NonNull
    public final ToolImpactControlAdjustSliderBinding layoutSimpleSlider;

    @NonNull
    public final PartialToolFeatureExplanationBinding layoutToolFeatureExplanation;

    @NonNull
    public final ToolModeButtonsBinding layoutToolModeButtons;

    /**
     * This is the same object as rootView and getRoot(). bind assigns the root to it directly
     * instead of looking it up by id.
     */
    @NonNull
    public final LinearLayout toolFragmentDashboardControls;

    /**
     * The constructor only stores what bind has already resolved; with no checks of its own it
     * stays private.
     */
    private ToolModePredefinedBinding(@NonNull LinearLayout rootView,
            @NonNull ToolImpactControlAdjustSliderAdvancedBinding layoutAdvancedSlider,
            @NonNull PartialToolFeaturePresetsBinding layoutPresets,
            @NonNull LayoutImpactControlSelectReactionPredefinedBinding layoutReaction,
            @NonNull ToolImpactControlAdjustSliderBinding layoutSimpleSlider,
            @NonNull PartialToolFeatureExplanationBinding layoutToolFeatureExplanation,
            @NonNull ToolModeButtonsBinding layoutToolModeButtons,
            @NonNull LinearLayout toolFragmentDashboardControls) {
        this.rootView = rootView;
        this.layoutAdvancedSlider = layoutAdvancedSlider;
        this.layoutPresets = layoutPresets;
        this.layoutReaction = layoutReaction;
        this.layoutSimpleSlider = layoutSimpleSlider;
        this.layoutToolFeatureExplanation = layoutToolFeatureExplanation;
        this.layoutToolModeButtons = layoutToolModeButtons;
        this.toolFragmentDashboardControls = toolFragmentDashboardControls;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolModePredefinedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root receives no LayoutParams from a container until the
        // caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolModePredefinedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root that bind expects.
        // Attaching, if requested, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.tool_mode_predefined, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in the order layout_advanced_slider, layout_presets, layout_reaction,
     * layout_simple_slider, layout_tool_feature_explanation, layout_tool_mode_buttons. For
     * example, with presets and buttons both missing, the message names layout_presets.
     */
    @NonNull
    public static ToolModePredefinedBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id set for the error message.
        int id;
        missingId: {
            id = R.id.layout_advanced_slider;
            View layoutAdvancedSlider = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdvancedSlider == null) {
                break missingId;
            }
            // Any exception from the nested bind propagates before the later ids are checked.
            ToolImpactControlAdjustSliderAdvancedBinding binding_layoutAdvancedSlider = ToolImpactControlAdjustSliderAdvancedBinding.bind(layoutAdvancedSlider);

            id = R.id.layout_presets;
            View layoutPresets = ViewBindings.findChildViewById(rootView, id);
            if (layoutPresets == null) {
                break missingId;
            }
            PartialToolFeaturePresetsBinding binding_layoutPresets = PartialToolFeaturePresetsBinding.bind(layoutPresets);

            id = R.id.layout_reaction;
            View layoutReaction = ViewBindings.findChildViewById(rootView, id);
            if (layoutReaction == null) {
                break missingId;
            }
            LayoutImpactControlSelectReactionPredefinedBinding binding_layoutReaction = LayoutImpactControlSelectReactionPredefinedBinding.bind(layoutReaction);

            id = R.id.layout_simple_slider;
            View layoutSimpleSlider = ViewBindings.findChildViewById(rootView, id);
            if (layoutSimpleSlider == null) {
                break missingId;
            }
            ToolImpactControlAdjustSliderBinding binding_layoutSimpleSlider = ToolImpactControlAdjustSliderBinding.bind(layoutSimpleSlider);

            id = R.id.layout_tool_feature_explanation;
            View layoutToolFeatureExplanation = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolFeatureExplanation == null) {
                break missingId;
            }
            PartialToolFeatureExplanationBinding binding_layoutToolFeatureExplanation = PartialToolFeatureExplanationBinding.bind(layoutToolFeatureExplanation);

            id = R.id.layout_tool_mode_buttons;
            View layoutToolModeButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutToolModeButtons == null) {
                break missingId;
            }
            ToolModeButtonsBinding binding_layoutToolModeButtons = ToolModeButtonsBinding.bind(layoutToolModeButtons);

            // The root is not found by id, because findChildViewById looks only below rootView. It
            // is cast directly, so a root that is not a LinearLayout fails here with
            // ClassCastException.
            LinearLayout toolFragmentDashboardControls = (LinearLayout) rootView;

            return new ToolModePredefinedBinding((LinearLayout) rootView, binding_layoutAdvancedSlider, binding_layoutPresets, binding_layoutReaction, binding_layoutSimpleSlider, binding_layoutToolFeatureExplanation, binding_layoutToolModeButtons, toolFragmentDashboardControls);
        }
        // The message is built from the id left at the failed lookup, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
