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

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    private final PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
            settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);

    private Intent click(String key) {
        fragment.findPreference(key).performClick();
        return Shadows.shadowOf(settings).getNextStartedActivity();
    }

    /** Tracking consent, licences and user profile each open their screen. */
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        assertEquals(DataTrackingActivity.class.getName(), click("tracking_consent").getComponent().getClassName());
        Intent licences = click("licences");
        assertEquals(WebviewActivity.class.getName(), licences.getComponent().getClassName());
        assertEquals("file:///android_asset/licenses.html", licences.getStringExtra("webview_link"));
        settings.getAssets().open("licenses.html").close();
        assertEquals(UserProfileActivity.class.getName(), click("user_profile").getComponent().getClassName());
    }

    /** Choosing a language saves the locale and returns home. */
    @Test
    public void languageChoiceIsSavedAndGoesHome() {
        fragment.findPreference("locale").callChangeListener("de_AT");
        assertEquals(new Locale("de", "AT"), LocaleUtils.getSavedLocale(ApplicationProvider.getApplicationContext()));
        assertEquals(Home.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
