/*
 * Robolectric tests for the construction-documents settings screens. The first test follows the
 * preference path: the list screen opens Settings, and the help switch there writes into the
 * toolbox shared preferences. Preference clicks then open the project and report settings
 * activities, where a new category reaches both the adapter and the Category table. The phone and
 * tablet tests seed extra rows and hand each settings list to lastRowTakesTaps. That helper drags
 * the enclosing ScrollView by dispatching real touch events, then checks that the last row clears
 * the round add button and that its switch and delete square still respond to taps.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.CDTabletSettingsActivity;
import de.veldalin.bosch.toolbox2.mytools.MyToolsTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Application context that the tests and helpers use to open the shared preferences and new
     * DatabaseHelper instances.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void helpToggleIsMirroredAndProjectSettingsAddACategory() {
        // Mode 0 is Context.MODE_PRIVATE. BAUDOKU_HELP_PROJECT is set to true first, so the test
        // can show that the help click removes it.
        SharedPreferences toolbox = context.getSharedPreferences("TOOLBOX_PREFERENCES", 0);
        toolbox.edit().putBoolean("BAUDOKU_INFO", false).putBoolean("BAUDOKU_HELP_PROJECT", true).commit();
        ConstructionDocuments list = Robolectric.buildActivity(ConstructionDocuments.class).setup().get();
        // A null view is enough here. The shadow records the started intent instead of launching
        // the activity, and the next line reads it.
        list.onSettingsClicked(null);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Settings.class.getName(), open.getComponent().getClassName());

        // The Settings activity is built from the recorded intent, so it gets the same extras the
        // list screen sent.
        Settings settings = Robolectric.buildActivity(Settings.class, open).setup().get();
        DocumentPreferenceFragment screen = (DocumentPreferenceFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        // A single click on the help preference must write BAUDOKU_HELP as false and also remove
        // the project-level key.
        screen.findPreference(context.getString(R.string.key_show_help_always)).performClick();
        assertFalse(toolbox.getBoolean("BAUDOKU_HELP", true));
        assertFalse(toolbox.contains("BAUDOKU_HELP_PROJECT"));

        screen.findPreference("project_settings").performClick();
        Intent project = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProjectSettings.class.getName(), project.getComponent().getClassName());
        ProjectSettings fields = Robolectric.buildActivity(ProjectSettings.class, project).setup().get();
        ImageView add = fields.findViewById(R.id.fabCDProjectSettings);
        // getCreatedFromResId reports which drawable resource the button's image was inflated
        // from.
        assertEquals(R.drawable.vector_new_add, shadowOf(add.getDrawable()).getCreatedFromResId());
        // The count is taken before saving, so the check below is relative to the categories the
        // database already holds.
        int categories = fields.categoryList.getAdapter().getCount();
        fields.saveField("Category", "Roofing");
        assertEquals(categories + 1, fields.categoryList.getAdapter().getCount());
        // Besides the adapter growing, exactly one Category row named Roofing must exist.
        // try-with-resources closes the database afterwards.
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "Category", "name = ?", new String[] {"Roofing"}));
        }

        screen.findPreference("report_settings").performClick();
        // Report settings reuses the fabCDProjectSettings id for its add button.
        ReportSettings reportFields = Robolectric.buildActivity(ReportSettings.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        add = reportFields.findViewById(R.id.fabCDProjectSettings);
        assertEquals(R.drawable.vector_new_add, shadowOf(add.getDrawable()).getCreatedFromResId());
    }

    /** On the phone, with six categories and with twelve report fields (rows that overrun the screen by less than the round button's room), a drag on the rows brings the last row's switch and delete square clear of the round add button. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void phoneSettingsListsScrollByADragOnTheirRows() {
        // Inserts the two named categories and five ReportOption rows on top of whatever rows the
        // database already has.
        addCategoriesAndFields(5);
        // visible() attaches the window, so layout runs and getLocationInWindow returns real
        // coordinates for the drag.
        lastRowTakesTaps(Robolectric.buildActivity(ProjectSettings.class).setup().visible().get().categoryList, "Category");
        lastRowTakesTaps((ListView) Robolectric.buildActivity(ReportSettings.class).setup().visible().get().findViewById(R.id.info_items_list), "ReportOption");
    }

    /** The same on the tablet, in both panes of the settings (ten report fields end under its round button). */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletSettingsListsScrollByADragOnTheirRows() {
        // The tablet test seeds three report rows instead of five.
        addCategoriesAndFields(3);
        CDTabletSettingsActivity screen = Robolectric.buildActivity(CDTabletSettingsActivity.class).setup().visible().get();
        // Both panes live in one activity, and each fragment is found by its container id.
        lastRowTakesTaps(((app.address.ProjectSettingsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.project_settings_fragment)).categoryList, "Category");
        lastRowTakesTaps(((app.address.ReportSettingsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.report_settings_fragment)).itemsList, "ReportOption");
    }

    /**
     * Each call writes two Category rows plus the given number of ReportOption rows named "Field
     * 0", "Field 1" and so on.
     */
    private void addCategoriesAndFields(int fields) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            DatabaseHelper.insertNamedRow(db, "Category", "Roofing");
            DatabaseHelper.insertNamedRow(db, "Category", "Plumbing");
            for (int i = 0; i < fields; i++) DatabaseHelper.insertTypedRowDefault(db, "ReportOption", "Field " + i);
        }
    }

    /** A finger's drag from the lowest field row in sight to the list's top; then a tap on the last row's switch (at its thumb) turns it off, one on its delete square asks. */
    private void lastRowTakesTaps(ListView rows, String table) {
        // The drag goes to the enclosing ScrollView, found by walking up the parents. The loop
        // relies on such an ancestor existing.
        View scroll = rows;
        while (!(scroll instanceof ScrollView)) scroll = (View) scroll.getParent();
        // The rows grow the list over a few layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // top receives the scroll view's window position. at is reused for each row's position.
        int[] top = new int[2];
        int[] at = new int[2];
        scroll.getLocationInWindow(top);
        // The start row comes from the first list inside the scroll view with id info_items_list,
        // which need not be rows itself.
        ListView first = scroll.findViewById(R.id.info_items_list);
        View row = null;
        // Keeps the last child whose bottom edge lies within the scroll view's visible bottom,
        // which is the lowest fully visible row. Example: top 100 and height 800 give a limit of
        // 900, so a row at 850 with height 60 (bottom 910) is skipped. If no row fits, row stays
        // null and the next line throws.
        for (int i = 0; i < first.getChildCount(); i++) {
            first.getChildAt(i).getLocationInWindow(at);
            if (at[1] + first.getChildAt(i).getHeight() <= top[1] + scroll.getHeight()) row = first.getChildAt(i);
        }
        row.getLocationInWindow(at);
        // The touch point is a third of the way across the row and half way down it.
        float x = at[0] + row.getWidth() / 3f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sends 21 events 40 ms apart: DOWN at step 0, MOVE for steps 1 to 19 and UP at step 20,
        // for 800 ms in all. The y value moves linearly from the row's centre to the scroll view's
        // top. Example: y 880 and top 100 give 880 - 780 * 10 / 20 = 490 at step 10. Dispatching
        // from the root view routes the events as real touches.
        for (int step = 0; step <= 20; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            scroll.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + step * 40, action, x, y - (y - top[1]) * step / 20, 0));
        }
        // Two idle seconds let the scroll and any fling that follows settle before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After scrolling, the last child of the list is taken as the last row whose controls are
        // tested.
        ViewGroup last = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        View thumb = last.findViewById(R.id.switch_widget);
        View delete = last.findViewById(R.id.delete_bt);
        // The add button is looked up in the scroll view's parent, because the button sits outside
        // the scrolled content.
        Rect fab = inWindow(((View) scroll.getParent()).findViewById(R.id.fabCDProjectSettings));
        // Rect.intersects is true for any overlap, so neither the switch nor the delete square may
        // touch the button's area.
        assertFalse(Rect.intersects(fab, inWindow(thumb)) || Rect.intersects(fab, inWindow(delete)));
        // Taps 16 dp in from the switch's right end, converted to pixels by the display density.
        // At density 2.625 that is 42 px.
        MyToolsTest.tapAt(thumb, thumb.getWidth() - 16 * context.getResources().getDisplayMetrics().density);
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            // Exactly one row in the given table must be disabled afterwards, which assumes no row
            // was disabled before.
            assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, table, "enabled = 0", null));
        }
        MyToolsTest.tapOn(delete);
        // The delete tap must add a fragment tagged delete_dialog to the list's activity. The cast
        // works because the list's context is that activity.
        assertNotNull(((FragmentActivity) rows.getContext()).getSupportFragmentManager().findFragmentByTag("delete_dialog"));
    }

    /**
     * Converts a view's bounds into window coordinates, so rectangles from different parents can
     * be compared.
     */
    private static Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
