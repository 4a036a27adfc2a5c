/*
 * Robolectric tests for the tablet home screen, run in a large-tablet configuration. Each test
 * first sets the app locale through LocaleUtils, then builds HomeTablet and clicks tile cell
 * views. HomeTest.startedScreen reads the screen that the home asked to start after each click.
 * The tutorial and browser tests go on to build that started activity from the captured intent and
 * drive it further. The drag test lays the window out at a fixed size and feeds hand-made
 * DragEvents to the home's drag listener. It then reads the saved order back through a second,
 * freshly built HomeTablet.
 */
package de.veldalin.bosch.toolbox2.home.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;
import de.veldalin.bosch.toolbox2.activity.impl.ProDealsActivityTablet;
import de.veldalin.bosch.toolbox2.activity.impl.RepairServiceTablet;
import de.veldalin.bosch.toolbox2.converter.tablet.ConverterSlideActivityTablet;
import de.veldalin.bosch.toolbox2.general.tutorial.GeneralTutorialTabletActivity;
import de.veldalin.bosch.toolbox2.home.HomeTest;
import de.veldalin.bosch.toolbox2.news.views.NewsActivityTablet;
import de.veldalin.bosch.toolbox2.general.tutorial.startup.StartupTutorialTabletActivity;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sw720dp qualifier makes resources resolve as for a device whose smallest width is at least
 * 720dp, so the tablet layouts and tile sets are the ones inflated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp")
public class HomeTabletTest {

    /** The tablet grid shows the country's tablet tiles; a tap on each opens the module's tablet screen. */
    @Test
    public void countryTilesShowAndTapOpensTabletModule() {
        // The locale must be set before the activity is built, because the tile list checked below
        // is the one for the country in force at setup.
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        // Both Bluetooth runtime permissions are granted on the shadow application before setup,
        // so permission checks during setup and tile launches find them already granted.
        Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the tiles and their cell views exist when it returns.
        HomeTablet home = Robolectric.buildActivity(HomeTablet.class).setup().get();
        // Collects the tile targets in display order, which lets the asserts check the first tile
        // and find a tile's index by target.
        List<String> targets = new ArrayList<>();
        for (HomeField field : home.getTiles()) {
            targets.add(field.target);
        }
        assertEquals("news", targets.get(0));
        assertTrue(targets.contains("repair"));

        // If no tile has the target "converter", indexOf gives -1 and get throws, so this line
        // also requires that tile to be present.
        home.getTiles().get(targets.indexOf("converter")).cellView.performClick();
        Intent next = HomeTest.startedScreen(home);
        assertEquals(ConverterSlideActivityTablet.class.getName(), next.getComponent().getClassName());
        // This loop asserts nothing itself; it fails only if a click or HomeTest.startedScreen
        // throws for some tile.
        for (HomeField field : home.getTiles()) {
            field.cellView.performClick();
            HomeTest.startedScreen(home);
        }
    }

    /** Without a supported saved language the first start's tutorial opens on the language page; the choice is kept. */
    @Test
    public void firstStartTutorialLetsTheUserChooseTheLanguage() {
        // Japanese is used here as a language with no supported saved choice, which is the case in
        // which the tutorial is expected to open on its language page.
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("ja", "JP"));
        HomeTablet home = Robolectric.buildActivity(HomeTablet.class).setup().get();
        // Advances the main looper clock by one second, so any work the home posted with a delay
        // of up to that long runs before the started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The tutorial is expected to be started for a result, so the for-result queue is read,
        // not the plain started-activity queue.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(StartupTutorialTabletActivity.class.getName(), intent.getComponent().getClassName());

        StartupTutorialTabletActivity tutorial = Robolectric.buildActivity(StartupTutorialTabletActivity.class, intent).setup().get();
        // The tutorial is expected to hold four pages; the loop of four "next" taps below relies
        // on this count to reach the end.
        assertEquals(4, tutorial.adapter.getItemCount());
        // Lets queued layout and adapter work run, so the language list is populated before it is
        // measured.
        ShadowLooper.idleMainLooper();
        RecyclerView languages = tutorial.findViewById(R.id.turorial_country_select_list_view);
        // A RecyclerView creates view holders only during layout. Without this measure and layout
        // pass, findViewHolderForAdapterPosition would return null. measure(0, 0) passes
        // unspecified specs, and the layout bounds of 800 by 2400 are tall enough for position 1
        // to be bound.
        languages.measure(0, 0);
        languages.layout(0, 0, 800, 2400);
        // Tapping adapter position 1 is expected to select Austrian German, and the choice is
        // saved at once, before the tutorial is finished.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(new Locale("de", "AT"), LocaleUtils.getSavedLocale(tutorial));

        // Four taps on "next" step through the four pages, and the tap on the last page is
        // expected to finish the tutorial.
        for (int i = 0; i < 4; i++) {
            tutorial.findViewById(R.id.image_next).performClick();
        }
        assertTrue(tutorial.isFinishing());
        // Reads the flag that the tutorial stores on finishing, which is taken as the record that
        // the language choice was kept.
        assertTrue(tutorial.getSharedPreferences("TOOLBOX_PREFERENCES", 0).getBoolean("HOME_SHOW_PREFERENCES", false));
    }

    /** The first tap on My Tools brings the tablet tutorial, which pages on and closes on its last page. */
    @Test
    public void firstMyToolsTapBringsTheTabletTutorial() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        HomeTablet home = Robolectric.buildActivity(HomeTablet.class).setup().get();
        // Clicks only the tile whose target is "mytools"; if no such tile exists, nothing is
        // clicked and startedScreen below is left to fail.
        for (HomeField field : home.getTiles()) {
            if ("mytools".equals(field.target)) {
                field.cellView.performClick();
            }
        }
        // The started screen carries the tutorial's own Intent as a Parcelable extra named
        // "tutorial", and that inner intent is used to build the tutorial activity.
        Intent tools = HomeTest.startedScreen(home);
        GeneralTutorialTabletActivity tutorial = Robolectric.buildActivity(GeneralTutorialTabletActivity.class,
                (Intent) tools.getParcelableExtra("tutorial")).setup().get();
        // With the pager starting on page 0, the first two taps move it to page 2. The third tap,
        // made on that page, is expected to finish the activity, leaving the pager at index 2.
        for (int i = 0; i < 3; i++) {
            tutorial.findViewById(R.id.imageview_tutorial_close).performClick();
        }
        assertEquals(2, tutorial.pager.getCurrentItem());
        assertTrue(tutorial.isFinishing());
    }

    /** The web tiles open their tablet pages with the country's address. */
    @Test
    public void webTilesOpenTheirTabletPages() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        HomeTablet home = Robolectric.buildActivity(HomeTablet.class).setup().get();
        // Each row holds a tile target, the BrowserActivity subclass it should start, and a
        // regular expression that the loaded URL must match in full. The question marks are
        // escaped because they are literal in the URLs. The news row makes its country query
        // optional.
        Object[][] expected = {
                // A stored news banner adds the country to the news page.
                {"news", NewsActivityTablet.class, home.getString(R.string.news_default_url) + "(\\?country=DE&lang=DE)?"},
                {"repair", RepairServiceTablet.class, "https://www.toolshop.example/repairservice\\?country=DE&lang=DE"},
                {"pro_deals", ProDealsActivityTablet.class, "https://www.toolshop.example/promotion\\?country=DE&lang=DE"}};
        for (Object[] tile : expected) {
            for (HomeField field : home.getTiles()) {
                if (tile[0].equals(field.target)) {
                    field.cellView.performClick();
                }
            }
            // The expected screen is checked before it is built, so a wrong class fails on a clear
            // name mismatch rather than during setup.
            Intent next = HomeTest.startedScreen(home);
            @SuppressWarnings("unchecked")
            Class<? extends BrowserActivity> type = (Class<? extends BrowserActivity>) tile[1];
            assertEquals(type.getName(), next.getComponent().getClassName());
            // Builds the browser activity from the same intent the home started, so it loads
            // whatever address that intent carries.
            BrowserActivity page = Robolectric.buildActivity(type, next).setup().get();
            // Robolectric's shadow WebView records the last URL passed to it. String.matches
            // requires the whole URL to fit the pattern, so any extra query parameters would fail
            // the test.
            assertTrue(Shadows.shadowOf(page.browserView.getWebView()).getLastLoadedUrl().matches((String) tile[2]));
        }
    }

    /**
     * Returns the second child of the first child of contentLayout. The test treats that first
     * child as the tile grid and the second child as the row holding the two tiles that are
     * dragged.
     */
    private static ViewGroup bottomRow(HomeTablet home) {
        return (ViewGroup) ((ViewGroup) home.contentLayout.getChildAt(0)).getChildAt(1);
    }

    /** In edit mode a tile dragged onto its neighbour in the row takes its place; confirming saves the new order. */
    @Test
    public void draggedTileTakesItsNeighboursPlace() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        HomeTablet home = Robolectric.buildActivity(HomeTablet.class).setup().get();
        // Without an exact 1920 by 1200 measure and layout pass, every tile would have zero
        // position and size, and the drag coordinates computed below would all be zero.
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1200);
        ViewGroup row = bottomRow(home);
        View dragged = row.getChildAt(0);
        View target = row.getChildAt(1);
        // The targets are remembered before the drag because the views are rearranged afterwards,
        // and the order is later compared by target name.
        String first = home.dragListener.findFieldForView(dragged).target;
        String second = home.dragListener.findFieldForView(target).target;
        // Checks that the dragged tile starts ahead of its neighbour, so the final assert proves
        // that the two swapped places.
        assertTrue(home.getTiles().indexOf(home.dragListener.findFieldForView(dragged)) < home.getTiles().indexOf(home.dragListener.findFieldForView(target)));
        // Edit mode is switched on before the events are sent; the drag is expected to move tiles
        // only in this mode.
        home.setTilesEditMode(true);

        ViewGroup grid = (ViewGroup) home.contentLayout.getChildAt(0);
        // The location event points at the middle of the neighbouring tile. Its x is the tile's x
        // within the row plus half its width, and its y is the row's y within the grid plus half
        // the row's height. The dragged view goes in as local state, so the listener can tell
        // which tile is moving.
        home.dragListener.onDrag(grid, dragEvent(DragEvent.ACTION_DRAG_LOCATION,
                target.getX() + target.getWidth() / 2f, row.getY() + row.getHeight() / 2f, dragged));
        // The drop carries the same local state; its coordinates are zero because the position was
        // already given by the preceding location event.
        home.dragListener.onDrag(grid, dragEvent(DragEvent.ACTION_DROP, 0, 0, dragged));
        // Confirming through the options menu is the step expected to persist the new order.
        Shadows.shadowOf(home).clickMenuItem(R.id.home_edit_confirm);

        List<String> order = new ArrayList<>();
        // A second HomeTablet is built so that the order comes from what was saved, not from the
        // views changed in the first activity.
        for (HomeField field : Robolectric.buildActivity(HomeTablet.class).setup().get().getTiles()) {
            order.add(field.target);
        }
        assertTrue(order.indexOf(second) < order.indexOf(first));
    }

    /**
     * DragEvent has no public constructor or factory, so the event is created by reflection. Its
     * private action, coordinate and local-state fields are filled in, and getAction, getX, getY
     * and getLocalState read them.
     */
    private static DragEvent dragEvent(int action, float x, float y, View localState) {
        DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(event, "mAction", action);
        ReflectionHelpers.setField(event, "mX", x);
        ReflectionHelpers.setField(event, "mY", y);
        ReflectionHelpers.setField(event, "mLocalState", localState);
        return event;
    }
}
