/*
 * Draws a row of dot views, one per adapter page, into a container, marks the dot of the current
 * page as selected, and moves the ViewPager to a page when its dot is tapped. Both constructors
 * call setPageIndicator with the pager's current item, which builds the row lazily, so the page
 * count at that moment fixes the number of dots. onPageScrolled refreshes the selection whenever
 * the reported position changes, and onPageSelected forwards to the PageChangeListener. The
 * generalTutorial flag switches to the alternate dot drawable.
 */
package de.veldalin.bosch.toolbox2.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.util.PageChangeListener;

/**
 * This Class provides a nice little ViewPagerIndicator with little circles, it can be attached to a viewPager as its page change listener
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Receives every page selection forwarded by onPageSelected.
     */
    private PageChangeListener listener;
    private final Context context;
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final PagerAdapter pagerAdapter;

    private final ViewPager viewPager;

    private LinearLayout viewPagerIndicatorLayout;
    /**
     * Starting at -1 makes the first scroll callback always refresh the dots.
     */
    int currentPage = -1;

    boolean generalTutorial = false;

    public ViewPagerIndicator(final PageChangeListener listener, final ViewPager viewPager, final PagerAdapter pagerAdapter, final ViewGroup container) {
        this.listener = listener;
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
        this.context = container.getContext();
        this.inflater = LayoutInflater.from(this.context);
        this.container = container;
        setPageIndicator(viewPager.getCurrentItem());
    }

    public ViewPagerIndicator(final PageChangeListener listener, final ViewPager viewPager, final PagerAdapter pagerAdapter, final ViewGroup container, boolean generalTutorial) {
        this.listener = listener;
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;
        this.context = container.getContext();
        this.inflater = LayoutInflater.from(this.context);
        this.container = container;
        this.generalTutorial = generalTutorial;
        setPageIndicator(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll callbacks arrive repeatedly during a drag, so work is done only when the reported
        // position differs from the last one.
        if (position != currentPage) {
            setPageIndicator(position);
            currentPage = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selection is handled by the listener; the dots follow scroll positions instead.
        listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initViewPagerIndicatorView() {

        //Lazy initialization
        if (viewPagerIndicatorLayout == null) {

            //Add View
            viewPagerIndicatorLayout = (LinearLayout) inflater.inflate(R.layout.view_pager_indicator, null);

            //Generate Elements
            pagerAdapter.notifyDataSetChanged();
            // One dot is created per page, and the count is read only when the row is first built.
            for (int i = 0 ; i < pagerAdapter.getCount() ; i++) {
                final View view = getIndicatorElementView(i, false);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot gets 3dp of side margin and a 15dp top margin, converted for the device
                // density.
                int px = convertDipToPx(context, 3);
                int pxTopBot = convertDipToPx(context, 15);
                layoutParams.setMargins(px,pxTopBot,px,0);
                viewPagerIndicatorLayout.addView(view, layoutParams);
            }

            //Add to viewgroup
            container.addView(viewPagerIndicatorLayout);
        }

        //Show or hide
        if (pagerAdapter.getCount() > 1) {
            // The row is shown only for two or more pages; with one page or none it is set to GONE
            // but kept in the container.
            viewPagerIndicatorLayout.setVisibility(View.VISIBLE);
        } else {
            viewPagerIndicatorLayout.setVisibility(View.GONE);
        }
    }

    private void setPageIndicator(int pageIndex) {
        initViewPagerIndicatorView();
        //Check selection
        for (int i = 0 ; i < viewPagerIndicatorLayout.getChildCount() ; i++) {
            final View view = viewPagerIndicatorLayout.getChildAt(i);
            // For example, pageIndex 2 selects the third dot and clears the selection on all the
            // others.
            view.setSelected(i == pageIndex);
        }
    }

    private View getIndicatorElementView(int index, boolean active) {
        final View indicator = new ImageView(context);
        indicator.setBackgroundResource(generalTutorial ? R.drawable.view_pager_indicator_circle_alternate : R.drawable.view_pager_indicator_circle);
        if (generalTutorial) {
            viewPager.setSelected(active);
        }
        // The tag holds the page index that onClick reads back.
        indicator.setTag(index);
        indicator.setOnClickListener(this);
        return indicator;
    }

    /**
     * Changes the page of the ViewPager
     * @param v Clicked indicator element
     */
    @Override
    public void onClick(View v) {
        // Only the dots register this listener, and each dot carries its Integer page index as its
        // tag.
        Integer pageIndex = (Integer) v.getTag();
        if (pageIndex != null) {
            viewPager.setCurrentItem(pageIndex, true);
        }
    }

    /**
     * Conversion of Dip units to Pixel
     *
     * @param context Context
     * @param dip Value in dip
     * @return Dip value converted into Pixel
     */
    public static int convertDipToPx(final Context context, final float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 15dp at density
        // 2.0 gives 30.5 and becomes 30, while 3dp at density 2.75 gives 8.75 and becomes 8.
        final int dipAsPixels = (int) (dip * scale + 0.5f);

        return dipAsPixels;
    }

}
