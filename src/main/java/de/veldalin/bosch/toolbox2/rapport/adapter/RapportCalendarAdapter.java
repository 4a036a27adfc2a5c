/*
 * Drives a six-week month grid: each of the 42 positions maps to a day number, and only tiles of
 * the shown month are enabled, with report markers shown where the report map has entries. The
 * selected position and the view drawn for it are shared between getView and the inner click
 * listener. Both push the chosen day's reports into the list adapter that getListener installs, so
 * getListener must be called before the grid draws today's tile. The first tile drawn also reports
 * its measured height through the height callback.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.MultiSparseArray;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("deprecation")
public class RapportCalendarAdapter extends BaseAdapter {

    private final static String LOG_TAG = RapportCalendarAdapter.class.getSimpleName();

    /**
     * Receives the pixel height of the first laid-out tile, once per adapter.
     */
    private final CalendarActivity.ItemHeightCallback callback;
    private Context context;
    private int daysOfMonth; // Anzahl der Tage im aktuellen Monat
    private int daysOfPrevMonth; // Tage im Vormonat
    private int firstDayPos; // Erster Tag im Kalenderblatt
    /**
     * Day of month of the current date when the shown month and year are the current ones,
     * otherwise -1 so that no tile matches.
     */
    private int today;
    /**
     * Keyed by day of month; getItem turns a grid position into that key.
     */
    private MultiSparseArray<Long> reports;
    /**
     * Created once and shared by every getListener call, so all callers get the same instance and
     * selection state.
     */
    private OnCalendarItemClickListener listener;
    /**
     * Makes sure the height listener is registered on only one tile.
     */
    private boolean firstCall = true;

    /**
     * selectedItem is a grid position, or -1 for none.
     */
    public RapportCalendarAdapter(CalendarActivity.ItemHeightCallback callback, Context context, Calendar calendar, MultiSparseArray<Long> reports, int selectedItem) {
        this.callback = callback;
        this.context = context;
        this.reports = reports;
        if (selectedItem != -1)
            initMembers(calendar, true);
        else
            initMembers(calendar, false);
        listener = new OnCalendarItemClickListener();
        reset = false;
        // Assigned after initMembers, so the reset done there does not discard the restored
        // selection.
        selected = selectedItem;
    }

    /**
     * Computes today, the first tile's offset and the lengths of this and the previous month; with
     * reset it also clears the selection.
     */
    private void initMembers(Calendar calendar, boolean reset) {
        // Heutiges Datum ermitteln
        Calendar actualCalendar = Calendar.getInstance();
        if (actualCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && actualCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
            today = actualCalendar.get(Calendar.DAY_OF_MONTH);
        else
            today = -1;

        // Kalenderobjekt für den ersten Tag des Monats
        Calendar tmpMonth = (Calendar) calendar.clone();
        // Day 1 is needed both for the weekday of the month's start and so that the later month
        // change cannot overflow into another month.
        tmpMonth.set(Calendar.DAY_OF_MONTH, 1);
        Log.v(LOG_TAG, "current year = " + new SimpleDateFormat("yyyy").format(tmpMonth.getTime()));
        // erster Tag im aktuellen Monat ermitteln
        firstDayPos = tmpMonth.get(Calendar.DAY_OF_WEEK) - 2;
        // Calendar numbers Sunday as 1 and Monday as 2, so subtracting 2 makes Monday column 0;
        // Sunday gives -1 and wraps to 6. A month starting on a Wednesday (4) gets firstDayPos 2,
        // so tiles 0 and 1 show the previous month's last days.
        if (firstDayPos < 0)
            firstDayPos += 7;
        // Tage im Monat steht nun im Kalender
        daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Kalenderobjekt für den ersten Tag des Vormonats
        tmpMonth.set(Calendar.MONTH, ((calendar.get(Calendar.MONTH) - 1) < 0) ? 11 : (calendar.get(Calendar.MONTH) - 1));

        // Anzahl der Tage im Vormonat
        daysOfPrevMonth = tmpMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (reset) {
            selected = -1;
            selectedView = null;
        }
    }

    private int selected;

    /**
     * Day number of the selected tile, computed from the position stored by getView or
     * onItemClick.
     */
    public int getDay() {
        return getDay(selected);
    }

    /**
     * Maps a grid position to the day number printed on it, wrapping once into the previous or the
     * next month. With firstDayPos 2 and a 30-day previous month, position 0 gives -2 + 30 = 28,
     * so it shows 29. In a 31-day month, position 33 gives 31 - 31 = 0, so it shows 1.
     */
    private int getDay(int position) {
        int res = position - firstDayPos;
        if (res < 0)
            res += daysOfPrevMonth;
        else if (res > (daysOfMonth - 1))
            res -= daysOfMonth;
        return res + 1;
    }

    @Override
    public int getCount() {
        // Six weeks of seven tiles hold any month: at most 6 leading tiles plus 31 days is 37.
        return 42;
    }

    @Override
    public Object getItem(int position) {
        // Converts the position to a day-of-month key; tiles outside the month give keys below 1
        // or above daysOfMonth.
        return reports.getItems(position - firstDayPos + 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps the data and recomputes for the new month, clearing the selection; the grid redraws
     * only when it is notified.
     */
    public void updateItems(MultiSparseArray<Long> items, Calendar calendar) {
        reports = items;
        initMembers(calendar, true);
    }

    private View selectedView;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views keep their old background and state, so every branch below sets them
        // again.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_item, parent, false);
        TextView tvDay = (TextView) convertView.findViewById(R.id.day);
        View reportView = convertView.findViewById(R.id.reportView);
        final int day = getDay(position);
        tvDay.setText(Integer.toString(day));
        Object obj = getItem(position);
        // Shows the report marker only when the map returns entries for that day key.
        if (obj != null)
            reportView.setVisibility(View.VISIBLE);
        else
            reportView.setVisibility(View.INVISIBLE);
        // Tiles of the shown month only; leading and trailing days are drawn disabled.
        if (position >= firstDayPos && position < firstDayPos + daysOfMonth) {
            enableTile(convertView, tvDay, reportView);
            // The day tag lets onItemClick tell whether the previously selected tile is today.
            convertView.setTag(day);
            if (day == today) {
                convertView.setBackgroundResource(R.drawable.bg_calendar_today_tile);
                // Today is selected automatically while nothing is selected, and its reports are
                // pushed into the list adapter. This reads listener.adapter, so it fails unless
                // getListener has run first.
                if ((this.selected < 0) || (position == this.selected)) {
                    listener.adapter.setItems((Object[]) getItem(position));
                    listener.adapter.notifyDataSetChanged();
                    this.selected = position;
                    convertView.setBackgroundResource(R.drawable.calendar_tile_selected);
                    convertView.setSelected(true);
                    selectedView = convertView;
                }
            } else {
                if (position == this.selected) {

                    convertView.setBackgroundResource(R.drawable.calendar_tile_selected);
                } else {
                    convertView.setBackgroundResource(R.drawable.bg_calendar_tile);
                }
            }
        } else {
            disableTile(convertView, tvDay, reportView);
        }
        // The height is only known after layout, so it is read in a one-shot global layout
        // listener.
        if (firstCall) {
            firstCall = false;
            final View finalConvertView = convertView;
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    callback.onHeightCalculated(finalConvertView.getHeight());
                    // Picks between the newer and the older name of the same removal method, based
                    // on the API level.
                    if (ApiHelper.HAS_REMOVE_ON_GL_LISTENER)
                        finalConvertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        finalConvertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        return convertView;
    }

    private void enableTile(View convertView, TextView tvDay, View reportView) {
        convertView.setEnabled(true);
        tvDay.setEnabled(true);
        tvDay.setTextColor(context.getResources().getColor(R.color.construction_text_color));
        ((ImageView) reportView).setImageResource(R.drawable.selector);
    }

    private void disableTile(View convertView, TextView tvDay, View reportView) {
        // Resets the background so a recycled tile that was selected or today does not keep that
        // look.
        convertView.setBackgroundResource(R.drawable.bg_calendar_tile);
        convertView.setEnabled(false);
        tvDay.setEnabled(false);
        tvDay.setTextColor(context.getResources().getColor(R.color.construction_text_color_disabled));
        ((ImageView) reportView).setImageResource(R.drawable.selector_disabled);
    }

    /**
     * With reset false the previous selection position is kept for the new month.
     */
    public void setCalendar(Calendar calendar, boolean reset) {
        initMembers(calendar, reset);
    }

    /**
     * Replaces only the data; offsets and selection stay, and nothing is redrawn here.
     */
    public void setReports(MultiSparseArray<Long> reports) {
        this.reports = reports;
    }

    /**
     * Installs the list adapter that receives the reports and day of a clicked tile.
     */
    public AdapterView.OnItemClickListener getListener(CalendarActivity.MyReportsAdapter<Long> callbackAdapter) {
        listener.setCallbackAdapter(callbackAdapter);
        return listener;
    }

    /**
     * Once resetSelectedView sets it, it stays true for the life of the adapter, so every later
     * click redraws the whole grid instead of repainting the old tile.
     */
    private boolean reset;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public void resetSelectedView() {
        reset = true;
    }

    public class OnCalendarItemClickListener implements AdapterView.OnItemClickListener {

        protected CalendarActivity.MyReportsAdapter<Long> adapter;

        public void setCallbackAdapter(CalendarActivity.MyReportsAdapter<Long> callbackAdapter) {
            adapter = callbackAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Disabled tiles, those outside the shown month, ignore clicks.
            if (view.isEnabled()) {
                adapter.setItems((Object[]) getItem(position));
                adapter.setDayPosition(getDay(position));
                adapter.notifyDataSetChanged();
                selected = position;
                // With no known previous tile, a full redraw through getView repaints all
                // backgrounds from the new selected position.
                if (reset || selectedView == null) {
                    selectedView = null;
                    notifyDataSetChanged();
                } else if (selectedView.getTag() == Integer.valueOf(today)) {
                    selectedView.setBackgroundResource(R.drawable.bg_calendar_today_tile);
                } else {
                    selectedView.setBackgroundResource(R.drawable.bg_calendar_tile);
                }
                view.setBackgroundResource(R.drawable.calendar_tile_selected);
                view.setSelected(true);
                selectedView = view;
            }
        }
    }
}
