/*
 * Connects a BrowserView's WebView to its hosting activity. Progress events clear the view's error
 * state and record the URL when a load begins, and every event updates the progress bar. File
 * inputs are sent to the activity as an activity-result request. A fullscreen video from the page
 * is moved into the activity's video holder until the page hides it or playback ends. The activity
 * is reached only through activityRef, which callers must set; while it is unset or cleared, file
 * choosers are refused and fullscreen requests are dismissed at once.
 */
package web;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import de.veldalin.bosch.toolbox2.activity.BrowserActivity;
import de.veldalin.bosch.toolbox2.browser.BrowserView;

import java.lang.ref.WeakReference;

/**
 * Chrome client of {@link BrowserView}: drives the loading overlay from the page progress, hands
 * file inputs to a picker of the activity (request 51426) and shows fullscreen videos in the
 * activity's video container.
 */
public class BrowserChromeClient extends WebChromeClient {
    private final BrowserView view;
    /**
     * Held weakly so the WebView's client does not keep a finished activity alive. It is null
     * until a caller assigns it, and each callback below treats a null or cleared reference as
     * having no activity.
     */
    public WeakReference<BrowserActivity> activityRef;
    public ValueCallback<Uri[]> fileChooserCallback;

    public BrowserChromeClient(BrowserView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // A new load starts with the overlay hidden: remember its URL for the error view's retry.
        if (newProgress < 100 && view.progressContainer.getVisibility() != View.VISIBLE) {
            // A progress of 100 never starts this reset. The visibility test keeps later events of
            // the same load from repeating it while the container is shown.
            view.lastUrl = webView.getUrl();
            view.setReceivedError(false);
            view.setLoading(true);
        }
        view.getProgress().setProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        BrowserActivity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) {
            return false;
        }
        // Returning true obliges the app to answer this callback later, as WebChromeClient
        // requires. It is therefore kept in a public field for whoever handles request 51426.
        fileChooserCallback = filePathCallback;
        activity.startActivityForResult(fileChooserParams.createIntent(), 51426);
        return true;
    }

    @Override
    public void onShowCustomView(View customView, CustomViewCallback callback) {
        BrowserActivity activity = activityRef != null ? activityRef.get() : null;
        View child = customView instanceof FrameLayout ? ((FrameLayout) customView).getFocusedChild() : null;
        // Anything but a FrameLayout whose focused child is a VideoView is refused. Telling the
        // callback at once that the view is hidden keeps the WebView from waiting in fullscreen
        // mode.
        if (activity == null || !(child instanceof VideoView)) {
            callback.onCustomViewHidden();
            return;
        }
        activity.customViewCallback = callback;
        activity.videoView = (VideoView) child;
        // The callback and the video are stored on the activity so exitFullscreenVideo can undo
        // this, and the completion listener leaves fullscreen when playback ends.
        activity.videoView.setOnCompletionListener(mp -> activity.exitFullscreenVideo());
        activity.videoHolder.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.videoContainer.setVisibility(View.VISIBLE);
        activity.videoHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        BrowserActivity activity = activityRef != null ? activityRef.get() : null;
        // Acts only while a fullscreen video is registered and its container is shown, so a hide
        // request with nothing shown does nothing.
        if (activity != null && activity.videoView != null && activity.videoContainer.getVisibility() == View.VISIBLE) {
            activity.exitFullscreenVideo();
        }
    }
}
