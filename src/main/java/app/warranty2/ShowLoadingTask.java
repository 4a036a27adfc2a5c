package app.warranty2;

import androidx.fragment.app.FragmentTransaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;

/**
 * Mode 0 removes the fragment and shows the landing page. Any other mode refreshes the toolbar
 * title and the close button.
 */
public final class ShowLoadingTask implements Runnable {
    public final WarrantyBrowserFragment fragment;
    public final int mode;

    public ShowLoadingTask(WarrantyBrowserFragment warrantyBrowserFragment, int i) {
        this.mode = i;
        this.fragment = warrantyBrowserFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                WarrantyBrowserFragment warrantyBrowserFragment = this.fragment;
                FragmentManager fragmentManager = warrantyBrowserFragment.getFragmentManager();
                if (fragmentManager == null) {
                    return;
                }
                fragmentManager.getClass();
                FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                backStackRecord.remove(warrantyBrowserFragment);
                backStackRecord.commit();
                warrantyBrowserFragment.activity.showLanding();
                return;
            default:
                WarrantyBrowserFragment warrantyBrowserFragment2 = this.fragment;
                TextView textView = (TextView) warrantyBrowserFragment2.activity.findViewById(R.id.toolBarTitle);
                // Both toolbar views are null-checked, so a layout without them is skipped
                // silently.
                if (textView != null) {
                    textView.setText(warrantyBrowserFragment2.title);
                }
                ImageView imageView = (ImageView) warrantyBrowserFragment2.getActivity().findViewById(R.id.btn_warranty_close);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    // Listener choice: with no history and no closeListener, CloseClickListener.
                    // With no history and closeListener set, closeListener. With history,
                    // BackClickListener.
                    if (warrantyBrowserFragment2.closeListener == null && !warrantyBrowserFragment2.webView.getWebView().canGoBack()) {
                        imageView.setOnClickListener(new CloseClickListener(this));
                        return;
                    } else if (!warrantyBrowserFragment2.webView.getWebView().canGoBack()) {
                        imageView.setOnClickListener(warrantyBrowserFragment2.closeListener);
                        return;
                    } else {
                        imageView.setOnClickListener(new BackClickListener(this));
                        return;
                    }
                }
                return;
        }
    }
}
