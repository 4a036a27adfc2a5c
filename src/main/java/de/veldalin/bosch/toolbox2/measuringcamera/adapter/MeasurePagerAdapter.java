/*
 * Feeds the measuring camera pager a single page: a MeasureGridFragment titled with the recordings
 * and folders strings, for either the phone or the tablet activity. Each instantiated fragment is
 * tracked by position through a weak reference until destroyItem drops it. getRegisteredFragment
 * can therefore hand back the live page without keeping it from being collected. isTablet chooses
 * which activity supplies titles and adapter refreshes.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.fragment.MeasureGridFragment;

import java.lang.ref.WeakReference;

/**
 * The {@link FragmentStatePagerAdapter} for the measuring camera.
 */
public class MeasurePagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<WeakReference<Fragment>> mRegisteredFragments = new SparseArray<WeakReference<Fragment>>();
    /**
     * Stays false with the phone constructor; only the tablet constructor sets it, from the
     * R.bool.isTablet resource.
     */
    private boolean isTablet = false;
    /**
     * Exactly one of these two activity fields is set, depending on the constructor used.
     */
    private MeasuringCamera mFragmentActivity;
    private TabletMeasuringCamera mFragmentActivityTablet;

    public MeasurePagerAdapter(MeasuringCamera activity) {
        super(activity.getSupportFragmentManager());
        this.mFragmentActivity = activity;
    }

    public MeasurePagerAdapter(TabletMeasuringCamera activity) {
        super(activity.getSupportFragmentManager());
        this.mFragmentActivityTablet = activity;
        isTablet = activity.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 is valid, matching getCount; any other position throws.
        switch (position) {
            case 0:
                return MeasureGridFragment.getInstance(true);
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Registration runs after the superclass has created or restored the fragment, so the map
        // holds the same instance the pager shows.
        mRegisteredFragments.put(position, new WeakReference<Fragment>(fragment));
        if (position == 1) {
            if (isTablet) {
                mFragmentActivityTablet.refreshAdapters();
            } else {
                mFragmentActivity.refreshAdapters();
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry first keeps getRegisteredFragment from returning a page that is being
        // torn down.
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence cs;
        switch (position) {
            case 0:
                // Joins the two localized strings with " & " between them, using whichever
                // activity the isTablet flag selects.
                cs = isTablet ? mFragmentActivityTablet.getString(R.string.recordings) + " & " + mFragmentActivityTablet.getString(R.string.folders) :
                        mFragmentActivity.getString(R.string.recordings) + " & " + mFragmentActivity.getString(R.string.folders);
                break;
            default:
                cs = super.getPageTitle(position);
        }
        return cs;
    }

    /**
     * Returns null when the position was never instantiated, has been destroyed, or its fragment
     * has already been garbage-collected.
     */
    public Fragment getRegisteredFragment(int position) {
        if (mRegisteredFragments != null) {
            WeakReference<Fragment> wr = mRegisteredFragments.get(position);
            if (wr != null) {
                return wr.get();
            }
        }
        return null;
    }
}
