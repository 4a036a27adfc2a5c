/*
 * Moves a RapportDateFragment's calendar view one month forward (direction 0) or back (any other
 * value). It keeps three parts of the fragment's state in step: the month field, the year field
 * and the calendar. It then reloads that month's report ids by day from the report database, hands
 * them and the calendar to the calendar adapter, refreshes it, and retitles the month header with
 * the month name and year.
 */
package app.rapport3;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class MonthNavClickListener implements View.OnClickListener {

    public final RapportDateFragment owner;
    public final int direction;

    public MonthNavClickListener(RapportDateFragment owner, int direction) {
        this.direction = direction;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RapportDateFragment owner_ = owner;
        switch (direction) {
            case 0: {
                int month_ = owner_.month;
                // December wraps to January of the next year. The calendar goes back 11 months and
                // forward one year, a net step of one month, so December of year Y becomes January
                // of Y+1.
                if (month_ == Calendar.DECEMBER) {
                    owner_.month = 0;
                    owner_.year = owner_.year + 1;
                    owner_.calendar.add(Calendar.MONTH, -11);
                    owner_.calendar.add(Calendar.YEAR, 1);
                } else {
                    owner_.month = month_ + 1;
                    owner_.calendar.add(Calendar.MONTH, 1);
                }
                // get reports one month forward in time
                owner_.monthData = owner_.reportDatabase.getReportIdsByDay(owner_.year, owner_.month);
                // The adapter receives the new data before notifyDataSetChanged, so the redraw
                // shows the new month.
                owner_.calendarAdapter.setMonth(owner_.monthData, owner_.calendar);
                owner_.calendarAdapter.notifyDataSetChanged();
                // Set month
                owner_.monthTitle.setText(" " + new SimpleDateFormat("MMMM").format(owner_.calendar.getTime()) + " " + owner_.year);
                break;
            }
            default: {
                int month_ = owner_.month;
                // January wraps to December of the year before. The calendar goes forward 11
                // months and back one year, a net step of one month back.
                if (month_ == 0) {
                    owner_.month = Calendar.DECEMBER;
                    owner_.year = owner_.year - 1;
                    owner_.calendar.add(Calendar.MONTH, 11);
                    owner_.calendar.add(Calendar.YEAR, -1);
                } else {
                    owner_.month = month_ - 1;
                    owner_.calendar.add(Calendar.MONTH, -1);
                }

                // get reports one month back in time
                owner_.monthData = owner_.reportDatabase.getReportIdsByDay(owner_.year, owner_.month);
                owner_.calendarAdapter.setMonth(owner_.monthData, owner_.calendar);
                owner_.calendarAdapter.notifyDataSetChanged();
                // Set month
                owner_.monthTitle.setText(" " + new SimpleDateFormat("MMMM").format(owner_.calendar.getTime()) + " " + owner_.year);
            }
        }
    }
}
