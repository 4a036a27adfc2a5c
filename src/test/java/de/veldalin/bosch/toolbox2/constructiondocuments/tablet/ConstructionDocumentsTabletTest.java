package de.veldalin.bosch.toolbox2.constructiondocuments.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.address.ProjectDetailsFragment;
import app.data.DatabaseHelper;
import app.documents.ConstructionDocumentsTabletFragment;
import de.veldalin.bosch.toolbox2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class ConstructionDocumentsTabletTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void listsProjectsAndTapShowsTheProjectDetailsBeside() {
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        long id;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put("name", "Bridge");
            values.put("date", "01.02.2025 - 10.00");
            id = db.insert("Project", null, values);
        }
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
        assertEquals(2, screen.tabLayout.getTabCount());
        assertEquals("Bridge", ((Cursor) screen.firstListAdapter.getItem(0)).getString(1));

        ListView list = ((ConstructionDocumentsTabletFragment) screen.pagerAdapter.getItem(0)).projectsList;
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, id);
        ProjectDetailsFragment details = (ProjectDetailsFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("PROJECT_DETAILS_FRAGMENTBridge");
        assertNotNull(details);
        assertEquals(id, details.getArguments().getLong("id"));
    }

    @Test
    public void newProjectIsEditedBesideTheListAndSaved() {
        context.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("BAUDOKU_INFO", false).commit();
        ConstructionDocumentsTablet screen = Robolectric.buildActivity(ConstructionDocumentsTablet.class).setup().visible().get();
        screen.onNewProjectClicked(null);
        View editor = screen.getSupportFragmentManager().findFragmentByTag("NEW_PROJECT_FRAGMENT").getView();
        ((TextView) editor.findViewById(R.id.name_layout).findViewById(R.id.name_value)).setText("Tower");
        screen.findViewById(R.id.imgMenuRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            Cursor projects = DatabaseHelper.queryAllProjects(db);
            assertEquals(1, projects.getCount());
            assertEquals("Tower", projects.getString(1));
        }
    }
}
