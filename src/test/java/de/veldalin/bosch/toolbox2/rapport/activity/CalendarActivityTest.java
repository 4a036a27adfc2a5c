/*
 * Stores three reports on two neighbouring days, then opens the calendar on one of them. Checks
 * that the month grid shows six full weeks and that the report list holds only that day's reports.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import app.model2.DeviceEntry;
import app.model2.Session;

import database.ReportStore;

import de.veldalin.bosch.toolbox2.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Test
    public void calendarShowsSixWeeksAndTheChosenDaysReports() {
        // All reports share the year, the month and 12:00; only the day of month changes in the
        // loop.
        Calendar day = Calendar.getInstance();
        day.set(2023, Calendar.NOVEMBER, 14, 12, 0);
        ReportStore store = new ReportStore(ApplicationProvider.getApplicationContext());
        // Days 14, 14 and 15 give two reports on the chosen day and one on the next. A count of 2
        // therefore shows that the list filters by day, not by month.
        for (int d : new int[] {14, 14, 15}) {
            Session report = new Session();
            report.device = new DeviceEntry();
            report.device.name = "miller";
            day.set(Calendar.DAY_OF_MONTH, d);
            report.startDate = day.getTime();
            store.insertReport(report);
        }
        // Resets the calendar to the 14th so the "date" extra picks the day holding two reports.
        day.set(Calendar.DAY_OF_MONTH, 14);

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CalendarActivity.class).putExtra("date", day.getTimeInMillis());
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();

        GridView month = activity.findViewById(R.id.gv_calendar);
        // 42 cells = 6 weeks × 7 days, whatever the month's length.
        assertEquals(42, month.getAdapter().getCount());
        // all six weeks on screen, seven days a row
        assertEquals(7, month.getNumColumns());
        assertEquals(42, month.getChildCount());
        // Two reports are expected: the ones on the 14th, without the one on the 15th.
        assertEquals(2, ((ListView) activity.findViewById(R.id.reports_list)).getAdapter().getCount());
    }
}
