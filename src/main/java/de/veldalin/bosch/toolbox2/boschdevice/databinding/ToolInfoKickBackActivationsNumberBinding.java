/*
 * Binds a layout tree with a LinearLayout root and one required TextView to two final fields.
 * Callers use inflate, which builds the tree, optionally adds it to a parent and then calls bind,
 * or call bind on a tree they already hold. bind reuses the root as one field, looks up the label
 * by id, and throws rather than return a binding without it.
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
 * tool_info_kick_back_activations_number.
 * <p>
 * The views of that layout are exposed as fields of the binding class.
 */
public final class ToolInfoKickBackActivationsNumberBinding implements ViewBinding {
    /**
     * bind fills this with the root view itself, so it and getRoot refer to the same object.
     */
    @NonNull
    public final LinearLayout toolInfoKickBackActivationsNumberContent;

    @NonNull
    public final TextView toolInfoKickBackActivationsNumberLabel;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Private, so instances exist only after bind has confirmed the label is present.
     */
    private ToolInfoKickBackActivationsNumberBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout toolInfoKickBackActivationsNumberContent,
            @NonNull TextView toolInfoKickBackActivationsNumberLabel) {
        this.rootView = rootView;
        this.toolInfoKickBackActivationsNumberContent = toolInfoKickBackActivationsNumberContent;
        this.toolInfoKickBackActivationsNumberLabel = toolInfoKickBackActivationsNumberLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolInfoKickBackActivationsNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // Neither parent nor attaching is used, so the caller must place getRoot in a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolInfoKickBackActivationsNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always handled outside the inflater; a given parent only supplies layout
        // parameters for the root.
        View root = inflater.inflate(R.layout.tool_info_kick_back_activations_number, parent, false);
        // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
        // The view is added before bind, so it remains in parent when bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolInfoKickBackActivationsNumberBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws a ClassCastException here, before the label
        // lookup is attempted.
        LinearLayout toolInfoKickBackActivationsNumberContent = (LinearLayout) rootView;

        int id = R.id.tool_info_kick_back_activations_number_label;
        TextView toolInfoKickBackActivationsNumberLabel = ViewBindings.findChildViewById(rootView, id);
        // The exception names the missing label by the package:type/entry name that
        // getResourceName returns for its id.
        if (toolInfoKickBackActivationsNumberLabel == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ToolInfoKickBackActivationsNumberBinding((LinearLayout) rootView,
                toolInfoKickBackActivationsNumberContent, toolInfoKickBackActivationsNumberLabel
        );
    }
}
