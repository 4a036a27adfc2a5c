/*
 * Exercises the web handling of the Dealer screen through the WebViewClient and WebChromeClient
 * that Robolectric's WebView shadow records, calling their callbacks directly as the web view
 * would. Covered are special links handed to the viewer page or the dialer, the error view shown
 * after a failed load and its retry, and the file chooser round trip. Each test first persists
 * de_DE so Dealer builds its page for one fixed locale.
 */
package de.veldalin.bosch.toolbox2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.activity.impl.Dealer;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /** Phone numbers go to the dialer, PDFs to the viewer page. */
    @Test
    public void linksGoToTheirHandlers() {
        LocaleHelper.persist(ApplicationProvider.getApplicationContext(), "de_DE");
        Dealer page = Robolectric.buildActivity(Dealer.class).setup().get();
        // browserView is read as a field; its WebView carries the clients the screen installed.
        WebView web = page.browserView.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        // true means the web view does not load the PDF itself; the client loads the viewer page
        // instead with the PDF address URL-encoded, ':' as %3A and '/' as %2F.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.toolshop.example/manual.pdf"));
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https%3A%2F%2Fwww.toolshop.example%2Fmanual.pdf",
                shadowOf(web).getLastLoadedUrl());

        // Both the telephony feature and a dialer resolving ACTION_DIAL for that tel: address are
        // set up before the tel: link is tapped.
        shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+4900000"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer.app";
        dialer.activityInfo.name = "dialer.app.Dial";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+4900000"));
        // The tapped number leaves the app as a DIAL intent rather than being loaded in the page.
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
    }

    /** A page that fails shows the error view once loading ends; tapping it loads the page again. */
    @Test
    public void failedPageShowsTheErrorViewWhichRetries() {
        LocaleHelper.persist(ApplicationProvider.getApplicationContext(), "de_DE");
        Dealer page = Robolectric.buildActivity(Dealer.class).setup().get();
        WebView web = page.browserView.getWebView();
        // The address Dealer loaded on create; the retry must load this same address again.
        String url = shadowOf(web).getLastLoadedUrl();

        // Progress of 10 shows the progress container.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
        assertEquals(View.VISIBLE, page.browserView.progressContainer.getVisibility());
        // The error arrives before onPageFinished, as a failed load reports it; the error view is
        // shown only once loading ends.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, page.browserView.progressContainer.getVisibility());
        assertEquals(View.VISIBLE, page.browserView.errorView.getVisibility());

        page.browserView.errorView.performClick();
        // Clicking the error view reloads, so the last loaded URL is again the original.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** A page's file field opens the document picker; the picked file goes back to the page. */
    @Test
    public void fileFieldGetsThePickedFile() {
        LocaleHelper.persist(ApplicationProvider.getApplicationContext(), "de_DE");
        Dealer page = Robolectric.buildActivity(Dealer.class).setup().get();
        WebView web = page.browserView.getWebView();
        List<Uri> picked = new ArrayList<>();
        // Records the first picked URI; the callback reads uris[0], so it expects a non-empty
        // array.
        ValueCallback<Uri[]> field = uris -> picked.add(uris[0]);
        // The same intent object is returned by createIntent and later passed to receiveResult,
        // which lets Robolectric match the result to the request it answers.
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        // true claims the chooser request, so the page waits for the callback.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, field, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return picker; }
        }));
        // The chooser is started for a result with this fixed request code.
        assertEquals(51426, shadowOf(page).getNextStartedActivityForResult().requestCode);
        shadowOf(page).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/receipt.pdf")));
        assertEquals(Uri.parse("content://docs/receipt.pdf"), picked.get(0));
    }
}
