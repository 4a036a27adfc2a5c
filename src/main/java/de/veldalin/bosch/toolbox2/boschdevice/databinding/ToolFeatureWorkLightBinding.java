/*
 * Wraps an inflated work-light feature layout whose root is an ExpandableLinearLayout, holding
 * typed references to its text view and expandable content. Both inflate overloads inflate the
 * layout detached, add it to the parent only on request, and pass the root to bind. bind looks up
 * each required child in a fixed order and either builds the binding or throws, naming the first
 * id it could not find.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;

public final class ToolFeatureWorkLightBinding {
    private final ExpandableLinearLayout rootView;

    public final TextView textFeatureWorkLight;

    public final LinearLayout workLightExpandableContent;

    private ToolFeatureWorkLightBinding(ExpandableLinearLayout rootView, TextView textFeatureWorkLight,
            LinearLayout workLightExpandableContent) {
        this.rootView = rootView;
        this.textFeatureWorkLight = textFeatureWorkLight;
        this.workLightExpandableContent = workLightExpandableContent;
    }

    public ExpandableLinearLayout getRoot() {
        return rootView;
    }

    public static ToolFeatureWorkLightBinding inflate(LayoutInflater inflater) {
        // Passing a null parent means the root gets no layout params from a container and is never
        // attached.
        return inflate(inflater, null, false);
    }

    public static ToolFeatureWorkLightBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent while forcing attach to false lets the parent supply layout
        // params, and the addView below controls attachment; parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.tool_feature_work_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolFeatureWorkLightBinding bind(View rootView) {
        // When a required view is missing, id holds the id of the first one not found.
        int id;
        missingId: {
            id = R.id.text_feature_work_light;
            TextView textFeatureWorkLight = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFeatureWorkLight == null) {
                break missingId;
            }

            id = R.id.work_light_expandable_content;
            LinearLayout workLightExpandableContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (workLightExpandableContent == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root of another type fails here with a
            // ClassCastException, but only after both children were found.
            return new ToolFeatureWorkLightBinding((ExpandableLinearLayout) rootView, textFeatureWorkLight,
                    workLightExpandableContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
