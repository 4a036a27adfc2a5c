/*
 * Handles page events for the WebView owned by a BrowserView. When a page finishes, it runs script
 * that hands the page's html markup to the JavaScript interface HTMLOUT, then marks the view's
 * BrowserProgress as finished, which fires its done callback. A page start on certain success URLs
 * empties a saved form string in shared preferences, and load errors set a flag on the owning
 * view. Link clicks to two external hosts open over https through an ACTION_VIEW intent; other
 * links are offered to the view's URL dispatcher before default handling.
 */
package de.veldalin.bosch.toolbox2.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

/**
 * 
 * {@link WebViewClient} for {@link BrowserView}. Extracts HTML source when a page is done loading. Catches commerce-connector.com
 * and ademe.fr links and diverts them to external browser.
 * 
 */
public class BrowserWebViewClient extends WebViewClient {

	/**
	 * The owning BrowserView; the callback parameters named view are the WebView itself, so
	 * this.view and view are different objects.
	 */
	private BrowserView view;

	public BrowserWebViewClient(BrowserView view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		// get html source
		this.view.getWebView().loadUrl(
				"javascript:window.HTMLOUT.receiveHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		// set flag
		this.view.getProgress().setFinished(true);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		/*
         * following code will clear form data if form was successfully submitted
         */
		if ((url.contains("validate") && url.contains("repairFormSuccess")) || url.contains("collectionformSuccess")) {
			// Runs for URLs containing both "validate" and "repairFormSuccess", or containing
			// "collectionformSuccess"; apply writes the empty string asynchronously.
			SharedPreferences prefs = view.getContext().getSharedPreferences("FORM_DATA_PREF", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("FormDataString", "");
			editor.apply();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		// error
		this.view.setReceivedError(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			if (url != null && url.contains("http://www.commerce-connector.com/")) {
				url = url.replaceFirst("^http:", "https:");
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			} else if (url != null && url.contains("http://www.ademe.fr/")) {
				url = url.replaceFirst("^http:", "https:");
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			} else if (this.view.getUrlDispatcher().handleUrl(url)) {
				return true;
			}
		} catch (URISyntaxException e) {
			Log.e(this.view.getViewLogTag(), "unable handle url : " + url);
			e.printStackTrace();
		} catch (NullPointerException e) {
			Log.e(this.view.getViewLogTag(), "unable handle url : " + url);
			e.printStackTrace();
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
}
