package de.veldalin.bosch.toolbox2.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.veldalin.bosch.toolbox2.helper.Country;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.view.HomeMenuFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter is used to provide the {@code Fragment Object}s for each screen
 * of the {@code ViewPager} in the {@code Home} class. Given array of
 * {@code HomeField} objects, it creates the {@code HomeMenuFragment} with the
 * corresponding fields. It automatically calculates the pages (i.e.
 * {@code List<HomeField>}), given that there is a certain amount of places.
 * 
 * The configuration variables allow the user to set the desired limits.
 * 
 */
public class HomeMenuFragmentAdapter extends FragmentPagerAdapter {

    /** The amount of available columns. **/
    public static final int COLUMNS_PER_SCREEN = 2;

    /** The amount of available rows per screen on a normal. **/
    public static final int ROWS_PER_SCREEN = 3;

    public static final int ROWS_PER_SCREEN_TABLET = 2;

    /** The amount of available positions on the screen (i.e. columns*rows). * */
    public static final int POSITIONS_PER_SCREEN = COLUMNS_PER_SCREEN * ROWS_PER_SCREEN;

    /** Each element denotes a page. */
    public static List<List<HomeField>> pages;

    /**
     * Constructor for this class. Considering that this is an extension of the
     * {@code FragmentPagerAdapter}, it is mandatory that the user passes the
     * values for the fragment manager.
     * 
     * @param fm
     *            to pass to the superclass as defined in the
     *            {@code FragmentPagerAdapter} documentation.
     * @param userCountry
     *            contains the objects that are to be used for the fragments.
     */
    public HomeMenuFragmentAdapter(final FragmentManager fm, final Country userCountry) {
        super(fm);
        // pages is static, so each new adapter replaces the pages that every instance's getItem
        // and getCount read.
        HomeMenuFragmentAdapter.pages = calculateFieldCounts(userCountry.getFields());

    }

    @Override
    public Fragment getItem(final int position) {
        return HomeMenuFragment.getInstance(HomeMenuFragmentAdapter.pages.get(position));
    }

    @Override
    public int getCount() {
        return HomeMenuFragmentAdapter.pages.size();
    }

    /**
     * This method calculates the pages that are included in the pager.
     * 
     * @param countryFields
     *            that are to be assigned to the pages.
     * @return a {@link List} with the corresponding assignment of fields to the
     *         pages in the {@link HomeMenuFragmentAdapter}'s user country.
     */
    private List<List<HomeField>> calculateFieldCounts(final List<HomeField> countryFields) {
        // Fills each page in turn. With 6 positions, fields taking 2,2,2,1 give pages [2,2,2] and
        // [1]. A field that overshoots the space left opens the next page: 2,2,1,2 give pages
        // [2,2,1] and [2].
        int freePositions = HomeMenuFragmentAdapter.POSITIONS_PER_SCREEN;
        final List<List<HomeField>> res = new ArrayList<List<HomeField>>();
        int idx0 = 0;
        int idx1 = 0;
        for (final HomeField field : countryFields) {
            freePositions -= field.getPositionsOccupied();
            idx1++;
            if (freePositions < 0 && idx0 < idx1 - 1) {
                res.add(countryFields.subList(idx0, idx1 - 1));
                freePositions = HomeMenuFragmentAdapter.POSITIONS_PER_SCREEN - field.getPositionsOccupied();
                idx0 = idx1 - 1;
            }
            if (freePositions <= 0) {
                // subList returns a view backed by countryFields. A structural change to that list
                // invalidates the pages.
                res.add(countryFields.subList(idx0, idx1));
                idx0 = idx1;
                freePositions = HomeMenuFragmentAdapter.POSITIONS_PER_SCREEN;
            }
        }
        // Adds a trailing partial page. An empty field list yields no pages, so getCount returns
        // 0.
        if (idx0 != idx1) {
            res.add(countryFields.subList(idx0, idx1));
        }
        return res;
    }

}
