/*
 * Checks that AppUtils.buildUrlForLocale adds the locale's country and language, upper-cased, as
 * query parameters to the given page, and uses the device locale when none is passed.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void shopPageCarriesCountryAndLanguage() {
        // The language normally follows the locale; the Israel case below shows a country that
        // sets its own.
        assertEquals("https://www.toolshop.example/dealersearch?country=AT&lang=DE",
                AppUtils.buildUrlForLocale(context, new Locale("de", "AT"), "dealersearch"));
        // Israel is served in Hebrew, whatever language the locale names.
        assertEquals("https://www.toolshop.example/imprint?country=IL&lang=HE",
                AppUtils.buildUrlForLocale(context, new Locale("iw", "IL"), "imprint"));
    }

    /**
     * The qualifier sets the device locale to French in Belgium, which the null locale below picks
     * up.
     */
    @Test
    @Config(qualifiers = "fr-rBE")
    public void withoutALocaleTheDeviceLocaleIsUsed() {
        assertEquals("https://www.toolshop.example/spareparts?country=BE&lang=FR",
                AppUtils.buildUrlForLocale(context, null, "spareparts"));
    }
}
