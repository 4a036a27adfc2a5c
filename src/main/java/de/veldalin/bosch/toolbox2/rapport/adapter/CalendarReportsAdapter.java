/*
 * Lists the reports of one calendar day, where each adapter item is a report id that is looked up
 * in the database when its row is drawn. After new items arrive, the next row drawn measures its
 * height once and reports height times item count through ChangeListSizeCallback, so the host can
 * resize the list. It also builds a dd.MM.yyyy date from a day number plus the month and year held
 * by CalendarCallback. It pushes that date back through the callback and shows it as the activity
 * title when the context is a CalendarActivity.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.listener.DeleteModeListener;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;
import de.veldalin.bosch.toolbox2.rapport.callbacks.CalendarCallback;
import de.veldalin.bosch.toolbox2.rapport.callbacks.ChangeListSizeCallback;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class CalendarReportsAdapter<T> extends ArrayAdapter<T> {

    private final ChangeListSizeCallback callback;
    private Context context;

    /**
     * When true, the next getView call measures a row and reports the total list height. It is set
     * by the constructor for a non-empty array and by setItems for a non-null array.
     */
    private boolean needChangeViewSise = false;
    private DeleteModeListener listener;
    private CalendarCallback calendarCallback;

    public CalendarReportsAdapter(CalendarCallback calendarCallback,
                                  ChangeListSizeCallback callback,
                                  Context context, DeleteModeListener listener,
                                  T[] objects) {

        // Copying into a new ArrayList gives ArrayAdapter a resizable backing list. Without it,
        // the clear and add calls in setItems would fail on the fixed-size Arrays.asList list.
        super(context, R.layout.layout_report_item, new ArrayList<T>(Arrays.asList(objects)));
        this.callback = callback;
        this.listener = listener;
        this.context = context;
        this.calendarCallback = calendarCallback;

        if (objects != null && objects.length != 0) {
            needChangeViewSise = true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.rapport_calendar_report_item, parent,
                    false);
        }
        // Each row loads its report from the database by id. A missing report clears the recycled
        // view's texts.
        final long longObj = (Long) super.getItem(position);

        // A new DataManager is created and queried for every row that is drawn.
        final DataManager dm = new DataManager(context);
        final Report report = dm.getReportById(longObj);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvClient = (TextView) convertView.findViewById(R.id.tv_client);

        if (null != report) {
            tvTime.setText(report.getDateDisplayString());
            tvTitle.setText(report.getTaskTitle());
            // The client line is the name followed by the pre-name, separated by a space.
            tvClient.setText(report.getClient().getName() + " " + report.getClient().getPreName());

        } else {
            tvTime.setText("");
            tvTitle.setText("");
            tvClient.setText("");
        }

        if (needChangeViewSise) {
            // The flag is cleared first, so only the first row drawn after a data change registers
            // a listener.
            needChangeViewSise = false;

            final View finalConvertView = convertView;
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Assumes every row is as tall as this one. For example, 60 px times 4 items
                    // reports 240.
                    callback.onHeightCalculated(finalConvertView.getHeight() * getItemsCount());

                    // The listener removes itself after its first call, using the renamed API on
                    // Jelly Bean and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finalConvertView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        finalConvertView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
        return convertView;
    }

    public void enableDeleteMode() {
        // Redraws the rows before telling the listener that delete mode is on.
        notifyDataSetChanged();
        listener.onDeleteModeEnabled();
    }

    @SuppressWarnings("unchecked")
    public void setItems(Object[] items) {
        // ArrayAdapter's clear and add notify observers by default. A null array leaves the list
        // empty and does not trigger a height report.
        super.clear();
        if (items != null) {
            for (Object item : items) {
                super.add((T) item);
            }
            needChangeViewSise = true;
        }
    }


    public void setDay(Date day) {
        if (context instanceof CalendarActivity) {
            // Uses the default locale for formatting, and only changes the title when hosted by
            // CalendarActivity.
            SimpleDateFormat date_format = new SimpleDateFormat("dd.MM.yyyy");
            ((CalendarActivity) context).setTitle(date_format.format(day));
        }
    }

    public void setDayPosition(int day) {
        String dayT = "";
        String month = "";
        if (day < 10) {
            dayT = "0" + day;
        } else {
            dayT = Integer.toString(day);
        }

        // The callback's month is zero-based, so 1 is added. Day 5 in month 8 becomes "05.09."
        // followed by the year.
        if (calendarCallback.getMonth() + 1 < 10) {
            month = "0" + (calendarCallback.getMonth() + 1);
        } else {
            month = Integer.toString(calendarCallback.getMonth() + 1);

        }

        String date = dayT + "." + month + "." + Integer.toString(calendarCallback.getYear());
        if (context instanceof CalendarActivity) {
            ((CalendarActivity) context).setTitle(date);
        }
        // The string is parsed back into a Date for the callback. If parsing fails, the stack
        // trace is printed and setDay is not called.
        SimpleDateFormat date_format =
                new SimpleDateFormat("dd.MM.yyyy", LocaleDelegate.getPreferenceLocale
                        (getContext()));
        try {
            Date task_day = null;
            task_day = date_format.parse(date);
            date_format.applyPattern("EEE, MMM d");
            calendarCallback.setDay(task_day);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing succeeded, and passes the current year back to the callback
        // as a string.
        calendarCallback.setYear(Integer.toString(calendarCallback.getYear()));
    }

    public int getItemsCount() {
        return super.getCount();
    }

    public AdapterView.OnItemLongClickListener getLongClickListener() {
        return new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long click, so it has no effect beyond stopping
                // further handling.
                return true;
            }
        };
    }
}
