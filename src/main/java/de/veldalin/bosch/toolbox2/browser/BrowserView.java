/*
 * Hosts a web view in a frame and lays a loading overlay and an error panel over it. The
 * constructor builds the web view and its helpers, a URL dispatcher with an ordered list of
 * handlers, and the web and chrome clients. It then inflates the overlay and error layouts and
 * adds them after the web view so they draw above it. setLoading switches between the page and the
 * overlay, and on entering loading it captures the current page as a still image. When progress
 * reports done, onDone leaves the loading state and shows the error panel only if
 * setReceivedError(true) was called beforehand.
 */
package de.veldalin.bosch.toolbox2.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import de.veldalin.bosch.toolbox2.web.url.UrlDispatcher;
import de.veldalin.bosch.toolbox2.web.url.UrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.GoogleMapsUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.HttpUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.PDFUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.TelUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.VideoHandler;

import web.BrowserChromeClient;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class BrowserView extends FrameLayout implements BrowserProgress.Callback {
    public static final int INITIAL_STATE;
    /**
     * Set through setActivity, which also passes a weak reference to the chrome client; may be
     * null.
     */
    public BrowserActivity activity;
    public final BrowserChromeClient chromeClient;
    public final ImageView bufferImage;
    public final ViewGroup errorView;
    public final BrowserViewCapture snapshot;
    public final BrowserProgress progress;
    public final ViewGroup progressContainer;
    public final BrowserWebView webView;
    public final UrlDispatcher urlDispatcher;
    public final AnimationDrawable loadingAnimation;
    public String lastUrl;
    /**
     * Read only in onDone; setLoading does not reset it, so it stays as last set by
     * setReceivedError.
     */
    public boolean receivedError;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Constructor.
     */
    public BrowserView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(context.getColor(R.color.background_color_all_modules));

        // Each helper receives this view as its owner; snapshot is used by setLoading to grab the
        // visible page before hiding it.
        this.progress = new BrowserProgress(this);
        this.snapshot = new BrowserViewCapture(this);
        this.webView = new BrowserWebView(this, context);
        this.webView.requestFocus(View.FOCUS_DOWN);
        // A touched page takes the focus, so its input fields get the keyboard.
        this.webView.setOnTouchListener((v, event) -> {
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            return false;
        });
        // Vector keeps insertion order, so the dispatcher receives the tel, maps, PDF and video
        // handlers first and the HTTP handler last.
        Vector<UrlHandler> itemList = new Vector<>();
        itemList.add(new TelUrlHandler());
        itemList.add(new GoogleMapsUrlHandler());
        itemList.add(new PDFUrlHandler());
        itemList.add(new VideoHandler());
        HttpUrlHandler rule = new HttpUrlHandler();
        // The HTTP handler is given ten host names through its public domains field before it
        // joins the list.
        rule.domains = new String[]{
                "fb.com",
                "facebook.com",
                "service.weibo.com",
                "plus.google.com",
                "share.v.t.qq.com",
                "twitter.com",
                "promote.orkut.com",
                "tumblr.com",
                "addtoany.com",
                "linkedin.com"
        };
        itemList.add(rule);
        this.urlDispatcher = new UrlDispatcher(this.webView, itemList);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = this.webView.getSettings();
        // Scripts, geolocation, DOM storage and file access are all turned on for every page shown
        // in this view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Fills the whole frame, so the overlay and error panel cover exactly the page area.
        this.webView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        // Added first, so it is lowest in the frame's drawing order; the overlay and error panel
        // added later draw above it.
        addView(this.webView);
        this.webView.setWebViewClient(new BrowserWebViewClient(this));
        // Kept in a field so setActivity can later update its activity reference.
        this.chromeClient = new BrowserChromeClient(this);
        this.webView.setWebChromeClient(this.chromeClient);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this frame for layout parameters but not attached, then added explicitly
        // on the next line.
        final ViewGroup progressIndicator = (ViewGroup) inflater.inflate(R.layout.browser_load, this, false);
        addView(progressIndicator);

        this.progressContainer = progressIndicator.findViewById(R.id.browser_load_progress);
        this.bufferImage = progressIndicator.findViewById(R.id.browser_load_buffer);
        // The cast requires the layout's image to carry an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        this.loadingAnimation = (AnimationDrawable) ((ImageView) progressIndicator.findViewById(R.id.browser_load_progress_animation)).getDrawable();

        this.errorView = (ViewGroup) inflater.inflate(R.layout.browser_error, this, false);
        // Taps on the error panel go to an ActionClickListener that receives this view.
        errorView.setOnClickListener(new ActionClickListener(7, this));
        // Added last, so when visible it covers both the page and the loading overlay.
        addView(errorView);

        // Starts idle: page visible, still image, progress and error panel gone, animation
        // stopped.
        setLoading(false);
    }

    /**
     * setLoading(false) hides the error panel, so it must run first; the panel is shown again
     * afterwards only when an error was flagged.
     */
    @Override
    public void onDone() {
        setLoading(false);
        if (receivedError) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implements a back navigation with the webview.
     */
    public final boolean navigateBack() {
        final WebView webView = this.webView;
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public BrowserActivity getBrowserActivity() {
        return activity;
    }

    public String getPageHTML() {
        return null;
    }

    public BrowserProgress getProgress() {
        return this.progress;
    }

    public UrlDispatcher getUrlDispatcher() {
        return this.urlDispatcher;
    }

    public String getViewLogTag() {
        return "View";
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * A null activity clears the chrome client's reference entirely instead of wrapping null in a
     * WeakReference.
     */
    public void setActivity(BrowserActivity browserActivity) {
        this.activity = browserActivity;
        final BrowserChromeClient chromeClient = this.chromeClient;
        if (null != browserActivity) {
            chromeClient.activityRef = new WeakReference<>(browserActivity);
        } else {
            chromeClient.activityRef = null;
        }
    }

    /**
     * Toggles visibility of page, still image, progress overlay and error panel together, and
     * starts or stops the animation to match.
     */
    public void setLoading(final boolean loading) {
        final AnimationDrawable animation = this.loadingAnimation;
        final View progress = this.progressContainer;
        final View content = this.webView;
        final ImageView buffer = this.bufferImage;
        final View error = this.errorView;
        if (loading) {
            // Marks progress as unfinished so a new load starts from a clean state.
            this.progress.finished = false;
            final BrowserViewCapture imageScreenshot = this.snapshot;
            // Captures only after layout; before that the still keeps whatever image it already
            // had.
            if (imageScreenshot.isViewLayouted()) {
                final Bitmap screenshot = imageScreenshot.capture();
                // A null or recycled bitmap is skipped, since drawing a recycled bitmap throws.
                if (screenshot != null && !screenshot.isRecycled()) {
                    buffer.setImageBitmap(screenshot);
                }
            }
            // The page is removed from layout while the still stands in for it; the error panel is
            // hidden so an earlier error does not show during the new load.
            content.setVisibility(View.GONE);
            buffer.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            error.setVisibility(View.GONE);
            animation.start();
        } else {
            // The error panel is hidden here too; onDone shows it again after this call when
            // needed.
            content.setVisibility(View.VISIBLE);
            buffer.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            animation.stop();
        }
    }

    /**
     * Only stores the flag; it takes effect at the next onDone.
     */
    public void setReceivedError(final boolean receivedError) {
        this.receivedError = receivedError;
    }

}
