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

    /** The imprint page is built for the saved locale; Israel's page is asked for in Hebrew. */
    @Test
    public void loadsImprintOfSavedLocale() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("en", "IL"));
        ImprintActivity activity = Robolectric.buildActivity(ImprintActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview_imprint);
        assertEquals("https://www.toolshop.example/imprint?country=IL&lang=HE",
                Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
