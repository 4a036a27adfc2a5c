/*
 * Hosts the power tools, accessories and search browsers as tagged BrowserFragments in one
 * container, with one of them shown at a time. The two section click handlers go through
 * openBrowser, and searches go through onSearchQuery. Both reuse the fragment already registered
 * under the tag or build a new one, then hand it to pushFragment. pushFragment orders
 * fragmentTagStack so the pushed tag is last. showFragment then hides every other stacked
 * fragment, and refreshBrowser tells the shown browser it became visible. The toolbar buttons act
 * on whichever browser is visible, and the back key acts on the browser named at the end of the
 * stack.
 */
package de.veldalin.bosch.toolbox2.powertools.tablet;

import androidx.fragment.app.FragmentTransaction;

import app.adapters.FragmentTransactions;

import app.common.TypefaceCache;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.powertools.PTParentActivity;

import fragments.BrowserFragment;
import fragments.BrowserFragmentBase;

import java.util.ArrayList;

public class PowerToolsAndAccessoriesTablet extends PTParentActivity {

    /**
     * Tags of the fragments added to the container, each held at most once. The last entry is the
     * most recently pushed one. Nothing in this class removes entries.
     */
    public final ArrayList fragmentTagStack = new ArrayList();
    /**
     * Stays -1 until the first push. After that, each push sets it to the last index of
     * fragmentTagStack.
     */
    public int currentTagIndex = -1;

    @Override
    public final
    void onSearchQuery(String keywords) {
        final String pageTitle = getString( R.string.pt_find_products );
        final String url = buildSearchUrl( keywords );
        setDetailsText( "pt_find_products" );

        // Looking the search browser up by tag lets repeated searches reuse one fragment instead
        // of adding another to the container.
        BrowserFragment searchView = (BrowserFragment) getSupportFragmentManager().findFragmentByTag( "SEARCH_BROWSER_FRAGMENT" );

        if ( searchView == null ){

            // The menu buttons are hidden only when a browser is built new. Reusing an existing
            // fragment leaves them as they are.
            hideRightMenuButton( 0, null );
            hideLeftMenuButton( 0, null );

            searchView = new BrowserFragment();
            Bundle b = new Bundle();
            b.putString( "page_title", pageTitle );
            b.putString( "fragment_tag", "SEARCH_BROWSER_FRAGMENT" );
            b.putString( "url", url );
            searchView.setArguments( b );

        }else if( null != searchView.getArguments() ){
            searchView.getArguments().putString( "page_title", pageTitle );
            searchView.getArguments().putString( "fragment_tag", "SEARCH_BROWSER_FRAGMENT" );
            searchView.getArguments().putString( "url", url );
        }

        pushFragment( searchView, "SEARCH_BROWSER_FRAGMENT" );
    }
    
    /**
     * Makes the fragment with the given tag the only visible one by walking every stacked tag in
     * one transaction. The matching fragment is shown, every other one is hidden, and tags with no
     * fragment in the manager are skipped. The transaction is executed at once, so refreshBrowser
     * and later isVisible checks see the new state.
     */
    public final void showFragment( String fragmentTag ){
        FragmentManager f_manager = getSupportFragmentManager();
        FragmentTransaction transaction = f_manager.beginTransaction();
        transaction.setCustomAnimations( android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out );
        for( int i = 0; i < fragmentTagStack.size(); i++ ){
            Fragment fragment = f_manager.findFragmentByTag( (String) fragmentTagStack.get( i ) );
            if( null != fragment ){
                if( ( (String) fragmentTagStack.get( i ) ).compareTo( fragmentTag ) == 0 ){
                    transaction.show( fragment );
                }else{
                    transaction.hide( fragment);
                }
            }
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
        getSupportFragmentManager().executePendingTransactions();

        refreshBrowser( fragmentTag );
    }

    /**
     * If the tag is new, it is appended to the stack and the fragment is added to the container.
     * Otherwise the fragment is already there, and its tag only swaps places with the last entry.
     * Example: with stack [A, B, C], pushing A gives [C, B, A]. Either way the pushed tag ends up
     * last and is then shown.
     */
    public final void pushFragment( Fragment fragment, String fragmentTag ) {

        // No fragment transaction is started once the activity is finishing.
        if ( isFinishing() ) {
            return;
        }

        // Locks the activity, the same monitor refreshBrowser takes. showFragment calls
        // refreshBrowser while this lock is held, which works because Java monitors are reentrant.
        synchronized ( PowerToolsAndAccessoriesTablet.this ){
            int indexOfTag = fragmentTagStack.indexOf( fragmentTag );

            if( indexOfTag < 0 ){
                fragmentTagStack.add( fragmentTag );
                currentTagIndex = fragmentTagStack.size()-1;

                FragmentManager f_manager = getSupportFragmentManager();
                FragmentTransaction transaction = f_manager.beginTransaction();
                transaction.setCustomAnimations( android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out );
                transaction.add( R.id.fragmentContainer, fragment, fragmentTag);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                // Runs the add immediately so the fragment is in the manager before showFragment
                // looks it up by tag.
                getSupportFragmentManager().executePendingTransactions();

            }else{
                String selectedFragmentTag = (String) fragmentTagStack.get( fragmentTagStack.size()-1 );
                fragmentTagStack.set( fragmentTagStack.size()-1, fragmentTag );
                fragmentTagStack.set( indexOfTag, selectedFragmentTag );
                currentTagIndex = fragmentTagStack.size()-1;
            }
            showFragment( fragmentTag );
        }

    }

    /**
     * The id and listener parameters are not used; the left button is only made invisible.
     */
    public final void hideLeftMenuButton( int left_img_id, View.OnClickListener left_click_listener ){
        ( (ImageView) findViewById( R.id.imgMenuLeft ) ).setVisibility( View.INVISIBLE );
    }

    public final void hideRightMenuButton( int right_img_id, View.OnClickListener right_click_listener ){
        ImageView rightButton = (ImageView) findViewById( R.id.imgMenuRight );
        // Returns without doing anything when the current layout has no right button.
        if( null == rightButton ){
            return;
        }
        rightButton.setVisibility( View.INVISIBLE );
    }

    /**
     * Any type other than "powertools" opens the accessories browser. Unlike onSearchQuery, an
     * existing fragment is pushed without any bundle change. A new one gets only a title and a
     * tag, with no URL argument.
     */
    public final void openBrowser( String type ){

        String pageTitle = null;
        String fragmentTag = null;
        String detailsText = null;

        if( "powertools".equals( type ) ){
            pageTitle = getString( R.string.power_tools_title_webview );
            fragmentTag = "POWER_TOOLS_BROWSER_FRAGMENT";
            detailsText = "power_tools_title_webview";
        }else{
            pageTitle = getString( R.string.accessories_title_webview );
            fragmentTag = "ACCESSORIES_BROWSER_FRAGMENT";
            detailsText = "accessories_title_webview";
        }

        setDetailsText( detailsText );

        BrowserFragment searchView = (BrowserFragment) getSupportFragmentManager().findFragmentByTag( fragmentTag );
        if ( searchView == null ){
            hideRightMenuButton( 0, null );
            hideLeftMenuButton( 0, null );
            searchView = new BrowserFragment();
            Bundle b = new Bundle();
            b.putString( "page_title", pageTitle );
            b.putString( "fragment_tag", fragmentTag );
            searchView.setArguments( b );
        }
        pushFragment( searchView, fragmentTag );
    }

    /**
     * A null tag clears the details text and hides both menu buttons. One of the three browser
     * tags runs that browser's onFragmentShown if the fragment exists. Any other tag does nothing.
     */
    public final void refreshBrowser( String fragmentTag ){

        synchronized ( PowerToolsAndAccessoriesTablet.this ){
            if( null == fragmentTag || fragmentTag.compareTo( "ACCESSORIES_BROWSER_FRAGMENT" ) == 0 || fragmentTag.compareTo( "POWER_TOOLS_BROWSER_FRAGMENT" ) == 0 || fragmentTag.compareTo( "SEARCH_BROWSER_FRAGMENT" ) == 0 ) {
                BrowserFragment browserFragment = null;
                if( null == fragmentTag ){
                    setDetailsText( null );
                    hideLeftMenuButton( 0, null );
                    hideRightMenuButton( 0, null );
                }else{
                    browserFragment = (BrowserFragment)getSupportFragmentManager().findFragmentByTag( fragmentTag );
                    if( null !=  browserFragment ){
                        browserFragment.onFragmentShown();
                    }
                }
            }
        }
    }

    /**
     * Checks the search browser first, then power tools, then accessories. Returns the first that
     * exists and is visible, or null when none is.
     */
    public final
    BrowserFragment getVisibleBrowser(){

        BrowserFragment browserFragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag( "SEARCH_BROWSER_FRAGMENT" );
        if( null != browserFragment && browserFragment.isVisible() ){
            return browserFragment;
        }
		
        browserFragment = (BrowserFragment)getSupportFragmentManager().findFragmentByTag( "POWER_TOOLS_BROWSER_FRAGMENT" );
        if( null != browserFragment && browserFragment.isVisible() ){
            return browserFragment;
        }

        browserFragment = (BrowserFragment)getSupportFragmentManager().findFragmentByTag( "ACCESSORIES_BROWSER_FRAGMENT" );
        if( null != browserFragment && browserFragment.isVisible() ){
            return browserFragment;
        }

        return null;
    }

    public final void setDetailsText( String currentPage ){
        final TextView txtFragmentDetails = (TextView)findViewById( R.id.txtFragmentDetails );
        if( null == currentPage ){
            txtFragmentDetails.setText( "" );
        }else{
            // The argument is a string resource name such as "pt_find_products". It is lowercased
            // and resolved to a resource id at run time, so callers must pass names that match a
            // string resource.
            txtFragmentDetails.setText( getString( getResources().getIdentifier( currentPage.toLowerCase(), "string", getPackageName() ) ) );
        }
    }

    @Override
    public final
    int getLayoutId(){
        return R.layout.power_tools_and_accessories_new_layout;
    }

    @Override
    public final
    String getScreenNameForTracking(){
        return "powerToolsAndAccessories_landingScreen";
    }

    @Override
    public final
    int getSelfNavDrawerItem(){
        return 11;
    }

    @Override
    public final
    CharSequence getTitle( final Resources resources ){
        return getString( R.string.power_tools_title_activity );
    }

    public
    void onAccessoriesClicked( View view ){
        openBrowser( "accessories" );
    }

    /**
     * The toolbar back button acts on the visible browser, while the back key acts on the entry at
     * the end of the stack. This handler does nothing when no browser is visible.
     */
    public
    void onBackClicked( View view ){

        BrowserFragment browser = getVisibleBrowser();

        if( null == browser ){
            return;
        }

        browser.navigateBack();
    }

    /**
     * With nothing pushed yet, back goes to the home screen. Otherwise the tag read from the end
     * of the stack is checked against the three browser tags. If it matches and the fragment
     * exists, back goes to that browser's navigateBack. The activity is not finished here.
     */
    @Override
    public final
    void onBackPressed(){
        if( fragmentTagStack.isEmpty() ) {
            navigateToHomeScreen();
        }else {
            String topFragmentTag = (String) FloodlightUtils.getFromEnd( fragmentTagStack, 1 );
            if ( topFragmentTag.compareTo( "SEARCH_BROWSER_FRAGMENT" ) == 0 || topFragmentTag.compareTo( "POWER_TOOLS_BROWSER_FRAGMENT" ) == 0 || topFragmentTag.compareTo( "ACCESSORIES_BROWSER_FRAGMENT" ) == 0 ) {
                BrowserFragment browserFragment = (BrowserFragment)getSupportFragmentManager().findFragmentByTag( topFragmentTag );
                if( null !=  browserFragment ){
                    browserFragment.navigateBack();
                }
            }
        }
    }

    /**
     * Applies the bold typeface to both section labels and puts the activity title into the left
     * container text view.
     */
    @Override
    public final
    void onCreate( Bundle icicle ){
        super.onCreate( icicle );

        final ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ){
            actionBar.setDisplayHomeAsUpEnabled( true );
        }

        TextView label_power_tools = (TextView)findViewById( R.id.label_power_tools );
        TextView label_accessories = (TextView)findViewById( R.id.label_accessories );
        Typeface tf = TypefaceCache.getBoldTypeface( this );
        label_power_tools.setTypeface( tf );
        label_accessories.setTypeface( tf );

        TextView leftContainer = (TextView)findViewById( R.id.tvLeftContainer );
        getResources();
        leftContainer.setText( getString( R.string.power_tools_title_activity ) );
    }

    /**
     * Opens the export dialog of the visible browser; without one the click is ignored.
     */
    public
    void onExportClicked( View view ){

        BrowserFragmentBase browser = getVisibleBrowser();

        if( null == browser ){
            return;
        }

        browser.showExportDialog();
    }

    /**
     * Goes forward only when the visible browser's WebView has forward history. With no visible
     * browser, or nothing ahead, the click does nothing.
     */
    public
    void onForwardClicked( View view ){

        BrowserFragmentBase browser = getVisibleBrowser();

        if( null != browser ){
            WebView webView = browser.browserView.webView;
            if( webView.canGoForward() ){
                webView.goForward();
            }
        }
    }

    public
    void onPowerToolsClicked( View view ){
        openBrowser( "powertools" );
    }

    public
    void onRefreshClicked( View view ){

        // Reloads the visible browser's page; without one the click is ignored.
        BrowserFragmentBase browser = getVisibleBrowser();
        if( null != browser ){
            browser.webView.reload();
        }
    }
}
