/*
 * Supplies the three pages of RapportMainActivity's pager and their titles from string resources.
 * getItem creates a new fragment on every call. For the list and date pages it stores that
 * fragment on the activity through static setters, and the list page also gets the activity as its
 * selection listener. Because getItemPosition returns POSITION_NONE, the pager treats every page
 * as changed on notifyDataSetChanged and calls getItem again, so the stored fragments are replaced
 * each time.
 */
package app.calendar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;

import app.rapport3.ClientReportsFragment;
import app.rapport3.RapportDateFragment;
import app.rapport3.ReportListFragment;

public final class RapportPagerAdapter extends FragmentStatePagerAdapter {

    public final RapportMainActivity activity;

    public RapportPagerAdapter(RapportMainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:

                (activity).showFAB(true);
                // Page 0 shows the FAB and builds a ReportListFragment with section_number 0. It
                // registers the fragment on the activity, makes the activity its
                // selectionListener, and then returns the fragment the activity now holds.
                ReportListFragment reportListFragment = new ReportListFragment();
                Bundle arg = new Bundle();
                arg.putInt("section_number", 0);
                reportListFragment.setArguments(arg);
                RapportMainActivity.setListFragment(activity, reportListFragment);
                RapportMainActivity.getListFragment(activity).selectionListener = this.activity;
                return RapportMainActivity.getListFragment(activity);
            case 1:

                (activity).showFAB(true);
                ClientReportsFragment clientReportsFragment = new ClientReportsFragment();
                return clientReportsFragment;
            case 2:

                // getItem for the date page leaves the FAB untouched, unlike pages 0 and 1.
                RapportMainActivity.setFragmentDate(activity, new RapportDateFragment());
                return RapportMainActivity.getFragmentDate(activity);
        }

        // Positions outside 0 to 2 fall back to the list fragment the activity currently holds.
        return RapportMainActivity.getListFragment(activity);
    }

    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return activity.getString(R.string.all_sheets_tab);
            case 1:
                return activity.getString(R.string.view_by_clients_tab);
            case 2:
                return activity.getString(R.string.view_by_dates_tab);
        }
        // A position without a case has no title.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
