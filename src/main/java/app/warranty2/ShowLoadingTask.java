/*
 * Runnable that the browser fragment and its close listeners post to change the UI. Mode 0 removes
 * the browser fragment and returns the activity to its landing page. Any other mode copies the
 * fragment's title into the toolbar and chooses what the close button does.
 */
package app.warranty2;

import androidx.fragment.app.FragmentTransaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;

public final class ShowLoadingTask implements Runnable {
    public final WarrantyBrowserFragment fragment;
    public final int mode;

    public ShowLoadingTask(WarrantyBrowserFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                FragmentManager fragmentManager = this.fragment.getFragmentManager();
                // getFragmentManager returns null once the fragment is no longer attached, so a
                // delayed post that arrives after removal does nothing.
                if (fragmentManager == null) {
                    return;
                }
                fragmentManager.getClass();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this.fragment);
                transaction.commit();
                this.fragment.activity.showLanding();
                return;
            default:
                TextView titleView = this.fragment.activity.findViewById(R.id.toolBarTitle);
                if (titleView != null) {
                    titleView.setText(this.fragment.title);
                }
                ImageView closeButton = this.fragment.getActivity().findViewById(R.id.btn_warranty_close);
                if (closeButton != null) {
                    closeButton.setVisibility(View.VISIBLE);
                    // Listener choice: when the web view has history, back navigation wins even
                    // over a stored closeListener. With no history the stored closeListener is
                    // used, or, if none is stored, the default close, which clears credentials and
                    // posts mode 0 after 100 ms.
                    if (this.fragment.closeListener == null && !this.fragment.webView.getWebView().canGoBack()) {
                        closeButton.setOnClickListener(new CloseClickListener(this));
                        return;
                    } else if (!this.fragment.webView.getWebView().canGoBack()) {
                        closeButton.setOnClickListener(this.fragment.closeListener);
                        return;
                    } else {
                        closeButton.setOnClickListener(new BackClickListener(this));
                        return;
                    }
                }
                return;
        }
    }
}
