/*
 * Handles taps on a calendar grid cell for one of two adapter types, chosen by mode. Mode 0 pairs
 * a CalendarAdapter with a ReportListAdapter; any other mode pairs an app.rapport2.CalendarAdapter
 * with a CalendarReportAdapter. Both branches fill the list adapter with the tapped cell's items.
 * They restore the previous cell's look, using the today style when its tag equals today's day and
 * the plain style otherwise, then mark and remember the tapped cell. The second branch also builds
 * a dd.MM.yyyy date from the grid position and the controller's month and year, shows it as the
 * activity title, and passes the parsed Date to the controller.
 */
package app.listener;

import app.adapters.FragmentTransactions;

import app.rapport2.CalendarReportAdapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import locale.LocaleUtils;

import app.controller.ReportController;

public final class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final BaseAdapter source;
    /**
     * The caller must set this before any tap, because both branches cast and use it.
     */
    public ArrayAdapter listAdapter;

    public CalendarItemClickListener(BaseAdapter source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.mode) {
            case 0:
                CalendarAdapter calendarAdapter = (CalendarAdapter) this.source;
                Context context = calendarAdapter.context;
                // Taps on disabled cells change nothing.
                if (view.isEnabled()) {
                    ((ReportListAdapter) this.listAdapter).replaceItems((Object[]) calendarAdapter.getItem(position));
                    ((ReportListAdapter) this.listAdapter).notifyDataSetChanged();
                    calendarAdapter.selectedPosition = position;
                    View previousView = calendarAdapter.selectedView;
                    if (previousView != null) {
                        // The tag is compared by reference. Integer.valueOf returns cached
                        // instances for -128 to 127, so a day number boxed the same way matches.
                        if (previousView.getTag() == Integer.valueOf(calendarAdapter.todayOfMonth)) {
                            calendarAdapter.selectedView.findViewById(R.id.relative_calendar_item).setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                            ((TextView) calendarAdapter.selectedView.findViewById(R.id.day)).setTextColor(context.getColor(R.color.white));
                            ((ImageView) calendarAdapter.selectedView.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_white);
                        } else {
                            // Resource 0 removes the background.
                            calendarAdapter.selectedView.findViewById(R.id.relative_calendar_item).setBackgroundResource(0);
                            ((TextView) calendarAdapter.selectedView.findViewById(R.id.day)).setTextColor(context.getColor(R.color.black));
                            ((ImageView) calendarAdapter.selectedView.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_black);
                        }
                    } else {
                        // With no earlier selection, the whole grid is rebound instead of one view
                        // being restyled.
                        calendarAdapter.selectedView = null;
                        calendarAdapter.notifyDataSetChanged();
                    }
                    view.findViewById(R.id.relative_calendar_item).setBackgroundResource(R.drawable.rapport_dot_calendar_selected_day);
                    ((TextView) view.findViewById(R.id.day)).setTextColor(context.getColor(R.color.white));
                    ((ImageView) view.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_white);
                    // The tapped cell is remembered so the next tap can restore its look.
                    calendarAdapter.selectedView = view;
                    return;
                }
                return;
            default:
                app.rapport2.CalendarAdapter monthAdapter = (app.rapport2.CalendarAdapter) this.source;
                Context monthContext = monthAdapter.context;
                if (view.isEnabled()) {
                    CalendarReportAdapter reportAdapter = (CalendarReportAdapter) this.listAdapter;
                    Object[] items = (Object[]) monthAdapter.getItem(position);
                    // The list is cleared first, so a cell with null items leaves it empty;
                    // needsLayout is set only when items exist.
                    reportAdapter.clear();
                    if (items != null) {
                        for (Object item : items) {
                            reportAdapter.add(item);
                        }
                        reportAdapter.needsLayout = true;
                    }
                    // Grid position to day of month, accounting for days of the neighbouring months
                    int day = position - monthAdapter.firstDayOffset;
                    // Example: offset 3, position 1 gives -2, plus 30 previous-month days gives
                    // 28, so day 29. Offset 3, position 35 with 31 days gives 32, minus 31 gives
                    // 1, so day 2.
                    if (day < 0) {
                        day += monthAdapter.daysInPreviousMonth;
                    } else {
                        int daysInMonth = monthAdapter.daysInMonth;
                        if (day > daysInMonth - 1) {
                            day -= daysInMonth;
                        }
                    }
                    int dayOfMonth = day + 1;
                    ReportController reportController = (ReportController) reportAdapter.owner;
                    // Both day and month are padded to two digits, and getMonth is zero-based,
                    // hence the +1: day 5 and month index 2 give "05.03.".
                    String dayText = dayOfMonth < 10 ? FragmentTransactions.padLeft(dayOfMonth, "0") : Integer.toString(dayOfMonth);
                    String monthText = (reportController.getMonth() + 1) < 10 ? "0" + (reportController.getMonth() + 1) : Integer.toString(reportController.getMonth() + 1);
                    String dateText = dayText + "." + monthText + "." + Integer.toString(reportController.getYear());
                    Context adapterContext = reportAdapter.context;
                    if (adapterContext instanceof CalendarActivity) {
                        ((CalendarActivity) adapterContext).setTitle(dateText);
                    }
                    // The date text is parsed back with the same dd.MM.yyyy layout in the app's
                    // locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy", LocaleUtils.getLocale(reportAdapter.getContext()));
                    try {
                        Date date = simpleDateFormat.parse(dateText);
                        simpleDateFormat.applyPattern("EEE, MMM d");
                        reportController.onDateSelected(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The year text is refreshed whether or not parsing succeeded.
                    reportController.setYearText("" + Integer.toString(reportController.getYear()));
                    ((CalendarReportAdapter) this.listAdapter).notifyDataSetChanged();
                    // From here the selection styling matches mode 0, using currentDay as today.
                    monthAdapter.selectedPosition = position;
                    View previousView = monthAdapter.selectedView;
                    if (previousView != null) {
                        if (previousView.getTag() == Integer.valueOf(monthAdapter.currentDay)) {
                            monthAdapter.selectedView.findViewById(R.id.relative_calendar_item).setBackgroundResource(R.drawable.rapport_dot_calendar_current_day);
                            ((TextView) monthAdapter.selectedView.findViewById(R.id.day)).setTextColor(monthContext.getColor(R.color.white));
                            ((ImageView) monthAdapter.selectedView.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_white);
                        } else {
                            monthAdapter.selectedView.findViewById(R.id.relative_calendar_item).setBackgroundResource(0);
                            ((TextView) monthAdapter.selectedView.findViewById(R.id.day)).setTextColor(monthContext.getColor(R.color.black));
                            ((ImageView) monthAdapter.selectedView.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_black);
                        }
                    } else {
                        monthAdapter.selectedView = null;
                        monthAdapter.notifyDataSetChanged();
                    }
                    view.findViewById(R.id.relative_calendar_item).setBackgroundResource(R.drawable.rapport_dot_calendar_selected_day);
                    ((TextView) view.findViewById(R.id.day)).setTextColor(monthContext.getColor(R.color.white));
                    ((ImageView) view.findViewById(R.id.reportView)).setImageResource(R.drawable.rapport_iv_dot_small_white);
                    monthAdapter.selectedView = view;
                    return;
                }
                return;
        }
    }
}
