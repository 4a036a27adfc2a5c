/*
 * Feeds a ListView grouped by calendar weeks. Row 0 is a fixed calendar entry for adding a report,
 * and each later row renders one CalendarListHelper either as a week header or as a day row. A
 * week header shows the calendar week number plus its Monday-to-Sunday range; a day row shows the
 * localized weekday, the date and the report count. Positions are shifted by one against the
 * backing list. Week numbers come from a Monday-first Calendar, and getStartEndOFWeek turns a week
 * number and its corrected year back into the date range.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.util.CalendarListHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RapportListAdapterByDates extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<CalendarListHelper> mList;
    private SimpleDateFormat dayOfWeekDateFormat;
    private SimpleDateFormat dayMonthYearDateFormat;
    Locale currentLocale;

    public RapportListAdapterByDates(List<CalendarListHelper> list, Context context) {
        assert list != null;
        assert context != null;

        this.context = context;
        this.mList = list;
        currentLocale = LocaleDelegate.getPreferenceLocale(context);
        this.mLayoutInflater = LayoutInflater.from(context);

        // The preferred locale only affects the weekday name. The numeric dd.MM.yyyy format uses
        // the default locale.
        dayMonthYearDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        dayOfWeekDateFormat = new SimpleDateFormat("EEEE", currentLocale);
    }

    @Override
    public int getCount() {
        return mList.size() + 1; // + empty item for new task
    }

    @Override
    public Object getItem(int i) {
        // Position p maps to index p - 1. Position 0, the calendar entry, has no item and yields
        // null.
        return i == 0 ? null  : mList.get(i - 1); // skip new task item
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {// new item calendar add report
            view = mLayoutInflater.inflate(R.layout.rapport_report_list_by_date_calendar_item, parent, false);
        } else {
            CalendarListHelper dateListHelper = (CalendarListHelper)getItem(position);
            //1 week header, 2 day
            switch (dateListHelper.getType()) {
                case 1:
                    view = mLayoutInflater.inflate(
                            R.layout.rapport_report_list_by_date_week_header_item, parent,
                            false);
                    WeekViewHolder holderWeek = (convertView == null) ? null : (WeekViewHolder) view.getTag();

                    if (holderWeek == null) {
                        holderWeek = new WeekViewHolder();

                        holderWeek.date = (TextView) view.findViewById(R.id.tv_week_header);

                        view.setTag(holderWeek);
                    }

                    Calendar cal = Calendar.getInstance();
                    cal.setFirstDayOfWeek(Calendar.MONDAY);
                    cal.setTimeInMillis(dateListHelper.getDate().getTime());
                    int cw = cal.get(Calendar.WEEK_OF_YEAR);
                    int weekYear = cal.get(Calendar.YEAR);
                    // Near the turn of the year WEEK_OF_YEAR can belong to the neighbouring year,
                    // so the year passed to getStartEndOFWeek is corrected. A December day in week
                    // 1 uses YEAR + 1, and a January day in week 52 or 53 uses YEAR - 1; without
                    // this the range would be computed for the wrong year.
                    if (cw == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
                        weekYear++;
                    } else if (cw >= 52 && cal.get(Calendar.MONTH) == Calendar.JANUARY) {
                        weekYear--;
                    }

                    String cwPrefix = context.getResources().getString(R.string.rapport_report_list_by_date_cw_prefix_title);
                    holderWeek.date.setText(cwPrefix + " " + cw + "   "  + getStartEndOFWeek(cw, weekYear));
                    break;

                case 2:
                    view = mLayoutInflater.inflate(R.layout.rapport_report_list_complex_item, parent,
                            false);

                    DayViewHolder holder = (convertView == null) ? null : (DayViewHolder) view.getTag();

                    if (holder == null) {
                        holder = new DayViewHolder();

                        holder.date = (TextView) view.findViewById(R.id.tv_title);
                        holder.count = (TextView) view.findViewById(R.id.tv_reports_count);

                        view.setTag(holder);
                    }
                    // Day rows join the localized full weekday name with the numeric date. The
                    // count is shown as plain decimal text.
                    holder.date.setText(dayOfWeekDateFormat.format(dateListHelper.getDate()) + " " +  dayMonthYearDateFormat.format(dateListHelper.getDate()));
                    holder.count.setText(Integer.toString(dateListHelper.getCount()));
                    break;

                default:
                    view = convertView;
                    break;
            }

        }

        return view;
    }

    private String getStartEndOFWeek(int enterWeek, int enterYear) {

        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // clear() drops the current time fields, so with DAY_OF_WEEK unset the week resolves to
        // its first day, Monday, at midnight. Without it the current weekday and time would leak
        // into the start date.
        cal.clear();
        cal.set(Calendar.WEEK_OF_YEAR, enterWeek);
        cal.set(Calendar.YEAR, enterYear);

        SimpleDateFormat formatter1 = new SimpleDateFormat("dd.MM.-");
        Date startDate = cal.getTime();
        String startDateString = formatter1.format(startDate);

        SimpleDateFormat formatter2 = new SimpleDateFormat("dd.MM.yyyy");
        // The end is six days after the start, the Sunday of the same week. The result has the
        // form dd.MM.-dd.MM.yyyy, with the year shown only once at the end.
        cal.add(Calendar.DATE, 6);
        Date enddate = cal.getTime();
        String endDateString = formatter2.format(enddate);

        return startDateString + endDateString;
    }


    private class DayViewHolder {
        public TextView date;
        public TextView count;
    }

    private class WeekViewHolder {
        public TextView date;
    }
}
