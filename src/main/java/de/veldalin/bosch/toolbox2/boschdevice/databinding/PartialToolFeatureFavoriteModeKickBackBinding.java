/*
 * Binds the three views of the partial_tool_feature_favorite_mode_kick_back layout, rooted at a
 * LinearLayout, to typed fields. Both inflate overloads end in bind, which looks up the label and
 * two switches in order and calls the constructor only when all three are present; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class PartialToolFeatureFavoriteModeKickBackBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView labelFavoriteModeKickBackControl;

    @NonNull
    public final CustomSwitch switchKickBackSensitivity;

    @NonNull
    public final CustomSwitch switchKickBackTurnOnOff;

    /**
     * Only bind calls this, after each view argument has been checked for null.
     */
    private PartialToolFeatureFavoriteModeKickBackBinding(@NonNull LinearLayout rootView,
        @NonNull TextView labelFavoriteModeKickBackControl,
        @NonNull CustomSwitch switchKickBackSensitivity,
        @NonNull CustomSwitch switchKickBackTurnOnOff) {
        this.rootView = rootView;
        this.labelFavoriteModeKickBackControl = labelFavoriteModeKickBackControl;
        this.switchKickBackSensitivity = switchKickBackSensitivity;
        this.switchKickBackTurnOnOff = switchKickBackTurnOnOff;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Produces a root that is in no container; the caller must add getRoot itself.
     */
    @NonNull
    public static PartialToolFeatureFavoriteModeKickBackBinding inflate(
        @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done here with addView, and only when attachToParent is true, so parent must be
     * non-null in that case; otherwise parent serves the inflater only for layout params.
     */
    @NonNull
    public static PartialToolFeatureFavoriteModeKickBackBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.partial_tool_feature_favorite_mode_kick_back, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks label, sensitivity switch, then on/off switch, and stops at the first one missing.
     * The root is cast to LinearLayout only after all three are found, so a wrong root type fails
     * with ClassCastException.
     */
    @NonNull
    public static PartialToolFeatureFavoriteModeKickBackBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.label_favorite_mode_kick_back_control;
            TextView labelFavoriteModeKickBackControl = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelFavoriteModeKickBackControl == null) {
                break missingId;
            }

            id = R.id.switch_kick_back_sensitivity;
            CustomSwitch switchKickBackSensitivity = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
            if (switchKickBackSensitivity == null) {
                break missingId;
            }

            id = R.id.switch_kick_back_turn_on_off;
            CustomSwitch switchKickBackTurnOnOff = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
            if (switchKickBackTurnOnOff == null) {
                break missingId;
            }

            return new PartialToolFeatureFavoriteModeKickBackBinding((LinearLayout) rootView,
                labelFavoriteModeKickBackControl, switchKickBackSensitivity, switchKickBackTurnOnOff);
        }
        // Example: if only switch_kick_back_turn_on_off is absent, the first two lookups pass, id
        // is left at R.id.switch_kick_back_turn_on_off, and the message carries its
        // package-qualified name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
