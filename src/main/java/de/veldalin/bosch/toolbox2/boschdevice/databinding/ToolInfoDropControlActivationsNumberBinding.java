/*
 * Gives typed access to a layout tree made of a LinearLayout root and one required label TextView.
 * inflate creates the tree, attaches it to a parent only when asked, then calls bind. bind may
 * also be given an existing tree. bind stores the root under a public field as well as privately,
 * finds the label by id, and throws instead of returning when the label is missing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/**
 * A view binding class for the layout file
 * tool_info_drop_control_activations_number.
 * <p>
 * The views of that layout are exposed as fields of the binding class.
 */
public final class ToolInfoDropControlActivationsNumberBinding implements ViewBinding {
    /**
     * Holds the cast root view, the same object getRoot returns; it is not searched for by id.
     */
    @NonNull
    public final LinearLayout toolInfoDropControlActivationsNumberContent;

    @NonNull
    public final TextView toolInfoDropControlActivationsNumberLabel;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Reachable only from bind, which passes the root and a label it has already checked for null.
     */
    private ToolInfoDropControlActivationsNumberBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout toolInfoDropControlActivationsNumberContent,
            @NonNull TextView toolInfoDropControlActivationsNumberLabel) {
        this.rootView = rootView;
        this.toolInfoDropControlActivationsNumberContent = toolInfoDropControlActivationsNumberContent;
        this.toolInfoDropControlActivationsNumberLabel = toolInfoDropControlActivationsNumberLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolInfoDropControlActivationsNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // The detached root this returns has to be added to a view group by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolInfoDropControlActivationsNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told never to attach; parent, if any, only shapes the root's layout
        // parameters.
        View root = inflater.inflate(R.layout.tool_info_drop_control_activations_number, parent, false);
        // A null parent with attachToParent true makes addView throw a NullPointerException.
        // Because attaching precedes bind, the view stays in parent if bind fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolInfoDropControlActivationsNumberBinding bind(@NonNull View rootView) {
        // The cast happens first, so a root that is not a LinearLayout fails with a
        // ClassCastException before the label is looked up.
        LinearLayout toolInfoDropControlActivationsNumberContent = (LinearLayout) rootView;

        int id = R.id.tool_info_drop_control_activations_number_label;
        TextView toolInfoDropControlActivationsNumberLabel = ViewBindings.findChildViewById(rootView, id);
        // A missing label is reported by its package:type/entry resource name, derived from the
        // int id.
        if (toolInfoDropControlActivationsNumberLabel == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ToolInfoDropControlActivationsNumberBinding((LinearLayout) rootView,
                toolInfoDropControlActivationsNumberContent, toolInfoDropControlActivationsNumberLabel
        );
    }
}
