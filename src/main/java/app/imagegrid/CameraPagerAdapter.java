/*
 * Supplies a single pager page holding a recordings grid fragment set to image mode, and keeps
 * weak references to each instantiated page by position so that getFragment can look it up later.
 * When page 0 is instantiated, it compares a stored orientation with the current one on either the
 * tablet or the phone camera screen and reloads that screen's pages if they differ. IS_TABLET
 * decides which of tCamera or camera is used, and only that one is dereferenced here, so the
 * matching field must be set before pages are created or titled.
 */
package app.imagegrid;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.measure.RecordingsGridFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;

import java.lang.ref.WeakReference;

public final class CameraPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Weak references keep this map from holding fragments alive; entries are added in
     * instantiateItem and removed in destroyItem.
     */
    public SparseArray<WeakReference<Fragment>> pages;
    public boolean IS_TABLET;
    public MeasuringCamera camera;
    public TabletMeasuringCamera tCamera;

    public CameraPagerAdapter( final FragmentManager fm )
    {
        super( fm );
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position )
    {
        Fragment fragment = (Fragment) super.instantiateItem( container,
            position );
        // Recorded after super.instantiateItem, so the map holds whichever fragment the base class
        // returned, whether new or restored.
        pages.put( position, new WeakReference<Fragment>( fragment ) );

        if ( position == 0 )
        {
            if ( IS_TABLET )
            {
                // A stored value of -1 skips the reload. Afterwards the stored value is set to the
                // current one, so each change reloads once: stored 1 and current 2 trigger
                // selectAllPages and store 2, and the next instantiation does nothing.
                if ( tCamera.previousOrientation != -1
                    && tCamera.previousOrientation != tCamera.orientation )
                {
                    tCamera.selectAllPages();
                    tCamera.previousOrientation = tCamera.orientation;
                }
            }
            else
            {
                if ( camera.restoredOrientation != -1
                    && camera.restoredOrientation != camera.orientation )
                {
                    camera.reloadFirstPage();
                    camera.restoredOrientation = camera.orientation;
                }
            }
        }
        return fragment;
    }

    /**
     * Returns null when the map is absent, when the position has no entry, or when the fragment
     * has been collected.
     */
    public Fragment getFragment( int position )
    {
        if ( pages == null )
        {
            return null;
        }

        WeakReference<Fragment> weakReference = pages.get( position );
        if ( weakReference == null )
        {
            return null;
        }

        return weakReference.get();
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object )
    {

        // Removed before the base class destroys the fragment, so getFragment no longer returns a
        // page that is being torn down.
        pages.remove( position );
        super.destroyItem( container, position, object );

    }

    @Override
    public int getCount()
    {
        // Only position 0 exists, so the default branches of getItem and getPageTitle are not
        // reached through the pager.
        return 1;
    }

    @Override
    public Fragment getItem( int position )
    {
        switch ( position )
        {
        case 0:
            RecordingsGridFragment g = new RecordingsGridFragment();
            Bundle args = new Bundle();
            args.putBoolean( "EXTRA_GRID_TYPE_IS_IMAGE",
                true );
            g.setArguments( args );
            return g;
        default:
            throw new IllegalArgumentException();
        }
    }

    @Override
    public CharSequence getPageTitle( int position )
    {

        switch ( position )
        {
        case 0:
            // The title joins two string resources, read from whichever camera screen IS_TABLET
            // selects.
            if ( !IS_TABLET )
            {
                return camera.getString( R.string.recordings ) + " & "
                    + camera.getString( R.string.folders );

            }
            else
            {
                return tCamera.getString( R.string.recordings ) + " & "
                    + tCamera.getString( R.string.folders );

            }
        default:
            return null;
        }

    }
}
