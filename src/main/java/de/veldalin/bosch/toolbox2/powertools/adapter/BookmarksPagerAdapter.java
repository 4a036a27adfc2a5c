/*
 * Supplies the pages of the phone bookmark pager: all bookmarks, tools and, when enabled,
 * accessories. Each page is a BookmarksListFragment kept in a field and reused by later getItem
 * calls, and it receives the list stored in mapBookmarks under its own index before it is
 * returned. setBookmarks only replaces the map; pages take the new lists when the pager rebuilds
 * them, which getItemPosition forces on each notifyDataSetChanged.
 */
package de.veldalin.bosch.toolbox2.powertools.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.fragment.BookmarksListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarksPagerAdapter extends FragmentStatePagerAdapter {
    public static final int INDEX_BOOKMARKS_ALL_TAB = 0;
    public static final int INDEX_BOOKMARKS_TOOLS_TAB = 1;
    public static final int INDEX_BOOKMARKS_ACCESSORIES_TAB = 2;

    /**
     * Created on first request and then reused, so each tab keeps one fragment instance in this
     * adapter.
     */
    private BookmarksListFragment mAllBookmarksFragment;
    private BookmarksListFragment mToolsFragment;
    private BookmarksListFragment mAccessoriesFragment;

    /**
     * Keys are the tab indexes above; a missing key passes null to that page's setBookmarks.
     */
    Map<Integer, List<Bookmark>> mapBookmarks = new HashMap<Integer, List<Bookmark>>();

    private boolean isAccessoriesVisible = true;
    private FragmentActivity mFragmentActivity;

    /**
     * The Boolean argument is unboxed into the field, so null throws NullPointerException.
     */
    public BookmarksPagerAdapter(FragmentActivity activity, Map<Integer, List<Bookmark>> map, Boolean tabAccessoriesVisible) {
        super(activity.getSupportFragmentManager());

        isAccessoriesVisible = tabAccessoriesVisible;
        mFragmentActivity = activity;
        mapBookmarks = map;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        switch (i) {
            case INDEX_BOOKMARKS_ALL_TAB:
                mAllBookmarksFragment = (mAllBookmarksFragment == null) ? BookmarksListFragment.getInstance() : mAllBookmarksFragment;
                mAllBookmarksFragment.setBookmarks(mapBookmarks.get(INDEX_BOOKMARKS_ALL_TAB));
                fragment = mAllBookmarksFragment.setIndex(INDEX_BOOKMARKS_ALL_TAB);
                break;
            case INDEX_BOOKMARKS_TOOLS_TAB:
                mToolsFragment = (mToolsFragment == null) ? BookmarksListFragment.getInstance() : mToolsFragment;
                mToolsFragment.setBookmarks(mapBookmarks.get(INDEX_BOOKMARKS_TOOLS_TAB));
                fragment = mToolsFragment.setIndex(INDEX_BOOKMARKS_TOOLS_TAB);
                break;
            case INDEX_BOOKMARKS_ACCESSORIES_TAB:
                mAccessoriesFragment = (mAccessoriesFragment == null) ? BookmarksListFragment.getInstance() : mAccessoriesFragment;
                mAccessoriesFragment.setBookmarks(mapBookmarks.get(INDEX_BOOKMARKS_ACCESSORIES_TAB));
                fragment = mAccessoriesFragment.setIndex(INDEX_BOOKMARKS_ACCESSORIES_TAB);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // With accessories hidden only pages 0 and 1 exist, so the pager never asks for index 2.
        return (isAccessoriesVisible == false) ? 2 : 3;
    }

    // Forces the pages to be rebuilt on every notifyDataSetChanged().
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setBookmarks(Map<Integer, List<Bookmark>> map) {
        mapBookmarks = map;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case INDEX_BOOKMARKS_ALL_TAB:
                return mFragmentActivity.getString(R.string.bookmarks_tab_all);
            case INDEX_BOOKMARKS_TOOLS_TAB:
                return mFragmentActivity.getString(R.string.bookmarks_tab_tools);
            case INDEX_BOOKMARKS_ACCESSORIES_TAB:
                return mFragmentActivity.getString(R.string.bookmarks_tab_accessories);
        }
        return super.getPageTitle(position);
    }

}
