/*
 * Shows the coupon terms page in a WebView built in code, loading the URL that ApiLocalization
 * gives for the current context.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.coupon.utils.locale.ApiLocalization;

/**
 * The coupon terms (AGB) page of the coupon server for the user's locale.
 */
public class AgbFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // passed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiLocalization.API_AGB.getUrlString(inflater.getContext()));
        return webView;
    }
}
