/*
 * Binds the floodlight_fragment_devices layout, whose root is a SwipeRefreshLayout holding a
 * RecyclerView, to typed fields. inflate hands the root to bind, which looks up the list and
 * builds the binding. Only the list is searched for, because the refresh layout is the root
 * itself.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightFragmentDevicesBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView floodlightFragmentListCard;

    @NonNull
    public final SwipeRefreshLayout floodlightFragmentRootRefresh;

    private FloodlightFragmentDevicesBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull RecyclerView floodlightFragmentListCard,
            @NonNull SwipeRefreshLayout floodlightFragmentRootRefresh) {
        this.rootView = rootView;
        this.floodlightFragmentListCard = floodlightFragmentListCard;
        this.floodlightFragmentRootRefresh = floodlightFragmentRootRefresh;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloodlightFragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloodlightFragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the returned view is the layout root rather than the
        // parent, and the optional addView below needs a non-null parent.
        View root = inflater.inflate(R.layout.floodlight_fragment_devices, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloodlightFragmentDevicesBinding bind(@NonNull View rootView) {
        // The RecyclerView is the only child that must exist: without it bind throws a
        // NullPointerException whose message carries the ID's resource name.
        int id = R.id.floodlight_fragment_list_card;
        RecyclerView floodlightFragmentListCard = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (floodlightFragmentListCard == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // findChildViewById skips the root, so the refresh layout is taken from rootView directly.
        // floodlightFragmentRootRefresh and getRoot() therefore return the same object, and a root
        // of any other class fails this cast with a ClassCastException.
        SwipeRefreshLayout floodlightFragmentRootRefresh = (SwipeRefreshLayout) rootView;

        return new FloodlightFragmentDevicesBinding((SwipeRefreshLayout) rootView, floodlightFragmentListCard,
                floodlightFragmentRootRefresh);
    }
}
