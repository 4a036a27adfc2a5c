/*
 * Shows a page in the layout's WebView. The URL comes from the "webview_link" argument when that
 * value is non-empty; otherwise it is built for the app's current locale under "imprint". Before
 * loading, the WebView gets a UrlOverrideWebViewClient backed by a UrlDispatcher that holds
 * telephone, maps, PDF and video handlers, so links the page opens pass through that dispatcher.
 */
package settings;

import app.util.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;
import java.util.Vector;

import locale.LocaleUtils;

import app.webview.UrlOverrideWebViewClient;
import de.veldalin.bosch.toolbox2.web.url.UrlDispatcher;
import de.veldalin.bosch.toolbox2.web.url.UrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.GoogleMapsUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.PDFUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.TelUrlHandler;
import de.veldalin.bosch.toolbox2.web.url.impl.VideoHandler;

public class ImprintFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_imprint, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the argument webview_link has a non empty value, it is used instead of the imprint link
        Bundle args = getArguments();

        // Starts empty so that a missing argument, a missing key or a key mapped to null all reach
        // the locale-based fallback below.
        String imprintUrl = "";
        if (args != null && args.containsKey("webview_link")) {
            imprintUrl = args.getString("webview_link");
        }

        // The default JVM locale is used only when the app has no locale of its own; the result
        // feeds the fallback URL.
        Locale runningLocale = LocaleUtils.getLocale(getActivity());
        if (runningLocale == null) {
            runningLocale = Locale.getDefault();
        }

        // This vector holds the list of converters for the url dispatcher object
        Vector<UrlHandler> converterList = new Vector<>();
        converterList.add(new TelUrlHandler());
        converterList.add(new GoogleMapsUrlHandler());
        converterList.add(new PDFUrlHandler());
        converterList.add(new VideoHandler());

        WebView webview = view.findViewById(R.id.settings_imprint_webview);
        // The dispatcher receives the same WebView it serves, together with the handler list in
        // the order added above.
        UrlDispatcher urlDispatcher = new UrlDispatcher(webview, converterList);

        // Set web-client
        webview.setWebViewClient(new UrlOverrideWebViewClient(urlDispatcher, 1));

        if (TextUtils.isEmpty(imprintUrl)) {
            imprintUrl = AppUtils.buildUrlForLocale(getActivity(), runningLocale, "imprint");
        }

        webview.loadUrl(imprintUrl);
    }
}
