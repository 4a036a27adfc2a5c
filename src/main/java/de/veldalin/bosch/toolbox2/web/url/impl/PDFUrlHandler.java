package de.veldalin.bosch.toolbox2.web.url.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.web.url.UrlHandler;

/**
 * Url handler to handle URLs with file type pdf
 *
 */
public class PDFUrlHandler extends UrlHandler {

    /**
     * HTML mime type.
     */
    private static final String HTML_MIME_TYPE = "text/html";
    /**
     * Google docs pdf reader url.
     * The PDF is shown through the Google Docs viewer inside the WebView.
     */
    private static final String GOOGLE_DOCS_PDF_READER_URL = "https://drive.google.com/viewerng/viewer?";
    private static final String PARAMS = "embedded=true&url=";

    @Override
    public boolean matches(final Uri uri) {
        // The match is a case-sensitive suffix test on the full string, so a query or fragment
        // after ".pdf" prevents a match.
        return uri.toString().endsWith(".pdf");
    }

    @Override
    public void handleUrl(final Context context, final WebView webView, final Uri uri) {
        // The wrapped viewer URL itself ends in ".pdf" when its source does, so it matches again
        // on navigation. This branch sends it to an external app instead of wrapping it a second
        // time.
        if (uri.toString().contains(GOOGLE_DOCS_PDF_READER_URL)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
        } else {
            // JavaScript stays enabled on this WebView for every later page as well.
            webView.getSettings().setJavaScriptEnabled(true);
            final String url = GOOGLE_DOCS_PDF_READER_URL + PARAMS + Uri.encode(uri.toString());
            webView.loadUrl(url);
        }

    }
}
