/*
 * Gives typed access to the partial_tool_feature_power_train_count_of_speed_levels layout, a
 * ConstraintLayout root with one required MaterialButton child. inflate() creates the tree and
 * passes its root to bind(). bind() finds the button, reuses the root as the content field and
 * builds the binding, or throws naming the missing id.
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

public final class PartialToolFeaturePowerTrainCountOfSpeedLevelsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton toolFeaturePowerTrainSpeedLevelsButton;

    /**
     * Not a child view: bind() fills it with the cast root, so it is identical to getRoot().
     */
    @NonNull
    public final ConstraintLayout toolFeaturePowerTrainSpeedLevelsContent;

    private PartialToolFeaturePowerTrainCountOfSpeedLevelsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton toolFeaturePowerTrainSpeedLevelsButton,
            @NonNull ConstraintLayout toolFeaturePowerTrainSpeedLevelsContent) {
        this.rootView = rootView;
        this.toolFeaturePowerTrainSpeedLevelsButton = toolFeaturePowerTrainSpeedLevelsButton;
        this.toolFeaturePowerTrainSpeedLevelsContent = toolFeaturePowerTrainSpeedLevelsContent;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PartialToolFeaturePowerTrainCountOfSpeedLevelsBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PartialToolFeaturePowerTrainCountOfSpeedLevelsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so bind() gets the inflated root; the
        // parent only supplies layout params and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.partial_tool_feature_power_train_count_of_speed_levels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PartialToolFeaturePowerTrainCountOfSpeedLevelsBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // The button is the only lookup, so any break from this block reports a message ending in
        // id/tool_feature_power_train_speed_levels_button.
        missingId: {
            id = R.id.tool_feature_power_train_speed_levels_button;
            MaterialButton toolFeaturePowerTrainSpeedLevelsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (toolFeaturePowerTrainSpeedLevelsButton == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout makes this cast throw ClassCastException
            // instead of the missing-view NullPointerException.
            ConstraintLayout toolFeaturePowerTrainSpeedLevelsContent = (ConstraintLayout) rootView;

            return new PartialToolFeaturePowerTrainCountOfSpeedLevelsBinding((ConstraintLayout) rootView,
                    toolFeaturePowerTrainSpeedLevelsButton, toolFeaturePowerTrainSpeedLevelsContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
