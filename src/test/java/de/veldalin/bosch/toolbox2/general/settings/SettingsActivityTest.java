/*
 * Robolectric tests for the phone settings screen. Each test gets a fresh SettingsActivity from
 * the field initialisers, finds the preference fragment in the settings container, clicks
 * preferences by key and reads the activity they start. The tests cover the screens the entries
 * open, saving a chosen language and returning home, and showing and clearing a stored warranty
 * login.
 */
package de.veldalin.bosch.toolbox2.general.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;
import de.veldalin.bosch.toolbox2.general.tracking.DataTrackingActivity;
import de.veldalin.bosch.toolbox2.general.userprofile.UserProfileActivity;
import de.veldalin.bosch.toolbox2.home.Home;

import java.util.Locale;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import app.warrantyapi.Credentials;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * JUnit creates a new instance per test method, so each test builds its own activity. setup()
     * must have committed the fragment before the lookup on the next line.
     */
    private final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    private final PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
            settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);

    /**
     * The click helper returns the next started activity, or null if the click started none.
     * Callers would then fail with a NullPointerException.
     */
    private Intent click(String key) {
        fragment.findPreference(key).performClick();
        return Shadows.shadowOf(settings).getNextStartedActivity();
    }

    /** Tracking consent, licences and user profile each open their screen. */
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        // Each click pops one intent from the started-activity queue, so each assertion sees its
        // own click's screen.
        assertEquals(DataTrackingActivity.class.getName(), click("tracking_consent").getComponent().getClassName());
        Intent licences = click("licences");
        assertEquals(WebviewActivity.class.getName(), licences.getComponent().getClassName());
        // The licences screen is a WebviewActivity pointed at a bundled asset through the
        // "webview_link" extra.
        assertEquals("file:///android_asset/licenses.html", licences.getStringExtra("webview_link"));
        // Opening the asset proves that the linked file ships with the app. open throws an
        // IOException when the file is absent, which is why the test declares throws Exception.
        settings.getAssets().open("licenses.html").close();
        assertEquals(UserProfileActivity.class.getName(), click("user_profile").getComponent().getClassName());
    }

    /** Choosing a language saves the locale and returns home. */
    @Test
    public void languageChoiceIsSavedAndGoesHome() {
        // callChangeListener runs the preference's change listener directly with a
        // language_country value, without showing any picker dialog.
        fragment.findPreference("locale").callChangeListener("de_AT");
        assertEquals(new Locale("de", "AT"), LocaleUtils.getSavedLocale(ApplicationProvider.getApplicationContext()));
        assertEquals(Home.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stored warranty login shows in the settings; logging out clears it and returns home. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void warrantyLoginShowsAndLogsOut() {
        // The field's activity was built before this save, so a second activity is built to pick
        // up the stored login. The qualifier runs the test with German resources.
        Credentials.save(settings, new Credentials("kim@example.com", "secret1"));
        SettingsActivity loggedIn = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                loggedIn.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);
        Preference warranty = screen.findPreference("warranty_login");
        // The preference summary shows the stored user name.
        assertEquals("kim@example.com", warranty.getSummary().toString());
        // The click opens a confirmation dialog, and its positive button logs the user out.
        warranty.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the button click posted to the main looper before the
        // credentials and the started activity are checked.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // load gives null once the logout has cleared the stored credentials.
        assertEquals(null, Credentials.load(loggedIn));
        assertEquals(Home.class.getName(), Shadows.shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }
}
