/*
 * Checks that LocaleUtils saves a chosen locale where later reads find it, and that a locale the
 * app does not offer falls back to en_GB. Each read is checked against a java.util.Locale built
 * from the same language and country.
 */
package locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void chosenLocaleIsStoredWhereTheAppStartReadsIt() {
        // The test starts with no locale saved yet.
        assertNull(LocaleUtils.getSavedLocale(context));
        LocaleUtils.setLocale(context, LocaleUtils.toLocale("fr_BE"));
        assertEquals(new Locale("fr", "BE"), LocaleUtils.getSavedLocale(context));
        assertEquals(new Locale("fr", "BE"), LocaleUtils.getLocale(context));
    }

    @Test
    public void localeTheAppDoesNotOfferFallsBackToBritishEnglish() {
        assertEquals(new Locale("de", "AT"), LocaleUtils.resolveLocale(context, new Locale("de", "AT")));
        // xx_YY is not among the app's locales, so both resolveLocale and getLocaleOrDefault give
        // en_GB.
        assertEquals(new Locale("en", "GB"), LocaleUtils.resolveLocale(context, new Locale("xx", "YY")));
        assertEquals(new Locale("en", "GB"), LocaleUtils.getLocaleOrDefault(context, new Locale("xx", "YY")));
    }
}
