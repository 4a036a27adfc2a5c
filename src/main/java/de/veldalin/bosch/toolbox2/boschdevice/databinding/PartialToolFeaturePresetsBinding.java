/*
 * Binds the partial_tool_feature_presets layout, a RelativeLayout root holding a
 * FlippingImageButton and two TextViews. inflate() builds the tree and delegates to bind(). bind()
 * looks up the three children and reuses the root as layoutToolFeaturePresetsSelect. It then
 * passes them all, with the root, to the private constructor, and an absent child makes bind()
 * throw a NullPointerException naming its id.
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


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class PartialToolFeaturePresetsBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FlippingImageButton buttonToolFeaturePresetsExpanding;

    /**
     * Holds the root itself, so it and getRoot() return the same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout layoutToolFeaturePresetsSelect;

    @NonNull
    public final TextView textSelectedPreset;

    @NonNull
    public final TextView textToolFeaturePresetsHeader;

    /**
     * Private, so instances exist only after bind() has found every child.
     */
    private PartialToolFeaturePresetsBinding(@NonNull RelativeLayout rootView,
            @NonNull FlippingImageButton buttonToolFeaturePresetsExpanding,
            @NonNull RelativeLayout layoutToolFeaturePresetsSelect,
            @NonNull TextView textSelectedPreset,
            @NonNull TextView textToolFeaturePresetsHeader) {
        this.rootView = rootView;
        this.buttonToolFeaturePresetsExpanding = buttonToolFeaturePresetsExpanding;
        this.layoutToolFeaturePresetsSelect = layoutToolFeaturePresetsSelect;
        this.textSelectedPreset = textSelectedPreset;
        this.textToolFeaturePresetsHeader = textToolFeaturePresetsHeader;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartialToolFeaturePresetsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartialToolFeaturePresetsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so bind() always gets this layout's root; a
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.partial_tool_feature_presets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartialToolFeaturePresetsBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups run button first, then text_selected_preset, then the header, so if both text
        // views are missing only text_selected_preset is reported.
        missingId: {
            id = R.id.button_tool_feature_presets_expanding;
            FlippingImageButton buttonToolFeaturePresetsExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonToolFeaturePresetsExpanding == null) {
                break missingId;
            }

            // Cast, not looked up, so id keeps the button's value; a root of another type throws
            // ClassCastException here.
            RelativeLayout layoutToolFeaturePresetsSelect = (RelativeLayout) rootView;

            id = R.id.text_selected_preset;
            TextView textSelectedPreset = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textSelectedPreset == null) {
                break missingId;
            }

            id = R.id.text_tool_feature_presets_header;
            TextView textToolFeaturePresetsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textToolFeaturePresetsHeader == null) {
                break missingId;
            }

            return new PartialToolFeaturePresetsBinding((RelativeLayout) rootView,
                    buttonToolFeaturePresetsExpanding, layoutToolFeaturePresetsSelect,
                    textSelectedPreset, textToolFeaturePresetsHeader);
        }
        // Only reached by a break, with id naming the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
