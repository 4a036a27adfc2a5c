/*
 * Robolectric test run with the sw720dp qualifier, so the tablet settings activity and its
 * resources apply. Clicking the locale preference opens a languages fragment, which the test finds
 * by tag. Picking a row in that fragment's list saves the locale and starts HomeTablet.
 */
package de.veldalin.bosch.toolbox2.general.settings.tablet;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

import java.util.Locale;

import locale.LocaleUtils;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class SettingsActivityTabletTest {

    /** The language entry opens the language pane; a pick saves the locale and returns home. */
    @Test
    public void languagePaneSavesChoiceAndGoesHome() {
        SettingsActivityTablet settings = Robolectric.buildActivity(SettingsActivityTablet.class).setup().get();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);
        list.findPreference("locale").performClick();
        // The click commits a fragment transaction asynchronously. Idling the main looper attaches
        // the languages fragment before findFragmentByTag looks for it.
        ShadowLooper.idleMainLooper();

        Fragment languages = settings.getSupportFragmentManager().findFragmentByTag("LANGUAGES_FRAGMENT_TAG");
        // requireView throws if the fragment has no view yet, which is one more reason the looper
        // is idled first.
        ListView listView = languages.requireView().findViewById(R.id.listlanguages);
        // Glide starts here; else the choice's cache cleanup thread starts it after the test ends.
        Glide.get(settings);
        // Row 1 of settings_languages_values is de_AT.
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        assertEquals(new Locale("de", "AT"), LocaleUtils.getSavedLocale(settings));
        // The tablet flow returns to HomeTablet rather than the phone Home.
        assertEquals(HomeTablet.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
