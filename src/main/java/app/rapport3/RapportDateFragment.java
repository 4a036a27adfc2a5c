/*
 * Shows the reports of a month as a calendar grid with a per-day report list, plus a second list
 * of report dates grouped by week. onCreateView does all setup: it resolves the locale and shows
 * today as the selected date. It then works out where day 1 falls in a Monday-first grid, loads
 * the month's report ids per day from ReportStore, wires the adapters and click listeners, and
 * builds the week-grouped DateEntry list from all report headers. The ReportController methods
 * expose year and month and take date selections, which update selectedDate, the day label and the
 * title. onActivityResult and refreshLists bring the lists up to date after changes.
 */
package app.rapport3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.calendar.GridHeightUpdater;
import app.controller.ReportController;
import app.data.CalendarMonth;
import app.listener.CalendarItemClickListener;
import app.model2.Session;
import app.rapport.ItemClickListener;
import app.rapport.ItemLongClickListener;
import app.rapport2.CalendarAdapter;
import app.rapport2.CalendarReportAdapter;
import app.rapport2.DateReportsAdapter;
import app.rapport2.ToggleClickListener;
import app.rating.LinkOrDropdownClickListener;
import app.report.DateEntry;
import app.report.ReportListener;
import app.report.ReportUtils;
import database.ReportStore;
import locale.LocaleUtils;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.rapport.util.NonScrollListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RapportDateFragment extends Fragment implements ReportController {
    public Context context;
    public ImageView calendarIcon;
    public ImageView listIcon;
    public CalendarAdapter calendarAdapter;
    public CalendarMonth monthData;
    public CalendarReportAdapter reportsAdapter;
    public Calendar calendar;
    public int year;
    public int month;
    public Locale locale;
    public List dayItems;
    public ReportStore reportDatabase;
    public TextView monthTitle;
    public TextView dayText;
    public NonScrollListView reportsList;
    public NonScrollListView dateList;
    public String selectedDate = "";
    public boolean firstLoad = true;
    public boolean expanded = true;
    public TextView yearText;

    @Override
    public void onDateSelected(Date date) {
        // selectedDate keeps the dd.MM.yyyy form used for the title; the same formatter is then
        // switched to a short weekday, month and day pattern for the label.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", LocaleUtils.getLocale(getActivity()));
        selectedDate = sdf.format(date);
        sdf.applyPattern("EEE, MMM d");
        dayText.setText(sdf.format(date));

        updateTitle(null, selectedDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request codes 1 or 2 asks the host activity to reload its data;
        // that activity must implement ReportListener or the cast throws. Every other result goes
        // to the superclass.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            ((ReportListener)getActivity()).updateData();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }



    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle bundle) {


        // Falls back to the device default when LocaleUtils gives no locale, since the formatters
        // and calendars below are built with it.
        locale = LocaleUtils.getLocale(getActivity());
        if (locale == null) {
            locale = Locale.getDefault();
        }



        final View view = layoutInflater.inflate(R.layout.rapport_date_fragment, container, false);

        dateList = view.findViewById(R.id.lvRapportDate);
        final LinearLayout reportListContainer = view.findViewById(R.id.containerListRapport);
        LinearLayout calendarViewContainer = view.findViewById(R.id.llScrollViewContainerCalendar);


        RelativeLayout reportListCalanderLy = view.findViewById(R.id.rlRapportListCalendar);
        RelativeLayout reportListDateLy = view.findViewById(R.id.rlRapportListDates);
        final ScrollView scrollView = view.findViewById(R.id.scrollView);


        this.calendarIcon = view.findViewById(R.id.ivCalendarRapport);
        this.listIcon = view.findViewById(R.id.ivListRapport);
        this.firstLoad = false;
        final ImageView iv_calendar_next_month = view.findViewById(R.id.iv_calendar_next_month);
        final ImageView iv_calendar_prev_month = view.findViewById(R.id.iv_calendar_prev_month);

        monthTitle = view.findViewById(R.id.tv_calendar_month_title);

        dayText = view.findViewById(R.id.tvBlueMonthDay);
        yearText = view.findViewById(R.id.tvBlueYear);
        Calendar today = Calendar.getInstance();
        Date date = today.getTime();

        // Until a day is chosen, the year, the day label, selectedDate and the title all show
        // today.
        yearText.setText(String.valueOf(today.get(Calendar.YEAR)));
        dayText.setText(new SimpleDateFormat("EEE, MMM d", locale).format(date));
        selectedDate = new SimpleDateFormat("dd.MM.yyyy", locale).format(date);
        updateTitle(null, selectedDate);

        // Both arrows use MonthNavClickListener, told apart by the second argument: 0 on the next
        // arrow, 1 on the previous.
        iv_calendar_next_month.setOnClickListener(new MonthNavClickListener(this,0));
        iv_calendar_prev_month.setOnClickListener(new MonthNavClickListener(this,1));


        int dayOfWeek;

        // offset of the first day of the month, with Monday as the first column
        Intent intent = getActivity().getIntent();
        // An optional "date" extra in epoch milliseconds picks the month and day to show; without
        // it the current date is used.
        if (intent.hasExtra("date")) {
            long timestamp = intent.getLongExtra("date", 0);
            Date extraDate = new Date(timestamp);
            calendar = Calendar.getInstance(locale);
            calendar.setTime(extraDate);
            calendar.set(Calendar.DATE, 1);
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so subtracting 2 gives Monday 0
            // through Saturday 5 and Sunday -1, which the wrap turns into 6. A month starting on a
            // Wednesday (4) gets offset 2.
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            if (dayOfWeek < 0) {
                dayOfWeek += 7;
            }
            // The calendar goes back to the extra's date after day 1 was read, so the selected day
            // of month below is the requested one, not the first.
            calendar.setTime(extraDate);
        }
        else {
            calendar = Calendar.getInstance(locale);
            calendar.set(Calendar.DATE, 1);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            if (dayOfWeek < 0) {
                dayOfWeek += 7;
            }
            // A fresh instance replaces the one set to day 1, so the calendar again points at
            // today.
            calendar = Calendar.getInstance(locale);

        }



        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        // The month name uses SimpleDateFormat's default locale rather than the resolved locale.
        monthTitle.setText(" " + new SimpleDateFormat("MMMM").format(calendar.getTime()) + " "+ year);
        final GridView gv = view.findViewById(R.id.gv_calendar);
        reportsList = view.findViewById(R.id.reports_list);
        this.reportDatabase = new ReportStore(context);
        // monthData maps a day of month to a list of report ids. A day without reports yields
        // null, which becomes an empty list, so the adapter then gets an empty Long array.
        monthData = this.reportDatabase.getReportIdsByDay(year, month);

        dayItems = (List)monthData.get(calendar.get(Calendar.DAY_OF_MONTH));


        if (dayItems == null) {
            dayItems = new ArrayList();
        }
        reportsAdapter = new CalendarReportAdapter(this, new CalendarCallbackAdapter(this), context, (Long[])dayItems.toArray(new Long[dayItems.size()]));
        // The last argument is the grid cell of the selected day, day + offset - 1: with offset 2,
        // day 1 sits in cell 2 and day 10 in cell 11.
        calendarAdapter = new CalendarAdapter(new GridHeightUpdater(gv,1), context, calendar, monthData, calendar.get(Calendar.DAY_OF_MONTH) + dayOfWeek - 1);


        gv.setAdapter(calendarAdapter);
        // The grid's click listener comes from the calendar adapter and is given the reports
        // adapter before it is attached to the grid.
        CalendarItemClickListener itemClickListener = calendarAdapter.itemClickListener;
        itemClickListener.listAdapter = reportsAdapter;
        gv.setOnItemClickListener(itemClickListener);
        reportsList.setAdapter(reportsAdapter);
        reportsList.setOnItemClickListener(new ItemClickListener(11, this));
        reportsList.setOnItemLongClickListener(new ItemLongClickListener(6, this));
        reportsList.setClickable(false);

        reportListCalanderLy.setOnClickListener(new LinkOrDropdownClickListener(this,calendarViewContainer,reportListContainer,1));
        reportListDateLy.setOnClickListener(new ToggleClickListener(this,reportListContainer,scrollView,calendarViewContainer,1));


        // group report headers by week and year
        ReportStore reportStore = new ReportStore(getActivity());
        ArrayList<Session> headers = reportStore.getReportHeaders();
        HashMap<String, List<Session>> headersGroup = new HashMap<>();
        // Each header goes under a "week_weekYear" key, built from a Monday-first calendar's week
        // number and ReportListFragment.weekYear of the same calendar.
        for (Session header : headers) {
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.setTime(header.startDate);
            int week = cal.get(Calendar.WEEK_OF_YEAR);
            int weekYear = ReportListFragment.weekYear(cal);

            if (headersGroup.containsKey(week + "_" + weekYear)) {
                headersGroup.get(week + "_" + weekYear).add(header);
            } else {
                List<Session> headerList = new ArrayList<>();
                headerList.add(header);
                headersGroup.put(week + "_" + weekYear, headerList);
            }



        }


        ArrayList<DateEntry> entries = new ArrayList<DateEntry>();
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");

        Set<String> keys = headersGroup.keySet();

        ArrayList<String> mapKeys = new ArrayList<>(keys);
        // Groups are ordered with ReportUtils.SORT_BY_WEEK_KEY and the reports inside each group
        // with SORT_BY_DATE_DESC, and entries are appended in that order.
        Collections.sort(mapKeys, ReportUtils.SORT_BY_WEEK_KEY);
        for (String group : mapKeys) {
            List reports = headersGroup.get(group);

            Collections.sort(reports, ReportUtils.SORT_BY_DATE_DESC);

            Iterator it = reports.iterator();
            while (it.hasNext()) {
                Session report = (Session)it.next();

                // Formatting to dd.MM.yyyy and parsing back drops the time of day, so a report
                // starting at 14:30 yields midnight of the same day in the default time zone. A
                // parse failure skips the report.
                String formattedDate = format.format(new Date(report.startDate.getTime()));

                Date reportDate = null;
                try {
                    reportDate = format.parse(formattedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }

                boolean isDateAdded = false;

                // Scans every entry already in the list, of any kind. Only if none falls in the
                // same Monday-first week and week year is a single-argument DateEntry appended for
                // this week.
                Iterator<DateEntry> weekIt = entries.iterator();
                while (weekIt.hasNext()) {
                    DateEntry dateItem = weekIt.next();
                    Date entryDate = dateItem.date;

                    Calendar entryCalendar = Calendar.getInstance();
                    entryCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                    entryCalendar.setTime(entryDate);
                    int entryWeek = entryCalendar.get(Calendar.WEEK_OF_YEAR);

                    Calendar reportCalendar = Calendar.getInstance();
                    reportCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                    reportCalendar.setTime(reportDate);
                    int reportWeek = reportCalendar.get(Calendar.WEEK_OF_YEAR);


                    if (entryWeek == reportWeek && ReportListFragment.weekYear(entryCalendar) == ReportListFragment.weekYear(reportCalendar)) {
                        isDateAdded = true;
                    }
                }

                if (!isDateAdded) {
                    entries.add(new DateEntry(reportDate));
                }

                boolean isReportAdded = false;

                // Each entry of kind 2 with exactly the same midnight timestamp has its mode
                // incremented; if none matches, DateEntry(reportDate, 0) is appended instead.
                Iterator<DateEntry> dayIt = entries.iterator();
                while (dayIt.hasNext()) {
                    DateEntry dateItem = dayIt.next();
                    if (dateItem.kind == 2 && dateItem.date.getTime() == reportDate.getTime()) {
                        isReportAdded = true;
                        dateItem.mode++;
                    }
                }

                if (!isReportAdded) {
                    entries.add(new DateEntry(reportDate, 0));
                }

            }
        }



        FragmentActivity activity = getActivity();
        DateReportsAdapter adapter = new DateReportsAdapter();
        // -1 means no row is selected; refreshLists resets it to the same value.
        adapter.selectedIndex = -1;
        adapter.activity = activity;
        adapter.items = entries;
        Locale adapterLocale = LocaleUtils.getLocale(activity);
        adapter.inflater = LayoutInflater.from(activity);
        adapter.dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // Only the weekday-name formatter uses the app locale; dateFormat uses the default locale.
        adapter.dayFormat = new SimpleDateFormat("EEEE", adapterLocale);

        dateList.setAdapter(adapter);


        return view;
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public void setYearText(String year) {
        yearText.setText(year);
    }

    @Override
    public int getMonth() {
        return month;
    }

    /**
     * Clears any checked row in the per-day list and the selection in the date list, then redraws
     * both from their current data.
     */
    public void refreshLists() {
        reportsList.clearChoices();
        ((CalendarReportAdapter) reportsList.getAdapter()).notifyDataSetChanged();

        DateReportsAdapter dateAdapter = (DateReportsAdapter) dateList.getAdapter();
        dateAdapter.selectedIndex = -1;
        dateAdapter.notifyDataSetChanged();
    }
    public void updateTitle(Date date, String formattedDate) {
        // Titles are only set on phones; on tablets the method does nothing.
        if (ToolboxApplication.instance.isTablet() == false) {
            String title = "";
            // A non-empty formattedDate wins; otherwise a non-null date is formatted as
            // dd.MM.yyyy. With neither, the title falls back to the report sheet title string.
            // onDateSelected passes null with a formatted string, so that string is used as is.
            if (!TextUtils.isEmpty(formattedDate) || date != null) {
                if (TextUtils.isEmpty(formattedDate) && date != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
                    title = formatter.format(date);
                } else {
                    title = formattedDate;
                }
            }

            this.getActivity().setTitle(!TextUtils.isEmpty(title) ? title : this.getString(R.string.report_sheet_title));

        }
    }
}
