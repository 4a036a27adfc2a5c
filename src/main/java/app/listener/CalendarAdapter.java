/*
 * Fills a 42-cell month grid that starts on Monday. Each cell shows its day number, a dot where
 * eventsByDay holds reports for that day, and grey styling for days of the neighbouring months.
 * updateMonth derives the grid geometry that dayForPosition, getItem and getView all read: the
 * first-day offset, the month lengths and today's day. It must therefore run whenever the month
 * changes and before the grid is redrawn. While drawing today's cell, getView pushes the reports
 * of the selected or current day into the report list adapter reached through clickHandler, and
 * records the selected position and view.
 */
package app.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.address.ReportsArchiveFragment;
import app.data.CalendarMonth;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;

import java.util.Calendar;
import java.util.List;

/**
 * Adapter that backs the Calendar Grid View.
 */
public final class CalendarAdapter extends BaseAdapter {

    /**
     * Grid geometry written by updateMonth: firstDayOffset is the number of leading cells taken by
     * the previous month, and todayOfMonth is -1 when the shown month is not the current one.
     */
    public final Context context;
    public int firstDayOffset, daysInMonth, daysInPrevMonth, todayOfMonth;
    public boolean firstLayout = true;
    public CalendarMonth eventsByDay;
    public View selectedView;
    /**
     * Holds either the archive activity or the archive fragment, depending on which constructor
     * ran.
     */
    public final Object owner;

    /**
     * Grid position of the highlighted cell, or -1 when none; getView adopts today's cell whenever
     * this is negative.
     */
    public int selectedPosition;

    public final CalendarItemClickListener clickHandler;

    /**
     * Creates an adapter hosted by the reports archive activity.
     */
    public CalendarAdapter(final ReportsArchive owner,
                           final Calendar reportMonth,
                           final CalendarMonth eventsByDay,
                           final int selectedPosition) {
        // When a position is passed, updateMonth clears the selection, but the assignment that
        // follows restores the passed position, so this order keeps the caller's selection;
        // clickHandler is still null here, and updateMonth does not use it.
        this.context = owner;
        this.eventsByDay = eventsByDay;
        if (selectedPosition != -1) {
            updateMonth(reportMonth, true);
        } else {
            updateMonth(reportMonth, false);
        }
        this.selectedPosition = selectedPosition;
        this.clickHandler = new CalendarItemClickListener(this, 0);
        this.owner = owner;
    }

    public CalendarAdapter(final Context context,
                           final ReportsArchiveFragment owner,
                           final Calendar reportMonth,
                           final CalendarMonth eventsByDay,
                           final int selectedPosition) {
        this.context = context;
        this.eventsByDay = eventsByDay;
        if (selectedPosition != -1) {
            updateMonth(reportMonth, true);
        } else {
            updateMonth(reportMonth, false);
        }
        this.selectedPosition = selectedPosition;
        this.clickHandler = new CalendarItemClickListener(this, 0);
        this.owner = owner;
    }

    /**
     * Maps a grid position to its day of month, wrapping into the previous or next month.
     */
    public int dayForPosition(final int position) {
        // Example with offset 2, a 30-day month and a 31-day previous month: position 0 gives -2,
        // plus 31 is 29, so day 30; position 2 gives day 1; position 35 gives 33, minus 30 is 3,
        // so day 4.
        int day = position - firstDayOffset;
        if (day < 0) {
            day += daysInPrevMonth;
        } else if (day > daysInMonth - 1) {
            day -= daysInMonth;
        }
        day++;
        return day;
    }

    public void updateMonth(final Calendar month, final boolean selectToday) {
        final Calendar today = Calendar.getInstance();
        if (today.get(Calendar.MONTH) == month.get(Calendar.MONTH) && today.get(Calendar.YEAR) == month.get(Calendar.YEAR)) {
            todayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        } else {
            todayOfMonth = -1;
        }
        final Calendar firstDayOfMonth = (Calendar) month.clone();
        // Works on a clone so the caller's Calendar keeps its day; fixing day 1 also stops the
        // month change further down from rolling over, e.g. from the 31st into a shorter month.
        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 makes Monday the first
        // column: a month starting on Wednesday gives 2, and one starting on Sunday gives -1,
        // wrapped to 6 leading cells.
        firstDayOffset = firstDayOfMonth.get(Calendar.DAY_OF_WEEK) - 2;
        if (firstDayOffset < 0) {
            firstDayOffset += 7;
        }
        daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Steps back one month to read the previous month's length, mapping January (0) to
        // December (11); the year is left as is.
        firstDayOfMonth.set(Calendar.MONTH, (month.get(Calendar.MONTH) - 1 < 0 ? 11 : month.get(Calendar.MONTH) - 1));
        daysInPrevMonth = firstDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectToday) {
            selectedPosition = -1;
            selectedView = null;
        }
    }

    /**
     * 42 cells fit any month, since at most 6 leading cells plus 31 days is 37.
     */
    @Override
    public int getCount() {
        // 6 rows of 7 days
        return 7 * 6;
    }

    @Override
    public Object getItem(final int position) {
        // Unlike dayForPosition, the day is not wrapped, so cells before the month give keys of 0
        // or less and cells after it give keys past daysInMonth; the day's list is returned as an
        // array, or null when eventsByDay has nothing for that key.
        final int day = 1 + (position - firstDayOffset);
        if (eventsByDay.get(day) != null) return ((List) eventsByDay.get(day)).toArray();
        else return null;
    }

    @Override
    public long getItemId(final int position) {
        // Every cell reports id 0.
        return 0;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_calendar_item, parent, false);
        }
        final TextView dayTextView;
        final ImageView reportImageView;
        final RelativeLayout layout;
        dayTextView = view.findViewById(R.id.day);
        reportImageView = view.findViewById(R.id.reportView);
        layout = view.findViewById(R.id.relative_calendar_item);
        final int day = dayForPosition(position);
        dayTextView.setText(Integer.toString(day));

        if (getItem(position) != null) {
            reportImageView.setVisibility(View.VISIBLE);
        } else {
            reportImageView.setVisibility(View.INVISIBLE);
        }

        // Cells outside the shown month are disabled and greyed, with no background and a grey
        // dot.
        if (position < firstDayOffset || position >= daysInMonth + firstDayOffset) {
            view.setEnabled(false);
            dayTextView.setEnabled(false);
            dayTextView.setTextColor(context.getColor(R.color.construction_text_color_disabled));
            view.findViewById(R.id.relative_calendar_item).setBackgroundResource(0);
            reportImageView.setImageResource(R.drawable.rapport_iv_dot_small_grey);
        } else {
            view.setEnabled(true);
            dayTextView.setEnabled(true);
            dayTextView.setTextColor(context.getColor(R.color.construction_text_color));
            reportImageView.setImageResource(R.drawable.rapport_iv_dot_small_black);
            // Only in-month cells get their day number as tag.
            view.setTag(day);

            if (day == todayOfMonth) {
                layout.setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                dayTextView.setTextColor(context.getColor(R.color.white));
                if (getItem(position) != null) {
                    reportImageView.setImageResource(R.drawable.rapport_iv_dot_small_white);
                }

                // With no selection yet, today becomes the selected cell: its reports are loaded
                // into the list adapter behind clickHandler, or the list is emptied when getItem
                // returns null, and selectedPosition and selectedView are pointed at this cell.
                if (selectedPosition < 0 || position == selectedPosition) {
                    ((ReportListAdapter) clickHandler.listAdapter).replaceItems((Object[]) getItem(position));
                    ((ReportListAdapter) clickHandler.listAdapter).notifyDataSetChanged();
                    selectedPosition = position;
                    layout.setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                    dayTextView.setTextColor(context.getColor(R.color.white));
                    reportImageView.setImageResource(R.drawable.rapport_iv_dot_small_white);
                    selectedView = view;
                }
            } else {
                // A selected day that is not today gets the selected-day background; other
                // in-month cells lose any background left over from a reused view.
                if (position == selectedPosition) {
                    layout.setBackgroundResource(R.drawable.rapport_dot_calendar_selected_day);
                    dayTextView.setTextColor(context.getColor(R.color.white));
                    reportImageView.setImageResource(R.drawable.rapport_iv_dot_small_white);
                } else {
                    layout.setBackgroundResource(0);
                }
            }
        }


        // Registers an OnLayoutOnceListener on the first view built only; firstLayout stops later
        // getView calls from adding more.
        if (firstLayout) {
            firstLayout = false;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutOnceListener(view, 0, this));
        }
        return view;
    }

}
