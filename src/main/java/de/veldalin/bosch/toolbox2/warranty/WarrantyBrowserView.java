/*
 * Sets up a BrowserView's WebView for the warranty web pages and starts a credential login against
 * the warranty service. The constructor adds a token to the user agent and sets debugging from the
 * build's debuggable flag. It then installs the web and chrome clients, each given this view.
 * loginWithCredentials passes the asynchronous result to a LoginCallback, and reopens the Warranty
 * activity if the call cannot be built or enqueued.
 */
package de.veldalin.bosch.toolbox2.warranty;

import app.warrantyapi.AuthService;
import warrantyweb.LoginCallback;
import warrantyweb.WarrantyChromeClient;
import warrantyweb.WarrantyWebViewClient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.browser.BrowserView;

import retrofit2.Call;

public class WarrantyBrowserView extends BrowserView {

   /**
    * Public so code holding this view can reach the same client instance that the WebView uses.
    */
   public final WarrantyWebViewClient webViewClient;

    public WarrantyBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebView webView = getWebView();

        WebSettings settings = webView.getSettings();

        String userAgent = settings.getUserAgentString();

        // Keeps the platform's default user agent and appends a fixed token, so server pages can
        // tell requests from this WebView apart.
        String newUserAgent = userAgent + " BoschToolBox";
        settings.setUserAgentString(newUserAgent);

        // Remote inspection of web contents is on only when the application info carries
        // FLAG_DEBUGGABLE; the setting is static and applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webViewClient = new WarrantyWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WarrantyChromeClient(this));
    }

    public final void loadPrivacyProtectionPage() {
        String baseUrl = getContext().getString(R.string.warranty_base_url);
        String privacyProtectionPage = getContext().getString(R.string.warranty_privacyProtection_URL);
        WebView webView = getWebView();
        // The address is the base URL resource followed directly by the page path resource, with
        // no separator inserted between them.
        webView.loadUrl(baseUrl + privacyProtectionPage);
    }

    public final void loginWithCredentials(String login, String password) {
        try {
            Call<String> call = AuthService.login(getContext(), login, password);
            LoginCallback callback = new LoginCallback(this, login, password);
            // enqueue returns at once; the server's answer or a network failure reaches the
            // callback later, not the catch below.
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            Intent i = new Intent(getContext(), Warranty.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("loginFailed", true);
            i.putExtras(bundle);
            getContext().startActivity(i);
        }
    }
}
