/*
 * Close-button listener used while the web view has history: a click steps the browser back one
 * page, and does nothing when there is no earlier page.
 */
package app.warranty2;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final ShowLoadingTask parent;

    public BackClickListener(ShowLoadingTask showLoadingTask) {
        this.parent = showLoadingTask;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ShowLoadingTask showLoadingTask = this.parent;
        if (showLoadingTask.fragment.webView.getWebView().canGoBack()) {
            showLoadingTask.fragment.webView.getWebView().goBack();
        }
    }
}
