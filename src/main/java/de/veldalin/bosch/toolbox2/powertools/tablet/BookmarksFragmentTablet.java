/*
 * Shows stored bookmarks in a tabbed pager and manages an edit mode kept in a static flag, so the
 * mode outlives a single instance and is only left through the toolbar button or back. Bookmarks
 * are loaded from storage into a map keyed 0, 1 and 2 and handed to BookmarksPagerAdapterTablet.
 * Edit mode is pushed to the list page at the current pager position while paging is disabled and
 * the tabs hidden. loadBookmarkPage loads a bookmark's URL in a browser view found in the
 * activity; when that page finishes, Update hides the loading overlay and reloads the tabs, ending
 * in edit mode. The host must be PowerToolsAndAccessoriesTablet, whose toolbar items this fragment
 * sets.
 */
package de.veldalin.bosch.toolbox2.powertools.tablet;

import android.app.Activity;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.powertools.adapter.BookmarksPagerAdapterTablet;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.fragment.BookmarksListFragmentTablet;
import de.veldalin.bosch.toolbox2.powertools.listener.OnFinishedPageListener;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;
import de.veldalin.bosch.toolbox2.powertools.view.PowerToolsBrowserView;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* This fragment shows all bookmarks. There are different tabs:
* Favorites: all bookmarks;
* Tools: only tool bookmarks;
* Accessories: only accessory bookmarks.
* Depending on context, this fragment can hide "Accessories" tab
* There is an edit mode for the bookmark lists.
* This mode does'n depend on Fragment's lifecycle, user have to switch off it manually.
*/
public class BookmarksFragmentTablet extends Fragment implements OnFinishedPageListener{

    /**
     * Static, so every instance shares it and it persists when this fragment is recreated;
     * onFragmentVisible reads it to choose the toolbar icon.
     */
    private static boolean isEditMode = false;
    private BookmarksPagerAdapterTablet mPagerAdapter;
    private MeasureViewPager mViewPager;
    private TabLayout mTabLayout;
    private String fragment_tag;
    /**
     * Key 0 holds all bookmarks, 1 tools, 2 everything that is not a tool; the map is empty when
     * storage returns null.
     */
    Map<Integer, List<Bookmark>> maps;
    private PowerToolsAndAccessoriesTablet owner;
    private PowerToolsBrowserView browserView = null;
    /**
     * Cleared when the arguments carry tile "toolswithbookmark"; passed to every adapter this
     * fragment builds.
     */
    private boolean isAccessoriesVisible = true;

    @Override
    public void onDetach() {
        Log.e("TAG", "BookmarksFragmentTablet detach");
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PowerToolsAndAccessoriesTablet)) {
            throw new ClassCastException("Activity should be 'PowerToolsAndAccessoriesTablet'  instance");
        }
        owner = (PowerToolsAndAccessoriesTablet) activity;
        // Runs before any view exists, which works because onFragmentVisible only calls owner.
        onFragmentVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bookmarks_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This tag is what onBackPressed later asks the owner to remove; without arguments it
            // stays null.
            fragment_tag = bundle.getString("fragment_tag");
            Log.e("TAG", "Got fragment tag = " + fragment_tag);
            if (!TextUtils.isEmpty(bundle.getString("tile")) && bundle.getString("tile").equals("toolswithbookmark")) {
                isAccessoriesVisible = false;
            }
        }
        maps = loadBookmarks();
        mViewPager = (MeasureViewPager) view.findViewById(R.id.viewPager);
        mPagerAdapter = new BookmarksPagerAdapterTablet(getActivity(), maps, isAccessoriesVisible);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabsLayout);
        mTabLayout.setupWithViewPager(mViewPager);
        owner.setFragmentDetailsTitle("power_tools_icon_bookmarks");
        // Re-applies the shared edit flag now that pager and tabs exist.
        enableEditMode();
    }

    /**
     * Load all bookmarks from storage
     * @return Map<Integer, List<Bookmark>> with all bookmarks, only tools and only accessories
     */
    private Map<Integer, List<Bookmark>> loadBookmarks() {
        Map<Integer, List<Bookmark>> map = new HashMap<>();
        List<Bookmark> bookmarks = BookmarkStorageHandler.loadBookmarks(getActivity());
        List<Bookmark> tools = new ArrayList<>();
        List<Bookmark> accessories = new ArrayList<>();
        if (bookmarks != null) {
            // Sorted once by Bookmark's natural order, so the split lists keep that order; e.g.
            // sorted [A tool, B accessory, C tool] gives tools [A, C] and accessories [B].
            Collections.sort(bookmarks);
            for (Bookmark book : bookmarks) {
                if (book.isTool()) {
                    tools.add(book);
                } else {
                    accessories.add(book);
                }
            }
            map.put(0, bookmarks);
            map.put(1, tools);
            map.put(2, accessories);
        }
        return map;
    }

    /**
     * After changing stored data - reload data to list
     */
    public void updateTabs() {
        maps = loadBookmarks();
        mPagerAdapter.setBookmarks(maps);
        mPagerAdapter.notifyDataSetChanged();
        // Always ends in edit mode: paging is disabled and tabs are hidden whatever mode was
        // active before.
        isEditMode = true;
        setEditMode(isEditMode);
        setViewPagerAndTabsEnabled(!isEditMode);
    }

    /**
     * Shows a notification dialog
     *
     * @param status string resource id of the message
     * @param tag dialog tag
     */
    public void showNotification(final int status, String tag) {
        NotificationDialogFragment.showOne(owner, getString(status), tag);
    }

    private void enableEditMode() {
        // With edit mode on, the current list becomes editable and the tabs are hidden with paging
        // off; off reverses both.
        setEditMode(isEditMode);
        setViewPagerAndTabsEnabled(!isEditMode);
    }

    /**
     * Show/hide loading screen
     *
     * @param status - show or hide
     */
    public void setLoadingScreenVisible(boolean status) {
        RelativeLayout loadingScreen = (RelativeLayout) getActivity().findViewById(R.id.download_bookmark_loading);
        if (loadingScreen != null) {
            if (status) {
                loadingScreen.setVisibility(View.VISIBLE);
            } else {
                loadingScreen.setVisibility(View.GONE);
            }
        }
    }

    private void setEditMode(boolean isEditMode) {
        // Only the page at the current pager position receives the mode, obtained through the
        // adapter's getItem.
        int position = mViewPager.getCurrentItem();
        Fragment item = mPagerAdapter.getItem(position);
        if (item != null && item instanceof BookmarksListFragmentTablet) {
            Log.e("Instance", "Setting edit mode");
            ((BookmarksListFragmentTablet) item).setEditMode(isEditMode);
        } else {
            Log.e("Instance", "Val = "+item.getClass().toString());
        }
    }

    private void setViewPagerAndTabsEnabled(boolean enabled) {
        mViewPager.setPagingEnabled(enabled);
        mTabLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinishedLoadingPage() {
        try {
            // Any exception, e.g. getActivity() returning null after detach, is printed and
            // swallowed.
            getActivity().runOnUiThread(new Update());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJsAlert(String message) {

    }

    /**
     * Update bookmark's item: reload html page
     *
     * @param b  Bookmark object
     */
    public void loadBookmarkPage(Bookmark b) {
        // On first use the browser view is looked up in the activity and this fragment is
        // registered as its listener, so onFinishedLoadingPage follows the load.
        if(browserView == null){
            browserView = (PowerToolsBrowserView)getActivity().findViewById(R.id.bookmarks_browserview);
            browserView.setListener(this);
        }
        WebView browserView = this.browserView.getWebView();
        browserView.loadUrl(b.getUrl());
    }

    /**
     * Runs on the UI thread: hides the download overlay, then reloads bookmarks from storage into
     * the tabs.
     */
    public class Update implements Runnable {

        @Override
        public void run() {
            setLoadingScreenVisible(false);
            updateTabs();
        }
    }

    public void onBackPressed() {
        // Back first leaves edit mode and restores the edit icon; only when not editing does it
        // ask the owner to remove this fragment by fragment_tag.
        if(isEditMode){
            isEditMode=false;
            owner.updateRightMenuItem(R.drawable.vector_ic_edit_white);
            enableEditMode();
        }else {
            owner.removeFragment(fragment_tag);
        }
    }

    public void reloadBookMarks(){
        // Unlike updateTabs this builds a new adapter and re-binds the tabs, looking the views up
        // in the activity, and leaves edit mode untouched.
        maps = loadBookmarks();
        mViewPager = (MeasureViewPager)getActivity().findViewById(R.id.viewPager);

        mPagerAdapter = new BookmarksPagerAdapterTablet(getActivity(), maps, isAccessoriesVisible);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout = (TabLayout)getActivity().findViewById(R.id.tabsLayout);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public void onFragmentVisible(){
        owner.setFragmentDetailsTitle("power_tools_icon_bookmarks");
        // The icon shows confirm while editing and edit otherwise; the click handler below toggles
        // the shared flag, re-applies it and swaps the icon the same way.
        if(isEditMode){
            owner.updateRightMenuItem(R.drawable.vector_ic_confirm_white);
        }else {
            owner.updateRightMenuItem(R.drawable.vector_ic_edit_white);
        }
        owner.enableRightMenuItem(R.drawable.vector_ic_edit_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isEditMode=!isEditMode;
                enableEditMode();
                if(isEditMode){
                    owner.updateRightMenuItem(R.drawable.vector_ic_confirm_white);
                }else {
                    owner.updateRightMenuItem(R.drawable.vector_ic_edit_white);
                }
            }
        });
        owner.enableLeftMenuItem(0,null);
    }

}
