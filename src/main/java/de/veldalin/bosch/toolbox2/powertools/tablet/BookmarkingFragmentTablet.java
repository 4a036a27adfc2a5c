/*
 * Hosts a web view whose footer buttons (back, forward, refresh, bookmark, export) are enabled
 * according to the page that just finished loading; subclasses supply the URL to load, the URL to
 * export and how a parsed bookmark is stored. When loading finishes, onFinishedLoadingPage posts
 * run() to the UI thread. run() inspects the URL and page HTML to decide whether the page is a
 * product page, writes the wanted states into footerButtonsState, applies them to the buttons,
 * then starts a VerifyBookmark task with the extracted product id. Both background tasks get this
 * fragment as listener, and isAlreadyBookmarked and onFinishedParsing take in their results. The
 * bookmark button either starts a ParseBookmarkPage task or deletes currentBookmark, depending on
 * pageBookmarked. Views are bound only in onViewCreated, and owner only in onAttach.
 */
package de.veldalin.bosch.toolbox2.powertools.tablet;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.PageDelegate;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.listener.ExportPageListener;
import de.veldalin.bosch.toolbox2.powertools.listener.OnFinishedPageListener;
import de.veldalin.bosch.toolbox2.powertools.listener.OnTaskCompleteListener;
import de.veldalin.bosch.toolbox2.powertools.task.ParseBookmarkPage;
import de.veldalin.bosch.toolbox2.powertools.task.VerifyBookmark;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;
import de.veldalin.bosch.toolbox2.powertools.util.NetworkUtil;
import de.veldalin.bosch.toolbox2.powertools.view.PowerToolsBrowserView;
import de.veldalin.bosch.toolbox2.view.dialogs.ItemsDialogFragment;

/**
 * Base fragment for a browser page with a footer for navigation, bookmarking and export.
 *
 * @see ExportPageListener
 * @see OnFinishedPageListener
 * @see OnTaskCompleteListener
 */
public abstract class BookmarkingFragmentTablet extends Fragment implements ExportPageListener,
        OnFinishedPageListener, OnTaskCompleteListener, Runnable {

    protected PowerToolsBrowserView browserView;
    protected PowerToolsAndAccessoriesTablet owner;
    protected WebView webView;
    protected Button btnBack;

    protected String page = "";
    protected Button btnForward, btnRefresh, btnBookmark, btnExport;
    /**
     * Set by run() when the loaded page is recognised as a product page; it drives both the
     * bookmark and the export button.
     */
    protected boolean enable = false;
    /**
     * True when the URL contains "catalogue"; such pages skip the HTML product-marker checks in
     * run() and the flag is handed to ParseBookmarkPage.
     */
    protected boolean isAccessory = false;
    /**
     * Written by onJsAlert in reply to the script alert that run() triggers on catalogue pages.
     */
    protected boolean isAccessoryRootPage = false;

    protected LinearLayout footer;
    /**
     * Wanted enabled state per footer button, keyed by view id; switchButtonsState copies it onto
     * the buttons.
     */
    protected SparseBooleanArray footerButtonsState;
    /**
     * Decides whether the bookmark button adds a bookmark or deletes currentBookmark; reset to
     * false at the start of every run().
     */
    protected boolean pageBookmarked = false;
    protected Bookmark currentBookmark = null;


    public PowerToolsAndAccessoriesTablet getOwner() {
        return owner;
    }

    @Override
    public void onAttach(Context activity) {
        // Fails fast with ClassCastException when the host is not PowerToolsAndAccessoriesTablet,
        // since getOwner() callers use it for onBookmarkUpdate.
        super.onAttach(activity);
        if (!(activity instanceof PowerToolsAndAccessoriesTablet)) {
            throw new ClassCastException("Activity should be 'PowerToolsAndAccessoriesTablet'  instance");
        }
        owner = (PowerToolsAndAccessoriesTablet) activity;
    }

    @Override
    public void onDetach() {
        Log.e("TAG", "BookmarkingFragmentTablet detach");
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.power_tools_browser_tablet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        browserView = (PowerToolsBrowserView) view.findViewById(R.id.power_tools_browserview);
        btnBack = (Button) view.findViewById(R.id.power_tools_footer_back);
        btnForward = (Button) view.findViewById(R.id.power_tools_footer_forward);
        btnRefresh = (Button) view.findViewById(R.id.power_tools_footer_refresh);
        btnBookmark = (Button) view.findViewById(R.id.power_tools_footer_bookmark);
        btnExport = (Button) view.findViewById(R.id.power_tools_footer_export);
        footer = (LinearLayout) view.findViewById(R.id.power_tools_footer);

        // All five buttons start enabled; run() rewrites every entry after each finished load of a
        // non-PDF page.
        footerButtonsState = new SparseBooleanArray();
        footerButtonsState.put(R.id.power_tools_footer_back, true);
        footerButtonsState.put(R.id.power_tools_footer_forward, true);
        footerButtonsState.put(R.id.power_tools_footer_refresh, true);
        footerButtonsState.put(R.id.power_tools_footer_bookmark, true);
        footerButtonsState.put(R.id.power_tools_footer_export, true);

        // webView is only taken when the browser view exists; browse() tolerates a null webView.
        if (browserView != null) {
            webView = browserView.getWebView();
        }
    }


    /**
     * Browse web site by Url
     *
     * @param bookmark {@link Bookmark} contains url to load
     */
    protected void browse(Bookmark bookmark) {
        // A null bookmark falls back to the subclass's getUrl(); the local page shadows the field,
        // which this method leaves unchanged.
        String page = bookmark != null ? bookmark.getUrl() : getUrl();
        if (webView != null) {
            webView.loadUrl(page);
        }
    }


    /**
     * Runs when page loaded in UI thread
     */
    @Override
    public void onFinishedLoadingPage() {
        // Posts this fragment's run() so the footer update touches views on the UI thread,
        // whatever thread the listener is called on.
        getActivity().runOnUiThread(this);
    }

    /**
     * Run when OnJsAlert called trough webView
     * Check if the current page is an Accessory root page and set param isAccessoryRootPage according to result
     *
     * @param message which tells is the currect page is an accessory root page or not
     */
    @Override
    public void onJsAlert(String message) {
        // Only the exact string "0" marks a root page; null or any other message clears the flag.
        isAccessoryRootPage = message != null && message.equals("0");
    }

    @Override
    public void run() {
        // Resets the flags first so nothing from the previous page carries over into this one.
        enable = false;
        pageBookmarked = false;
        isAccessory = false;
        // If it a pdf url we will ignore it
        if (webView.getUrl() != null && !webView.getUrl().contains("pdf") && !webView.getUrl().contains("PDF")) {
            if (webView.getUrl().contains("catalogue")) {
                isAccessory = true;
                // Asks the page script for the active menu id; per onJsAlert's contract the
                // resulting alert sets isAccessoryRootPage later, not within this call.
                webView.loadUrl("javascript:alert(getActiveMenu().dataset.id)");
            }
            // This method will make bookmarkButton enable, if the correct id found
            if (!TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("externalid")) {
                enable = true;
            }

            // For non-accessory pages either the product-info class or all three product ids mark
            // a product page; e.g. HTML with id="product" and id="product-name" but no
            // id="product-stage" stays disabled unless the URL has externalid.
            if (!isAccessory) {
                if (!enable && browserView.getPageHTML().contains("class=\"product-info\"")) {
                    enable = true;
                }
                if (!enable && browserView.getPageHTML().contains("id=\"product\"") && browserView.getPageHTML().contains("id=\"product-name\"") && browserView.getPageHTML().contains("id=\"product-stage\"")) {
                    enable = true;
                }
            }

            // Forward and refresh follow connectivity, back is always enabled here, and bookmark
            // and export follow enable.
            footerButtonsState.put(R.id.power_tools_footer_forward, NetworkUtil.hasInternet(getActivity()));
            footerButtonsState.put(R.id.power_tools_footer_refresh, NetworkUtil.hasInternet(getActivity()));
            footerButtonsState.put(R.id.power_tools_footer_bookmark, enable);
            footerButtonsState.put(R.id.power_tools_footer_export, enable);
            footerButtonsState.put(R.id.power_tools_footer_back, true);

            // Stops the loading indicator and shows the unbookmarked icon until verification
            // reports otherwise.
            browserView.setLoading(false);
            changeBookmarkDrawable(false);
            switchButtonsState();

            // Verification runs on the thread pool executor on API 11 and later, keyed by the
            // product id taken from the URL and HTML; it only starts for product pages.
            if (enable && webView.getUrl() != null && browserView.getPageHTML() != null) {
                VerifyBookmark verifyBookmark = new VerifyBookmark(this);
                if (Build.VERSION.SDK_INT >= 11) {
                    verifyBookmark.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getProductIdFromUrl(webView.getUrl(), browserView.getPageHTML()));
                } else {
                    verifyBookmark.execute(getProductIdFromUrl(webView.getUrl(), browserView.getPageHTML()));
                }
            }
        }
    }

    /**
     * Set footer buttons state (enable/disable) based on footerButtonsState array
     */
    private void switchButtonsState() {
        // Iterates by index because the array is keyed by view id; keys not listed in the switch
        // are ignored.
        for (int i = 0; i < footerButtonsState.size(); i++) {
            switch (footerButtonsState.keyAt(i)) {
                case R.id.power_tools_footer_back:
                    btnBack.setEnabled(footerButtonsState.valueAt(i));
                    break;
                case R.id.power_tools_footer_forward:
                    btnForward.setEnabled(footerButtonsState.valueAt(i));
                    break;
                case R.id.power_tools_footer_refresh:
                    btnRefresh.setEnabled(footerButtonsState.valueAt(i));
                    break;
                case R.id.power_tools_footer_bookmark:
                    btnBookmark.setEnabled(footerButtonsState.valueAt(i));
                    break;
                case R.id.power_tools_footer_export:
                    btnExport.setEnabled(footerButtonsState.valueAt(i));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Method hides or shows footer layout
     *
     * @param isVisible if true shows bottom (footer) menu, if false hides bottom menu
     */
    protected void setFooterVisible(Boolean isVisible) {
        footer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Click on Refresh button from Power Tools Browser footer
     *
     * @param view clicked button
     */
    public void onRefreshClicked(View view) {
        webView.reload();
    }

    /**
     * Toggles: when the page is not bookmarked the current HTML is parsed in the background and
     * the result returns to onFinishedParsing; otherwise currentBookmark is deleted at once and
     * the loading screen, icon and flag are reset synchronously.
     */
    public void onAddBookmarkClicked(View view) {
        setLoadingScreenVisible(true);
        if (!pageBookmarked) {

            // Passes the accessory flag computed by run() for this page.
            ParseBookmarkPage parseBookmarkPage = new ParseBookmarkPage(this, isAccessory);

            if (Build.VERSION.SDK_INT >= 11) {
                parseBookmarkPage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, browserView.getPageHTML());
            } else {
                parseBookmarkPage.execute(browserView.getPageHTML());
            }
        } else {
            BookmarkStorageHandler.deleteBookmark(getActivity(), currentBookmark);
            changeBookmarkDrawable(false);
            setLoadingScreenVisible(false);
            pageBookmarked = false;
            // Notifies the owner after storage changed.
            getOwner().onBookmarkUpdate();
        }
    }

    public void onExportClicked(View view) {
        // prevent more than one dialog instance.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("export_page") != null || getActivity().isFinishing()) {
            return;
        }
        ItemsDialogFragment.ClickCallback callback = new ItemsDialogFragment.ClickCallback() {
            @Override
            public void onClick(int index) {
                // Indexes follow the order of the label array passed to newInstance below: 0 opens
                // in browser, 1 shares, 2 copies the link.
                switch (index) {
                    case 0:
                        onOpenInBrowser();
                        break;
                    case 1:
                        onShare();
                        break;
                    case 2:
                        onCopyInClipboard();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClose() {

            }
        };
        ItemsDialogFragment dialogFragment = ItemsDialogFragment.newInstance(getActivity(), R.string.export_button, new int[]{R.string.export_open_in_browser, R.string.export_share, R.string.export_copy_link}, callback);
        // This tag is what the duplicate check at the top looks up.
        dialogFragment.show(getActivity().getSupportFragmentManager(), "export_page");
    }

    /**
     * Changes the bookmark's button drawable
     *
     * @param bookmarked if true set a selected drawable, else un selected
     */
    protected void changeBookmarkDrawable(boolean bookmarked) {
        // Returns early when detached, because getResources() needs an attached fragment and this
        // is also reached from task callbacks.
        if (!isAdded()) {
            return;
        }
        Drawable drawable;
        if (bookmarked) {
            drawable = getResources().getDrawable(R.drawable.vector_ic_bookmark_added);
        } else {
            drawable = getResources().getDrawable(R.drawable.selector_vector_add_bookmark);
        }
        // The drawable goes in the top slot, so the icon sits above the button text.
        btnBookmark.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    public void onOpenInBrowser() {
        // The URL comes from the subclass; the system chooses the handler for ACTION_VIEW.
        Uri uri = Uri.parse(getPageUrlForExport());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Keeps the chosen share activity from staying in this task after the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share Page Link");
        intent.putExtra(Intent.EXTRA_TEXT, getPageUrlForExport());
        startActivity(Intent.createChooser(intent, "Share with:"));
    }

    @Override
    public void onCopyInClipboard() {
        // Below API 11 only the text ClipboardManager exists; newer versions take a ClipData
        // labelled "url".
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(getPageUrlForExport());
        } else {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("url", getPageUrlForExport());
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * Url that is opened on "open in browser", shared on "share" and copied on "copy in clipboard"
     *
     * @return Url
     */
    protected abstract String getPageUrlForExport();

    /**
     * Save a parsed bookmark
     *
     * @param bookmark which will be saved
     */
    protected abstract void saveBookmark(Bookmark bookmark);

    /**
     * @return Url to load when no bookmark is given
     */
    protected abstract String getUrl();

    /**
     * Search for a product
     *
     * @param query search query
     */
    protected abstract void searchProduct(String query);

    @Override
    public void onFinishedParsing(Bookmark bookmark) {
        // A null bookmark means parsing yielded nothing, so only the loading screen is hidden; on
        // success this method does not hide it itself.
        if (bookmark != null) {
            saveBookmark(bookmark);
            getOwner().onBookmarkUpdate();
        } else {
            setLoadingScreenVisible(false);
        }
    }

    @Override
    public void isAlreadyBookmarked(boolean alreadyBookmarked, Bookmark bookmark) {
        // Result of the check started in run(); currentBookmark is only replaced on a positive
        // match, so after a negative result the old value remains but is not used, because
        // pageBookmarked is false.
        pageBookmarked = alreadyBookmarked;
        Log.e("tag", "Bookmarked =  " + String.valueOf(pageBookmarked));
        changeBookmarkDrawable(alreadyBookmarked);
        if (alreadyBookmarked && bookmark != null) {
            currentBookmark = bookmark;
        }
    }

    /**
     * Gets Product id from url provided
     *
     * @param url of the current loaded page
     * @param pageHtml html of the current loaded page
     * @return base on regular expression ids, which contains when is a
     * custom or default panel and Accessories
     */
    protected String getProductIdFromUrl(String url, String pageHtml) {
        String productId = "";
        String[] productIds = {"#", "&id="};
        if (url != null && url.contains("b=dg")) {
            int index = url.lastIndexOf("?");
            url = url.substring(0, index);
        }
        // Tries "#" first, then "&id=": the first marker found that is not the last character
        // wins, and only the digits after it are kept, e.g. .../page.html#prod-4711 gives "4711"
        // and ...&id=12a3 gives "123".
        for (String id : productIds) {
            int i = 0;
            if (url != null) {
                i = url.lastIndexOf(id);
            }
            if (i >= 0 && i + 1 < (url != null ? url.length() : 0)) {
                productId = (url != null ? url.substring(i) : "").replaceAll("\\D+", "");
                return productId;
            }
        }
        //most likely power panel or accessory
        if (url != null && url.endsWith("/index.html")) {
            String s = url.substring(0, url.lastIndexOf("/index.html"));
            int i = s.lastIndexOf("/") + 1;
            if (s.length() > i)
                productId = s.substring(i);
        }
        //most likely it's power tool
        else if (pageHtml.contains("class=\"product-info\"") && url != null && url.endsWith(".html")) {
            String s = url.substring(0, url.lastIndexOf(".html"));
            int i = s.lastIndexOf("/") + 1;
            if (s.length() > i)
                productId = s.substring(i);
        }
        // An empty string when none of the patterns matched.
        return productId;
    }

    /**
     * Show/hide screen with a loading status
     *
     * @param visible - show or hide
     */
    protected void setLoadingScreenVisible(boolean visible) {
        // Looked up in the activity rather than in this fragment's view, so the overlay can lie
        // outside it; a missing overlay is ignored.
        RelativeLayout loadingScreen = (RelativeLayout) getActivity().findViewById(R.id.add_bookmark_loading);
        if (loadingScreen != null) {
            loadingScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Retrieves Url of product Id
     *
     * @param productId which to be procured from
     * @return url of product Id
     */
    protected String getAccessoriesProductUrl(String productId) {
        StringBuffer buffer = new StringBuffer();
        Configuration config = getResources().getConfiguration();
        // Yields base_url + ACCESSORIES + "/lang/COUNTRY/product.html?embedded=true&d=" +
        // URL_DEVICE + "&id=" + productId; e.g. a German-Germany locale gives the segments "de"
        // and "DE". productId is appended as given.
        buffer.append(getString(R.string.base_url)).append(PageDelegate.ACCESSORIES)
                .append("/")
                .append(config.locale.getLanguage())
                .append("/")
                .append(config.locale.getCountry())
                .append("/")
                .append("product.html?")
                .append("embedded=").append(true)
                .append('&')
                .append("d=").append(PageDelegate.URL_DEVICE)
                .append('&')
                .append("id=").append(productId);
        return buffer.toString();
    }
}
