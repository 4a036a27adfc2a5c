/*
 * Supplies the report details' pager with three pages and their tab titles. Positions 0, 1 and 2
 * stand for the same pages in getItem and getPageTitle, so both switches must stay in step with
 * getCount.
 */
package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.rapport3.ApproachListFragment;
import app.rapport3.MaterialListFragment2;
import app.rapport3.RapportReportListFragment;

import de.veldalin.bosch.toolbox2.R;

/**
 * The three tabs of the report details: approaches, operations and materials. Each page gets
 * arguments without show_floating, so it hides its own add button; the owner's button adds to
 * the current page.
 */
public final class ProfilePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Its getString supplies the tab titles, so it has to be attached to an activity whenever
     * titles are asked for.
     */
    public final Fragment owner;

    public ProfilePagerAdapter(Fragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // A new fragment is built on each call; a position outside 0 to 2 throws, and getCount
        // keeps the pager from asking for one.
        switch (position) {
            case 0:
                fragment = new ApproachListFragment();
                break;
            case 1:
                fragment = new RapportReportListFragment();
                break;
            case 2:
                fragment = new MaterialListFragment2();
                break;
            default:
                throw new IllegalArgumentException();
        }
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return owner.getString(R.string.approach_tab);
            case 1:
                return owner.getString(R.string.opeartions_tab);
            case 2:
                return owner.getString(R.string.material_tab);
            default:
                // Any other position falls back to the base adapter's title.
                return super.getPageTitle(position);
        }
    }
}
