/*
 * Supplies the two pages of a ViewPager: position 0 lists entries alphabetically, position 1
 * chronologically. Each page is a BaudokuListFragment built on first request and cached in a
 * field, and page titles come from string resources.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.fragment.BaudokuListFragment;

/**
 * <p>
 * Adapter to show list of baudokus ordered by
 * <p>
 * 1. Alphabetically
 * <p>
 * 2. Chronologically
 *
 */

public class BaudokuPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to read the page title strings.
     */
    private FragmentActivity mFragmentActivity;
    private BaudokuListFragment mAlpahabeticalFragment;
    private BaudokuListFragment mChronologicalFragment;


    public BaudokuPagerAdapter(FragmentActivity fa) {
        super(fa.getSupportFragmentManager());
        mFragmentActivity = fa;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result;
        // Positions other than 0 and 1 throw, matching the page count of 2 returned by getCount.
        switch (position) {
            case 0:
                result = mAlpahabeticalFragment;
                // Creates the alphabetical fragment once; later requests for position 0 return the
                // same instance.
                if (mAlpahabeticalFragment == null) {
                    mAlpahabeticalFragment = BaudokuListFragment.getInstance(true);
                    result = mAlpahabeticalFragment;
                }
                break;
            case 1:
                result = mChronologicalFragment;
                // Same lazy creation for the chronological list, passing false to select that
                // order.
                if (mChronologicalFragment == null) {
                    mChronologicalFragment = BaudokuListFragment.getInstance(false);
                    result = mChronologicalFragment;
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence result;
        switch (position) {
            case 0:
                result = mFragmentActivity.getString(R.string.alphabetic_order);
                break;
            case 1:
                result = mFragmentActivity.getString(R.string.chronologic_order);
                break;
            default:
                // Falls back to the base class title for any other position.
                result = super.getPageTitle(position);
        }
        return result;
    }
}
