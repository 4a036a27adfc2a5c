/*
 * Supplies the two pages of the warranty pager: login at index 0 and registration at index 1, each
 * with a title read from the hosting activity's string resources. getCount, getItem and
 * getPageTitle all rely on these same two indices. Each page fragment is created on first request
 * and then kept in a field. Later getItem calls, including direct calls from the hosting screen,
 * therefore return the same instance the pager shows.
 */
package de.veldalin.bosch.toolbox2.warranty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.tablet.WarrantyLoginFragment;
import de.veldalin.bosch.toolbox2.warranty.tablet.WarrantyRegisterFragment;

public class WarrantyPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to resolve page titles from string resources.
     */
    private FragmentActivity mFragmentActivity;

    /**
     * Lazily filled by getItem and never cleared, so one adapter hands out at most one login
     * fragment for its whole lifetime.
     */
    private WarrantyLoginFragment mLoginFragment;

    private WarrantyRegisterFragment mRegisterFragment;

    public static final int INDEX_WARRANTY_LOGIN_FRAGMENT = 0;

    public static final int INDEX_WARRANTY_REGISTER_FRAGMENT = 1;

    public WarrantyPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        mFragmentActivity = activity;

    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;

        switch (i) {
            case INDEX_WARRANTY_LOGIN_FRAGMENT:
                Log.d("BOSCH", "---->>>> tab1");
                // On the first call the field is still null, so the fragment is created and
                // assigned in the same expression. Every later call returns the stored instance.
                fragment = mLoginFragment == null ? mLoginFragment = WarrantyLoginFragment.getInstance() : mLoginFragment;
                break;
            case INDEX_WARRANTY_REGISTER_FRAGMENT:
                Log.d("BOSCH", "---->>>> tab2");
                fragment = mRegisterFragment == null ? mRegisterFragment = WarrantyRegisterFragment.getInstance() : mRegisterFragment;
                break;
            default:
                // Only indices 0 and 1 exist, matching getCount, so any other index is a caller
                // error.
                throw new IllegalArgumentException();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases handled in getItem.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;

        switch (position) {
            case INDEX_WARRANTY_LOGIN_FRAGMENT:
                title = mFragmentActivity.getString(R.string.warranty_login);
                break;
            case INDEX_WARRANTY_REGISTER_FRAGMENT:
                title = mFragmentActivity.getString(R.string.warranty_registration);
                break;
            default:
                // Positions outside the two known pages fall back to the base pager adapter title.
                title = super.getPageTitle(position);
        }

        return title;
    }
}
