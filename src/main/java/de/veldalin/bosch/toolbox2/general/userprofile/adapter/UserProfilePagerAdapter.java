/*
 * Supplies the two pages of the user profile pager, with professions at position 0 and start site
 * at position 1. Page titles come from string resources through the activity passed in, and that
 * activity's support fragment manager holds the pages.
 */
package de.veldalin.bosch.toolbox2.general.userprofile.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.general.userprofile.fragment.ProfessionsFragment;
import de.veldalin.bosch.toolbox2.general.userprofile.fragment.StartSiteFragment;

/**
 * Pager adapter for user profile.
 */
public class UserProfilePagerAdapter extends FragmentStatePagerAdapter {
    private AppCompatActivity mActivity;

    public UserProfilePagerAdapter(AppCompatActivity activity) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment each time the pager asks for a page. Positions other than 0 and 1
        // throw, which matches the count of 2.
        switch (position) {
            case 0:
                return new ProfessionsFragment();
            case 1:
                return new StartSiteFragment();
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases handled in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions without a case fall back to the superclass title.
        switch (position) {
            case 0:
                return mActivity.getString(R.string.settings_profession);
            case 1:
                return mActivity.getString(R.string.settings_startsite);
            default:
                return super.getPageTitle(position);
        }
    }
}
