package de.veldalin.bosch.toolbox2.web.url.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.web.url.UrlHandler;

/**
 * Url handler to handle URLs with scheme http and open into the natv browser
 *
 */
public class HttpUrlHandler extends UrlHandler {

    /**
     * social sharing sites url to open into the native browser.
     */

    public String[] domains = new String[] { "fb.com", "facebook.com", "service.weibo.com", "plus.google.com",
            "share.v.t.qq.com", "twitter.com", "promote.orkut.com", "tumblr.com", "addtoany.com", "linkedin.com" };

    @Override
    public String getTargetScheme() {
        return "http";
    }

    @Override
    public void handleUrl(final Context context, final WebView webView, final Uri uri) {

        // Only URLs containing one of the sharing domains leave the app through ACTION_VIEW. All
        // other http URLs stay in the WebView.
        if (!checkUrl(uri)) {
            webView.loadUrl(uri.toString());
        } else {
            final Intent callIntent = new Intent(Intent.ACTION_VIEW);
            callIntent.setData(uri);
            context.startActivity(callIntent);
        }
    }

    /**
     * Method to check url string inside the social sharing url array above, If string present return true else false
     * @param uri
     * @return
     */
    private boolean checkUrl(Uri uri) {

        // This is a plain substring test on the whole URL, not just the host. A listed domain
        // appearing in the path or query also counts, for example "?u=twitter.com".
        for(String url : domains){
            if(uri.toString().contains(url))
                return true;
        }
        return  false;
    }
}
