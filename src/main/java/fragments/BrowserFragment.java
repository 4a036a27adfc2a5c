package fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;

import callbacks.BrowserViewListener;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import de.veldalin.bosch.toolbox2.powertools.view.PowerToolsBrowserView;

import locale.LocaleUtils;

/**
 * Catalogue page of the tablet screen. Arguments: "page_title" (power tools or accessories),
 * "fragment_tag" and, for a search, "url". The footer buttons of its layout call the activity.
 */
public class BrowserFragment extends BrowserFragmentBase implements BrowserViewListener {
    public String loadedUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.power_tools_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        browserView = (PowerToolsBrowserView) view.findViewById(R.id.power_tools_browserview);
        webView = browserView.getWebView();
        browserView.setListener(this);
        // The tablet catalogue keeps no bookmarks; the phone joins this button in PowerToolsBrowser.
        view.findViewById(R.id.power_tools_footer_bookmark).setVisibility(View.GONE);
        loadedUrl = null;
        onFragmentShown();
    }

    /**
     * Loads the page of the arguments unless it is the one already shown; a search fragment is
     * reused with a new "url".
     */
    public void onFragmentShown() {
        if (webView == null) {
            return;
        }
        Bundle arguments = getArguments();
        String url = arguments != null ? arguments.getString("url") : null;
        if (TextUtils.isEmpty(url)) {
            String pageTitle = arguments != null ? arguments.getString("page_title") : null;
            String page = getString(R.string.power_tools_title_webview).equals(pageTitle) ? "powertools" : "accessories";
            url = AppUtils.buildUrlForLocale(requireContext(), LocaleUtils.getLocale(requireContext()), page);
        }
        if (!url.equals(loadedUrl)) {
            loadedUrl = url;
            webView.loadUrl(url);
        }
    }

    // Steps back in the page history; without history the screen goes home.
    public void navigateBack() {
        if (!browserView.goBack()) {
            ((BoschNavigationActivity) requireActivity()).navigateToHomeScreen();
        }
    }

    @Override
    public void run() {
        browserView.setLoading(false);
    }
}
