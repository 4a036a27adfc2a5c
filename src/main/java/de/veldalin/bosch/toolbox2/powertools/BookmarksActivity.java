/*
 * Shows the saved bookmarks in a tabbed pager. Bookmarks are loaded from storage, sorted, and
 * split into "all", "tools" and "accessories" lists keyed by tab index, and the map goes to the
 * pager adapter, which is linked to the TabLayout. Edit mode is switched from the action bar menu.
 * A static flag decides which menu item is shown, is passed to the list fragment of the current
 * page, and locks paging and hides the tabs while it is on. loadBookmarkPage loads a bookmark's
 * URL into the browser view; when the page finishes, an Update runnable on the UI thread hides the
 * loading screen and reloads the tabs from storage.
 */
package de.veldalin.bosch.toolbox2.powertools;

import android.content.res.Resources;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.powertools.adapter.BookmarksPagerAdapter;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.fragment.BookmarksListFragment;
import de.veldalin.bosch.toolbox2.powertools.listener.OnFinishedPageListener;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;
import de.veldalin.bosch.toolbox2.powertools.view.PowerToolsBrowserView;

import dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarksActivity extends BoschNavigationActivity implements OnFinishedPageListener {
	
	private MeasureViewPager mViewPager;
	private BookmarksPagerAdapter mPagerAdapter;
	Map<Integer, List<Bookmark>> maps;
	/**
	 * Static, so the flag outlives this activity instance; onBackPressed resets it to false, and
	 * updateTabs applies it again after every reload.
	 */
	private static boolean isEditMode = false; // flag to handle edit mode
	private TabLayout mTabLayout;
    private PowerToolsBrowserView browserView = null;
    private boolean isAccessoriesVisible = true;
	
	@Override
	public int getLayoutId()
	{
		return R.layout.bookmarks_activity;
	}
	
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// Only the exact "tile" extra "toolswithbookmark" hides the accessories list; a missing or
		// empty extra keeps it visible, and the isEmpty check keeps equals from running on null.
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("tile"))
                && getIntent().getStringExtra("tile").equals("toolswithbookmark")){
            isAccessoriesVisible = false;
        }
		
		// Must run before the adapter is built, because the adapter takes this map in its
		// constructor.
		maps = loadBookmarks();
		mViewPager = (MeasureViewPager) findViewById(R.id.viewPager);
    	mPagerAdapter = new BookmarksPagerAdapter(this, maps,isAccessoriesVisible);
		mViewPager.setAdapter(mPagerAdapter);
		
		mTabLayout = (TabLayout) findViewById(R.id.tabsLayout);
    	mTabLayout.setupWithViewPager(mViewPager);
		
    	disableSlidingMenu();
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
	
	@Override
	public boolean useDrawerToggle()
	{
		return false;
	}
	
	/**
	 * If storage returns null, the map stays empty with no keys, rather than holding three empty
	 * lists. The sort is in place on the stored list, so tab 0 holds the same sorted list object.
	 * Example: [tool A, accessory B] gives 0:[A,B], 1:[A], 2:[B].
	 */
	private Map<Integer, List<Bookmark>> loadBookmarks(){
		Map<Integer, List<Bookmark>> map = new HashMap<>();
		
		List<Bookmark> list = BookmarkStorageHandler.loadBookmarks(this);
    	List<Bookmark> tools = new ArrayList<>();
    	List<Bookmark> accessories = new ArrayList<>();
    	if (list != null){
    		Collections.sort(list);
    		for (Bookmark book : list){
    			if (book.isTool()){
    				tools.add(book);
    			}else{
    				accessories.add(book);
    			}
    		}
    		
    		// tab index -> bookmarks: 0 all, 1 tools, 2 accessories
    		map.put(0, list);
    		map.put(1, tools);
    		map.put(2, accessories);
    	}
    	
    	return map;
	}
	
	/**
	 * After the data set changes, the edit flag is applied again so the current page's fragment
	 * still matches isEditMode.
	 */
	public void updateTabs(){
		maps = loadBookmarks();
		mPagerAdapter.setBookmarks(maps);
		mPagerAdapter.notifyDataSetChanged();
		setEditMode(isEditMode);
	}
	
	public void showNotification(int messageid, String title) {
		// Dialogs are skipped while the activity is paused, so notifications raised in the
		// background are dropped.
		if (!paused)
			DialogUtils.showInfoDialog(this, getString(messageid), title);
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate( R.menu.bookmarks_menu, menu );
        return true;
    }
    
	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		MenuItem editOption = menu.findItem(R.id.menu_bookmarks_edit);
		MenuItem confirmOption = menu.findItem(R.id.menu_bookmarks_confirm);

		if(editOption!=null && confirmOption !=null ){ //sanity check
			if (!isEditMode){
				editOption.setVisible(true);
				confirmOption.setVisible(false);
			}else{
				editOption.setVisible(false);
				confirmOption.setVisible(true);
			}
		}
			
		return super.onPrepareOptionsMenu( menu );
	}
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Returns true for every item, including ones not matched here, so the superclass never
        // handles them.
        if (item.getItemId() == android.R.id.home) {
			onBackPressed();
        } else if (item.getItemId() == R.id.menu_bookmarks_edit) {
        	isEditMode = true;
        	enableEditMode();
        } else if (item.getItemId() == R.id.menu_bookmarks_confirm){
        	isEditMode = false;
        	enableEditMode();
        }
        
        return true;
    }
    
    /**
     * Order matters: the current fragment gets the flag, paging is locked and the tabs are hidden
     * while editing, and invalidating the menu makes onPrepareOptionsMenu swap the edit and
     * confirm items.
     */
    private void enableEditMode() {
		setEditMode(isEditMode);
		setViewPagerAndTabsEnabled(!isEditMode);
		invalidateOptionsMenu();
	}
    
    public void setLoadingScreenVisible( boolean visible )
	{
		RelativeLayout loadingscreen = (RelativeLayout) findViewById(R.id.download_bookmark_loading);
		if (loadingscreen != null){
			if ( visible)
			{
				loadingscreen.setVisibility( View.VISIBLE );
			}
			else
			{
				loadingscreen.setVisibility( View.GONE );
			}
		}
	}
    
    private void setEditMode(boolean editMode) {
    	// Only the fragment of the currently shown page receives the flag; other pages are not
    	// touched here.
    	int pagerBehaviour = mViewPager.getCurrentItem();
    	Fragment fragment = mPagerAdapter.getItem(pagerBehaviour);
    	if(fragment!=null && fragment instanceof BookmarksListFragment)
    		((BookmarksListFragment)fragment).setEditMode(editMode);
	}
    
    private void setViewPagerAndTabsEnabled(boolean enabled) {
    	mViewPager.setPagingEnabled(enabled);
		mTabLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

    @Override
	public CharSequence getTitle(Resources resources) {
		return getString( R.string.bookmarks_activity_title );
	}

	@Override
	public void onFinishedLoadingPage() {
		// Work is posted to the UI thread through Update; any exception from posting is printed
		// and not rethrown.
		try {
            runOnUiThread(new Update());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onJsAlert(String url) {
		// nothing to do here
	}

	public void loadBookmarkPage(Bookmark bookmark) {
		// The view is looked up and its listener registered only on the first call; later calls
		// reuse the same browser view.
		if(browserView==null){
			browserView = (PowerToolsBrowserView) findViewById(R.id.bookmarks_browserview);
	        browserView.setListener(this::onFinishedLoadingPage);
		}
        WebView webView = browserView.getWebView();
        webView.loadUrl(bookmark.getUrl());
	}
	
	public class Update implements Runnable {

		@Override
		public void run() {
			setLoadingScreenVisible(false);
			updateTabs();
		}
		
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // The static edit flag is cleared after leaving, so the next instance starts outside edit
	    // mode.
	    isEditMode=false;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
