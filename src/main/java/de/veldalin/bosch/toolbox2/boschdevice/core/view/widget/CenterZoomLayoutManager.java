/*
 * Rescales every row after each layout pass and each horizontal scroll. A row centred on the list
 * is drawn at full size, and the size falls linearly to 0.85 at 90% of the half width from the
 * centre, staying there beyond that.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list whose rows shrink the further they are from the centre. */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    private static final float SHRINK_AMOUNT = 0.15f;
    private static final float SHRINK_DISTANCE = 0.9f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float midpoint = getWidth() / 2f;
        float maxShrinkDistance = SHRINK_DISTANCE * midpoint;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f;
            float distance = Math.min(maxShrinkDistance, Math.abs(midpoint - childMidpoint));
            // Example: width 1000 gives midpoint 500 and a limit of 450; a row centred at 725 is
            // 225 away, so its scale is 1 - 0.15 * 0.5 = 0.925.
            float scale = 1f - SHRINK_AMOUNT * distance / maxShrinkDistance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
