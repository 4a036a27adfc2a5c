/*
 * Binds the tool_row_item_device layout, whose root is a CardView and which has no child views to
 * look up. bind only checks the root for null and casts it, so rootView and toolRowItemCard end up
 * as the same CardView.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolRowItemDeviceBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView toolRowItemCard;

    private ToolRowItemDeviceBinding(@NonNull CardView rootView,
            @NonNull CardView toolRowItemCard) {
        this.rootView = rootView;
        this.toolRowItemCard = toolRowItemCard;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolRowItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolRowItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the CardView itself. A true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.tool_row_item_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolRowItemDeviceBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missingId block here. The only checks are this null
        // test and the CardView cast below, and a root of another class fails that cast with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        CardView toolRowItemCard = (CardView) rootView;

        return new ToolRowItemDeviceBinding((CardView) rootView, toolRowItemCard);
    }
}
