/*
 * Backs a six-week month grid whose weeks start on Monday, marking days that have report entries
 * and highlighting today and the selected day. updateMonth derives the grid geometry that getView
 * uses to label every cell: the leading offset, the month length and the previous month's length.
 * Cells from the neighbouring months are shown greyed. When getView binds today's cell and nothing
 * else is selected, it also fills the CalendarReportAdapter held by its click listener with that
 * day's entries. The calendar and the report list share selection through selectedPosition and
 * selectedView.
 */
package app.rapport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

import app.data.CalendarMonth;
import app.listener.CalendarItemClickListener;
import app.listener.OnLayoutOnceListener;
import app.listener.HeightCallback;

import java.util.Calendar;
import java.util.List;

public final class CalendarAdapter extends BaseAdapter {
  /**
   * Number of leading cells before day 1, from 0 to 6, counted from Monday.
   */
  public int firstDayOffset;
  public int daysInMonth;
  public int daysInPreviousMonth;
  public int selectedPosition;
  /**
   * Today's day of month when the shown month is the current month, otherwise -1 so that no cell
   * matches.
   */
  public int currentDay;
  public View selectedView;
  public final CalendarItemClickListener itemClickListener;
  public boolean firstLayout = true;
  public final Context context;
  public final HeightCallback owner;
  public CalendarMonth dayReports;

  /**
   * selectedDay is assigned after updateMonth runs, so the reset requested when it is not -1 is
   * overwritten by the given position.
   */
  public CalendarAdapter(HeightCallback dailyFeedHost, Context context, Calendar today, CalendarMonth dayReports, int selectedDay) {
    this.owner = dailyFeedHost;
    this.context = context;
    this.dayReports = dayReports;
    updateMonth(today, selectedDay != -1);
    this.itemClickListener = new CalendarItemClickListener(this, 1);
    this.selectedPosition = selectedDay;
  }

  public void updateMonth(Calendar cal, boolean resetSelection) {
    Calendar today = Calendar.getInstance();
    int i = -1;
    // Today only counts when both month and year match the displayed calendar.
    if (today.get(Calendar.MONTH) != cal.get(Calendar.MONTH) || today.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
      today = null;
    }

    if (today != null) {
      i = today.get(Calendar.DAY_OF_MONTH);
    }
    this.currentDay = i;

    // Uses a copy set to day 1, so the caller's calendar is untouched and a later month change
    // cannot roll over into the following month.
    Calendar calendar = (Calendar) cal.clone();
    calendar.set(Calendar.DAY_OF_MONTH, 1);

    // Weeks start on Monday
    this.firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. A month starting on Sunday gives -1, which
    // wraps to 6 leading cells; a Wednesday gives 2.
    if (firstDayOffset < 0) {
      firstDayOffset += 7;
    }

    this.daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

    int previousMonth = cal.get(Calendar.MONTH) - 1;
    // January wraps to December, whose maximum is 31 in any year.
    if (previousMonth < 0) {
      previousMonth = Calendar.DECEMBER;
    }
    calendar.set(Calendar.MONTH, previousMonth);

    this.daysInPreviousMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    if (resetSelection) {
      this.selectedPosition = -1;
      this.selectedView = null;
    }
  }

  public void setMonth(CalendarMonth dayEntryMap, Calendar cal) {
    this.dayReports = dayEntryMap;
    updateMonth(cal, true);
  }

  public int getCount() {
    // Always 42 cells, six rows of seven. This is enough for a 31-day month with the largest
    // offset of 6.
    return 42;
  }

  public Object getItem(int position) {
    // Converts the cell to a day number (offset 2, position 0 gives day -1). Returns that day's
    // entries as an array, or null when the map holds none.
    int day = position - firstDayOffset + 1;
    if (dayReports.get(day) != null) {
      return ((List) dayReports.get(day)).toArray();
    }
    return null;
  }

  public long getItemId(int position) {
    return 0;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_item, parent, false);
    }
    TextView dayText = (TextView) convertView.findViewById(R.id.day);
    ImageView reportView = (ImageView) convertView.findViewById(R.id.reportView);
    RelativeLayout calendarItem = (RelativeLayout) convertView.findViewById(R.id.relative_calendar_item);
    // Cell labels wrap into the neighbouring months. With offset 2 and a 31-day previous month,
    // position 0 shows 30; past the end, day 32 of a 30-day month shows 2.
    int day = (position - firstDayOffset) + 1;
    if (day < 1) {
      day += daysInPreviousMonth;
    } else if (day > daysInMonth) {
      day -= daysInMonth;
    }
    dayText.setText(Integer.toString(day));
    if (getItem(position) != null) {
      reportView.setVisibility(View.VISIBLE);
    } else {
      reportView.setVisibility(View.INVISIBLE);
    }
    // Cells outside the month are disabled and greyed, and they get no tag, so only in-month cells
    // carry their day number.
    if (position < firstDayOffset || position >= daysInMonth + firstDayOffset) {
      convertView.setEnabled(false);
      dayText.setEnabled(false);
      dayText.setTextColor(context.getColor(R.color.construction_text_color_disabled));
      convertView.findViewById(R.id.relative_calendar_item).setBackgroundResource(0);
      reportView.setImageResource(R.drawable.rapport_iv_dot_small_grey);
    } else {
      convertView.setEnabled(true);
      dayText.setEnabled(true);
      dayText.setTextColor(context.getColor(R.color.construction_text_color));
      reportView.setImageResource(R.drawable.rapport_iv_dot_small_black);
      convertView.setTag(Integer.valueOf(day));
      if (day == currentDay) {
        calendarItem.setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
        dayText.setTextColor(context.getColor(R.color.white));
        if (getItem(position) != null) {
          reportView.setImageResource(R.drawable.rapport_iv_dot_small_white);
        }
        // Today's cell becomes the selection when nothing is selected or when it is the selected
        // position. Its entries replace the report list's contents, and the cell is remembered in
        // selectedPosition and selectedView.
        if (selectedPosition < 0 || position == selectedPosition) {
          CalendarItemClickListener listener = itemClickListener;
          CalendarReportAdapter jobReportAdapter = (CalendarReportAdapter) listener.listAdapter;
          Object[] dayReports = (Object[]) getItem(position);
          jobReportAdapter.clear();
          if (dayReports != null) {
            for (Object r : dayReports) {
              jobReportAdapter.add(r);
            }
            jobReportAdapter.needsLayout = true;
          }
          ((CalendarReportAdapter) listener.listAdapter).notifyDataSetChanged();
          selectedPosition = position;
          calendarItem.setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
          dayText.setTextColor(context.getColor(R.color.white));
          reportView.setImageResource(R.drawable.rapport_iv_dot_small_white);
          selectedView = convertView;
        }
      } else if (position == selectedPosition) {
        calendarItem.setBackgroundResource(R.drawable.rapport_dot_calendar_selected_day);
        dayText.setTextColor(context.getColor(R.color.white));
        reportView.setImageResource(R.drawable.rapport_iv_dot_small_white);
      } else {
        calendarItem.setBackgroundResource(0);
      }
    }
    // Only the first view this adapter binds gets the one-shot layout listener.
    if (firstLayout) {
      firstLayout = false;
      convertView.getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutOnceListener(convertView, 3, this));
    }
    return convertView;
  }
}
