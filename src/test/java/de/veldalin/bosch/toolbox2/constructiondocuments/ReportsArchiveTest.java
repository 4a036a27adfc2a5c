package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import app.data.DatabaseHelper;
import de.veldalin.bosch.toolbox2.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportsArchiveTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    static long insertReport(SQLiteDatabase db, long projectId, Calendar day) {
        ContentValues values = new ContentValues();
        values.put("project_id", projectId);
        values.put("year", day.get(Calendar.YEAR));
        values.put("month", day.get(Calendar.MONTH));
        values.put("day", day.get(Calendar.DAY_OF_MONTH));
        return db.insert("Report", null, values);
    }

    @Test
    public void monthShowsTodaysReportsAndAnotherDayShowsItsOwn() {
        long project = ConstructionDocumentsTest.insertProject(context, "House");
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            insertReport(db, project, today);
            insertReport(db, project, today);
            insertReport(db, project, other);
        }
        Intent intent = new Intent(context, ReportsArchive.class).putExtra("id", project).putExtra("title", "House");
        ReportsArchive archive = Robolectric.buildActivity(ReportsArchive.class, intent).setup().visible().get();
        ListView reports = archive.findViewById(R.id.reports_list);
        assertEquals(2, reports.getAdapter().getCount());

        GridView month = archive.findViewById(R.id.calendar);
        Calendar first = (Calendar) other.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int position = other.get(Calendar.DAY_OF_MONTH) + (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 - 1;
        month.performItemClick(month.getAdapter().getView(position, null, month), position, position);
        assertEquals(1, reports.getAdapter().getCount());
    }
}
