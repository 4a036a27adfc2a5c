/*
 * Extends the app's browser web client for the warranty portal. After each page loads, it runs two
 * scripts that call back into the bound ToolboxInterface: one reports the page's title and the
 * other whether a close link exists. Both results are passed on to the listener. Link loads are
 * intercepted: download links go to the system DownloadManager with the page's cookies, two portal
 * error pages show a dialog instead of loading, and everything else goes to the base client. With
 * no listener set, titles, close buttons and returns to the start screen are dropped.
 */
package warrantyweb;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.actions.ActionCallback;
import app.warrantyapi.Credentials;
import app.warrantyapi.WarrantyBrowserCallbacks;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.browser.BrowserWebViewClient;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowserView;

/**
 * Web client of the warranty portal. The page talks to the app through the JavaScript object
 * "Toolbox": it publishes its title (hidden input "toolbox-title") and its close link ("toolbox-x").
 * Certificates, PDFs and images are handed to the DownloadManager.
 */
public class WarrantyWebViewClient extends BrowserWebViewClient {
    public static final String TOOLBOX_JAVASCRIPT_OBJECT_NAME = "Toolbox";
    public static final String INPUT_TOOLBOX_TITLE_ID = "toolbox-title";
    public static final String HIDDEN_LINK_TOOLBOX_ID = "toolbox-x";

    public final WarrantyBrowserView browserView;
    /**
     * Set by the hosting screen after construction, and every use in this class checks it for
     * null.
     */
    public WarrantyBrowserCallbacks listener;

    public WarrantyWebViewClient(WarrantyBrowserView browserView) {
        super(browserView);
        this.browserView = browserView;
        // Registered before any page loads, because the web view exposes the object only to pages
        // loaded after this call.
        browserView.getWebView().addJavascriptInterface(new ToolboxInterface(), TOOLBOX_JAVASCRIPT_OBJECT_NAME);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String defaultTitle = view.getContext().getString(R.string.title_activity_warranty);
        // Uses the localized default title when the page has no title input. Single quotes in that
        // title are escaped so the script's string literal stays valid.
        view.loadUrl("javascript:" + TOOLBOX_JAVASCRIPT_OBJECT_NAME + ".publishPageTitle((document.getElementById('"
                + INPUT_TOOLBOX_TITLE_ID + "') ? document.getElementById('" + INPUT_TOOLBOX_TITLE_ID + "').value : '"
                + defaultTitle.replace("'", "\\'") + "'))");
        // Passes 'true' or an empty string rather than the link itself, so the bridge only learns
        // whether a close link exists.
        view.loadUrl("javascript:" + TOOLBOX_JAVASCRIPT_OBJECT_NAME + ".wireXButton((document.getElementById('"
                + HIDDEN_LINK_TOOLBOX_ID + "') ? 'true' : ''))");
    }

    // The close link of the page: the web view follows it.
    public void performXButtonAction() {
        browserView.getWebView().loadUrl("javascript:window.location = document.getElementById('" + HIDDEN_LINK_TOOLBOX_ID + "').href");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context context = view.getContext();
        // Three URL shapes count as downloads: paths ending in .pdf, certificate links and image
        // links. They are consumed here and never loaded in the web view.
        if (url.endsWith(".pdf") || url.contains("/certificate.do?key=") || url.contains("/download.img?path=")) {
            Uri source = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(source);
            // Copies the web view's session cookies so that the download manager, which has its
            // own HTTP stack, makes the request as the logged-in user.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null && !cookie.isEmpty()) {
                request.addRequestHeader("Cookie", cookie);
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // This default extension is changed only for image links.
            String extension = ".pdf";
            String fileName = source.getLastPathSegment() != null ? fileNameOf(source.getLastPathSegment()) : "";
            // For image links the name comes from the path query value. For example,
            // path=/a/b/photo.png gives photo.png with extension .png, and a name with no dot gets
            // .jpg.
            if (url.contains("/download.img?path=")) {
                if (source.getQueryParameter("path") != null) {
                    fileName = fileNameOf(source.getQueryParameter("path"));
                    int extensionIndex = fileName.lastIndexOf('.');
                    extension = extensionIndex >= 0 ? fileName.substring(extensionIndex) : "";
                }
                if (extension.isEmpty()) {
                    extension = ".jpg";
                }
            }
            // As a worked case, certificate.do?key=1 gives the name certificate.do, which lacks
            // .pdf and so becomes certificate.do.pdf. An image path ending in .. gives an empty
            // name with extension .jpg, which becomes download.jpg.
            if (fileName.isEmpty()) {
                fileName = "download" + extension;
            } else if (!fileName.endsWith(extension)) {
                fileName += extension;
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            return true;
        }
        if (url.contains("/warranty/error/invalid-session.do")) {
            // An expired session logs in again with the stored credentials.
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.warranty_error).replace(":", ""))
                    .setMessage(R.string.warranty_session_timeout_error)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Credentials are loaded when OK is tapped, not when the dialog opens.
                        // With none stored, the dialog just closes and no new login is made.
                        Credentials credentials = Credentials.load(context);
                        if (credentials != null) {
                            browserView.loginWithCredentials(credentials.login, credentials.password);
                        }
                    })
                    .show();
            // Returning true keeps the web view from loading the error page behind the dialog.
            return true;
        }
        // A general portal error is shown as a failed registration, and OK leaves the portal for
        // the home screen.
        if (url.contains("/warranty/start!displayGeneralError.do")) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.warranty_error).replace(":", ""))
                    .setMessage(R.string.warranty_register_failed)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> goToStart())
                    .show();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public void goToStart() {
        if (listener != null) {
            Context context = listener.getActivity();
            // The home screen depends on the isTablet resource. FLAG_ACTIVITY_CLEAR_TOP finishes
            // the activities above an existing home instance, so going back does not return to the
            // portal.
            Intent intent = new Intent(context, context.getResources().getBoolean(R.bool.isTablet) ? HomeTablet.class : Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static String fileNameOf(String path) {
        // Keeps the part after the last forward or back slash; with neither, lastIndexOf gives -1
        // and the whole string is kept. For example, dir\file.jpg gives file.jpg, while a final .
        // or .. becomes empty so the caller substitutes a default name.
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        return (name.equals(".") || name.equals("..")) ? "" : name;
    }

    /**
     * The "Toolbox" object of the page; its calls arrive on a background thread.
     */
    public class ToolboxInterface {
        @JavascriptInterface
        public void publishPageTitle(String pageTitle) {
            // A null or empty title is dropped, so the screen keeps the previous title.
            if (pageTitle != null && !pageTitle.isEmpty() && listener != null) {
                listener.updateTitle(pageTitle);
            }
        }

        @JavascriptInterface
        public void wireXButton(String href) {
            if (listener == null) {
                return;
            }
            // The argument carries no URL, only the 'true' or empty flag produced by the script
            // that runs when a page finishes.
            if (href != null && !href.isEmpty()) {
                listener.setCloseButton(true, new ActionCallback(15, WarrantyWebViewClient.this));
            } else {
                listener.setCloseButton(false, null);
            }
        }

        /**
         * Lets the page send the app back to its home screen, running the same code as the general
         * error dialog's OK button.
         */
        @JavascriptInterface
        public void goToStart() {
            WarrantyWebViewClient.this.goToStart();
        }
    }
}
