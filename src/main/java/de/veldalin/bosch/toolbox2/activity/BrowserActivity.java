/*
 * Base web screen. onCreate locks the orientation by device type, wires the BrowserView to this
 * activity and loads the subclass URL, with caching off for news. onActivityResult hands the file
 * chooser result to the chrome client's pending callback. The back key first leaves fullscreen
 * video, then steps back in web history, and only then falls through to the default handling.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.VideoView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.browser.BrowserView;
import de.veldalin.bosch.toolbox2.news.views.NewsActivity;

import web.BrowserChromeClient;

public abstract class BrowserActivity extends BoschDefaultActivity {

	public static final int NO_FLAGS = 0;

	/**
	 * Set in onCreate; onActivityResult and onKeyDown dereference it, so it must be present in the
	 * layout under R.id.web.
	 */
	public BrowserView browserView;

	/**
	 * Not set here, but exitFullscreenVideo dereferences both this and videoView, so both must be
	 * assigned before it runs.
	 */
	public WebChromeClient.CustomViewCallback customViewCallback;
	public VideoView videoView;
	public ViewGroup videoContainer;
	public ViewGroup videoLoadContainer;
	public ViewGroup videoHolder;

	public abstract String getUrl();

	@Override
	public final String getScreenGenreForTracking() {
		return "web view";
	}

	public boolean isNewsActivity() {
		return this instanceof NewsActivity;
	}

	@Override
	public int getLayoutId() {
		return R.layout.browser;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		BrowserChromeClient bwcc = this.browserView.chromeClient;

		// result of the web view's file chooser
		if (requestCode == 51426) {
			// The pending callback is answered at most once and then cleared, whether the chooser
			// succeeded or not.
			if (resultCode == RESULT_OK) {
				if (bwcc.fileChooserCallback != null) {
					Uri[] resultUri = null;
					try {
						// A missing intent or null data string makes parsing throw. In that case the callback
						// receives null.
						resultUri = new Uri[]{Uri.parse(data.getDataString())};
					} catch (Exception ignored) {
					}
					// Receives either a one-element array or null.
					bwcc.fileChooserCallback.onReceiveValue(resultUri);
					bwcc.fileChooserCallback = null;
				}
			} else {
				if (bwcc.fileChooserCallback != null) {
					// Cancellation still answers the callback with null, because WebView expects
					// every file chooser request to get a value.
					bwcc.fileChooserCallback.onReceiveValue(null);
					bwcc.fileChooserCallback = null;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablets are locked to landscape and phones to portrait; exitFullscreenVideo restores the
		// same lock.
		if (getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		this.browserView = findViewById(R.id.web);
		this.browserView.setActivity(this);

		this.videoContainer = findViewById(R.id.web_video);
		this.videoHolder = findViewById(R.id.web_video_holder);
		this.videoLoadContainer = findViewById(R.id.web_video_load);

		WebView webView = browserView.getWebView();
		if (isNewsActivity()) {
			WebSettings settings = webView.getSettings();
			// News pages are always fetched from the network rather than from the cache.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		webView.loadUrl(this.getUrl());
	}

	public final void exitFullscreenVideo() {
		// Stops playback, tells WebView the custom view is hidden, then hides all three video
		// containers.
		this.videoView.stopPlayback();

		this.customViewCallback.onCustomViewHidden();

		this.videoContainer.setVisibility(View.GONE);
		this.videoLoadContainer.setVisibility(View.GONE);
		this.videoHolder.setVisibility(View.GONE);

		if (getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero ignores auto-repeat events while the key is held down.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (this.videoContainer.getVisibility() == View.VISIBLE) {
				this.exitFullscreenVideo();
				return true;
			} else if (browserView.navigateBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
