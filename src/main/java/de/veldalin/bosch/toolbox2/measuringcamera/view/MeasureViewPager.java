/*
 * A ViewPager with a switch for swiping. While the switch is off, both touch entry points return
 * false without calling the superclass, so the pager neither scrolls nor takes touches from its
 * children.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, for example while a list is in edit mode.
 */
public class MeasureViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public MeasureViewPager(Context context) {
        super(context);
    }

    public MeasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits. When paging is off the superclass never sees the event, so no
        // drag begins and false passes the touch on.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves every gesture with the child views, for example a list in edit
        // mode.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
