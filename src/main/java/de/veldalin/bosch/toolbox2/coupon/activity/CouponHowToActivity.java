/*
 * Runs a five-page how-to walkthrough in a ViewPager. pagerAdapter creates one
 * CouponHowToScreenFragment per page, numbered 1 to 5. onPageSelected swaps the page title and
 * button set: previous is hidden on the first page, and skip and next give way to done on the
 * last. Previous and next move the pager one page, while skip, done and the home menu item all
 * finish the activity. A PageIndicatorListener registered on the pager handles the indicator
 * layout.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.fragment.CouponHowToScreenFragment;
import de.veldalin.bosch.toolbox2.util.PageChangeListener;
import app.common.TypefaceCache;
import de.veldalin.bosch.toolbox2.view.PageIndicatorListener;

public class CouponHowToActivity extends CouponBaseActivity implements PageChangeListener
{
    public ViewPager pager;
    public TextView pageTitle;
    public TextView footerText;
    public ImageButton skipButton;
    public ImageButton doneButton;
    public ImageButton previousButton;
    public ImageButton nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        pager = findViewById(R.id.pager);
        pageTitle = findViewById(R.id.how_to_page_title);
        doneButton = findViewById(R.id.how_to_done_button);
        skipButton = findViewById(R.id.go_back_button);
        previousButton = findViewById(R.id.page_scroll_previous);
        nextButton = findViewById(R.id.page_scroll_next);
        footerText = findViewById(R.id.footerLabel);

        // Matches the page-0 case of onPageSelected, so the first page opens with previous and
        // done hidden.
        pageTitle.setText(R.string.bb_how_it_works_page1_title);
        doneButton.setVisibility(View.INVISIBLE);
        previousButton.setVisibility(View.INVISIBLE);

        Typeface typeface = TypefaceCache.getRegularTypeface(this);
        footerText.setTypeface(typeface);

        // Without a pager in the layout, the adapter and indicator setup is skipped, but the
        // buttons below are still wired.
        if (pager != null)
        {
            pager.setAdapter(pagerAdapter);

            LinearLayout pageIndicator = findViewById(R.id.page_indicator_ll);
            // This activity, which implements PageChangeListener, is passed in with the pager, the
            // adapter and the indicator layout.
            PageIndicatorListener listener = new PageIndicatorListener(this, pager, pagerAdapter, pageIndicator);
            pager.addOnPageChangeListener(listener);
        }

        previousButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // true requests a smooth scroll. ViewPager clamps the target to 0 through count-1,
                // so stepping back from page 0 stays on page 0.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Skip and done both end the walkthrough by finishing the activity.
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.coupon_how_to_activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.activity_home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Positions outside 0 to 4 match no case and leave the title and buttons as they were.
        switch (position)
        {
            case 0:
                skipButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
                pageTitle.setText(R.string.bb_how_it_works_page1_title);
                break;

            case 1:
                skipButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.VISIBLE);
                pageTitle.setText(R.string.bb_how_it_works_page2_title);
                break;

            case 2:
                skipButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.VISIBLE);
                pageTitle.setText(R.string.bb_how_it_works_page3_title);
                break;

            case 3:
                skipButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.VISIBLE);
                pageTitle.setText(R.string.bb_how_it_works_page4_title);
                break;

            case 4:
                // Last page: skip and next are hidden and done takes their role.
                skipButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
                pageTitle.setText(R.string.bb_how_it_works_page5_title);
                break;
        }
    }

    /**
     * Built as a field initializer during construction, so it already exists when onCreate
     * attaches it to the pager. getCount fixes five pages, matching the onPageSelected cases 0 to
     * 4.
     */
    public FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
    {
        @Override
        public Fragment getItem(int position)
        {
            Bundle bundle = new Bundle();
            // Position p gets screen_number p + 1; for example, position 0 gets screen 1. Each
            // call returns a new fragment with its own bundle.
            switch (position)
            {
                case 0: {
					CouponHowToScreenFragment screenFragment = new CouponHowToScreenFragment();
					bundle.putInt("screen_number", 1);
					screenFragment.setArguments(bundle);
					return screenFragment;
				}

                case 1: {
					CouponHowToScreenFragment screenFragment = new CouponHowToScreenFragment();
					bundle.putInt("screen_number", 2);
					screenFragment.setArguments(bundle);
					return screenFragment;
				}

                case 2: {
					CouponHowToScreenFragment screenFragment = new CouponHowToScreenFragment();
					bundle.putInt("screen_number", 3);
					screenFragment.setArguments(bundle);
					return screenFragment;
				}

                case 3: {
					CouponHowToScreenFragment screenFragment = new CouponHowToScreenFragment();
					bundle.putInt("screen_number", 4);
					screenFragment.setArguments(bundle);
					return screenFragment;
				}

                case 4: {
					CouponHowToScreenFragment screenFragment = new CouponHowToScreenFragment();
					bundle.putInt("screen_number", 5);
					screenFragment.setArguments(bundle);
					return screenFragment;
				}
            }
            // Reached only for positions outside 0 to 4, which a count of 5 keeps the pager from
            // requesting.
            return null;
        }

        @Override
        public int getCount()
        {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // No page titles; the visible title comes from pageTitle, which onPageSelected sets.
            return null;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the product info menu before super runs, and returns true whatever super
        // returns, so the menu is shown.
        getMenuInflater().inflate(R.menu.product_info_activity, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }
}
