package de.veldalin.bosch.toolbox2.constructiondocuments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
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

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void helpToggleIsMirroredAndProjectSettingsAddACategory() {
        SharedPreferences toolbox = context.getSharedPreferences("TOOLBOX_PREFERENCES", 0);
        toolbox.edit().putBoolean("BAUDOKU_INFO", false).putBoolean("BAUDOKU_HELP_PROJECT", true).commit();
        ConstructionDocuments list = Robolectric.buildActivity(ConstructionDocuments.class).setup().get();
        list.onSettingsClicked(null);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Settings.class.getName(), open.getComponent().getClassName());

        Settings settings = Robolectric.buildActivity(Settings.class, open).setup().get();
        DocumentPreferenceFragment screen = (DocumentPreferenceFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        screen.findPreference(context.getString(R.string.key_show_help_always)).performClick();
        assertFalse(toolbox.getBoolean("BAUDOKU_HELP", true));
        assertFalse(toolbox.contains("BAUDOKU_HELP_PROJECT"));

        screen.findPreference("project_settings").performClick();
        Intent project = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProjectSettings.class.getName(), project.getComponent().getClassName());
        ProjectSettings fields = Robolectric.buildActivity(ProjectSettings.class, project).setup().get();
        ImageView add = fields.findViewById(R.id.fabCDProjectSettings);
        assertEquals(R.drawable.vector_new_add, shadowOf(add.getDrawable()).getCreatedFromResId());
        int categories = fields.categoryList.getAdapter().getCount();
        fields.saveField("Category", "Roofing");
        assertEquals(categories + 1, fields.categoryList.getAdapter().getCount());
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "Category", "name = ?", new String[] {"Roofing"}));
        }

        screen.findPreference("report_settings").performClick();
        ReportSettings reportFields = Robolectric.buildActivity(ReportSettings.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        add = reportFields.findViewById(R.id.fabCDProjectSettings);
        assertEquals(R.drawable.vector_new_add, shadowOf(add.getDrawable()).getCreatedFromResId());
    }

    /** With six categories on the phone, the last category's switch and delete square lie clear of the round add button. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void phoneProjectSettingsLeaveRoomUnderSixCategories() {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            DatabaseHelper.insertNamedRow(db, "Category", "Roofing");
            DatabaseHelper.insertNamedRow(db, "Category", "Plumbing");
        }
        lastRowTakesTaps(Robolectric.buildActivity(ProjectSettings.class).setup().visible().get().categoryList, "Category");
    }

    /** On the tablet, report fields beyond the screen's end scroll into reach, clear of the round add button. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletReportSettingsScrollTheirLastRowIntoReach() {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            for (int i = 0; i < 8; i++) DatabaseHelper.insertTypedRowDefault(db, "ReportOption", "Field " + i);
        }
        CDTabletSettingsActivity screen = Robolectric.buildActivity(CDTabletSettingsActivity.class).setup().visible().get();
        lastRowTakesTaps(((app.address.ReportSettingsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.report_settings_fragment)).itemsList, "ReportOption");
    }

    /** Scrolled to its end, a finger's tap on the last row's switch (at its thumb) turns it off; one on its delete square asks. */
    private void lastRowTakesTaps(ListView rows, String table) {
        View scroll = rows;
        while (!(scroll instanceof ScrollView)) scroll = (View) scroll.getParent();
        // The rows grow the list over a few layout passes; then the list is scrolled to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.scrollTo(0, rows.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup last = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
        View thumb = last.findViewById(R.id.switch_widget);
        MyToolsTest.tapAt(thumb, thumb.getWidth() - 16 * context.getResources().getDisplayMetrics().density);
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, table, "enabled = 0", null));
        }
        View delete = last.findViewById(R.id.delete_bt);
        MyToolsTest.tapOn(delete);
        assertNotNull(((FragmentActivity) rows.getContext()).getSupportFragmentManager().findFragmentByTag("delete_dialog"));
    }
}
