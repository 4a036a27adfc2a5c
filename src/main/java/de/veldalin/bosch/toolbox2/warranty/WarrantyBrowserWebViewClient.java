/*
 * Drives the warranty web pages shown in a WebView and links them to the native screen around it.
 * After each page load it runs three small JavaScript probes that look for marker elements (a
 * title input, a hidden close link, a scan field) and pass their results back through a Java
 * object exposed to the page as "Toolbox". The callbacks on that object then set the action bar
 * title, show or hide the X button, or inject a bundled script. Link clicks are intercepted so
 * PDFs, certificates and images go to the system download manager, and two server error pages
 * become dialogs instead.
 */
package de.veldalin.bosch.toolbox2.warranty;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.browser.BrowserWebViewClient;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

import java.io.InputStream;

public class WarrantyBrowserWebViewClient extends BrowserWebViewClient {

    /**
     * Every javascript: URL built in this class calls methods on the bridge object registered
     * under this name, so the name and the generated calls must stay in step.
     */
    public static final String TOOLBOX_JAVASCRIPT_OBJECT_NAME = "Toolbox";
    /**
     * The value of an input with this id becomes the action bar title; pages without it get the
     * app's default warranty title.
     */
    public static final String INPUT_TOOLBOX_TITLE_ID = "toolbox-title";
    /**
     * The mere presence of an element with this id on a page makes the X button visible.
     */
    private static final String HIDDEN_LINK_TOOLBOX_ID = "toolbox-x";
    private WarrantyActionbarInterface warrantyActionbarInterface;
    private WarrantyBrowserView warrantyBrowserView;
    String toolIndex = "";
    /**
     * The presence of an element with this id makes the client inject the warranty_script.js asset
     * into the page.
     */
    private static final String HIDDEN_SCAN_FIELD = "bpa-scan-function";

    /**
     * The bridge is added here, before any page loads, so the probes run from onPageFinished can
     * reach it on the first page; being an inner class, it reads this instance's view and action
     * bar interface.
     */
    public WarrantyBrowserWebViewClient(WarrantyBrowserView warrantyBrowserView) {
        super(warrantyBrowserView);
        this.warrantyBrowserView = warrantyBrowserView;
        WebView webView = warrantyBrowserView.getWebView();
        webView.addJavascriptInterface(new WarrantyWebViewInteractionInterface(warrantyBrowserView.getContext()), TOOLBOX_JAVASCRIPT_OBJECT_NAME);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Uses credentials the WebView has stored for this host and realm; only a pair of exactly
        // two entries is used, otherwise the request is cancelled rather than prompting the user.
        String[] optionsWA48 = view.getHttpAuthUsernamePassword(host, realm);
        if (optionsWA48 != null && optionsWA48.length == 2) {
            handler.proceed(optionsWA48[0], optionsWA48[1]);
        } else {
            Log.d("WebAuth", "Could not find user/pass for domain :" + host + " with realm = " + realm);
            handler.cancel();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(WarrantyBrowserWebViewClient.class.getName(), url);

        // Each probe is queued as a separate javascript: load, and its result comes back
        // asynchronously through the bridge, so these calls don't wait for each other.
        readPageTitle();
        wireXButton();
        verifyScanElement();
    }

    /**
     * Until this is set, the bridge callbacks that check it leave the title, X button and
     * navigation unchanged.
     */
    public void registerTitleSetterInterface(WarrantyActionbarInterface warrantyActionbarInterface) {
        this.warrantyActionbarInterface = warrantyActionbarInterface;
    }

    /**
     * Reads the asset whole and Base64-encodes it so quotes or line breaks in the script can't
     * break the single-quoted literal; the page decodes it with atob and appends it as a script
     * element to head. Any failure, such as a missing asset, is only printed.
     */
    private void injectJS(){
        try {
            InputStream inputStream = warrantyBrowserView.getContext().getAssets().open("warranty_script.js");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            warrantyBrowserView.getWebView().loadUrl("javascript:(function() {"
                    + "var parent = document.getElementsByTagName('head').item(0);"
                    + "var script = document.createElement('script');"
                    + "script.type = 'text/javascript';"
                    // Tell the browser to BASE64-decode the string into your script !!!
                    + "script.innerHTML = window.atob('" + encoded + "');"
                    + "parent.appendChild(script)"
                    + "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void verifyScanElement() {
        // Evaluates to 'true' when the scan field exists and to an empty string otherwise; the
        // bridge treats the empty string as absent.
        String javascript = "(document.getElementById('" + HIDDEN_SCAN_FIELD + "') ? 'true' : '')";
        warrantyBrowserView.getWebView().loadUrl("javascript:" + TOOLBOX_JAVASCRIPT_OBJECT_NAME + ".injectScanMethod(" + javascript + ")");
    }

    public void readPageTitle() {

        Log.d(WarrantyBrowserWebViewClient.class.getName(), "readPageTitle");

        String defaultPageTitle = warrantyBrowserView.getContext().getString(R.string.title_activity_warranty);
        // For a page containing an input with id toolbox-title and value "Claims", this yields
        // "Claims"; without that input it yields the default title string.
        String javascript = "(document.getElementById('" + INPUT_TOOLBOX_TITLE_ID + "') ? document.getElementById('" + INPUT_TOOLBOX_TITLE_ID + "').value : '" + defaultPageTitle + "')";
        Log.d(WarrantyBrowserWebViewClient.class.getName(), "javascript:" + TOOLBOX_JAVASCRIPT_OBJECT_NAME + ".publishPageTitle(" + javascript + ")");
        warrantyBrowserView.getWebView().loadUrl("javascript:" + TOOLBOX_JAVASCRIPT_OBJECT_NAME + ".publishPageTitle(" + javascript + ")");
    }

    public void wireXButton() {

        Log.d(WarrantyBrowserWebViewClient.class.getName(), "wireXButton");

        // Same presence probe as the scan field: 'true' when the hidden link exists, empty string
        // otherwise.
        String javascript = "(document.getElementById('" + HIDDEN_LINK_TOOLBOX_ID + "') ? 'true' : '')";
        Log.d(WarrantyBrowserWebViewClient.class.getName(), "javascript:" + TOOLBOX_JAVASCRIPT_OBJECT_NAME + ".wireXButton(" + javascript + ")");
        warrantyBrowserView.getWebView().loadUrl("javascript:" + TOOLBOX_JAVASCRIPT_OBJECT_NAME + ".wireXButton(" + javascript + ")");
    }

    /**
     * Rather than following the hidden link itself, this calls the bridge's goToStart through the
     * page, which opens the home screen.
     */
    public void performXButtonAction() {
        Log.d(WarrantyBrowserWebViewClient.class.getName(), "performXButtonAction");
        String javascript = "window.location = document.getElementById('" + HIDDEN_LINK_TOOLBOX_ID + "').href";
        Log.d(WarrantyBrowserWebViewClient.class.getName(), "javascript:" + javascript);
        warrantyBrowserView.getWebView().loadUrl("javascript:" + TOOLBOX_JAVASCRIPT_OBJECT_NAME + ".goToStart()");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;
        // These three URL kinds are downloaded instead of displayed; returning true keeps the
        // WebView on the current page.
        if (url.endsWith(".pdf") // .pdf
                || url.contains("/certificate.do?key=") // certificate
                || url.contains("/download.img?path=")) {  // images
            Uri source = Uri.parse(url);

            // Make a new download request pointing to the url
            DownloadManager.Request request = new DownloadManager.Request(source);

            String authenticationString = "";

            if ("live".equals("preview")) {
                authenticationString = WarrantyAPI.getAuthorizationString();
                // Add the basic authentication header
                request.addRequestHeader("Authorization", authenticationString);
            }

            // The download manager fetches outside the WebView, so the WebView's session cookie is
            // copied onto the request to keep the same login session.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null && !cookie.equals("")) {
                request.addRequestHeader("Cookie", cookie);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            // Name derivation: ".../docs/report.pdf" keeps "report.pdf";
            // ".../certificate.do?key=7" becomes "certificate.do.pdf";
            // "download.img?path=a/b/photo.png" becomes "photo.png"; a path "a/b/photo" has no
            // dot, so the extension falls back to ".jpg", giving "photo.jpg".
            String extension = ".pdf";
            String downloadFileName = source.getLastPathSegment();
            if (downloadFileName != null) {
                downloadFileName = fileNameOf(downloadFileName);
            }
            if (url.contains("/download.img?path=")) {
                if (source.getQueryParameter("path") != null) {
                    downloadFileName = fileNameOf(source.getQueryParameter("path"));
                    // The extension keeps its leading dot, so the endsWith check below compares
                    // like with like.
                    int extensionIndex = downloadFileName.lastIndexOf(".");
                    extension = extensionIndex >= 0 ? downloadFileName.substring(extensionIndex) : "";
                }
                if (extension.equals("")) {
                    extension = ".jpg"; // try to fallback
                }
            }
            // A missing or empty name falls back to "download" plus the chosen extension, e.g.
            // "download.pdf".
            if (downloadFileName == null || downloadFileName.equals("")) {
                downloadFileName = "download" + extension;
            } else {
                if (!downloadFileName.endsWith(extension)) {
                    downloadFileName += extension;
                }
            }

            // Set the download file
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName);

            // Initiate download.
            DownloadManager dManager = (DownloadManager)view.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            dManager.enqueue(request);

            result = true;
        } else if (url.contains("/warranty/error/invalid-session.do")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(R.string.warranty_session_timeout_error)
                    .setTitle(view.getContext().getString(R.string.warranty_error)
                            .replace(":", ""))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Credentials credentials = Credentials.load();
                            if (credentials != null) {
                                warrantyBrowserView.startLoginProcess(credentials.getEmail(), credentials.getPassword());
                            }
                        }
                    });
            final AlertDialog dialog = builder.create();
            dialog.show();

            result = true;
        } else if (url.contains("/warranty/start!displayGeneralError.do")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(R.string.warranty_register_failed)
                    .setTitle(view.getContext().getString(R.string.warranty_error)
                            .replace(":", ""))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Launch the Home activity
                            if (warrantyActionbarInterface != null) {
                                Intent headIntent = new Intent(warrantyActionbarInterface.getActivity(), ToolboxApplication.getInstance().isTablet() ? HomeTablet.class : Home.class);
                                headIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                warrantyActionbarInterface.getActivity().startActivity(headIntent);
                            }
                        }
                    });
            final AlertDialog dialog = builder.create();
            dialog.show();

            result =  true;
        } else {
            // All other URLs keep the base client's handling.
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    /**
     * Keeps the text after the last slash or backslash, so "dir\file.jpg" gives "file.jpg"; "."
     * and ".." become empty so the caller falls back to the default name.
     */
    private static String fileNameOf(String path) {
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        return (name.equals(".") || name.equals("..")) ? "" : name;
    }

    private class WarrantyWebViewInteractionInterface {
        Context context;

        WarrantyWebViewInteractionInterface(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void toast(String toast) {
            Log.d(WarrantyBrowserWebViewClient.class.getName(), toast);
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
        @JavascriptInterface
        public void publishPageTitle(String pageTitle) {
            Log.d(WarrantyBrowserWebViewClient.class.getName(), "publishPageTitle");
            // Empty or null titles are ignored, so the action bar keeps its previous title.
            if (pageTitle != null && pageTitle.length() > 0 && warrantyActionbarInterface != null) {
                Log.d(WarrantyBrowserWebViewClient.class.getName(), "pageTitle: " + pageTitle);
                warrantyActionbarInterface.setTitleText(pageTitle);
            }
        }

        @JavascriptInterface
        public void startScan(String toolIndex) {
            warrantyActionbarInterface.launchPocketAssistantOrFindOnStore(toolIndex);
        }

        @JavascriptInterface
        public void wireXButton(final String href) {
            Log.d(WarrantyBrowserWebViewClient.class.getName(), "wireXButton");
            Runnable run;
            // Some stuff that will update the UI

            run = new Runnable() {
                public void run() {
                    // Despite its name, href receives the probe result, 'true' or an empty string;
                    // a non-empty value shows the X button wired to performXButtonAction, and an
                    // empty one hides it.
                    if (href != null && href.length() > 0 && warrantyActionbarInterface != null) {
                        Log.d(WarrantyBrowserWebViewClient.class.getName(), "href: " + href);
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                performXButtonAction();
                            }
                        };
                        warrantyActionbarInterface.setXButton(true, onClickListener);
                    } else if (warrantyActionbarInterface != null){
                        warrantyActionbarInterface.setXButton(false, null);
                    }
                }
            };

            run.run();
        }

        @JavascriptInterface
        public void goToStart() {
            Log.d(WarrantyBrowserWebViewClient.class.getName(), "goToStart");
            if (warrantyActionbarInterface != null) {
                // CLEAR_TOP brings an existing home activity to the front and removes the warranty
                // screens stacked above it.
                Intent headIntent = new Intent(warrantyActionbarInterface.getActivity(), ToolboxApplication.getInstance().isTablet() ? HomeTablet.class : Home.class);
                headIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                warrantyActionbarInterface.getActivity().startActivity(headIntent);
            }
        }

        @JavascriptInterface
        public void injectScanMethod(final String inject) {
            // Only a non-empty probe result triggers injection, so pages without the scan field
            // get no script.
            if (!TextUtils.isEmpty(inject)) {
                // Posting to the WebView moves the injection onto the UI thread, where WebView
                // loadUrl calls have to run.
                warrantyBrowserView.getWebView().post(new Runnable() {
                    public void run() {
                        injectJS();
                    }
                });
            }
        }
    }

}
