package de.veldalin.bosch.toolbox2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.converter.ConverterSlideActivity;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static List<String> targets(Home home) {
        List<String> targets = new ArrayList<>();
        for (Object field : home.getTiles()) {
            targets.add(((HomeField) field).target);
        }
        return targets;
    }

    /** The country's tiles from home_menu.xml fill the grid; a tap opens the tile's screen. */
    @Test
    public void countryTilesShowAndTapOpensModule() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        List<String> targets = targets(home);
        assertEquals("news", targets.get(0));
        assertTrue(targets.contains("repair"));

        HomeField converter = (HomeField) home.getTiles().get(targets.indexOf("converter"));
        Shadows.shadowOf(home).clearNextStartedActivities();
        converter.cellView.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ConverterSlideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("converter", next.getStringExtra("tile"));
    }

    /** A saved arrangement keeps its order; default tiles it lacks are inserted, unknown ones dropped. */
    @Test
    public void savedArrangementIsMergedWithCountryDefaults() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        LocaleUtils.setLocale(context, new Locale("en", "US"));
        LinkedHashMap<String, Integer> saved = new LinkedHashMap<>();
        saved.put("converter", 1);
        saved.put("mytools", 1);
        saved.put("gone", 1);
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("tile-arrangement-US", 0))) {
            out.writeObject(saved);
        }
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        List<String> targets = targets(home);
        assertEquals("converter", targets.get(0));
        assertEquals("mytools", targets.get(1));
        assertTrue(targets.contains("warranty"));
        assertTrue(!targets.contains("gone"));
    }

    /** Long press enters edit mode; a tapped tile is deleted, the arrangement saved, and the tile offered to add back. */
    @Test
    public void editModeDeletesTileAndSavesArrangement() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        HomeField converter = (HomeField) home.getTiles().get(targets(home).indexOf("converter"));
        converter.cellView.performLongClick();
        assertTrue(home.isEditMode());
        converter.cellView.performClick();
        Shadows.shadowOf(home).clickMenuItem(R.id.home_edit_delete_tiles);
        Shadows.shadowOf(home).clickMenuItem(R.id.home_edit_confirm);
        assertFalse(home.isEditMode());

        Home again = Robolectric.buildActivity(Home.class).setup().get();
        assertFalse(targets(again).contains("converter"));
        assertTrue(targets(again).contains("repair"));

        again.setTilesEditMode(true);
        Shadows.shadowOf(again).clickMenuItem(R.id.home_edit_add_tiles);
        Intent add = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(AddTilesActivity.class.getName(), add.getComponent().getClassName());
        ArrayList<HomeField> hidden = add.getParcelableArrayListExtra("hidden_tiles");
        assertEquals("converter", hidden.get(0).target);
    }
}
