package app.warranty2;

import android.os.Handler;
import android.view.View;

import app.warrantyapi.Credentials;

/**
 * Mode 0 clears credentials and leaves the browser. Any other mode steps back in web history and
 * does nothing when there is none.
 */
public final class WarrantyNavigationClickListener implements View.OnClickListener {
    public final WarrantyBrowserFragment fragment;
    public final int mode;

    public WarrantyNavigationClickListener(WarrantyBrowserFragment warrantyBrowserFragment, int i) {
        this.mode = i;
        this.fragment = warrantyBrowserFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Credentials.clear(view.getContext());
                WarrantyBrowserFragment warrantyBrowserFragment = this.fragment;
                // Credentials are cleared and the activity's ViewModelStore is cleared
                // before the delayed removal is posted.
                warrantyBrowserFragment.getActivity().getViewModelStore().clear();
                // After 100 ms, ShowLoadingTask mode 0 removes this fragment and shows the landing
                // page.
                new Handler().postDelayed(new ShowLoadingTask(warrantyBrowserFragment, 0), 100L);
                return;
            default:
                WarrantyBrowserFragment warrantyBrowserFragment2 = this.fragment;
                if (!warrantyBrowserFragment2.webView.getWebView().canGoBack()) {
                    return;
                }
                warrantyBrowserFragment2.webView.getWebView().goBack();
                return;
        }
    }
}
