/*
 * Base screen for a web browser view with a footer of back, forward, refresh, bookmark and export
 * buttons, where product pages can be bookmarked. onCreate binds the views, registers this
 * activity as the browser view's listener and takes its WebView. run then classifies the loaded
 * page as a catalogue or product page, sets the footer states and, for a product page, starts a
 * background check for an existing bookmark. Results come back through isAlreadyBookmarked and
 * onFinishedParsing. These callbacks share pageBookmarked and currentBookmark with
 * onAddBookmarkClicked, which toggles between saving and deleting. Subclasses supply the current
 * URL.
 */
package de.veldalin.bosch.toolbox2.powertools;

import dialogs.ChooserDialog;

import app.view.dispatch.DispatchHandler;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.listener.OnTaskCompleteListener;
import de.veldalin.bosch.toolbox2.powertools.task.ParseBookmarkPage;
import de.veldalin.bosch.toolbox2.powertools.task.VerifyBookmark;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;
import de.veldalin.bosch.toolbox2.powertools.view.PowerToolsBrowserView;

import callbacks.BrowserViewListener;

import locale.LocaleUtils;

/**
 * Abstract class to help with Webview related methods from activities.
 *
 */
public abstract class BookmarkingActivity extends BoschNavigationActivity implements BrowserViewListener, Runnable, OnTaskCompleteListener {
    public PowerToolsBrowserView     browserView;
    public Button                    backButton;
    public Button                    forwardButton;
    public Button                    refreshButton;
    public Button                    bookmarkButton;
    public Button                    exportButton;
    public WebView                   webView;
    /**
     * Enabled state of each footer button, keyed by the button's view id. run rewrites all five
     * entries and then copies them onto the buttons.
     */
    public SparseBooleanArray        footerStates;
    public String                    pageTitle        = "";
    public boolean                   isProductPage    = false;
    public boolean                   isCatalogue      = false;
    public String                    page             = "";
    /**
     * Whether the shown page is stored as a bookmark. It decides whether a bookmark tap saves or
     * deletes, and it changes together with the button icon.
     */
    public boolean                   pageBookmarked   = false;
    /**
     * The bookmark that the next tap on a bookmarked page deletes. It is set by a save or by a
     * matching verify result, and it is not cleared by a delete.
     */
    public Bookmark                  currentBookmark  = null;

    /**
     * Should return the current url of a webView.
     */
    public abstract String getCurrentUrl();

    @Override
    public int getLayoutId() {
        return R.layout.power_tools_browser;
    }

    @Override
    public int getSelfNavDrawerItem() {
        return 11;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The views come from the layout returned by getLayoutId. webView is only assigned when
        // the browser view is found.
        browserView = (PowerToolsBrowserView) findViewById(R.id.power_tools_browserview);
        backButton = (Button) findViewById(R.id.power_tools_footer_back);
        forwardButton = (Button) findViewById(R.id.power_tools_footer_forward);
        refreshButton = (Button) findViewById(R.id.power_tools_footer_refresh);
        bookmarkButton = (Button) findViewById(R.id.power_tools_footer_bookmark);
        exportButton = (Button) findViewById(R.id.power_tools_footer_export);
        final LinearLayout footer = (LinearLayout) findViewById(R.id.power_tools_footer);

        // All footer buttons start enabled.
        footerStates = new SparseBooleanArray();
        footerStates.put(R.id.power_tools_footer_back, true);
        footerStates.put(R.id.power_tools_footer_forward, true);
        footerStates.put(R.id.power_tools_footer_refresh, true);
        footerStates.put(R.id.power_tools_footer_bookmark, true);
        footerStates.put(R.id.power_tools_footer_export, true);

        if (browserView!=null) {
            // Sets the listener of the browser view and takes the webview it created.
            browserView.setListener(this);
            webView = browserView.getWebView();
        }
    }

    public void onExportClicked(final View view) {
        // Prevent multiple dialogs from opening on top of each other
        if (getSupportFragmentManager().findFragmentByTag("export_page") != null) {
            return;
        }
        // do not open dialog anymore, if we're dismissing
        if (isFinishing()) {
            return;
        }

        // The tag passed to show must match the tag looked up above, or repeated taps would stack
        // dialogs. The three string ids are the dialog's options, in this order.
        ChooserDialog.newInstance(R.string.export_button,
            new int[]{
                R.string.export_open_in_browser,
                R.string.export_share,
                R.string.export_copy_link
            }, new DispatchHandler(26, this))
            .show(getSupportFragmentManager(), "export_page");
    }

    /**
     * Refresh called from XML click.
     */
    public void onRefreshClicked(final View view) {
        webView.reload();
    }

    /**
     * Reclassifies the current page from scratch and refreshes the footer from the result.
     */
    @Override
    public void run() {
        // Update booleans
        isProductPage = false;
        // For a null URL, or a URL containing "pdf" or "PDF", the method stops right after this
        // reset. The footer then keeps its earlier states and the loading state is not cleared.
        isCatalogue = false;
        // PDF documents are skipped.
        if(webView.getUrl() != null && !webView.getUrl().contains("pdf") && !webView.getUrl().contains("PDF")){
            // If the url we are in has the catalogue key, it means we are in the catalogue.
            if(webView.getUrl().contains("catalogue")){
                // The catalogue test only looks at the URL, and a catalogue page skips the HTML
                // product markers below. An "externalid" URL still marks a catalogue page as a
                // product page. The JavaScript alert asks the page for the active menu entry's
                // data-id, and the result is not read here.
                isCatalogue = true;

                // Ask the page for the data-id of the active menu entry.
                webView.loadUrl("javascript:alert(getActiveMenu().dataset.id)");
            }

            // Example: a URL such as ...?externalid=123 counts as a product page without looking
            // at the HTML.
            if (!TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("externalid")) {
                isProductPage = true;
            }

            // Otherwise look for product markers in the page HTML.
            if (!isCatalogue) {
                // The !isProductPage guards skip further HTML reads once a match is found. The
                // second test needs all three element ids present in the same page.
                if (!isProductPage && browserView.getPageHTML().contains("class=\"product-info\"")) {
                    isProductPage = true;
                }

                if (!isProductPage && (browserView.getPageHTML().contains("id=\"product\"")
                        && browserView.getPageHTML().contains("id=\"product-name\"")
                        && browserView.getPageHTML().contains("id=\"product-stage\""))) {
                    isProductPage = true;
                }
            }

            // Forward and refresh follow the locale's navigation setting, and bookmark is enabled
            // only on product pages. Back and export are always enabled on this path.
            footerStates.put(R.id.power_tools_footer_forward, LocaleUtils.isNavigationEnabled(this));
            footerStates.put(R.id.power_tools_footer_refresh, LocaleUtils.isNavigationEnabled(this));
            footerStates.put(R.id.power_tools_footer_bookmark, isProductPage);
            footerStates.put(R.id.power_tools_footer_export, true);
            footerStates.put(R.id.power_tools_footer_back, true);

            // Loading is ended only for pages that passed the PDF check.
            browserView.setLoading(false);

            // Each stored state is applied to its button by matching the view id. Keys other than
            // the five footer ids are ignored.
            for (int i = 0; i<footerStates.size(); i++) {
                final int key = footerStates.keyAt(i);
                if (key == R.id.power_tools_footer_back) {
                    backButton.setEnabled(footerStates.valueAt(i));
                }
                else if (key == R.id.power_tools_footer_forward) {
                    forwardButton.setEnabled(footerStates.valueAt(i));
                }
                else if (key == R.id.power_tools_footer_refresh) {
                    refreshButton.setEnabled(footerStates.valueAt(i));
                }
                else if (key == R.id.power_tools_footer_bookmark) {
                    bookmarkButton.setEnabled(footerStates.valueAt(i));
                }
                else if (key == R.id.power_tools_footer_export) {
                    exportButton.setEnabled(footerStates.valueAt(i));
                }
            }

            // A product page stored as a bookmark shows as added, so a tap deletes it.
            if (isProductPage) {
                // The id is taken from the current URL and HTML. VerifyBookmark reports back
                // through isAlreadyBookmarked, which sets the icon and pageBookmarked.
                new VerifyBookmark(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getProductIdFromUrl(webView.getUrl(), browserView.getPageHTML()));
            }
        }
    }

    /**
     * Url to load when no bookmark is given.
     */
    protected String getUrl() {
        // browse uses this when it is given a null bookmark.
        return getCurrentUrl();
    }

    /**
     * Save a parsed bookmark. The id comes from the current URL and page HTML, so it has to be
     * read while that page is loaded.
     */
    protected void saveBookmark(Bookmark bookmark) {
        // A null bookmark is ignored and the loading screen stays as it is. onFinishedParsing
        // hides the loading screen itself in that case.
        if (bookmark != null) {
            // The id and URL overwrite whatever the parser set, so the stored bookmark matches the
            // page loaded at this moment.
            bookmark.setId(getProductIdFromUrl(webView.getUrl(), browserView.getPageHTML()));
            bookmark.setUrl(webView.getUrl());
            BookmarkStorageHandler.saveBookmark(this, bookmark);
            currentBookmark = bookmark;
            pageBookmarked = true;
            changeBookmarkDrawable(true);
            setLoadingScreenVisible(false);
        }
    }

    protected void browse(Bookmark bookmark) {
        // A null bookmark loads getUrl(), which is the subclass's current URL. This local variable
        // hides the page field.
        String page = bookmark != null ? bookmark.getUrl() : getUrl();
        if (webView != null) {
            webView.loadUrl(page);
        }
    }

    protected void setFooterVisible(Boolean isVisible) {
        // GONE removes the footer from the layout, so it takes no space.
        findViewById(R.id.power_tools_footer).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles the bookmark: an unbookmarked page is parsed in the background and saved in
     * onFinishedParsing; a bookmarked page is deleted at once.
     */
    public void onAddBookmarkClicked(View view) {
        // The loading screen is shown for both branches. The parse branch leaves it visible until
        // onFinishedParsing runs.
        setLoadingScreenVisible(true);
        if (!pageBookmarked) {
            // The page HTML is parsed together with the isCatalogue flag, and the result arrives
            // in onFinishedParsing.
            new ParseBookmarkPage(this, isCatalogue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, browserView.getPageHTML());
        } else {
            // Deletes currentBookmark, which an earlier save or verify result set.
            BookmarkStorageHandler.deleteBookmark(this, currentBookmark);
            changeBookmarkDrawable(false);
            setLoadingScreenVisible(false);
            pageBookmarked = false;
        }
    }

    @Override
    public void onFinishedParsing(Bookmark bookmark) {
        if (bookmark != null) {
            saveBookmark(bookmark);
        } else {
            setLoadingScreenVisible(false);
        }
    }

    @Override
    public void isAlreadyBookmarked(boolean alreadyBookmarked, Bookmark bookmark) {
        // pageBookmarked follows the result even when it is false. currentBookmark is only
        // replaced on a match, so a previous value can remain.
        pageBookmarked = alreadyBookmarked;
        changeBookmarkDrawable(alreadyBookmarked);
        if (alreadyBookmarked && bookmark != null) {
            currentBookmark = bookmark;
        }
    }

    protected void changeBookmarkDrawable(boolean bookmarked) {
        // A bookmarked page gets the added icon, and any other page gets the add-bookmark
        // selector. The icon is set as the button's top drawable.
        Drawable drawable = getResources().getDrawable(bookmarked ? R.drawable.vector_ic_bookmark_added : R.drawable.selector_vector_add_bookmark);
        bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    protected void setLoadingScreenVisible(boolean visible) {
        RelativeLayout loadingScreen = (RelativeLayout) findViewById(R.id.add_bookmark_loading);
        // A layout without the overlay is left unchanged.
        if (loadingScreen != null) {
            loadingScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Product id of a page: the digits after "#" or "&id=", else the folder before "/index.html",
     * else, on a tool page, the file name without ".html".
     */
    protected String getProductIdFromUrl(String url, String pageHtml) {
        // Example: ".../drill.html#item-4711" gives "4711", because all non-digits after the last
        // "#" are dropped. ".../p/12345/index.html" gives "12345". When no rule matches, the
        // result is the empty string.
        String productId = "";
        // For a URL with "b=dg", everything from the last "?" is cut first, so markers in that
        // query are not seen.
        if (url != null && url.contains("b=dg")) {
            url = url.substring(0, url.lastIndexOf("?"));
        }
        // "#" is tried before "&id=", so a URL with both markers takes the digits after the "#".
        for (String id : new String[]{"#", "&id="}) {
            int i = url != null ? url.lastIndexOf(id) : -1;
            // The i + 1 check skips a marker at the very end, such as a trailing "#", and moves on
            // to the next rule.
            if (i >= 0 && i + 1 < url.length()) {
                return url.substring(i).replaceAll("\\D+", "");
            }
        }
        if (url != null && url.endsWith("/index.html")) {
            String s = url.substring(0, url.lastIndexOf("/index.html"));
            productId = s.substring(s.lastIndexOf("/") + 1);
        }
        else if (pageHtml.contains("class=\"product-info\"") && url != null && url.endsWith(".html")) {
            String s = url.substring(0, url.lastIndexOf(".html"));
            productId = s.substring(s.lastIndexOf("/") + 1);
        }
        return productId;
    }
}
