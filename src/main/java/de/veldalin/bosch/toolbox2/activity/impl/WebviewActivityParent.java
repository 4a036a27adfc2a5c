/*
 * Shows a single web page in a toolbar activity, reading the URL, title and legal-option flag from
 * intent extras; each field keeps its default when its extra is absent. The page loads without the
 * cache, and on tablets the browser view's layout parameters are sized from the real screen size
 * before loading.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;
import de.veldalin.bosch.toolbox2.browser.BrowserView;

@SuppressLint("Registered")
public class WebviewActivityParent extends DefaultToolbarActivity {
	public String webviewLink = "";
	public String webviewTitle = "";
	/**
	 * Returned by getShowLegalOption; it defaults to true and changes only when the
	 * EXTRA_SHOW_LEGAL_OPTION extra is present.
	 */
	public boolean showLegalOption = true;

	@Override
	public boolean getShowLegalOption()
	{
		return showLegalOption;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Intent intent = getIntent();
		if (intent.hasExtra("webview_link")) {
			webviewLink = intent.getStringExtra("webview_link");
		}
		if (intent.hasExtra("webview_title")) {
			webviewTitle = intent.getStringExtra("webview_title");
		}
		if (intent.hasExtra("EXTRA_SHOW_LEGAL_OPTION")) {
			showLegalOption = intent.getBooleanExtra("EXTRA_SHOW_LEGAL_OPTION",true);
		}
		// The toolbar is set up after the extras are read, because setTitle uses webviewTitle.
		setupToolbar();
		setHomeAsUpEnabled(true);
		setTitle(webviewTitle);
		LinearLayout contentView = findViewById(R.id.layout_webview);
		EdgeToEdgeUtil.applyInsetsAsPadding(contentView, 647, true,true,true,true);
		BrowserView mBrowserView = findViewById(R.id.privacy_webview);
		WebView webView = mBrowserView.getWebView();
		WebSettings ws = webView.getSettings();
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (ToolboxApplication.instance.isTablet()) {
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getRealMetrics(outMetrics);
			LinearLayout.LayoutParams webViewLayoutParams = (LinearLayout.LayoutParams) mBrowserView.getLayoutParams();
			// For example, a 1600×2560 real display gives a height of 2560 × 0.75 = 1920 and a
			// width of 1600 / 1.8 = 888 after truncation.
			webViewLayoutParams.height = (int) (outMetrics.heightPixels * 0.75);
			webViewLayoutParams.width = (int) (outMetrics.widthPixels / 1.8);
		}

		// If no webview_link extra was given, the empty-string default is what gets loaded.
		webView.loadUrl(webviewLink);
	}

	@Override
	public final void onBackPressed() {
		finish();
	}
}
