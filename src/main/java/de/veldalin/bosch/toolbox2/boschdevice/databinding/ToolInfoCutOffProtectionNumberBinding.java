/*
 * Wraps a small layout tree whose LinearLayout root holds one required TextView. inflate builds
 * the tree from the layout resource, optionally adds it to a parent and passes it to bind. bind
 * can also be called on an existing tree. It exposes the root under a second field and looks up
 * the label by id, throwing if it is absent, so a returned binding never holds a null view.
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
 * A view binding class for the layout file tool_info_cut_off_protection_number.
 * <p>
 * The views of that layout are exposed as fields of the binding class.
 */
public final class ToolInfoCutOffProtectionNumberBinding implements ViewBinding {
    /**
     * Set by bind to the root view itself, so it and getRoot return the same object.
     */
    @NonNull
    public final LinearLayout toolInfoCutOffProtectionNumberContent;

    @NonNull
    public final TextView toolInfoCutOffProtectionNumberLabel;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Private; bind is the only caller and has already checked the label for null.
     */
    private ToolInfoCutOffProtectionNumberBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout toolInfoCutOffProtectionNumberContent,
            @NonNull TextView toolInfoCutOffProtectionNumberLabel) {
        this.rootView = rootView;
        this.toolInfoCutOffProtectionNumberContent = toolInfoCutOffProtectionNumberContent;
        this.toolInfoCutOffProtectionNumberLabel = toolInfoCutOffProtectionNumberLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolInfoCutOffProtectionNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller must add getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolInfoCutOffProtectionNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tool_info_cut_off_protection_number, parent, false);
        // parent must be non-null when attachToParent is true. The view is added before bind, so a
        // failing bind leaves it in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolInfoCutOffProtectionNumberBinding bind(@NonNull View rootView) {
        // Runs before the label lookup, so a root of another type throws a ClassCastException
        // before any missing-label NullPointerException can be raised.
        LinearLayout toolInfoCutOffProtectionNumberContent = (LinearLayout) rootView;

        int id = R.id.tool_info_cut_off_protection_number_label;
        TextView toolInfoCutOffProtectionNumberLabel = ViewBindings.findChildViewById(rootView, id);
        // With only one lookup no labeled block is needed; the message names the label through
        // getResourceName in package:type/entry form.
        if (toolInfoCutOffProtectionNumberLabel == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ToolInfoCutOffProtectionNumberBinding((LinearLayout) rootView,
                toolInfoCutOffProtectionNumberContent, toolInfoCutOffProtectionNumberLabel
        );
    }
}
