/*
 * Steps the calendar picker one month forward or back and refreshes what it shows. Each click
 * keeps the picker's month (0 to 11) and year in step with its Calendar. It then reloads the
 * report ids per day for the new month from the report database and hands them with the calendar
 * to the adapter. Finally it redraws the adapter and sets the title to the month name in the
 * picker's locale, followed by the year.
 */
package app.rapport;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// Mode 0 moves to the next month, any other mode to the previous one.
public final class MonthNavigationListener implements View.OnClickListener
{
    public final int mode;
    public final CalendarFragment picker;


    public MonthNavigationListener (final CalendarFragment picker, final int mode) {
        super();
        this.mode = mode;
        this.picker = picker;
    }


    @Override
    public void onClick (final View v) {
        switch (this.mode) {
        case 0: {
            int month = this.picker.month;
            // Only December wraps, setting the month to 0 and raising the year by one; any other
            // month just adds one.
            if (month == 11) {
                this.picker.month = 0;
                this.picker.year += 1;
                // From December of year Y, -11 months and +1 year give January of Y+1.
                this.picker.calendar.add(Calendar.MONTH, -11);
                this.picker.calendar.add(Calendar.YEAR, 1);
            } else {
                this.picker.month = month + 1;
                this.picker.calendar.add(Calendar.MONTH, 1);
            }
            this.picker.monthData = this.picker.reportDb.getReportIdsByDay(this.picker.year, this.picker.month);
            this.picker.calendarAdapter.setMonth(this.picker.monthData, this.picker.calendar);
            this.picker.calendarAdapter.notifyDataSetChanged();
            this.picker.monthTitle.setText(" " + new SimpleDateFormat("MMMM", this.picker.locale).format(this.picker.calendar.getTime()) + " " + this.picker.year);
            return;
        }
        default: {
            int month = this.picker.month;
            // Going back from January mirrors the forward case: +11 months and -1 year give
            // December of the previous year.
            if (month == 0) {
                this.picker.month = 11;
                this.picker.year -= 1;
                this.picker.calendar.add(Calendar.MONTH, 11);
                this.picker.calendar.add(Calendar.YEAR, -1);
            } else {
                this.picker.month = month - 1;
                this.picker.calendar.add(Calendar.MONTH, -1);
            }
            this.picker.monthData = this.picker.reportDb.getReportIdsByDay(this.picker.year, this.picker.month);
            this.picker.calendarAdapter.setMonth(this.picker.monthData, this.picker.calendar);
            this.picker.calendarAdapter.notifyDataSetChanged();
            this.picker.monthTitle.setText(" " + new SimpleDateFormat("MMMM", this.picker.locale).format(this.picker.calendar.getTime()) + " " + this.picker.year);
        }
    }
        }
}
