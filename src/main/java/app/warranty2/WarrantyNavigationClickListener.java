/*
 * Click listener for the browser fragment with two modes. Mode 0 ends the warranty session, and
 * 100 ms later ShowLoadingTask mode 0 removes the fragment and returns to the landing page. Any
 * other mode steps the web view back one page when it has history.
 */
package app.warranty2;

import android.os.Handler;
import android.view.View;

import app.warrantyapi.Credentials;

public final class WarrantyNavigationClickListener implements View.OnClickListener {
    public final WarrantyBrowserFragment fragment;
    public final int mode;

    public WarrantyNavigationClickListener(WarrantyBrowserFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Credentials.clear(view.getContext());
                // Credentials are cleared and the activity's ViewModelStore is cleared
                // before the delayed removal is posted.
                this.fragment.getActivity().getViewModelStore().clear();
                // The delayed task does nothing if the fragment has already been detached by the
                // time it runs.
                new Handler().postDelayed(new ShowLoadingTask(this.fragment, 0), 100L);
                return;
            default:
                if (!this.fragment.webView.getWebView().canGoBack()) {
                    return;
                }
                this.fragment.webView.getWebView().goBack();
                return;
        }
    }
}
