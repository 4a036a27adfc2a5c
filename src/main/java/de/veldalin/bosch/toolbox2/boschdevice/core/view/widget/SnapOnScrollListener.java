/*
 * Scroll listener that, each time the list comes to rest, asks the snap helper for the snapped
 * view and tells the listener its adapter position only if it differs from the last one reported
 * or set.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/** Reports the row a snapping list settles on, once per change. */
public class SnapOnScrollListener extends RecyclerView.OnScrollListener {

    private final SnapHelper mSnapHelper;
    private final OnSnapPositionChangeListener mListener;
    /**
     * Starts as NO_POSITION so the first settle is reported; setPosition seeds it so that a
     * position already known is not reported again.
     */
    private int mPosition = RecyclerView.NO_POSITION;

    public SnapOnScrollListener(SnapHelper snapHelper, OnSnapPositionChangeListener listener) {
        mSnapHelper = snapHelper;
        mListener = listener;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getLayoutManager() == null) {
            return;
        }
        View snapView = mSnapHelper.findSnapView(recyclerView.getLayoutManager());
        // With no snap view the position is NO_POSITION, and that is reported too when the
        // previous position was a real one.
        int position = snapView == null ? RecyclerView.NO_POSITION : recyclerView.getLayoutManager().getPosition(snapView);
        if (position != mPosition) {
            mPosition = position;
            mListener.onSnapPositionChange(position);
        }
    }
}
