package de.veldalin.bosch.toolbox2.home.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.converter.tablet.ConverterSlideActivityTablet;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class HomeTabletTest {

    /** The tablet grid shows the country's tablet tiles; a tap opens the module's tablet screen. */
    @Test
    public void countryTilesShowAndTapOpensTabletModule() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        HomeTablet home = Robolectric.buildActivity(HomeTablet.class).setup().get();
        List<String> targets = new ArrayList<>();
        for (HomeField field : home.getTiles()) {
            targets.add(field.target);
        }
        assertEquals("news", targets.get(0));
        assertTrue(targets.contains("repair"));

        home.getTiles().get(targets.indexOf("converter")).cellView.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ConverterSlideActivityTablet.class.getName(), next.getComponent().getClassName());
    }
}
