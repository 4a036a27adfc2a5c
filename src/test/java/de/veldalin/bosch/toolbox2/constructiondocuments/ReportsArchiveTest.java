/*
 * Tests the month archive screen of a project and provides two helpers that other tests reuse.
 * insertReport writes a bare Report row for a day, and option finds the seeded ReportOption id for
 * a field type. The tests check that choosing a calendar day filters the report list, that back
 * from the export choice enables the calendar again without closing the screen, and that deleting
 * a report in delete mode removes its row and its files.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;
import app.data.FieldType;
import de.veldalin.bosch.toolbox2.R;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportsArchiveTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Stores the raw Calendar fields, so month counts from zero (January is 0). Returns the row id
     * from insert, or -1 if the insert fails.
     */
    static long insertReport(SQLiteDatabase db, long projectId, Calendar day) {
        ContentValues values = new ContentValues();
        values.put("project_id", projectId);
        values.put("year", day.get(Calendar.YEAR));
        values.put("month", day.get(Calendar.MONTH));
        values.put("day", day.get(Calendar.DAY_OF_MONTH));
        return db.insert("Report", null, values);
    }

    /** The seeded report option of a type, as the screens store values under it. */
    static long option(SQLiteDatabase db, FieldType type) {
        // type is matched against the enum's ordinal. If no row matches, moveToFirst is false and
        // getLong throws.
        try (Cursor row = db.rawQuery("SELECT _id FROM ReportOption WHERE type = ?", new String[] {Integer.toString(type.ordinal())})) {
            row.moveToFirst();
            return row.getLong(0);
        }
    }

    @Test
    public void monthShowsTodaysReportsAndAnotherDayShowsItsOwn() {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        // The other day is the 1st, or the 2nd when today is the 1st, so it always differs from
        // today while staying in the same month.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            insertReport(db, project, today);
            insertReport(db, project, today);
            insertReport(db, project, other);
        }
        Intent intent = new Intent(context, ReportsArchive.class).putExtra("id", project).putExtra("title", "House");
        ReportsArchive archive = Robolectric.buildActivity(ReportsArchive.class, intent).setup().visible().get();
        ListView reports = archive.findViewById(R.id.reports_list);
        // The list starts on today and shows its two reports.
        assertEquals(2, reports.getAdapter().getCount());
        ImageView add = archive.findViewById(R.id.fabCDReportsArchive);
        assertEquals(R.drawable.vector_new_add, shadowOf(add.getDrawable()).getCreatedFromResId());

        GridView month = archive.findViewById(R.id.calendar);
        Calendar first = (Calendar) other.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The grid's columns start on Monday. (DAY_OF_WEEK + 5) % 7 gives 0 for Monday (2) and 6
        // for Sunday (1). Example: a month starting on Wednesday (4) gives (4+5)%7 = 2, so day 1
        // sits at position 1+2-1 = 2.
        int position = other.get(Calendar.DAY_OF_MONTH) + (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 - 1;
        month.performItemClick(month.getAdapter().getView(position, null, month), position, position);
        // After the click, only the other day's single report is listed.
        assertEquals(1, reports.getAdapter().getCount());
    }

    /** Back leaves the export choice and gives the month back: its days can be chosen again. */
    @Test
    public void backFromTheExportChoiceLetsADayBeChosenAgain() {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        Intent intent = new Intent(context, ReportsArchive.class).putExtra("id", project).putExtra("title", "House");
        ReportsArchive archive = Robolectric.buildActivity(ReportsArchive.class, intent).setup().visible().get();
        // Choosing export disables the calendar grid. Back must leave only the export choice, not
        // the screen.
        archive.onExportClicked(null);
        assertFalse(archive.calendarGrid.isEnabled());
        archive.onBackPressed();
        assertFalse(archive.isFinishing());
        assertTrue(archive.calendarGrid.isEnabled());
    }

    @Test
    public void reportDeletedInDeleteModeTakesItsFilesAlong() throws Exception {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        File photo = new File(context.getExternalFilesDir(null), "p1.jpg");
        File measured = new File(context.getExternalFilesDir(null), "m_toolbox.jpg");
        File data = new File(context.getExternalFilesDir(null), "m.json");
        assertTrue(photo.createNewFile() && measured.createNewFile() && data.createNewFile());
        long report;
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            insertReport(db, project, Calendar.getInstance());
            // Both reports fall on the same day, so one row should remain after the delete. m.json
            // is never saved as a value, yet it is expected to be deleted along with the
            // measurement photo.
            report = insertReport(db, project, Calendar.getInstance());
            DatabaseHelper.saveReportOptionValue(db, option(db, FieldType.Photo), report, photo.getPath() + "\t");
            DatabaseHelper.saveReportOptionValue(db, option(db, FieldType.MeasurementPhoto), report, measured.getPath());
            // The range is stored in milliseconds after midnight: 34200000 is 9.5 h (9:30) and
            // 61200000 is 17 h (17:00).
            DatabaseHelper.saveTimeRange(db, option(db, FieldType.TimeTracking), report, new long[] {34200000L, 61200000L});
        }
        Intent intent = new Intent(context, ReportsArchive.class).putExtra("id", project).putExtra("title", "House");
        ReportsArchive archive = Robolectric.buildActivity(ReportsArchive.class, intent).setup().visible().get();
        ListView reports = archive.findViewById(R.id.reports_list);
        // Insert order does not fix the list order, so the row is found by comparing item ids.
        // populateItems creates the child views that getChildAt needs.
        int row = reports.getItemAtPosition(0).equals(report) ? 0 : 1;
        shadowOf(reports).populateItems();
        // A long click switches the list to delete mode. Populating the list again gives the row
        // its delete_bt button.
        reports.getOnItemLongClickListener().onItemLongClick(reports, reports.getChildAt(row), row, report);
        shadowOf(reports).populateItems();
        reports.getChildAt(row).findViewById(R.id.delete_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until m.json is gone, up to 50 × 50 ms, idling the main looper each time.
        for (int i = 0; i < 50 && data.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(photo.exists() || measured.exists() || data.exists());
        assertEquals(1, reports.getAdapter().getCount());
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase()) {
            assertFalse(DatabaseHelper.getReportIds(db).contains(report));
            assertEquals(1, DatabaseHelper.getReportIds(db).size());
        }
    }
}
