/*
 * Binds the alerts screen layout: a SwipeRefreshLayout root wrapping a RecyclerView list and a
 * TextView for the empty state. inflate creates the root detached and attaches it only on request
 * before passing it to bind. bind requires both children and fails with a NullPointerException
 * naming the first missing id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFragmentAlertsBinding {
    private final SwipeRefreshLayout rootView;

    public final RecyclerView toolFragmentList;

    public final TextView toolFragmentListEmpty;

    /**
     * This is the same object that getRoot returns; bind assigns the cast root to both, so refresh
     * listeners set through either reach one view.
     */
    public final SwipeRefreshLayout toolFragmentRootRefresh;

    private ToolFragmentAlertsBinding(SwipeRefreshLayout rootView, RecyclerView toolFragmentList,
            TextView toolFragmentListEmpty, SwipeRefreshLayout toolFragmentRootRefresh) {
        this.rootView = rootView;
        this.toolFragmentList = toolFragmentList;
        this.toolFragmentListEmpty = toolFragmentListEmpty;
        this.toolFragmentRootRefresh = toolFragmentRootRefresh;
    }

    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static ToolFragmentAlertsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolFragmentAlertsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation uses parent only for layout params, and addView then attaches the root, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.tool_fragment_alerts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolFragmentAlertsBinding bind(View rootView) {
        // When a required view is missing, id holds the id of the first one not found.
        int id;
        missingId: {
            // The list is checked before the empty-state text, so when both are missing the
            // exception names tool_fragment_list.
            id = R.id.tool_fragment_list;
            RecyclerView toolFragmentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (toolFragmentList == null) {
                break missingId;
            }

            id = R.id.tool_fragment_list_empty;
            TextView toolFragmentListEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolFragmentListEmpty == null) {
                break missingId;
            }

            // The refresh layout is the root itself, which the child lookups would not match since
            // they only examine views below it. A root of another type throws ClassCastException
            // here.
            SwipeRefreshLayout toolFragmentRootRefresh = (SwipeRefreshLayout) rootView;

            return new ToolFragmentAlertsBinding((SwipeRefreshLayout) rootView, toolFragmentList,
                    toolFragmentListEmpty, toolFragmentRootRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
