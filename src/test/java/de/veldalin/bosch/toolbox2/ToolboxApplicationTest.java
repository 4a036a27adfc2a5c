/*
 * Tests what the application's onCreate leaves behind on the instance Robolectric built from the
 * manifest: the APP_START flag, day mode and default tracking consent. The locale test saves a
 * locale and then calls onCreate again by hand, so the startup logic runs a second and third time
 * on the same application with a different saved locale each time.
 */
package de.veldalin.bosch.toolbox2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.util.Locale;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolboxApplicationTest {

    /**
     * The application context must be a ToolboxApplication, otherwise this field assignment throws
     * ClassCastException.
     */
    private final ToolboxApplication app = ApplicationProvider.getApplicationContext();

    /** The start marks APP_START, forces day mode and grants tracking consent by default. */
    @Test
    public void startSetsFlagsDayModeAndDefaultConsent() {
        // The default false means the assertion passes only if startup actually wrote true.
        assertTrue(PreferenceConnector.readBoolean(app, "APP_START", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(TealiumHelper.isUserConsentStatusNotConsented());
    }

    /** A saved locale of one of the 21 listed countries is replaced by the system's; others stay. */
    @Test
    public void savedLocaleOfListedCountryIsReset() {
        LocaleUtils.setLocale(app, new Locale("fr", "BJ"));
        // Rerunning onCreate applies the startup locale check to the locale just saved.
        app.onCreate();
        // Only asserts that BJ was replaced, not which system locale took its place.
        assertNotEquals("BJ", LocaleUtils.getSavedLocale(app).getCountry());

        LocaleUtils.setLocale(app, new Locale("fr", "FR"));
        app.onCreate();
        assertEquals(new Locale("fr", "FR"), LocaleUtils.getSavedLocale(app));
    }
}
