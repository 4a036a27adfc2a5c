/*
 * Binds the tool_modes_bottom_bar layout, a ConstraintLayout holding one required MaterialButton
 * with the id button_save_mode. inflate inflates the layout and calls bind. bind finds the button
 * among the root's descendants, casts it and builds the binding. If the button is absent, bind
 * throws a NullPointerException that names button_save_mode.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolModesBottomBarBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is resolved by cast, so a view of another class under button_save_mode makes bind fail
     * with ClassCastException instead.
     */
    @NonNull
    public final MaterialButton buttonSaveMode;

    private ToolModesBottomBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton buttonSaveMode) {
        this.rootView = rootView;
        this.buttonSaveMode = buttonSaveMode;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolModesBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolModesBottomBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout stays unattached during inflation so that the layout root, not the parent,
        // reaches bind. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.tool_modes_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolModesBottomBarBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id set for the error message.
        int id;
        missingId: {
            id = R.id.button_save_mode;
            MaterialButton buttonSaveMode = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonSaveMode == null) {
                break missingId;
            }

            // The root is cast only after the button was found, so a wrong root class surfaces
            // here as ClassCastException.
            return new ToolModesBottomBarBinding((ConstraintLayout) rootView, buttonSaveMode);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
