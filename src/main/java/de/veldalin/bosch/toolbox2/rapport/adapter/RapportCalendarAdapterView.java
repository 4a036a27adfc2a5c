/*
 * Fills a fixed 42-cell, six-week month grid that starts on Monday, with leading days from the
 * previous month and trailing days from the next. initMembers derives today, the first-day offset
 * and the month lengths from a Calendar, and getDay maps a cell to its day number. Cells inside
 * the month are enabled and tagged with their day. A dot marks cells for which the report map
 * returns entries. The selection lives in both the selected index and selectedView, and the inner
 * click listener updates both. That listener pushes the tapped day's reports into a
 * CalendarReportsAdapter, which must be attached through getListener before cells are drawn.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.MultiSparseArray;
import de.veldalin.bosch.toolbox2.rapport.callbacks.ItemHeightCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RapportCalendarAdapterView extends BaseAdapter {

    private static final String LOG_TAG = RapportCalendarAdapterView.class.getSimpleName();

    /**
     * firstCall makes only the first drawn cell register a layout listener that reports its
     * height.
     */
    private boolean reset, firstCall = true;

    /**
     * selected is a grid position, or -1 for none; today is the current day-of-month when the
     * shown month is the current month, else -1.
     */
    private int daysOfMonth, firstDayPos, daysOfPrevMonth, today, selected;

    private final ItemHeightCallback callback;

    private MultiSparseArray<Long> reports;

    private OnCalendarItemClickListener listener;

    private View selectedView;

    private Context context;

    @SuppressWarnings("ConstantConditions")
    public RapportCalendarAdapterView(ItemHeightCallback callback, Context c, Calendar month,
                                      MultiSparseArray<Long> reports, int selected) {
        this.callback = callback;
        this.context = c;
        this.reports = reports;

        // With a real selection, initMembers clears the selection, but the constructor then
        // restores it from the argument at its end, so the passed value wins either way.
        if (selected != -1) {
            initMembers(month, true);
        } else {
            initMembers(month, false);
        }

        listener = new OnCalendarItemClickListener();
        reset = false;
        this.selected = selected;
    }


    @SuppressWarnings("SpellCheckingInspection")
    private void initMembers(Calendar month, boolean reset) {

        Calendar c = Calendar.getInstance();

        if (c.get(Calendar.MONTH) == month.get(Calendar.MONTH) && c.get(Calendar.YEAR) == month.get(Calendar.YEAR)) {
            today = c.get(Calendar.DAY_OF_MONTH);
        } else {
            today = -1;
        }


        // Works on a clone set to day 1, which leaves the caller's Calendar untouched and keeps
        // the later month change from rolling over, e.g. from the 31st into a shorter month.
        Calendar mCalendar = (Calendar) month.clone();
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // log the current year
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Log.v(LOG_TAG, "current year = " + formatter.format(mCalendar.getTime()));

        // Turns Calendar's Sunday=1 week numbering into a Monday-first column: Monday gives 0, and
        // Sunday gives -1, which wraps to 6.
        firstDayPos = mCalendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (firstDayPos < 0) {
            firstDayPos += 7;
        }

        daysOfMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);

        // current date set to 1 and set to one previous month from that date
        int pm;
        // January wraps to December; only the length of the previous month is read from this
        // calendar.
        if ((month.get(Calendar.MONTH) - 1) < 0) {
            pm = 11;
        } else {
            pm = month.get(Calendar.MONTH) - 1;
        }

        mCalendar.set(Calendar.MONTH, pm);

        // Now get the maximum day (last day) of the month
        daysOfPrevMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (reset) {
            this.selected = -1;
            selectedView = null;
        }
    }


    public int getDay() {
        return getDay(this.selected);
    }

    /**
     * Cells before the first day take trailing days of the previous month, and cells past the end
     * restart at 1. Example: with offset 3 and a 30-day previous month, cell 0 gives -3 + 30 = 27,
     * shown as day 28.
     */
    private int getDay(int position) {
        int d = position - firstDayPos;
        if (d < 0) {
            d = d + daysOfPrevMonth;
        } else if (d > daysOfMonth - 1) {
            d = d - daysOfMonth;
        }

        return ++d;
    }

    @Override
    public int getCount() {
        // Six rows of seven days always cover a month, whatever its length or starting weekday.
        return 42;
    }

    @Override
    public Object getItem(int position) {
        // The key is the day-of-month for cells inside the month; leading cells map to 0 or below
        // and trailing cells to keys above the month length.
        return reports.getItems(position - firstDayPos + 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void updateItems(MultiSparseArray<Long> reports, Calendar month) {
        this.reports = reports;
        initMembers(month, true);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View calendarItem = convertView;

        calendarItem = (calendarItem == null) ? LayoutInflater.from(context).inflate(R.layout.layout_calendar_item,
                parent, false) : calendarItem;

        TextView dayInMonth = (TextView) calendarItem.findViewById(R.id.day);
        ImageView reportView = (ImageView) calendarItem.findViewById(R.id.reportView);
        RelativeLayout relativeItem = (RelativeLayout) calendarItem.findViewById(R.id.relative_calendar_item);
        final int day = getDay(position);
        dayInMonth.setText(Integer.toString(day));

        //if Report present, set the dot
        if (getItem(position) != null) {
            reportView.setVisibility(View.VISIBLE);
        } else {
            reportView.setVisibility(View.INVISIBLE);
        }

        // Cells outside the current month are greyed and left untagged; only in-month cells get
        // their day as the tag that the click listener compares with today.
        if (position < firstDayPos || position >= daysOfMonth + firstDayPos) {
            disableTile(calendarItem, dayInMonth, reportView);
        } else {

            enableTile(calendarItem, dayInMonth, reportView);
            calendarItem.setTag(day);

            if (day == today) {

                relativeItem.setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                dayInMonth.setTextColor(ContextCompat.getColor(context, R.color.white));
                if (getItem(position) != null) {
                    reportView.setImageResource(R.drawable.rapport_iv_dot_small_white);
                }

                // Today's cell becomes the selection when nothing is selected yet, and its reports
                // are pushed to the listener's adapter, so getListener must have been called
                // before this runs.
                if (selected < 0 || position ==  selected) {

                    listener.adapter.setItems((Object[]) getItem(position));

                    listener.adapter.notifyDataSetChanged();
                    selected = position;
                    relativeItem.setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                    dayInMonth.setTextColor(ContextCompat.getColor(context, R.color.white));
                    reportView.setImageResource(R.drawable.rapport_iv_dot_small_white);
                    selectedView = calendarItem;
                }

            } else {

                if (position ==  selected) {

                    relativeItem.setBackgroundResource(R.drawable.rapport_dot_calendar_selected_day);
                    dayInMonth.setTextColor(ContextCompat.getColor(context, R.color.white));
                    reportView.setImageResource(R.drawable.rapport_iv_dot_small_white);
                }else{
                    relativeItem.setBackgroundResource(0);
                }


            }

        }

        if (firstCall) {
            firstCall = false;
            final View finalConvertView = calendarItem;
            // Measures the first cell once layout is done, reports its height to the callback and
            // then unregisters, using the older method name below Jelly Bean.
            calendarItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {

                    callback.onHeightCalculated(finalConvertView.getHeight());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finalConvertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        finalConvertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }

        return calendarItem;
    }

    private void enableTile(View calendarItem, TextView dayInMonth, View reportView) {
        calendarItem.setEnabled(true);
        dayInMonth.setEnabled(true);
        dayInMonth.setTextColor(ContextCompat.getColor(context, R.color.construction_text_color));


        ((ImageView) reportView).setImageResource(R.drawable.rapport_iv_dot_small_black);
    }

    private void disableTile(View calendarItem, TextView dayInMonth, View reportView) {
        calendarItem.setEnabled(false);
        dayInMonth.setEnabled(false);
        dayInMonth.setTextColor(ContextCompat.getColor(context, R.color.construction_text_color_disabled));
        calendarItem.findViewById(R.id.relative_calendar_item).setBackgroundResource(0);
        ((ImageView) reportView).setImageResource(R.drawable.rapport_iv_dot_small_grey);
    }

    public void setCalendar(Calendar c, boolean reset) {
        initMembers(c, reset);
    }

    public void setReports(MultiSparseArray<Long> longs) {
        this.reports = longs;
    }

    /**
     * Attaches the reports adapter that the click listener fills, and returns the single listener
     * instance kept by this adapter.
     */
    public AdapterView.OnItemClickListener getListener(CalendarReportsAdapter<Long> adapter) {
        listener.setCallbackAdapter(adapter);
        return listener;
    }

    public class OnCalendarItemClickListener implements AdapterView.OnItemClickListener {
        protected CalendarReportsAdapter<Long> adapter;

        public void setCallbackAdapter(CalendarReportsAdapter<Long> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Disabled cells outside the month ignore clicks.
            if (view.isEnabled()) {

                adapter.setItems((Object[]) getItem(position));
                adapter.setDayPosition(getDay(position));

                adapter.notifyDataSetChanged();

                selected = position;
                // With no previously selected view the whole grid is redrawn; otherwise only the
                // old cell is restyled and the tapped cell is marked directly.
                if(reset || selectedView == null ){
                    selectedView = null;
                    notifyDataSetChanged();
                }else if (selectedView.getTag() == Integer.valueOf(today)){
                    selectedView.findViewById(R.id.relative_calendar_item).setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                    ((TextView)selectedView.findViewById(R.id.day)).setTextColor(ContextCompat.getColor(context,R.color.white));
                    ((ImageView)selectedView.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_white);
                }else{
                    selectedView.findViewById(R.id.relative_calendar_item).setBackgroundResource(0);
                    ((TextView)selectedView.findViewById(R.id.day)).setTextColor(ContextCompat.getColor(context,R.color.black));
                    ((ImageView)selectedView.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_black);

                }

                view.findViewById(R.id.relative_calendar_item).setBackgroundResource(R.drawable.rapport_dot_calendar_selected_day);
                ((TextView)view.findViewById(R.id.day)).setTextColor(ContextCompat.getColor(context,R.color.white));
                ((ImageView)view.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_white);
                selectedView = view;
            }

        }
    }

}
