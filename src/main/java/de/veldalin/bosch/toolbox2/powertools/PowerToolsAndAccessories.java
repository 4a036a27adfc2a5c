/*
 * Landing screen with power tools and accessories entries and a search field. On phones, each
 * entry or search opens PowerToolsBrowser as a new activity, passing a title and, for search, a
 * URL. On tablets the screen is locked to landscape and the browsers are kept as tagged
 * BrowserFragments in one container. fragmentTags and currentIndex track those fragments:
 * addFragment adds or reorders a tag, and showFragment shows its fragment and hides the rest.
 * Footer clicks are routed to the visible browser fragment, and tablet back presses to the
 * fragment named by the tag list.
 */
package de.veldalin.bosch.toolbox2.powertools;

import androidx.fragment.app.FragmentTransaction;

import app.adapters.FragmentTransactions;

import app.common.TypefaceCache;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import fragments.BrowserFragment;
import fragments.BrowserFragmentBase;

import java.util.ArrayList;

/**
 * Landing screen for power tools and accessories.<br>
 * It supports {@link BrowserFragment}s.
 *
 */
public class PowerToolsAndAccessories extends PTParentActivity {

    /**
     * Tags of the browser fragments added so far. After addFragment, the tag just shown sits at
     * the last position.
     */
    public final ArrayList fragmentTags = new ArrayList();
    /**
     * Position of the shown tag in fragmentTags. addFragment sets it to the last index, and it
     * stays -1 until a fragment is added.
     */
    public int currentIndex = -1;
    /**
     * Read from a resource in onCreate. It decides between fragments and separate activities in
     * every handler.
     */
    public boolean isTablet;

    @Override
    public final void onSearchQuery(final String query) {
        if (isTablet) {
            final String fragmentTitle =  getString(R.string.pt_find_products);

            final String url = buildSearchUrl(query);
            setFragmentTitle("pt_find_products");
            // An existing search fragment is reused: its arguments are rewritten with the new URL
            // and title, and addFragment then brings it forward.
            BrowserFragment fragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag("SEARCH_BROWSER_FRAGMENT");
            if (fragment == null) {
                // The menu buttons are hidden only when the fragment is first created.
                hideRightMenuButton(0, null);
                hideLeftMenuButton(0, null);
                fragment = new BrowserFragment();
                final Bundle args = new Bundle();
                args.putString("page_title", fragmentTitle);
                args.putString("fragment_tag", "SEARCH_BROWSER_FRAGMENT");
                args.putString("url", url);
                fragment.setArguments(args);
            } else if (fragment.getArguments() != null) {
                fragment.getArguments().putString("page_title", fragmentTitle);
                fragment.getArguments().putString("fragment_tag", "SEARCH_BROWSER_FRAGMENT");
                fragment.getArguments().putString("url", url);
            }
            addFragment(fragment, "SEARCH_BROWSER_FRAGMENT");
        } else {
            // On phones each search starts a new PowerToolsBrowser, which loads the "url" extra.
            final Intent msg = new Intent(this, PowerToolsBrowser.class);
            msg.putExtra("page_title", getString(R.string.pt_find_products));
            msg.putExtra("url", buildSearchUrl(query));
            startActivity(msg);
        }
    }

    /**
     * Find the tags based on the fragment replace the fragment and show.
     */
    public final void showFragment(final String fragmentTag) {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);

        // All known fragments are shown or hidden in one transaction, so only the requested tag
        // stays visible. Tags whose fragment is not in the manager are skipped.
        for(int i = 0; i < fragmentTags.size(); i++) {
            final Fragment frag = manager.findFragmentByTag((String) fragmentTags.get(i));
            if(frag == null) continue;

            if (((String) fragmentTags.get(i)).compareTo(fragmentTag) == 0) {
                fragmentTransaction.show(frag);
            } else {
                fragmentTransaction.hide(frag);
            }
        }

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();

        // Running the pending transactions at once applies the show before onFragmentShown is
        // called below.
        getSupportFragmentManager().executePendingTransactions();

        synchronized (this) {
            // Only the three browser tags receive onFragmentShown.
            if (fragmentTag.compareTo("ACCESSORIES_BROWSER_FRAGMENT") == 0 ||
                    fragmentTag.compareTo("POWER_TOOLS_BROWSER_FRAGMENT") == 0 ||
                    fragmentTag.compareTo("SEARCH_BROWSER_FRAGMENT") == 0) {

                final BrowserFragment browserFragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
                if (browserFragment != null) {
                    browserFragment.onFragmentShown();
                }
            }
        }
    }

    /**
     * Add the fragment tag if it doesn't exist then perform a show.
     * If the fragment exists then we rejig the order.
     */
    public final void addFragment(final Fragment fragment, final String fragmentTag) {
        // Nothing is added or reordered once the activity is finishing.
        if (!isFinishing()) {
            synchronized (this) {
                // A new tag is appended and its fragment is added to fragmentContainer before
                // being shown.
                if(fragmentTags.indexOf(fragmentTag) < 0) {
                    fragmentTags.add(fragmentTag);
                    currentIndex = fragmentTags.size() - 1;
                    final FragmentManager manager = getSupportFragmentManager();
                    final FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                            android.R.anim.fade_in, android.R.anim.fade_out);
                    fragmentTransaction.add(R.id.fragmentContainer, fragment, fragmentTag);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();

                    getSupportFragmentManager().executePendingTransactions();
                    showFragment(fragmentTag);
                } else {
                    // A known tag swaps places with the tag at currentIndex, which is the last
                    // one. Example: [A, B, C] with currentIndex 2 and tag A requested: A's slot
                    // gets C, then A goes last, giving [C, B, A].
                    final String oldSelectedTag = (String) fragmentTags.get(currentIndex);
                    fragmentTags.set(fragmentTags.indexOf(fragmentTag), oldSelectedTag);
                    fragmentTags.set(fragmentTags.size() - 1, fragmentTag);
                    currentIndex = fragmentTags.size() - 1;
                    showFragment(fragmentTag);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // On tablets with fragments present, back does not leave the screen. It asks the browser
        // fragment whose tag FloodlightUtils.getFromEnd picks from the list to go back. With no
        // fragments, and on phones, back goes home.
        if (isTablet) {
            if (fragmentTags.isEmpty()) {
                navigateToHomeScreen();
            } else {
                final String tag = (String) FloodlightUtils.getFromEnd(fragmentTags, 1);
                if (tag.compareTo("SEARCH_BROWSER_FRAGMENT") == 0 || tag.compareTo("POWER_TOOLS_BROWSER_FRAGMENT") == 0
                        || tag.compareTo("ACCESSORIES_BROWSER_FRAGMENT") == 0) {
                    final BrowserFragment browserFragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag(tag);
                    if (browserFragment != null) {
                        browserFragment.navigateBack();
                    }
                }
            }
        } else {
            navigateToHomeScreen();
        }
    }

    @Override
    public final CharSequence getTitle(final Resources resources) {
        return getString(R.string.power_tools_title_activity);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.power_tools_and_accessories_new_layout;
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 11;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // The tablet flag is read and the orientation locked before super.onCreate runs.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final TextView powerTools = (TextView) findViewById(R.id.label_power_tools);
        final TextView accessories = (TextView) findViewById(R.id.label_accessories);
        final Typeface boldTypeFace = TypefaceCache.getBoldTypeface(this);

        powerTools.setTypeface(boldTypeFace);
        accessories.setTypeface(boldTypeFace);

        if(isTablet){
            // Only the tablet layout sets the left container's title.
            final TextView titleTextView = (TextView) findViewById(R.id.tvLeftContainer);
            getResources();
            titleTextView.setText(getString(R.string.power_tools_title_activity));
        }

    }

    public void onAccessoriesClicked(final View view) {
        openBrowser("accessories");
    }

    public void onBackClicked(final View view) {
        // The footer handlers act on the visible browser fragment and do nothing when none is
        // visible.
        final BrowserFragment fragment = getVisibleBrowser();
        if(fragment == null) return;
        fragment.navigateBack();
    }

    public void onExportClicked(final View view) {
        final BrowserFragmentBase fragment = getVisibleBrowser();
        if(fragment == null) return;
        fragment.showExportDialog();
    }

    public void onForwardClicked(final View view) {
        final BrowserFragmentBase fragment = getVisibleBrowser();
        if(fragment != null){
            final WebView webView = fragment.browserView.webView;

            // Forward only moves when the WebView has forward history.
            if(webView.canGoForward()){
                webView.goForward();
            }
        }
    }

    public void onPowerToolsClicked(final View view) {
        openBrowser("powertools");
    }

    public void onRefreshClicked(final View view) {
        final BrowserFragmentBase fragment = getVisibleBrowser();
        if (fragment == null) {
            return;
        }

        fragment.webView.reload();
    }

    /**
     * Open the browser from xml, powertools or accessories
     *
     * @param type
     *        - "powertools" or "accessories"
     */
    public final void openBrowser(final String type) {
        // On tablets the browser is added as a fragment, titled from the strings.
        if (isTablet) {
            // Any type other than "powertools" opens accessories. titleId is a string resource
            // name for setFragmentTitle, and fragmentTitle goes into the fragment arguments.
            String fragmentTitle = "";
            String tag = "";
            String titleId;

            if ("powertools".equals(type)) {
                tag = "POWER_TOOLS_BROWSER_FRAGMENT";
                fragmentTitle = getString(R.string.power_tools_title_webview);
                titleId = "power_tools_title_webview";
            } else {
                tag = "ACCESSORIES_BROWSER_FRAGMENT";
                fragmentTitle = getString(R.string.accessories_title_webview);
                titleId = "accessories_title_webview";
            }
            setFragmentTitle(titleId);

            // An existing fragment is reused with its arguments unchanged.
            BrowserFragment browserFragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (browserFragment == null) {
                hideRightMenuButton(0, null);
                hideLeftMenuButton(0, null);
                browserFragment = new BrowserFragment();
                final Bundle args = new Bundle();
                args.putString("page_title", fragmentTitle);
                args.putString("fragment_tag", tag);
                browserFragment.setArguments(args);
            }
            addFragment(browserFragment, tag);
        }
        else {
            // On phones the activity gets only a title, and PowerToolsBrowser derives its start
            // URL by comparing that title.
            final Intent msg = new Intent(this, PowerToolsBrowser.class);
            if ("powertools".equals(type)) {
                msg.putExtra("page_title",
                        getString(R.string.power_tools_title_webview));
            } else {
                msg.putExtra("page_title",
                        getString(R.string.accessories_title_webview));
            }
            startActivity(msg);
        }
    }

    /**
     * Iterates and search for a visible browser from PowerTools, Accessories and Search.
     * Null when no browsers are shown
     * @return - {@link BrowserFragment}
     */
    public final BrowserFragment getVisibleBrowser() {
        // Checks search first, then power tools, then accessories, and returns the first one that
        // is visible.
        BrowserFragment fragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag("SEARCH_BROWSER_FRAGMENT");

        // Search bar menu is the browser menu
        if (fragment != null && fragment.isVisible()) {
            return fragment;
        }

        fragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag("POWER_TOOLS_BROWSER_FRAGMENT");

        if (fragment != null && fragment.isVisible()) {
            return fragment;
        }

        fragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag("ACCESSORIES_BROWSER_FRAGMENT");

        if (fragment != null && fragment.isVisible()) {
            return fragment;
        }

        return null;
    }

    public final void setFragmentTitle(final String title) {
        TextView tv = (TextView) findViewById(R.id.txtFragmentDetails);
        if(title == null) {
            tv.setText("");
            return;
        }
        // The title is a resource name, looked up lowercased among this package's strings.
        // Example: "pt_find_products" resolves to R.string.pt_find_products.
        int resourceId = this.getResources().getIdentifier(title.toLowerCase(), "string", this.getPackageName());
        tv.setText(getString(resourceId));
    }

    public final void hideRightMenuButton(int clickEvent, View.OnClickListener listener) {
        ImageView imgMenu = (ImageView) findViewById(R.id.imgMenuRight);

        if(imgMenu == null) return;

        // INVISIBLE hides the image but keeps its space in the layout.
        imgMenu.setVisibility(View.INVISIBLE);
    }

    public final void hideLeftMenuButton(int clickEvent, View.OnClickListener listener) {
        ImageView imgMenu = (ImageView) findViewById(R.id.imgMenuLeft);
        imgMenu.setVisibility(View.INVISIBLE);
    }

    @Override
    public final String getScreenNameForTracking() {
        return "powerToolsAndAccessories_landingScreen";
    }
}
