package app.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

/**
 * Grows the parent list's height so that all items fit once the anchor view
 * has been laid out, then unregisters itself from the anchor's ViewTreeObserver.
 */
public final class ListHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PreferenceAdapter adapter;
    public final View anchorView;
    public final ViewGroup parent;

    public ListHeightAdjuster(final PreferenceAdapter adapter, final ViewGroup parent,
                              final View anchor) {
        this.adapter = adapter;
        this.parent = parent;
        anchorView = anchor;
    }

    /**
     * Every item is assumed to be as tall as the anchor. Example: 48 px rows with 2 px dividers
     * and 5 items give 250 px. The height only grows. MATCH_PARENT and WRAP_CONTENT are negative,
     * so any positive total replaces them.
     */
    @Override
    public void onGlobalLayout() {
        final ViewGroup.LayoutParams params = parent.getLayoutParams();
        final int ancestor = params.height;
        final int itemCount = adapter.items.size();
        // parent must be a ListView, or this cast fails.
        final int anchor = anchorView.getHeight() + ((ListView) parent).getDividerHeight();
        final int listLength = anchor * itemCount;
        if (listLength > ancestor) {
            params.height = listLength;
            parent.setLayoutParams(params);
        }
        // Removed after the first pass so the measurement runs once per registration.
        anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
