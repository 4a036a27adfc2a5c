/*
 * Gesture listener that marks a scroll as handled only when it is mostly vertical.
 */
package ui.viewers;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class HorizontalScrollListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // A vertical distance larger than four times the horizontal distance counts as vertical.
        // For example, dy=50 and dx=10 gives 12.5>10, which is true.
        if (Math.abs(distanceY) / 4.0F > Math.abs(distanceX)) {
            return true;
        }
        return false;
    }
}
