/*
 * Builds the page dots once in the constructor, one per adapter page, and keeps them in step with
 * the pager by toggling each dot's selected state. The screen is told of page changes only when
 * the context itself implements PageChangeListener. The constructor marks the current page but
 * does not register itself on the pager.
 */
package de.veldalin.bosch.toolbox2.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.util.PageChangeListener;

/**
 * Keeps one dot per page in the indicator layout, marks the dot of the selected page and tells the
 * screen which page is shown.
 */
public class PageIndicatorListener extends ViewPager.SimpleOnPageChangeListener {

    private final PageChangeListener listener;
    private final LinearLayout indicator;

    public PageIndicatorListener(Context context, ViewPager pager, PagerAdapter adapter, LinearLayout indicator) {
        // Any other context leaves this null, and page changes then only move the dots.
        this.listener = context instanceof PageChangeListener ? (PageChangeListener) context : null;
        this.indicator = indicator;
        if (indicator != null) {
            // Clearing first keeps the dot count equal to the page count when a new listener is
            // built for the same layout.
            indicator.removeAllViews();
            int size = context.getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_size);
            // The page count is read only here; pages added to the adapter later get no dot.
            for (int i = 0; i < adapter.getCount(); i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Half the dot size on each side puts dots one dot size apart, e.g. 8 px dots with
                // 8 px gaps.
                params.setMargins(size / 2, 0, size / 2, 0);
                dot.setBackgroundResource(R.drawable.page_indicator_dot);
                indicator.addView(dot, params);
            }
        }
        // Marks the current page at once, e.g. a pager restored on page 2 selects the third dot
        // before any swipe.
        markPage(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        markPage(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    private void markPage(int position) {
        if (indicator != null) {
            for (int i = 0; i < indicator.getChildCount(); i++) {
                // Only the dot at position is selected; a position past the last dot leaves all
                // dots unselected.
                indicator.getChildAt(i).setSelected(i == position);
            }
        }
    }
}
