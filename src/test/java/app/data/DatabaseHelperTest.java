/*
 * Exercises DatabaseHelper on a writable database that is opened through the helper before each
 * test and closed after it. One test reads the seeded option tables and category names. A second
 * checks that option values are reused and that reports are grouped by day and removed with their
 * project. A third saves and then clears a report's time, weather and category values. Rows are
 * inserted directly through insertProject and insertReport, which fix every field except the name
 * and the day.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    @Before
    public void open() {
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
    }

    @After
    public void close() {
        helper.close();
    }

    private long insertProject(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("date", "01.02.2025");
        return db.insert("Project", null, values);
    }

    private long insertReport(long projectId, int day) {
        ContentValues values = new ContentValues();
        values.put("project_id", projectId);
        // Every report gets the same year and month as the queryReportsByDay call below, so only
        // the day tells them apart.
        values.put("year", 2025);
        values.put("month", 1);
        values.put("day", day);
        return db.insert("Report", null, values);
    }

    @Test
    public void seedsOptionsWithTheTypesThatTheScreensSwitchOn() {
        try (Cursor options = DatabaseHelper.queryEnabledOptions(db)) {
            // Seven options are seeded. Column 2 holds an AttributeType ordinal as text, so
            // values()[parseInt] maps it back, and the loop builds a space-separated list in
            // cursor order.
            assertEquals(7, options.getCount());
            options.moveToFirst();
            StringBuilder types = new StringBuilder();
            do {
                types.append(AttributeType.values()[Integer.parseInt(options.getString(2))]).append(' ');
            } while (options.moveToNext());
            assertEquals("String String String Address Participants Category Money ", types.toString());
        }
        try (Cursor fields = DatabaseHelper.queryEnabledReportOptions(db)) {
            // Position 1 is the second enabled report option, and here column 2 is read as an int
            // ordinal of FieldType.
            fields.moveToPosition(1);
            assertEquals(FieldType.MeasurementPhoto, FieldType.values()[fields.getInt(2)]);
        }
        // Seeded names are resource names and are shown translated.
        assertEquals(Arrays.asList("New building"), DatabaseHelper.getCategoryNames(db, context, new Integer[] {1}));
    }

    @Test
    public void optionValueIsFoundAgainAndReportsGoWithTheirProject() {
        long project = insertProject("House");
        long first = DatabaseHelper.insertOptionValue(db, 1, project);
        assertTrue(first > 0);
        // A second insert for the same option and project returns the first row id instead of
        // adding a row.
        assertEquals(first, DatabaseHelper.insertOptionValue(db, 1, project));

        long a = insertReport(project, 3);
        long b = insertReport(project, 3);
        long c = insertReport(project, 9);
        CalendarMonth month = DatabaseHelper.queryReportsByDay(db, project, 2025, 1);
        // Reports a and b share day 3 and come back in insertion order, while c is alone on day 9.
        assertEquals(Arrays.asList(a, b), month.get(3));
        assertEquals(Arrays.asList(c), month.get(9));

        // Foreign keys are on, so deleting the project removes its reports.
        db.delete("Project", "_id =?", new String[] {Long.toString(project)});
        // getReportIds covers all reports, so an empty result shows that the cascade removed all
        // three.
        assertTrue(DatabaseHelper.getReportIds(db).isEmpty());
    }

    @Test
    public void reportValuesAreSavedAndClearedByTheirRules() {
        long report = insertReport(insertProject("House"), 1);
        DatabaseHelper.saveTimeRange(db, 6, report, new long[] {34200000L, -3660000L});
        DatabaseHelper.saveWeather(db, 7, report, new int[] {20, 50, 30});
        assertTrue(DatabaseHelper.replaceReportCategories(db, report, Arrays.asList(1, 4)));
        try (Cursor values = DatabaseHelper.queryReportOptionValues(db, report)) {
            // Only the time range and the weather count as option values here. The categories are
            // kept elsewhere, which is why the count is 2 and later 0 while the categories remain.
            assertEquals(2, values.getCount());
        }
        DatabaseHelper.saveTimeRange(db, 6, report, new long[] {-1L, -1L});
        DatabaseHelper.saveWeather(db, 7, report, new int[] {0, 0, 0});
        try (Cursor values = DatabaseHelper.queryReportOptionValues(db, report)) {
            assertEquals(0, values.getCount());
        }
        // Both categories, ids 1 and 4, survive the clearing of the time range and weather above.
        List<Integer> ids = DatabaseHelper.getEnabledReportCategoryIds(db, report);
        assertEquals(2, ids.size());
        assertFalse(DatabaseHelper.getReportCategoryNames(db, context, ids.toArray(new Integer[0])).isEmpty());
    }
}
