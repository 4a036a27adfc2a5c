package de.veldalin.bosch.toolbox2.constructiondocuments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocuments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
