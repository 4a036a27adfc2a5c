package de.veldalin.bosch.toolbox2.rss.pulltorefresh;

import android.view.View;

/**
 * Gives access to the different setEmptyView() methods of the underlying Adapter View.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls '{@link android.widget.AbsListView#setEmptyView(android.view.View)}' method on the
     * underlying Adapter View.
     */
    public void setEmptyView(View newEmptyView);

    /**
     * Calls some internal method on the underlying Adapter View.
     */
    public void setEmptyViewInternal(View newEmptyView);
}
