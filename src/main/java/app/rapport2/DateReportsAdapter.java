/*
 * Backs a ListView of date entries and inflates a fresh row for every position. Week-header rows
 * build their label from a Calendar moved onto the entry's week. Day rows show the weekday, the
 * date and the report count. Callers must set items, inflater, activity and both formats before
 * the list asks for views.
 */
package app.rapport2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.report.DateEntry;

import de.veldalin.bosch.toolbox2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The by-date list: kind 1 entries are week headers ("CW n" and the week's Monday to Sunday), kind
 * 2 entries are days with their number of reports (mode). The row at selectedIndex is shown
 * selected; -1 selects none.
 */
public class DateReportsAdapter extends BaseAdapter {
  public int selectedIndex = -1;
  public Activity activity;
  public List<DateEntry> items;
  public LayoutInflater inflater;
  public SimpleDateFormat dateFormat;
  public SimpleDateFormat dayFormat;

  public int getCount() {
    // A null list counts as empty, so the adapter can be attached before items is set; getItem and
    // getView still need a list.
    return items != null ? items.size() : 0;
  }

  public Object getItem(int position) {
    return items.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    DateEntry entry = items.get(position);
    View view;
    if (entry.kind == 1) {
      view = inflater.inflate(R.layout.rapport_report_list_by_date_week_header_item, parent, false);
      Calendar cal = Calendar.getInstance();
      // Monday is made the first day before the date is set, so moving to DAY_OF_WEEK Monday stays
      // inside the entry's week: a Wednesday entry goes back two days, and a Sunday entry goes
      // back six days rather than forward one.
      cal.setFirstDayOfWeek(Calendar.MONDAY);
      cal.setTime(entry.date);
      cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
      String start = new SimpleDateFormat("dd.MM.-").format(cal.getTime());
      // Six days on from Monday is that week's Sunday, and the week number is read after this
      // move, so the label holds Sunday's WEEK_OF_YEAR and ends with Sunday formatted by
      // dateFormat.
      cal.add(Calendar.DATE, 6);
      ((TextView) view.findViewById(R.id.tv_week_header)).setText(
          activity.getString(R.string.rapport_report_list_by_date_cw_prefix_title) + " " + cal.get(Calendar.WEEK_OF_YEAR)
              + "   " + start + dateFormat.format(cal.getTime()));
    } else {
      view = inflater.inflate(R.layout.rapport_report_list_complex_item, parent, false);
      ((TextView) view.findViewById(R.id.tv_title)).setText(dayFormat.format(entry.date) + " " + dateFormat.format(entry.date));
      ((TextView) view.findViewById(R.id.tv_reports_count)).setText(Integer.toString(entry.mode));
    }
    // convertView is never reused, so the selected state has to be set on each new row.
    view.setSelected(position == selectedIndex);
    return view;
  }
}
