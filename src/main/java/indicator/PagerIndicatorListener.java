/*
 * Rebuilds the row of page dots inside `indicator` each time a page is selected, with one dot per
 * adapter item and the selected page's dot drawn differently. The page count comes from either a
 * `PagerAdapter` or a RecyclerView adapter, so one listener serves both pager kinds. Before any
 * dot is drawn, `owner` is told the new index if it listens for it. The constructor runs a
 * selection of page 0 at once, so the dots show before any swipe. Scrolling callbacks do nothing.
 */
package indicator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.common.OnIndexChangedListener;

import de.veldalin.bosch.toolbox2.R;

/**
 * Draws one dot per page into the indicator layout and marks the current page's dot. Works for a
 * ViewPager (PagerAdapter) as well as a ViewPager2 (RecyclerView adapter). An owner that listens
 * for the index is told each selected page.
 */
public class PagerIndicatorListener extends ViewPager2.OnPageChangeCallback implements ViewPager.OnPageChangeListener {

    public final Object owner;
    public final View pager;
    public final Object adapter;
    public final ViewGroup indicator;

    public PagerIndicatorListener(Object owner, View pager, Object adapter, ViewGroup indicator) {
        this.owner = owner;
        this.pager = pager;
        this.adapter = adapter;
        this.indicator = indicator;
        // Selecting page 0 here tells `owner` about index 0 and draws the first dot row. When
        // `indicator` is non-null, `adapter` must already be usable, because `getPageCount` is
        // called.
        onPageSelected(0);
    }

    private int getPageCount() {
        if (adapter instanceof PagerAdapter) {
            return ((PagerAdapter) adapter).getCount();
        }
        // Any adapter that is not a `PagerAdapter` is cast to `RecyclerView.Adapter`, so another
        // type throws `ClassCastException`.
        return ((RecyclerView.Adapter) adapter).getItemCount();
    }

    @Override
    public void onPageSelected(int position) {
        // The owner is notified before the null check, so it gets the index even when no indicator
        // layout exists.
        if (owner instanceof OnIndexChangedListener) {
            ((OnIndexChangedListener) owner).onIndexChanged(position);
        }
        if (indicator == null) {
            return;
        }
        // All old dots are removed first, so the row always matches the adapter's current count.
        // For example, with 3 pages and position 1 the row is plain, selected, plain.
        indicator.removeAllViews();
        int size = indicator.getResources().getDimensionPixelSize(R.dimen.pager_indicator_dot);
        for (int i = 0; i < getPageCount(); i++) {
            ImageView dot = new ImageView(indicator.getContext());
            dot.setImageResource(i == position ? R.drawable.pager_indicator_dot_selected : R.drawable.pager_indicator_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot on each side leaves one dot width between neighbours; an 8 px dot gives 4
            // + 4 px.
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, params);
        }
    }

    /**
     * Only a page selection redraws the dots; scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
