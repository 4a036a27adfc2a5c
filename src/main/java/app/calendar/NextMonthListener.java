/*
 * Click handler that moves a CalendarActivity forward by one month by changing shared fields on
 * that activity. It updates the int month and year fields together with the activity's Calendar.
 * It then reloads the report ids for the new month from reportDao and hands them, with the
 * Calendar, to the adapter. Finally it redraws the grid and rewrites the title. The int fields and
 * the Calendar must stay in step, because the query reads the ints while the adapter and the month
 * name read the Calendar.
 */
package app.calendar;

import android.view.View;

import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class NextMonthListener implements View.OnClickListener {
    public final CalendarActivity activity;

    public NextMonthListener(CalendarActivity calendarActivity) {
        this.activity = calendarActivity;
    }

    @Override
    public void onClick(View view) {
        int month;
        CalendarActivity calendarActivity = this.activity;
        month = calendarActivity.month;
        // Month is zero-based like Calendar.MONTH. From December it wraps to January of the next
        // year. Minus 11 months plus one year is a net one month forward.
        if (month == 11) {
            calendarActivity.month = 0;
            calendarActivity.year = calendarActivity.year + 1;
            calendarActivity.calendar.add(Calendar.MONTH, -11);
            calendarActivity.calendar.add(Calendar.YEAR, 1);
        } else {
            calendarActivity = this.activity;
            calendarActivity.month = calendarActivity.month + 1;
            calendarActivity.calendar.add(Calendar.MONTH, 1);
        }
        calendarActivity = this.activity;
        // This must run after the branch above, so the query sees the new month. For example, from
        // month 11 of year Y it asks for month 0 of year Y+1.
        calendarActivity.dateReports = calendarActivity.reportDao.getReportIdsByDay(calendarActivity.year, calendarActivity.month);
        calendarActivity = this.activity;
        // The adapter receives the new ids before notifyDataSetChanged, so the redraw shows the
        // new month's reports.
        calendarActivity.calendarAdapter.setMonth(calendarActivity.dateReports, calendarActivity.calendar);
        this.activity.calendarAdapter.notifyDataSetChanged();
        // The title is a leading space, the full month name taken from the Calendar in the
        // activity's locale, a space, and then the int year field.
        this.activity.monthTitle.setText(" " + new SimpleDateFormat("MMMM", this.activity.locale).format(this.activity.calendar.getTime()) + " " + this.activity.year);
    }
}
