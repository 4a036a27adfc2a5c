/*
 * Browses the power tools or accessories pages in the inherited WebView and saves the current
 * product as a bookmark. onViewCreated reads the bookmark, fragment_tag and url arguments. The
 * resulting page value, compared with string resources, picks the start URL, whether the search
 * menu appears, and how forward and export work. On catalogue.html pages with internet, back
 * navigation runs the page's own goBack script unless isAccessoryRootPage is set; elsewhere it
 * uses browserView history. When there is nothing left to go back to, the fragment is removed by
 * its tag.
 */
package de.veldalin.bosch.toolbox2.powertools.tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.PageDelegate;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;
import de.veldalin.bosch.toolbox2.powertools.util.NetworkUtil;
import de.veldalin.bosch.toolbox2.powertools.view.AnimatingRelativeLayout;

/**
 * Fragment that is handling the power tools and accessories browser
 */
public class PowerToolsBrowserTablet extends BookmarkingFragmentTablet
{
    /**
     * Slide-in search bar. The right menu item toggles it, and a submitted search hides it.
     */
    private AnimatingRelativeLayout searchLayout;
    private EditText editSearch;
    private String fragment_tag;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        searchLayout = (AnimatingRelativeLayout) view.findViewById(R.id.layout_search);

        if (browserView != null) {
            browserView.setListener(this);
        }

        editSearch = (EditText) view.findViewById(R.id.edit_search_accessory);
        if (editSearch != null) {
            editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Only the search or done action with non-empty text starts a search. The
                    // listener returns false, so the action is never reported as consumed.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!TextUtils.isEmpty(editSearch.getText())) {

                            searchProduct(editSearch.getText().toString());
                            searchLayout.hide(true);
                            // Hides the soft keyboard once the search is sent.
                            InputMethodManager in = (InputMethodManager) getOwner().getSystemService(Context.INPUT_METHOD_SERVICE);
                            in.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
                        }
                    }
                    return false;
                }
            });
        }

        // Arguments must be present. The keys read are "bookmark" (a serialized Bookmark),
        // "fragment_tag" and "url".
        Bundle bundle = getArguments();
        currentBookmark = (Bookmark) bundle.getSerializable("bookmark");
        fragment_tag = bundle.getString("fragment_tag");
        // With a bookmark, page is its product name; without one, it is the "url" argument.
        // getUrl, onForwardClicked and getPageUrlForExport compare page against the title strings.
        page = (currentBookmark == null) ?
                bundle.getString("url") :
                currentBookmark.getProductName();

        browse(currentBookmark);

        // The search item appears for the accessories page, or for a bookmark that is not a tool
        // while the device is connected. An accessory bookmark opened offline gets no search item.
        boolean activateMenu = false;

        if (page != null && page.equals(getString(R.string.accessories_title_webview)))
        {
            activateMenu = true;
        } else if (currentBookmark != null){
            if(!currentBookmark.isTool()){
                if (NetworkUtil.getConnectivityStatus(getOwner()) != NetworkUtil.TYPE_NOT_CONNECTED)
                    activateMenu = true;
            }
        }

        if(activateMenu)
            getOwner().enableRightMenuItem(R.drawable.vector_ic_search_white,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The icon is chosen from the visibility read after displayWithAnimation
                        // returns.
                        searchLayout.displayWithAnimation(searchLayout.getVisibility() == View.VISIBLE);
                        if (searchLayout.getVisibility() == View.VISIBLE) {
                            getOwner().updateRightMenuItem(R.drawable.vector_ic_search_off);
                        } else
                            getOwner().updateRightMenuItem(R.drawable.vector_ic_search_white);
                    }
                });
    }

    @Override
    protected void searchProduct(String query) {
        // Builds base_url + ACCESSORIES +
        // "/lang/country/product-search.html?embedded=true&d=URL_DEVICE&t=query". With locale
        // de_DE and the query saw blade, the tail is
        // de/DE/product-search.html?embedded=true&d=…&t=saw%20blade.
        Configuration config = getResources().getConfiguration();
        //creates url
        StringBuilder searchURL = new StringBuilder(getString(R.string.base_url) + PageDelegate.ACCESSORIES + "/");
        searchURL.append(config.locale.getLanguage())
                .append("/").append(config.locale.getCountry())
                .append("/").append("product-search.html?")
                .append("embedded=").append(true).append('&')
                .append("d=").append(PageDelegate.URL_DEVICE).append('&')
                .append("t=").append(Uri.encode(query));

        webView.loadUrl(searchURL.toString());

    }

    @Override
    protected String getUrl() {
        Configuration config = getOwner().getResources().getConfiguration();
            // Only a page equal to the power tools title loads TOOLS. Any other value, including
            // null, loads ACCESSORIES.
            return page != null && page.equals(getString(R.string.power_tools_title_webview)) ?
                    PageDelegate.getUrl(getOwner(), config.locale, PageDelegate.TOOLS) :
                    PageDelegate.getUrl(getOwner(), config.locale, PageDelegate.ACCESSORIES);

    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // For the first back press on an online catalogue.html page, a non-root page runs
        // goBack(getActiveMenu()) in the page and reports the key handled. The root page reports
        // it unhandled. Other pages defer to browserView history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            String url = webView.getUrl();
            if (url != null && url.contains("catalogue.html") && NetworkUtil.hasInternet(getOwner())) {
                if (!isAccessoryRootPage) { //product page ?
                    webView.loadUrl("javascript:goBack(getActiveMenu())");
                    handled = true;
                }
            } else {
                handled = browserView.onBackKey();
            }
        }

        return handled;
    }

    public void onFragmentVisible()
    {
        // A null tag is only logged and leaves the toolbar untouched.
        if (fragment_tag == null) {
            Log.e("PTBT", "fragment_tag = null??");
        } else {
            Log.e("PTBT", "fragment_tag = " + fragment_tag);
            // The accessories tag gets the accessories title, no left item and a search toggle.
            // Any other tag gets the power tools title and no menu items.
            if (fragment_tag.compareTo("ACCESSORIES_BROWSER_FRAGMENT") == 0) {
                getOwner().setFragmentDetailsTitle("accessories_title_webview");
                getOwner().enableLeftMenuItem(0, null);
                if (searchLayout.getVisibility() == View.VISIBLE)
                    getOwner().updateRightMenuItem(R.drawable.vector_ic_search_off);
                else
                    getOwner().updateRightMenuItem(R.drawable.vector_ic_search_white);
                getOwner().enableRightMenuItem(R.drawable.vector_ic_search_white,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchLayout.displayWithAnimation(searchLayout.getVisibility() == View.VISIBLE);
                                if (searchLayout.getVisibility() == View.VISIBLE) {
                                    getOwner().updateRightMenuItem(R.drawable.vector_ic_search_off);
                                } else
                                    getOwner().updateRightMenuItem(R.drawable.vector_ic_search_white);
                            }
                        });
            } else {

                getOwner().setFragmentDetailsTitle("power_tools_title_webview");
                getOwner().enableRightMenuItem(0, null);
                getOwner().enableLeftMenuItem(0, null);
            }
        }
    }

    public void onBackPressed()
    {
        String url = webView.getUrl();
        // Same decision as onKeyDown, but when nothing is left to go back to, the fragment is
        // removed by fragment_tag.
        if (url != null && url.contains("catalogue.html") && NetworkUtil.hasInternet(getOwner())) {
            if (isAccessoryRootPage)
                getOwner().removeFragment(fragment_tag);
            else
                webView.loadUrl("javascript:goBack(getActiveMenu())");
        } else {
          if(!browserView.onBackKey())
              getOwner().removeFragment(fragment_tag);
        }
    }
    public void onBackClicked(View view){
        onBackPressed();
    }

    public void onForwardClicked(View view){
        // The accessories page moves forward through its own forward() script. Other pages use
        // browserView history.
        if(page != null && page.equals(getString(R.string.accessories_title_webview))){
            webView.loadUrl("javascript:forward()");
        }else{
            browserView.onForward();
        }
    }

    @Override
    protected String getPageUrlForExport()
    {
        String url;
        // On the accessories page, the exported link is the product URL built from the id found in
        // the current URL and HTML, not the WebView address.
        if (page != null && page.equals(getString(R.string.accessories_title_webview)))
        {
            String id = getProductIdFromUrl(webView.getUrl(), browserView.getPageHTML());
            url = getAccessoriesProductUrl(id);
        }
        else
        {
            url = webView.getUrl();
        }
        return url;
    }

    @Override
    protected void saveBookmark(Bookmark bookmark)
    {
        if (bookmark != null)
        {
            bookmark.setId(getProductIdFromUrl(webView.getUrl(), browserView.getPageHTML()));
            // Tools keep the WebView's current URL. Accessories store the product URL built from
            // the id found just above.
            bookmark.setUrl(bookmark.isTool() ? webView.getUrl() : getAccessoriesProductUrl(bookmark.getId()));

            BookmarkStorageHandler.saveBookmark(getOwner(), bookmark);
            currentBookmark = bookmark;
            pageBookmarked = true;
            changeBookmarkDrawable(true);
            setLoadingScreenVisible(false);
        }
    }
}
