/*
 * Shows a localized help web page in a WebView, with a progress bar visible until loading reaches
 * 100. It reports a fixed screen name and page genre for tracking, and its DummyPresenter adds no
 * logic.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.widget.ContentLoadingProgressBar;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.DummyPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FloodlightHelpFragment extends ViewBaseFragment<DummyPresenter> {

    public static FloodlightHelpFragment newInstance() {
        FloodlightHelpFragment fragment = new FloodlightHelpFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.floodlight_fragment_help, container, false);
        ContentLoadingProgressBar progressBar = view.findViewById(R.id.floodlight_fragment_help_progress_bar);
        WebView webView = view.findViewById(R.id.floodlight_fragment_help_web_view);
        // A failure to enable JavaScript is ignored and the page still loads.
        try {
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception ignore) {}

        // Uses the first configured locale, falling back to the JVM default if that entry is null.
        Locale current = getResources().getConfiguration().getLocales().get(0);
        current = current == null ? Locale.getDefault() : current;

        // The URL resource is a template: every "@" becomes the lower-cased country code and every
        // "#" the lower-cased language, so en_US gives "us" and "en". A locale without a country
        // puts an empty string in place of "@".
        String urlToLoad = getString(R.string.floodlight_help_page_url)
                            .replace("@", current.getCountry().toLowerCase())
                            .replace("#", current.getLanguage().toLowerCase());

        webView.loadUrl(urlToLoad);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100; any lower value shows it again.
                if (newProgress == 100) {
                    progressBar.hide();
                } else {
                    progressBar.show();
                }
            }
        });

        EdgeToEdgeUtil.applyInsetsAsMargin(webView, 2, false, false, false, true);
        return view;
    }

    @Override
    public DummyPresenter onCreatePresenter() {
        return new DummyPresenter();
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> data = new HashMap<>(1);
        data.put("page_genre", "web view");

        return data;
    }

    @Override
    public String getNameToTrack() {
        return "mytools_details_helpScreen";
    }
}
