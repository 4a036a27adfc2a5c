/*
 * Shows one month as a day grid, with the reports of the chosen day listed beside it, and gives
 * the shown year and month back through the report controller methods. onViewCreated does all the
 * wiring. It fills the header texts and attaches the month arrows. It works out the grid offset of
 * the month's first day and loads report ids per day from ReportStore for the shown year and
 * month. Then it builds the list and grid adapters and hands the list adapter to the grid's click
 * listener. The static selectedTime decides which month and day open.
 */
package app.rapport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.data.CalendarMonth;
import app.data.CleanupListener;
import database.ReportStore;
import app.rapport.detail.ReportPanelFragment;
import app.listener.CalendarItemClickListener;
import app.rapport2.CalendarAdapter;
import app.rapport2.CalendarReportAdapter;
import app.controller.ReportController;
import locale.LocaleUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarFragment extends ReportPanelFragment implements ReportController, CleanupListener {

    public TextView monthTitle;
    public TextView yearText;
    public TextView dayText;
    public Context context;
    public Calendar calendar;
    public int year, month;
    /**
     * Report ids keyed by day of month for the shown year and month; a day without an entry can
     * come back as null, which is replaced by an empty list before use.
     */
    public CalendarMonth monthData;
    public Locale locale;
    public CalendarAdapter calendarAdapter;
    public ReportStore reportDb;
    public CalendarReportAdapter reportAdapter;
    /**
     * Static, so it outlives any single fragment instance; zero means nothing is selected and
     * today's month is shown, any other value is read as epoch milliseconds of the day to open.
     */
    public static long selectedTime;


    public int getMode() {
        return 0;
    }

    @Override
    public void onDateSelected(Date date) {
        // applyPattern replaces the constructor pattern before anything is formatted, so only the
        // locale matters here and the text matches the header format used in onViewCreated.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", LocaleUtils.getLocale(getActivity()));
        format.applyPattern("EEE, MMM d");
        dayText.setText(format.format(date));
    }

    public void refresh() {
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public void setYearText(String title) { yearText.setText(title); }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public int getMonth() {
        return month;
    }

    @Override
    public void onCleanupCompleted(boolean success) {
        // Reports RESULT_OK to the host activity whatever the success flag says.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rapport_tablet_calendar_fragment_dates, container, false);
        // Clears the image of the tablet activity's static mContainerTwoRight view; resource id 0
        // sets no drawable.
        TabletRapportMainActivity.mContainerTwoRight.setImageResource(0);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        locale = LocaleUtils.getLocale(getContext());
        // LocaleUtils can yield null, so the device default stands in; every formatter and
        // Calendar below uses this locale.
        if(locale == null) locale = Locale.getDefault();
        context = getContext();

        ImageView next = (ImageView) view.findViewById(R.id.iv_calendar_next_month);
        ImageView prev = (ImageView) view.findViewById(R.id.iv_calendar_prev_month);

        monthTitle = (TextView) view.findViewById(R.id.tv_calendar_month_title);
        dayText = (TextView) view.findViewById(R.id.tvBlueMonthDay);
        yearText = (TextView) view.findViewById(R.id.tvBlueYear);
        LinearLayout llCalendarNavigation = view.findViewById(R.id.llCalendarNavigation);

        Calendar now = Calendar.getInstance();
        Date date = now.getTime();

        yearText.setText(String.valueOf(now.get(Calendar.YEAR)));
        SimpleDateFormat format = new SimpleDateFormat("EEE, MMM d", locale);
        dayText.setText(format.format(date));

        // Direction code 0 goes to the next arrow and 1 to the previous one; either arrow may be
        // absent from the layout, hence the null checks.
        if (next != null)
            next.setOnClickListener(new MonthNavigationListener(this, 0));
        if (prev != null)
            prev.setOnClickListener(new MonthNavigationListener(this, 1));

        int currentMonthDay = 0;
        int firstDayOfWeek = 0;
        if (selectedTime != 0) {
            Date selectedDate = new Date(selectedTime);
            this.calendar = Calendar.getInstance(locale);
            this.calendar.setTime(selectedDate);
            this.calendar.set(Calendar.DAY_OF_MONTH, 1);
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so subtracting 2 maps Monday to 0 through
            // Saturday to 5, and the wrap turns Sunday (-1) into 5+1=6: the zero-based column of
            // the 1st in a Monday-first week. Example: a month starting on Wednesday (4) gives 2.
            firstDayOfWeek = (this.calendar.get(Calendar.DAY_OF_WEEK)-2);
            if (firstDayOfWeek<0){
                firstDayOfWeek=5+this.calendar.get(Calendar.DAY_OF_WEEK);
            }
            // Puts back the selected day, which was forced to 1 only to find the first weekday.
            this.calendar.setTime(selectedDate);
            year = this.calendar.get(Calendar.YEAR);
            month = this.calendar.get(Calendar.MONTH);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", locale);
            monthTitle.setText(" " + monthFormat.format(this.calendar.getTime()) + " " + year);
            // Example: selected day 10 with offset 2 gives 12; the adapter later gets 12-1=11, the
            // zero-based cell of day 10 when day 1 sits in cell 2.
            currentMonthDay = this.calendar.get(Calendar.DAY_OF_MONTH) + firstDayOfWeek;
        } else {
            calendar = Calendar.getInstance(locale);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            firstDayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK)-2);
            if (firstDayOfWeek<0){
                firstDayOfWeek=5+calendar.get(Calendar.DAY_OF_WEEK);
            }
            // A fresh instance returns the calendar to today, undoing the earlier set to day 1.
            calendar = Calendar.getInstance(locale);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", locale);
            monthTitle.setText(" " + monthFormat.format(calendar.getTime()) + " " + year);
            currentMonthDay = calendar.get(Calendar.DAY_OF_MONTH) + firstDayOfWeek;
        }

        GridView calendarView = (GridView) view.findViewById(R.id.gv_calendar);
        ListView reportsList = (ListView) view.findViewById(R.id.reports_list);
        reportDb = new ReportStore(context);
        monthData = reportDb.getReportIdsByDay(year, month);
        // Picks the reports of the highlighted day: the selected day in the first branch, today in
        // the second.
        List<Long> datesList = monthData.get(calendar.get(Calendar.DAY_OF_MONTH));
        if (datesList == null)
            datesList = new ArrayList<Long>();

        reportAdapter = new CalendarReportAdapter(this, new ListHeightCallback(reportsList, 0), context, datesList.toArray(new Long[datesList.size()]));
        calendarAdapter = new CalendarAdapter(new MultiActionListener(this, calendarView, llCalendarNavigation, 0), context, calendar, monthData, currentMonthDay - 1);

        if (calendarView != null) {
            calendarView.setAdapter(calendarAdapter);
        }
        if (calendarView != null) {
            // The grid adapter owns its click listener; giving it the report list adapter lets a
            // tap on a day change which reports are listed.
            CalendarItemClickListener calendarItem = calendarAdapter.itemClickListener;
            calendarItem.listAdapter = reportAdapter;
            calendarView.setOnItemClickListener(calendarItem);
        }
        if (reportsList != null) {
            reportsList.setAdapter(reportAdapter);
        }
        if (reportsList != null) {
            reportsList.setOnItemClickListener(new ItemClickListener(0,this));
        }
        if (reportsList != null) {
            reportsList.setOnItemLongClickListener(new ItemLongClickListener(0,this));
        }
        if (reportsList != null) {
            reportsList.setClickable(false);
        }
    }

}
