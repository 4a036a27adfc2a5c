/*
 * Key handler on the browser fragment's root view that decides what BACK does. It steps back in
 * web history if it can, otherwise closes the privacy page and returns to the login form, and
 * otherwise lets the system handle the key.
 */
package app.warranty2;

import androidx.fragment.app.FragmentTransaction;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class WebViewBackKeyListener implements View.OnKeyListener {
    public final WarrantyBrowserFragment fragment;

    public WebViewBackKeyListener(WarrantyBrowserFragment warrantyBrowserFragment) {
        this.fragment = warrantyBrowserFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Every key but BACK passes through.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        WarrantyBrowserFragment warrantyBrowserFragment = this.fragment;
        if (warrantyBrowserFragment.webView.getWebView().canGoBack()) {
            // Both the down and the up event are consumed, but only the up event navigates, so one
            // press moves back exactly one page.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                warrantyBrowserFragment.webView.getWebView().goBack();
            }
            return true;
        } else if (!warrantyBrowserFragment.privacyProtectionShown) {
            // Returning false lets the activity's default BACK handling run.
            return false;
        } else {
            FragmentManager fragmentManager = warrantyBrowserFragment.getFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
            backStackRecord.remove(warrantyBrowserFragment);
            backStackRecord.commit();
            warrantyBrowserFragment.activity.showLoginForm();
            return true;
        }
    }
}
