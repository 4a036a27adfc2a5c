/*
 * Drives a six-week month grid for an AdapterView. Each of the 42 positions maps to a day number,
 * tiles outside the shown month are disabled, and a dot marks days for which the report store
 * returns items. initMembers derives the grid geometry from a Calendar and must run before any
 * view is drawn, which both constructors and setCalendar ensure. The selected position and its
 * view are shared between getView and the inner click listener, which also pushes the chosen day's
 * items into a ReportsAdapter. The first tile built reports its measured height through
 * ChangeGridSizeCallback so the host can size the grid.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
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

import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {

    private Context context;
    /**
     * Grid position of the selected tile, or -1 when nothing is selected. It is a position, not a
     * day, so it stays on the same cell when the month changes without a reset.
     */
    private int selected;
    /**
     * Day of month of today when the shown month is the current one, otherwise -1, which no tile's
     * day number can equal.
     */
    private int today;
    /**
     * Decides in the click listener whether the old selected tile is restyled in place (false) or
     * the whole grid is redrawn (true); both constructors set it to false.
     */
    private boolean reset;
    /**
     * Column of the 1st of the month in a Monday-first week, 0 to 6, which is also the grid
     * position of day 1.
     */
    private int firstDayPos;
    private int daysOfMonth;
    private int daysOfPrevMonth;
    /**
     * Report store looked up by 1-based day of the shown month.
     */
    private MultiSparseArray<Long> reports;
    private OnCalendarItemClickListener listener;
    /**
     * View last styled as selected, kept so a click can restyle it without a full redraw; cleared
     * when the selection is reset.
     */
    private View selectedView;
    private ChangeGridSizeCallback callback;
    /**
     * Ensures the height-reporting layout listener is attached to one tile only, for the adapter's
     * whole lifetime.
     */
    private boolean firstCall = true;

    public CalendarAdapter(Context context, ChangeGridSizeCallback callback, Calendar calendar, MultiSparseArray<Long> reports) {
        this.context = context;
        this.reports = reports;
        initMembers(calendar, true);
        listener = new OnCalendarItemClickListener();
        reset = false;
        this.callback = callback;
    }

    /**
     * Requires the context to implement ChangeGridSizeCallback; otherwise the cast throws
     * ClassCastException.
     */
    public CalendarAdapter(Context context, Calendar calendar, MultiSparseArray<Long> reports) {
        this.context = context;
        this.reports = reports;
        initMembers(calendar, true);
        listener = new OnCalendarItemClickListener();
        reset = false;
        this.callback = (ChangeGridSizeCallback) context;
    }

    private void initMembers(Calendar calendar, boolean resetSelection) {
        // Compares only month and year against now; the current day is kept so the matching tile
        // can get the current-day style.
        Calendar tmp = Calendar.getInstance();

        if (tmp.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && tmp.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            today = tmp.get(Calendar.DAY_OF_MONTH);
        } else {
            today = -1;
        }

        // Works on a clone so the caller's Calendar is not moved to day 1.
        tmp = (Calendar) calendar.clone();
        tmp.set(Calendar.DAY_OF_MONTH, 1);
        // Weeks start on Monday, so a month starting on Sunday begins in the last column
        firstDayPos = tmp.get(Calendar.DAY_OF_WEEK) - 2;
        if (firstDayPos < 0) {
            firstDayPos = 6;
        }

        // Example: a 30-day month starting on a Wednesday has DAY_OF_WEEK 4, so firstDayPos is 2
        // and day 30 sits at position 31.
        daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Steps to the previous month while the day is still 1, so setting the month cannot roll
        // over into another month. For January this picks December of the same year, which has 31
        // days in any year.
        tmp.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1 < 0 ? Calendar.DECEMBER : calendar.get(Calendar.MONTH) - 1);
        daysOfPrevMonth = tmp.getActualMaximum(Calendar.DAY_OF_MONTH);

        // With resetSelection false the previous position stays selected, so the same grid cell is
        // highlighted in the new month.
        if (resetSelection) {
            selected = -1;
            selectedView = null;
        }
    }

    public int getDay() {
        return getDay(selected);
    }

    /**
     * Maps a grid position to the day number shown on it, wrapping into the previous or next
     * month. Example with firstDayPos 2, daysOfMonth 30 and daysOfPrevMonth 31: position 0 gives
     * 30, position 2 gives 1, and position 32 gives 1 of the next month.
     */
    private int getDay(int position) {
        int dayPos = position - firstDayPos;

        if (dayPos < 0) {
            dayPos += daysOfPrevMonth;
        } else if (dayPos > daysOfMonth - 1) {
            dayPos -= daysOfMonth;
        }

        return dayPos + 1;
    }

    @Override
    public int getCount() {
        // Six rows of seven always fit a month, since the last day falls at most at position 6 +
        // 31 - 1 = 36.
        return 7 * 6;
    }

    @Override
    public Object getItem(int position) {
        // Uses the position converted to a 1-based day of the shown month as the key. For disabled
        // tiles the key is below 1 or above the month length, not the neighbouring month's day.
        return reports.getItems(position - firstDayPos + 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_item, parent, false);
        }

        TextView tv = (TextView) view.findViewById(R.id.day);
        ImageView reportView = (ImageView) view.findViewById(R.id.reportView);
        RelativeLayout relPosition = (RelativeLayout) view.findViewById(R.id.relative_calendar_item);
        int day = getDay(position);
        tv.setText(Integer.toString(day));
        // The dot follows whatever the store returns for the key, including on tiles outside the
        // month, where disableTile greys it.
        if (getItem(position) != null) {
            reportView.setVisibility(View.VISIBLE);
        } else {
            reportView.setVisibility(View.INVISIBLE);
        }

        // Only positions holding days of the shown month are enabled and tagged with their day;
        // the tag lets the click listener recognise today's tile.
        if (position >= firstDayPos && position < daysOfMonth + firstDayPos) {
            enableTile(view, tv, reportView);
            view.setTag(day);
            if (day == today) {
                relPosition.setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                if (getItem(position) != null) {
                    reportView.setImageResource(R.drawable.rapport_iv_dot_small_white);
                }
                // With no selection yet, drawing today's tile selects it and loads its items into
                // the reports adapter. That adapter must already have been supplied through
                // getListener.
                if (selected < 0 || position == selected) {
                    listener.adapter.setItems((Object[]) getItem(position));
                    listener.adapter.notifyDataSetChanged();
                    selected = position;
                    relPosition.setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                    tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    reportView.setImageResource(R.drawable.rapport_iv_dot_small_white);
                    selectedView = view;
                }
            } else if (position == selected) {
                relPosition.setBackgroundResource(R.drawable.rapport_dot_calendar_selected_day);
                tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                reportView.setImageResource(R.drawable.rapport_iv_dot_small_white);
            } else {
                // Clears a background left on a recycled view that was drawn as today or as
                // selected.
                relPosition.setBackgroundResource(0);
            }
        } else {
            disableTile(view, tv, reportView);
        }

        // Only the first tile ever built gets the one-shot listener, so a single measurement is
        // reported.
        if (firstCall) {
            firstCall = false;
            final View finalConvertView = view;
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Runs after layout, when getHeight returns the measured height. The
                            // listener then removes itself so later layouts do not repeat the
                            // callback.
                            callback.onGridHeightCalculated(finalConvertView.getHeight());
                            // removeOnGlobalLayoutListener exists from API 16; older releases only
                            // offer the deprecated name.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                finalConvertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                finalConvertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
        }

        return view;
    }

    private void enableTile(View view, TextView tv, View reportView) {
        view.setEnabled(true);
        tv.setEnabled(true);
        tv.setTextColor(ContextCompat.getColor(context, R.color.construction_text_color));
        ((ImageView) reportView).setImageResource(R.drawable.rapport_iv_dot_small_black);
    }

    /**
     * Also clears the background so a recycled view that was today or selected loses that style
     * outside the month.
     */
    private void disableTile(View view, TextView tv, View reportView) {
        view.setEnabled(false);
        tv.setEnabled(false);
        tv.setTextColor(ContextCompat.getColor(context, R.color.construction_text_color_disabled));
        view.findViewById(R.id.relative_calendar_item).setBackgroundResource(0);
        ((ImageView) reportView).setImageResource(R.drawable.rapport_iv_dot_small_grey);
    }

    /**
     * Does not call notifyDataSetChanged, so the grid keeps showing the old month until the caller
     * triggers a redraw.
     */
    public void setCalendar(Calendar calendar, boolean reset) {
        initMembers(calendar, reset);
    }

    /**
     * Stores the reference only; the dots change on the next redraw.
     */
    public void setReports(MultiSparseArray<Long> reports) {
        this.reports = reports;
    }

    /**
     * Returns the single shared listener after pointing it at the adapter that lists a day's
     * reports. Call this before the grid is drawn, because getView uses the same adapter for
     * today's tile.
     */
    public AdapterView.OnItemClickListener getListener(ReportsAdapter<Long> adapter) {
        listener.setCallbackAdapter(adapter);
        return listener;
    }

    private class OnCalendarItemClickListener implements AdapterView.OnItemClickListener {

        protected ReportsAdapter<Long> adapter;

        public void setCallbackAdapter(ReportsAdapter<Long> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Disabled tiles are days outside the shown month and ignore clicks.
            if (view.isEnabled()) {
                adapter.setItems((Object[]) getItem(position));
                adapter.notifyDataSetChanged();
                selected = position;
                // Restyles only the previously selected view instead of redrawing the grid. Its
                // tag is compared by reference with Integer.valueOf(today); day numbers 1 to 31
                // fall in the Integer cache, so a matching day yields the same boxed instance.
                if (!reset && selectedView != null) {
                    if (selectedView.getTag() == Integer.valueOf(today)) {
                        selectedView.findViewById(R.id.relative_calendar_item).setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                        ((TextView) selectedView.findViewById(R.id.day)).setTextColor(ContextCompat.getColor(context, R.color.white));
                        ((ImageView) selectedView.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_white);
                    } else {
                        selectedView.findViewById(R.id.relative_calendar_item).setBackgroundResource(0);
                        ((TextView) selectedView.findViewById(R.id.day)).setTextColor(ContextCompat.getColor(context, R.color.black));
                        ((ImageView) selectedView.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_black);
                    }
                } else {
                    // With no view to restyle, the whole grid is redrawn, and getView styles the
                    // tile at the new selected position.
                    selectedView = null;
                    CalendarAdapter.this.notifyDataSetChanged();
                }
                // Applied after the old view is restored, so clicking the already selected tile
                // still leaves it selected.
                view.findViewById(R.id.relative_calendar_item).setBackgroundResource(R.drawable.rapport_dot_calendar_selected_day);
                ((TextView) view.findViewById(R.id.day)).setTextColor(ContextCompat.getColor(context, R.color.white));
                ((ImageView) view.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_white);

                selectedView = view;
            }
        }
    }

    /**
     * Implemented by the host to receive a tile's height in pixels after its first layout.
     */
    public interface ChangeGridSizeCallback {
        void onGridHeightCalculated(int height);
    }
}
