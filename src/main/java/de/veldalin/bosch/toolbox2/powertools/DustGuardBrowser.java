/*
 * Shows a product catalogue web page whose URL comes from PageDelegate and adds catalogue-specific
 * behaviour on top of BookmarkingActivity. A JavaScript bridge named "JSInterface" lets the page
 * open the scanner. Camera permission is checked first and requested with code 128 if missing, and
 * a scan result's "productUrl" is appended to base_url and loaded. After each page load, run()
 * reads the URL to set the static searchMode and isProductPage, which redrawActionBar turns into a
 * title, an up indicator and the sliding menu state. Search text changes call the page's
 * filterItems script, and home or back steps through web history before leaving the activity.
 */
package de.veldalin.bosch.toolbox2.powertools;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.PageDelegate;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.scanner.ScannerActivity;
import de.veldalin.bosch.toolbox2.util.PermissionsManager;

public class DustGuardBrowser extends BookmarkingActivity implements SearchView.OnQueryTextListener
{

	/**
	 * Static, so it is shared across instances; onCreate resets it to NONE.
	 */
	private static int searchMode = SearchMode.NONE;
	/**
	 * Request code for the scanner activity, matched in onActivityResult.
	 */
	private static int SCAN_REQUEST = 1;
	SearchView searchView;
	private boolean isProductPage = false;

	/**
	 * Only methods annotated with JavascriptInterface can be called from page script through the
	 * object registered as "JSInterface".
	 */
	public class JavaScriptInterface
	{
		private DustGuardBrowser activity;

		public JavaScriptInterface( DustGuardBrowser activity )
		{
			this.activity = activity;
		}

		@JavascriptInterface
		public void openScanner()
		{
			// Without the camera permission it is requested with code 128;
			// onRequestPermissionsResult then starts the scanner once it is granted.
			if ( PermissionsManager.hasPermission(Manifest.permission.CAMERA, activity) ) {
				Intent intent = new Intent( activity, ScannerActivity.class );
				startActivityForResult( intent, SCAN_REQUEST );
			} else
				PermissionsManager.requestPermission( new String[] { Manifest.permission.CAMERA }, activity,
						128, "DustguarBrowser" );
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		searchMode = SearchMode.NONE;
		backButton.setVisibility( View.GONE ); //always disable the back button
		forwardButton.setVisibility( View.GONE ); //always disable the forward button
		if ( browserView != null )
			browserView.setListener( this );

		setTitle( getString( R.string.dust_guard_title ) );
		if ( webView != null ) {
			JavaScriptInterface jsInterface = new JavaScriptInterface( this );
			webView.addJavascriptInterface( jsInterface, "JSInterface" );
			webView.getSettings().setAppCacheEnabled( false );
			// currentBookmark is read from the intent's "bookmark" extra in getTitle.
			browse(currentBookmark);
		}

		redrawActionBar();
		setFooterVisible(false);
	}

	/**
	 * The sliding menu is disabled first and enabled again only in NONE on a non-product page. A
	 * product page gets the combination title with a back arrow. Any other NONE page gets the
	 * default title with a menu icon. Both search modes show the catalogue title with a back
	 * arrow.
	 */
	private void redrawActionBar()
	{
		disableSlidingMenu();
		switch ( searchMode )
		{
		case SearchMode.NONE:
			setTitle( isProductPage ? getString( R.string.dust_guard_combination )
					: getString( R.string.dust_guard_title ) );
			getSupportActionBar().setHomeAsUpIndicator(
					isProductPage ? R.drawable.vector_ic_back_white : R.drawable.vector_ic_menu_white );
			getSupportActionBar().setDisplayHomeAsUpEnabled( Boolean.TRUE );
			invalidateOptionsMenu();			
			if ( !isProductPage )
				enableSlidingMenu();
            break;
		case SearchMode.SEARCHDISABLED:
			setTitle( getString( R.string.dust_guard_product_catalogue ) );
			getSupportActionBar().setDisplayHomeAsUpEnabled( Boolean.TRUE );
			getSupportActionBar().setHomeAsUpIndicator( R.drawable.vector_ic_back_white );
		case SearchMode.SEARCHACTIVATED:
			setTitle( getString( R.string.dust_guard_product_catalogue ) );
			getSupportActionBar().setDisplayHomeAsUpEnabled( Boolean.TRUE );
			getSupportActionBar().setHomeAsUpIndicator( R.drawable.vector_ic_back_white );
		}
	}

	public void onBackClicked( View view )
	{
		// When the browser view reports that it cannot go back, the activity's normal back
		// handling takes over.
		if ( !browserView.goBack() )
			onBackPressed();
	}

	public void onForwardClicked( View view )
	{
		webView.goForward();
	}

	@Override
	protected String getUrl()
	{
		return PageDelegate.getUrl( this, getResources().getConfiguration().locale, PageDelegate.DUSTGUARD );
	}

	protected void searchProduct(String searchTerm){
		// pass the term as a quoted JS string literal
		webView.loadUrl( "javascript:filterItems(" + JSONObject.quote( String.valueOf( searchTerm ) ) + ")" );
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
    	getMenuInflater().inflate( R.menu.dustguard_browser_menu, menu );
    	searchView = (SearchView) menu.findItem( R.id.action_search ).getActionView();
    	searchView.setOnQueryTextListener( this );
		MenuItem searchItem = menu.findItem( R.id.action_search );

		// The search item is shown only while the current URL is a search page.
		searchItem.setVisible( searchMode == SearchMode.SEARCHACTIVATED );

		if ( searchItem != null )
		{
			MenuItemCompat.setOnActionExpandListener( searchItem, new MenuItemCompat.OnActionExpandListener()
			{
				@Override
				public boolean onMenuItemActionExpand( MenuItem item )
				{
					return true;
				}

				@Override
				public boolean onMenuItemActionCollapse( MenuItem item )
				{
					// Collapsing search keeps the catalogue title and back arrow but hides the
					// search item on the next menu rebuild.
					searchMode = SearchMode.SEARCHDISABLED;
					redrawActionBar();
					return true;
				}
			} );
		}

		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		return super.onPrepareOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// When the drawer indicator is enabled, the drawer toggle gets first pick, and an item it
		// handles returns true right away.
		if ( !drawerToggle.isDrawerIndicatorEnabled() || !drawerToggle.onOptionsItemSelected( item ) )
		{
			if ( item.getItemId() == android.R.id.home )
			{
				// In search modes or on a product page, home resets the mode and steps back in web
				// history instead of leaving the activity.
				if ( searchMode == SearchMode.SEARCHDISABLED || searchMode == SearchMode.SEARCHACTIVATED
						|| isProductPage )
				{
					searchMode = SearchMode.NONE;
					//call web page back function
					redrawActionBar();
					browserView.goBack();
					return true;
				}
				else
					onBackPressed();
			}
			return super.onOptionsItemSelected( item );
		}
		else
			return true;
	}

	@Override
	public String getCurrentUrl()
	{
		return webView.getUrl();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.dust_guard_browser;
	}

	protected String getPageUrlForExport()
	{
		return webView.getUrl();
	}

	@Override
	public void run()
	{
		super.run();

		// Both flags are recomputed from the URL on each call. "s=search" sets SEARCHACTIVATED,
		// and "s=selected&id=" or "b=dg" marks a product page; for example ...?s=selected&id=5
		// gives NONE plus a product page. An empty URL leaves searchMode unchanged and does not
		// redraw the action bar.
		isProductPage = false;
		String url = webView.getUrl();
		if ( !TextUtils.isEmpty( url ) )
		{
			searchMode = SearchMode.NONE;
			if ( webView.getUrl().contains( "s=search" ) )
			{
				searchMode = SearchMode.SEARCHACTIVATED;
				invalidateOptionsMenu();
			}
			if (webView.getUrl().contains( "s=selected&id=" ) || webView.getUrl().contains("b=dg"))
				isProductPage = true;

			redrawActionBar();
		}
		setFooterVisible(super.isProductPage);
	}

	@Override
	public CharSequence getTitle( Resources resources )
	{
		Intent intent = getIntent();
		if (intent != null) {
			// The title is the bookmark's product name, or the default title when there is no
			// "bookmark" extra; with a null intent, the previous page value is returned.
			currentBookmark = (Bookmark) getIntent().getSerializableExtra( "bookmark" );
			page = (currentBookmark == null)?getString( R.string.dust_guard_title):currentBookmark.getProductName();
		}
		return page;
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Only the first back press, with repeat count 0, tries web history; holding the key does
		// not step back repeatedly.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 )
			if ( browserView.goBack() )
				return true;

		return super.onKeyDown( keyCode, event );
	}

	public static class SearchMode
	{
		public static final int NONE = 0;
		public static final int SEARCHDISABLED = 1;
		public static final int SEARCHACTIVATED = 2;
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		if ( requestCode == 128 )
		{
			boolean hasPermission = true;
			// Any single denial marks the request as not granted; an empty grantResults array
			// leaves hasPermission true.
			for ( int i = 0; i < grantResults.length; i++ )
			{
				if ( grantResults[i] != PackageManager.PERMISSION_GRANTED )
				{
					hasPermission = false;
					break;
				}
			}

			if ( hasPermission )
			{
				if ( requestCode == 128 )
				{
					Intent intent = new Intent( this, ScannerActivity.class );
					startActivityForResult( intent, SCAN_REQUEST );
				}
			}
			else
			{
				// Collects a newline-separated list of readable names for the denied permissions,
				// shown in the dialog.
				String list = "";
				for ( int i = 0; i < grantResults.length; i++ )
				{
					if ( grantResults[i] != PackageManager.PERMISSION_GRANTED )
						list += PermissionsManager.getReadablePermission( this, permissions[i] ) + "\n";
				}

				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						// OK opens this app's system details settings screen, where the user can
						// grant the permission by hand.
						Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
						intent.setData( Uri.parse( "package:" + getPackageName() ) );
						startActivity( intent );
					}
				};

				DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{

					}
				};

				AlertDialog.Builder alert = new AlertDialog.Builder( this );
				alert.setTitle( getString( R.string.permission_manager_title ) )
						.setMessage(
								getString( R.string.permission_manager_not_granted ) + "\n" + list + "\n" +
										getString( R.string.permission_manager_settings ) )
						.setPositiveButton( getString( R.string.button_ok ), onClickListener )
						.setNegativeButton( getString( R.string.cancel_button ), cancelClickListener ).show();
			}
		}
		else
			super.onRequestPermissionsResult( requestCode, permissions, grantResults );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( requestCode == SCAN_REQUEST )
		{
			if ( resultCode == RESULT_OK )
			{
				String url = data.getStringExtra( "productUrl" );
				if ( !TextUtils.isEmpty( url ) )
					webView.loadUrl( getString( R.string.base_url ) + url.substring( 1 ) );
			}
			if ( resultCode == RESULT_CANCELED )
            {
				Log.v( "DustGuardBrowser", "result canceled" );
            }
		}
	}

	@Override
	public boolean onQueryTextSubmit( String query) {
		// Returning false leaves submit to the SearchView's default handling; filtering already
		// happens as the text changes.
		return false;
	}

	@Override
	public boolean onQueryTextChange( String newText ) {
		// Every text change, including clearing the field, runs the page filter at once.
		searchProduct(newText.toString());
		return true;
	}

	@Override
	public int getSelfNavDrawerItem() {
		return 11;
	}
	
}
