/*
 * Shows the page that PageDelegate resolves for DUSTGUARD in the inherited WebView and keeps the
 * owner's toolbar in step with it. After each run call, the current URL decides searchMode and
 * isProductPage, and redrawActionBar turns those into a title, a left back item and a search
 * toggle. Text typed in the SearchView is passed into the page through searchProduct. Page
 * JavaScript can call openScanner through the JSInterface object, which opens
 * ScannerFragmentTablet at once or after the camera permission is granted, and onScannerResult
 * loads a URL built from the scanned text. Bookmarks store the current URL with an id taken from
 * that URL and the page HTML.
 */
package de.veldalin.bosch.toolbox2.powertools.tablet;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.SearchView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.PageDelegate;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.scanner.ScannerFragmentTablet;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;

/**
 * Fragment that is handling the dustguard browser
 */
public class DustGuardBrowserTablet extends BookmarkingFragmentTablet implements SearchView.OnQueryTextListener {
    /**
     * Handle to SearchView in toolbar
     */
    SearchView searchView;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult hands results with any
     * other code to the superclass.
     */
    public static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * determine if we are on a DustGuard Combination Page
     */
    private boolean isProductPage = false;
    /**
     * detect View Mode based on URL
     */
    private static int searchMode;
    /**
     * Read from the "fragment_tag" argument at the end of onViewCreated. onBackPressed passes it
     * to removeFragment.
     */
    private String fragment_tag;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // searchMode is static, so every instance of this class shares it. It is reset here so
        // that a new view starts in the plain NONE layout.
        searchMode = SearchMode.NONE;
        // The page's own back and forward buttons are hidden. Back navigation goes through the
        // toolbar item and the key handlers instead.
        btnBack.setVisibility(View.GONE);
        btnForward.setVisibility(View.GONE);
        if (browserView != null) {
            browserView.setListener(this);
        }
        getOwner().setFragmentDetailsTitle("dust_guard_title");
        if (webView != null) {
            // The interface is added before browse loads the page. An injected WebView object only
            // appears to JavaScript from the next page load onward, so the page's scripts can
            // reach openScanner under the name JSInterface.
            JavaScriptInterface jsInterface = new JavaScriptInterface(this);
            webView.addJavascriptInterface(jsInterface, "JSInterface");
            webView.getSettings().setAppCacheEnabled(false);
            browse(currentBookmark);
        }
        redrawActionBar();
        setFooterVisible(false);
        // The fragment must be created with arguments. If the "fragment_tag" key is missing, the
        // tag stays null.
        fragment_tag = getArguments().getString("fragment_tag");
    }

    /**
     * Update Navbar based on view that is shown
     * and also react on product catalogue / combination folder view
     */
    private void redrawActionBar() {

        // The SearchView belongs to the activity layout. It is looked up again on every redraw,
        // and this fragment registers itself again as its query listener.
        searchView = (SearchView) getActivity().findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        switch (searchMode) {
            case SearchMode.NONE:
                //product combinations
                getOwner().setFragmentDetailsTitle(isProductPage ? "dust_guard_combination" : "dust_guard_title");
                // In NONE the search field is hidden and the right item is cleared. The left item
                // is a back button only while isProductPage is true, and that flag also picks the
                // combination title.
                searchView.setVisibility(View.GONE);
                getOwner().enableRightMenuItem(0, null);
                if (isProductPage) {
                    getOwner().enableLeftMenuItem(R.drawable.vector_ic_back_white,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    browserView.onBackKey();
                                }
                            });
                } else {
                    getOwner().enableLeftMenuItem(0, null);
                    getOwner().enableRightMenuItem(0, null);
                }
                break;
            case SearchMode.SEARCHDISABLED:
                //product catalogue
                getOwner().setFragmentDetailsTitle("dust_guard_product_catalogue");
                // The icon matches the current SearchView visibility. Each click flips the
                // visibility and swaps the icon; for example, a visible field is hidden and the
                // icon becomes vector_ic_search_white.
                getOwner().enableRightMenuItem(
                        searchView.getVisibility() == View.VISIBLE ?
                                R.drawable.vector_ic_search_off :
                                R.drawable.vector_ic_search_white,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (searchView.getVisibility() == View.VISIBLE) {
                                    searchView.setVisibility(View.GONE);
                                    getOwner().updateRightMenuItem(R.drawable.vector_ic_search_white);
                                } else {
                                    getOwner().updateRightMenuItem(R.drawable.vector_ic_search_off);
                                    searchView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                getOwner().enableLeftMenuItem(R.drawable.vector_ic_back_white,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                browserView.onBackKey();
                            }
                        });
                break;
            case SearchMode.SEARCHACTIVATED:
                //product catalogue search active
                getOwner().setFragmentDetailsTitle("dust_guard_product_catalogue");
                // Same title, search toggle and back item as in the SEARCHDISABLED case.
                getOwner().enableRightMenuItem(
                        searchView.getVisibility() == View.VISIBLE ?
                                R.drawable.vector_ic_search_off :
                                R.drawable.vector_ic_search_white,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (searchView.getVisibility() == View.VISIBLE) {
                                    searchView.setVisibility(View.GONE);
                                    getOwner().updateRightMenuItem(R.drawable.vector_ic_search_white);
                                } else {
                                    getOwner().updateRightMenuItem(R.drawable.vector_ic_search_off);
                                    searchView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                getOwner().enableLeftMenuItem(R.drawable.vector_ic_back_white,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                browserView.onBackKey();
                            }
                        });
                break;

        }
    }

    public void onBackClicked(View view){
        // When browserView has no page to go back to, onBackKey returns false and the fragment is
        // removed with its own transaction instead of by tag.
        if(!browserView.onBackKey()){
            getOwner().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public void onForwardClicked(View view){
        browserView.onForward();
    }

    @Override
    protected String getUrl() {
        // Uses the locale from the owner's resource configuration.
        return PageDelegate.getUrl(getContext(), getOwner().getResources().getConfiguration().locale, PageDelegate.DUSTGUARD);
    }

    @Override
    protected void searchProduct(String query) {
        // escape the query so it stays inside the JavaScript string literal
        String escapedQuery = query == null ? null : query.replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes are doubled first, so one cannot end the literal. The query 12"x becomes
        // filterItems("12\"x"). A null query turns into the text null inside the quotes.
        webView.loadUrl("javascript:filterItems(\"" + escapedQuery + "\")");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dust_guard_browser_tablet, container, false);
    }

    @Override
    protected String getPageUrlForExport() {
        // Export uses the WebView's current URL unchanged.
        return webView.getUrl();
    }

    @Override
    protected void saveBookmark(Bookmark bookmark) {
        // A null bookmark is ignored. Otherwise the bookmark gets its id from the current URL and
        // page HTML, is stored, becomes currentBookmark, and the bookmark icon and loading screen
        // are updated.
        if (bookmark != null) {
            bookmark.setId(getProductIdFromUrl(webView.getUrl(), browserView.getPageHTML()));
            bookmark.setUrl(webView.getUrl());
            BookmarkStorageHandler.saveBookmark(getOwner(), bookmark);
            currentBookmark = bookmark;
            pageBookmarked = true;
            changeBookmarkDrawable(true);
            setLoadingScreenVisible(false);
        }
    }

    @Override
    public void run() {
        // After the superclass work, isProductPage is reset. With an empty or null URL, searchMode
        // and the toolbar keep their previous state.
        super.run();
        //check if the url present shows the product page or not
        isProductPage = false;
        String url = webView.getUrl();
        if(!TextUtils.isEmpty(url)) {
            // A URL containing s=search gives SEARCHACTIVATED. A URL containing s=selected&id= or
            // b=dg marks a product page, which in NONE mode gets the combination title and a back
            // item.
            searchMode = SearchMode.NONE;
            //find if search is active or not?
            if (webView.getUrl().contains("s=search"))
                searchMode =  SearchMode.SEARCHACTIVATED;

            if (webView.getUrl().contains("s=selected&id=") || webView.getUrl().contains("b=dg")) {
                isProductPage = true;
            }

            redrawActionBar();
        }
        // The footer follows the inherited enable flag, even when the URL was empty.
        setFooterVisible(enable);
    }

    /**
     * Go back in the browser history on the back key
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // Only the first back key event counts, not auto-repeats. The return value tells the
        // caller whether browserView consumed it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            handled = browserView.onBackKey();
        }
        return handled;
    }

    private void requestCameraPermission() {
        Log.w("DustGuardBrowserTablet", "Camera permission is not granted. Requesting permission");

        // Calling requestPermissions on the fragment routes the answer to this fragment's
        // onRequestPermissionsResult with RC_HANDLE_CAMERA_PERM.
        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);
    }

    public class JavaScriptInterface {

        private DustGuardBrowserTablet activity;

        /** Instantiate the interface and set the context */
        public JavaScriptInterface(DustGuardBrowserTablet activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void openScanner() {
            // Check for the camera permission before accessing the camera.  If the
            // permission is not granted yet, request permission.
            int rc = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

            // If the permission is granted, the scanner opens at once under the tag
            // SCANNER_FRAGMENT, which is also passed as its fragment_tag argument. Otherwise the
            // scanner opens from onRequestPermissionsResult if the user grants the request.
            if (rc == PackageManager.PERMISSION_GRANTED) {
                ScannerFragmentTablet scannerFragment = new ScannerFragmentTablet();
                Bundle bundle = new Bundle();
                bundle.putString("fragment_tag", "SCANNER_FRAGMENT");
                scannerFragment.setArguments(bundle);
                getOwner().createOrShowFragment(scannerFragment, "SCANNER_FRAGMENT");
            } else {
                requestCameraPermission();
            }
        }
    }

    /**
     * Values of searchMode that redrawActionBar switches on.
     */
    public static class SearchMode
    {
        public static final int NONE = 0;
        public static final int SEARCHDISABLED = 1;
        public static final int SEARCHACTIVATED = 2;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Every edit, including clearing the field to an empty string, filters the page again.
        // Returning true marks the change as handled.
        searchProduct(s.toString());
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.e("DGUARD", "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("DGUARD", "Camera permission granted - initialize the camera source");
            ScannerFragmentTablet scannerFragment = new ScannerFragmentTablet();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_tag", "SCANNER_FRAGMENT");
            scannerFragment.setArguments(bundle);
            getOwner().createOrShowFragment(scannerFragment, "SCANNER_FRAGMENT");
            return;
        } else {
            Log.e("DGUARD", "Permission not granted: results len = " + grantResults.length +
                    " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        }
        // On denial, a dialog opens whose OK listener does nothing, so the dialog just closes and
        // no scanner opens.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dust_guard_scanner))
                .setMessage(getString(R.string.camera_permission_error))
                .setPositiveButton(getString(R.string.button_ok), listener)
                .show();
    }

    /**
     * External scanner callback
     * @param scanResult corresponding to result from scanned QR Code
     */
    public void onScannerResult(String scanResult)
    {
        // Null or empty results are ignored. Otherwise the first character is dropped and the rest
        // is appended to base_url, so the result Xabc loads base_url followed by abc.
        if(!TextUtils.isEmpty(scanResult))
            webView.loadUrl(getString(R.string.base_url) + scanResult.substring(1));
    }

    public void onBackPressed()
    {
        // When browserView has no history left, the owner removes this fragment by fragment_tag.
        if(!browserView.onBackKey())
            getOwner().removeFragment(fragment_tag);
    }

    public void onFragmentVisible()
    {
        // Reapplies the toolbar for the current searchMode and isProductPage when the fragment is
        // shown again.
        redrawActionBar();
    }
}
