/*
 * Wraps a screen's RecyclerView. The constructor finds the list by id, gives it a linear layout
 * manager when the XML set none, attaches and watches the adapter, and looks up the nearest
 * enclosing pull-to-refresh layout. The adapter observer keeps an optional empty view visible
 * exactly while the adapter has no items. Loading calls go to the refresh layout and quietly do
 * nothing when the list has none. Check, selection and expansion calls are passed on to the
 * interaction plugin built on the same list.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.RecyclerItemInteractionPlugin;

/**
 * The list of a device screen: its RecyclerView, the pull-to-refresh around it, an empty view shown
 * while the list is empty, and the interaction plugin for clicks, checks and swipes.
 */
public class ListViewHolder {

    private final RecyclerView mRecyclerView;
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerItemInteractionPlugin mItemInteractionPlugin;
    private View mEmptyView;

    /**
     * Re-evaluates the empty view on a full data change and on inserts and removals, the events
     * that can change the item count.
     */
    private final RecyclerView.AdapterDataObserver mEmptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public ListViewHolder(RecyclerView.Adapter<?> adapter, View root, int recyclerViewId) {
        mRecyclerView = root.findViewById(recyclerViewId);
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        }
        // The adapter is set before the observer is registered and before any empty view exists;
        // updateEmptyView stays inert until setEmptyView supplies one.
        mRecyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mEmptyObserver);
        mSwipeRefreshLayout = findRefreshLayout(mRecyclerView);
        mItemInteractionPlugin = new RecyclerItemInteractionPlugin(mRecyclerView);
    }

    /**
     * Walks up the parents and returns the nearest SwipeRefreshLayout, or null when none encloses
     * the list; every refresh-related method checks for that null.
     */
    private static SwipeRefreshLayout findRefreshLayout(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof SwipeRefreshLayout)) {
            parent = parent.getParent();
        }
        return (SwipeRefreshLayout) parent;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerItemInteractionPlugin getItemInteractionPlugin() {
        return mItemInteractionPlugin;
    }

    /**
     * Only a SimpleItemAnimator has this switch; turning it off stops the cross-fade on changed
     * items, so rows updated in place do not flicker. Other animators are left as they are.
     */
    public void disableChangeAnimation() {
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    public void showLoading(boolean loading) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(loading);
        }
    }

    public boolean isLoading() {
        return mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing();
    }

    public void setEmptyView(int emptyViewId) {
        // The empty view is looked up inside the refresh layout if there is one, else inside the
        // list's direct parent, so it must sit in that subtree.
        View root = mSwipeRefreshLayout != null ? mSwipeRefreshLayout : (View) mRecyclerView.getParent();
        setEmptyView(root.findViewById(emptyViewId));
    }

    public void setEmptyView(TextView emptyView) {
        setEmptyView((View) emptyView);
    }

    private void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Shows the empty view for zero items and sets it GONE otherwise; with no empty view or no
     * adapter it does nothing.
     */
    private void updateEmptyView() {
        if (mEmptyView != null && mRecyclerView.getAdapter() != null) {
            mEmptyView.setVisibility(mRecyclerView.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void scrollTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    public void recountCheckedIds() {
        mItemInteractionPlugin.recountCheckedIds();
    }

    public void recountSelectedItems(long selectedItemId) {
        mItemInteractionPlugin.recountSelectedItems(selectedItemId);
    }

    public void updateExpandedItems(long expandedItemId) {
        mItemInteractionPlugin.updateExpandedItems(expandedItemId);
    }
}
