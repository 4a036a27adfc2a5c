/*
 * A single Robolectric test that saves Austrian German as the app locale and then builds
 * ImprintActivity. It reads the URL last loaded by the activity's WebView and expects country AT
 * and language DE in the query.
 */
package de.veldalin.bosch.toolbox2.general.settings;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ImprintActivityTest {

    /** The imprint page is loaded for the saved country and language. */
    @Test
    public void loadsImprintOfSavedLocale() {
        // The locale is saved before the activity is built, so the activity's setup already reads
        // it.
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "AT"));
        ImprintActivity imprint = Robolectric.buildActivity(ImprintActivity.class).setup().get();
        WebView webView = imprint.findViewById(R.id.webview_imprint);
        // The language arrives in upper case (DE) although the saved Locale holds "de".
        assertEquals("https://www.toolshop.example/imprint?country=AT&lang=DE",
                Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
