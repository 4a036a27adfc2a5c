/*
 * RecyclerView that measures to the full height of its rows and takes no touch or nested scroll,
 * so an enclosing scroll container scrolls it as part of the page.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** A list that lays out all its rows and leaves scrolling to its parent. */
public class NotScrollableRecyclerView extends RecyclerView {

    public NotScrollableRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public NotScrollableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height becomes AT_MOST a huge value, so every row is laid out; shifting by two keeps
        // the size inside the 30 bits MeasureSpec has for sizes.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }
}
