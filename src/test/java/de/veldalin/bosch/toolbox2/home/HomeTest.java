/*
 * Robolectric tests of the Home screen. They cover the country's tiles and their taps, merging a
 * saved tile arrangement with the defaults, deleting, adding and dragging tiles in edit mode, the
 * startup and My Tools tutorials, the rating prompt, view tracking under consent and the pro deals
 * tile's start date. Several tests build Home more than once in a row. Later builds then see what
 * earlier ones stored in files and preferences. Shared helpers read tile targets in grid order,
 * pop and resolve started screens, register fake intent handlers and build drag events.
 */
package de.veldalin.bosch.toolbox2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.activity.impl.ProDealsActivity;
import de.veldalin.bosch.toolbox2.converter.ConverterSlideActivity;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.general.tutorial.GeneralTutorialActivity;
import de.veldalin.bosch.toolbox2.general.tutorial.startup.StartupTutorialActivity;
import de.veldalin.bosch.toolbox2.mytools.ToolsActivity;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns the tiles' targets in the same order as getTiles, so indexOf on this list gives the
     * position to look up in getTiles. Each tile is cast to HomeField.
     */
    private static List<String> targets(Home home) {
        List<String> targets = new ArrayList<>();
        for (Object field : home.getTiles()) {
            targets.add(((HomeField) field).target);
        }
        return targets;
    }

    /** The screen that the activity started last, as Android resolves it: one the manifest lacks fails here. */
    public static Intent startedScreen(ContextWrapper from) {
        // If nothing was started, next is null and the following line throws.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // resolveActivity returns null for a component the manifest does not declare. The failure
        // message then names that component.
        assertNotNull(next.getComponent() + " is not in the manifest", from.getPackageManager().resolveActivity(next, 0));
        return next;
    }

    /** The country's tiles from home_menu.xml fill the grid; a tap on each opens the tile's screen. */
    @Test
    public void countryTilesShowAndTapOpensModule() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        // Both Bluetooth permissions are granted before Home is built, so the tile taps below run
        // with them already held.
        Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        List<String> targets = targets(home);
        // For Germany the grid begins with the news tile.
        assertEquals("news", targets.get(0));
        assertTrue(targets.contains("repair"));

        HomeField converter = (HomeField) home.getTiles().get(targets.indexOf("converter"));
        // Setup may already have started screens, such as the startup tutorial. Clearing the queue
        // makes the next popped intent the one from the tap.
        Shadows.shadowOf(home).clearNextStartedActivities();
        converter.cellView.performClick();
        Intent next = startedScreen(home);
        assertEquals(ConverterSlideActivity.class.getName(), next.getComponent().getClassName());
        // The "tile" extra carries the tapped tile's target.
        assertEquals("converter", next.getStringExtra("tile"));
        // Each tap pops exactly one intent through startedScreen. This keeps the queue in step
        // with the taps and fails on the first tile whose screen the manifest lacks.
        for (Object tile : home.getTiles()) {
            ((HomeField) tile).cellView.performClick();
            startedScreen(home);
        }
    }

    /** A saved arrangement keeps its order; default tiles it lacks are inserted, unknown ones dropped. */
    @Test
    public void savedArrangementIsMergedWithCountryDefaults() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        LocaleUtils.setLocale(context, new Locale("en", "US"));
        // LinkedHashMap keeps insertion order, and that order is the one the grid is expected to
        // follow.
        LinkedHashMap<String, Integer> saved = new LinkedHashMap<>();
        saved.put("converter", 1);
        saved.put("mytools", 1);
        saved.put("gone", 1);
        // The file name ends in the country of the saved locale, here US, so Home built afterwards
        // reads this arrangement.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("tile-arrangement-US", 0))) {
            out.writeObject(saved);
        }
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        List<String> targets = targets(home);
        // The saved tiles come first in their saved order. The default "warranty" tile is added,
        // and the unknown "gone" tile is left out.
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
        // A long press enters edit mode. In edit mode a plain click marks the tile instead of
        // opening its screen.
        converter.cellView.performLongClick();
        assertTrue(home.isEditMode());
        converter.cellView.performClick();
        Shadows.shadowOf(home).clickMenuItem(R.id.home_edit_delete_tiles);
        // Deleting and then confirming leaves edit mode and saves the arrangement without the
        // marked tile.
        Shadows.shadowOf(home).clickMenuItem(R.id.home_edit_confirm);
        assertFalse(home.isEditMode());

        // A fresh Home reads the saved arrangement. The deleted tile stays gone, and the others
        // remain.
        Home again = Robolectric.buildActivity(Home.class).setup().get();
        assertFalse(targets(again).contains("converter"));
        assertTrue(targets(again).contains("repair"));

        // Edit mode is switched on directly, so the add-tiles menu item can be clicked.
        again.setTilesEditMode(true);
        Shadows.shadowOf(again).clickMenuItem(R.id.home_edit_add_tiles);
        Intent add = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(AddTilesActivity.class.getName(), add.getComponent().getClassName());
        ArrayList<HomeField> hidden = add.getParcelableArrayListExtra("hidden_tiles");
        // Converter is the only deleted tile, so it heads the "hidden_tiles" list passed to
        // AddTilesActivity.
        assertEquals("converter", hidden.get(0).target);
    }

    /** The first start opens the startup tutorial; its next button pages through and ends it on the last page. */
    @Test
    public void firstStartShowsTheStartupTutorialUntilItsLastPage() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // On the first start, Home opens the startup tutorial for a result.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(StartupTutorialActivity.class.getName(), intent.getComponent().getClassName());

        StartupTutorialActivity tutorial = Robolectric.buildActivity(StartupTutorialActivity.class, intent).setup().get();
        assertEquals(3, tutorial.adapter.getItemCount());
        // With three pages, two clicks move to page index 2. The third click, on the last page,
        // finishes the tutorial with RESULT_OK.
        for (int i = 0; i < 3; i++) {
            tutorial.findViewById(R.id.image_next).performClick();
        }
        assertEquals(2, tutorial.pager.getCurrentItem());
        assertTrue(tutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tutorial).getResultCode());

        // A second Home starts no tutorial, so completing it was stored.
        Home again = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(null, Shadows.shadowOf(again).getNextStartedActivityForResult());
    }

    /** From the fifth use Home asks for a rating: low marks offer a feedback mail, high marks open the store and end the asking. */
    @Test
    public void fifthUseAsksForARating() {
        Context context = ApplicationProvider.getApplicationContext();
        // With four uses stored in the "rating" preferences, the next Home shows no dialog yet,
        // and the one after it does.
        context.getSharedPreferences("rating", Context.MODE_PRIVATE).edit().putInt("user.app_used", 4).commit();
        Robolectric.buildActivity(Home.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
        assertEquals(home.getString(R.string.rating_title), question.getText().toString());
        // Two stars count as a low mark, so the dialog's feedback link turns into a mail link.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_rating_2).performClick();
        // A handler is registered for the mailto intent before the click, so the package manager
        // finds an app for it.
        addHandler(home, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback_link).performClick();
        Intent mail = Shadows.shadowOf(home).getNextStartedActivity();
        // The first recipient is the email_feedback string.
        assertEquals(home.getString(R.string.email_feedback), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        home = Robolectric.buildActivity(Home.class).setup().get();
        // Five stars count as a high mark, so the feedback link opens the store page instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_rating_5).performClick();
        addHandler(home, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.veldalin.bosch.toolbox2")));
        Dialog positive = ShadowDialog.getLatestDialog();
        positive.findViewById(R.id.feedback_link).performClick();
        assertEquals("market://details?id=de.veldalin.bosch.toolbox2", Shadows.shadowOf(home).getNextStartedActivity().getDataString());

        // Resetting clears the latest dialog, so the null check sees only what the next Home
        // shows. No dialog appears, which shows that the high mark ended the asking.
        ShadowDialog.reset();
        Robolectric.buildActivity(Home.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /**
     * Registers a made-up ResolveInfo for the intent, so resolving that intent finds a target
     * outside the app.
     */
    private static void addHandler(Activity activity, Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "other.app";
        handler.activityInfo.name = "other.app.Main";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    /** Each screen's view is tracked with its genre while the user consents, and not once consent is withdrawn. */
    @Test
    public void homeViewIsTrackedOnlyWithConsent() {
        List<String> views = new ArrayList<>();
        // Planted in Timber, this tree collects only the view-tracking log lines, in the order
        // they are logged.
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("Tealium android view")) {
                    views.add(message);
                }
            }
        };
        Timber.plant(tree);
        try {
            Robolectric.buildActivity(Home.class).setup();
            assertEquals("Tealium android view home_screen {page_genre=mobile app}", views.get(0));
            // Once consent is withdrawn, the next Home logs no view, so the list keeps its single
            // entry.
            TealiumHelper.setUserConsent(false);
            Robolectric.buildActivity(Home.class).setup();
            assertEquals(1, views.size());
        } finally {
            // Uprooting in finally keeps the tree from collecting messages in later tests, even if
            // an assertion fails.
            Timber.uproot(tree);
        }
    }

    /** In edit mode a tile dragged onto its neighbour takes its place; confirming keeps the new order. */
    @Test
    public void draggedTileTakesItsNeighboursPlace() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        View root = home.getWindow().getDecorView();
        // Measuring and laying out at 1080 by 1920 gives the tiles real positions and sizes.
        // Without this every x, y and width is 0, and the drag point below would not land on the
        // target.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> before = targets(home);
        View dragged = ((HomeField) home.getTiles().get(before.indexOf("mytools"))).cellView;
        View target = ((HomeField) home.getTiles().get(before.indexOf("converter"))).cellView;
        dragged.performLongClick();
        assertTrue(home.isEditMode());
        dragged.performLongClick();

        // The grid is the first child of contentLayout, and the drag events are sent straight to
        // the listener with the grid as their view.
        ViewGroup grid = (ViewGroup) home.contentLayout.getChildAt(0);
        View row = (View) target.getParent();
        // The target's x is relative to its row, and the row's y is relative to the grid. Adding
        // half the width and height gives the target's centre in grid coordinates. For example, a
        // target at x=270 with width 270 gives 405.
        home.tileDragListener.onDrag(grid, dragEvent(DragEvent.ACTION_DRAG_LOCATION,
                target.getX() + target.getWidth() / 2f, row.getY() + row.getHeight() / 2f, dragged));
        // The drop is sent at 0,0, so the new order must come from the location event before it.
        home.tileDragListener.onDrag(grid, dragEvent(DragEvent.ACTION_DROP, 0, 0, dragged));
        Shadows.shadowOf(home).clickMenuItem(R.id.home_edit_confirm);

        List<String> after = targets(Robolectric.buildActivity(Home.class).setup().get());
        // The two tiles have swapped positions after confirming and rebuilding Home.
        assertEquals(before.indexOf("mytools"), after.indexOf("converter"));
        assertEquals(before.indexOf("converter"), after.indexOf("mytools"));
    }

    private static DragEvent dragEvent(int action, float x, float y, View localState) {
        // DragEvent has no public constructor. Reflection creates one and sets its private action,
        // coordinates and local state, and the listener reads the dragged view from the local
        // state.
        DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(event, "mAction", action);
        ReflectionHelpers.setField(event, "mX", x);
        ReflectionHelpers.setField(event, "mY", y);
        ReflectionHelpers.setField(event, "mLocalState", localState);
        return event;
    }

    /** The pro deals tile opens the country's promotion page; Italy and France get it from 1 November 2020 on. */
    @Test
    public void proDealsTileOpensThePromotionPage() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("it", "IT"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        HomeField deals = (HomeField) home.getTiles().get(targets(home).indexOf("pro_deals"));
        Shadows.shadowOf(home).clearNextStartedActivities();
        deals.cellView.performClick();
        ProDealsActivity page = Robolectric.buildActivity(ProDealsActivity.class, startedScreen(home)).setup().get();
        // As in the imprint test, country and language appear in upper case in the query.
        assertEquals("https://www.toolshop.example/promotion?country=IT&lang=IT",
                Shadows.shadowOf(page.browserView.getWebView()).getLastLoadedUrl());

        // clear() zeros every field, so after set() the calendar holds midnight at the start of
        // the start date in GMT+1. before is one millisecond earlier.
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
        start.clear();
        start.set(2020, Calendar.NOVEMBER, 1);
        Calendar before = (Calendar) start.clone();
        before.add(Calendar.MILLISECOND, -1);
        // For Italy, the tile is withheld while the fifth argument lies before the sixth and
        // created once they are equal.
        assertEquals(null, HomeTileManager.createHomeField("pro_deals", 1, home, home, before, start));
        assertTrue(HomeTileManager.createHomeField("pro_deals", 1, home, home, start, start) != null);
        // Setting the static country to DE makes the same early time yield a tile, so the start
        // date applies only to some countries.
        HomeTileManager.country = "DE";
        assertTrue(HomeTileManager.createHomeField("pro_deals", 1, home, home, before, start) != null);
    }

    /** The first tap on My Tools hands its tutorial over; the tutorial's button pages through and closes it on the last page. */
    @Test
    public void firstMyToolsTapBringsItsTutorial() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        HomeField mytools = (HomeField) home.getTiles().get(targets(home).indexOf("mytools"));
        // Setup intents are cleared, so startedScreen pops the intent from the tap.
        Shadows.shadowOf(home).clearNextStartedActivities();
        mytools.cellView.performClick();
        Intent tools = startedScreen(home);
        assertEquals(ToolsActivity.class.getName(), tools.getComponent().getClassName());

        // The tools intent carries the tutorial's own intent as the "tutorial" parcelable extra,
        // and the tutorial activity is built from that.
        GeneralTutorialActivity tutorial = Robolectric.buildActivity(GeneralTutorialActivity.class,
                (Intent) tools.getParcelableExtra("tutorial")).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.view_pager_general_tutorial);
        assertEquals(3, pager.getAdapter().getCount());
        // Three clicks on the close image page through the three pages and finish the tutorial on
        // the last one.
        for (int i = 0; i < 3; i++) {
            tutorial.findViewById(R.id.imageview_tutorial_close).performClick();
        }
        assertTrue(tutorial.isFinishing());

        mytools.cellView.performClick();
        // The earlier intent was already popped by startedScreen. This intent therefore comes from
        // the second tap, and it carries no tutorial.
        assertEquals(null, Shadows.shadowOf(home).getNextStartedActivity().getParcelableExtra("tutorial"));
    }
}
