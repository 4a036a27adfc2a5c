package app.pager;

import androidx.viewpager.widget.ViewPager;

import app.warranty.ErrorHideable;
import app.warranty.WarrantyFragment;

import de.veldalin.bosch.toolbox2.warranty.Warranty;

import tabs.TabPagerAdapter;

/**
 * Page change of the warranty login and register pager: a page that is left hides its error.
 * Kind 0 is the phone's Warranty activity, kind 1 the tablet's WarrantyFragment.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final int kind;
    public final Object target;

    public PageChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        TabPagerAdapter adapter = kind == 0 ? ((Warranty) target).pagerAdapter : ((WarrantyFragment) target).pagerAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i != position && adapter.getItem(i) instanceof ErrorHideable) {
                ((ErrorHideable) adapter.getItem(i)).hideError();
            }
        }
    }
}
