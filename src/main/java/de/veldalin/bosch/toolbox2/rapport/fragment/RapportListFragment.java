/*
 * Shows the stored reports in a ListView in one of two layouts chosen by an int argument: a flat
 * list sorted by date, time and client, or a list grouped into week headers and per-day entries
 * with report counts. newInstance puts the type into the arguments and onViewCreated reads it to
 * pick the init method. That method builds the adapter through buildAdapter and wires click and
 * long-click handlers. Taps open a report or the calendar, either as a fragment pushed into the
 * tablet's right container or as an activity started for a result. Deletions and OK results ask
 * the host activity to reload its data through RapportUpdateData.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportOverviewActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.adapter.RapportListAdapter;
import de.veldalin.bosch.toolbox2.rapport.adapter.RapportListAdapterByDates;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportOverviewFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletCalendarFragment;
import de.veldalin.bosch.toolbox2.rapport.util.CalendarListHelper;
import de.veldalin.bosch.toolbox2.rapport.util.CompareHelper;
import de.veldalin.bosch.toolbox2.rapport.util.DevelopmentHelper;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.RapportUpdateData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment with ListView in tab_home.
 * You should use method {@link #newInstance(int)} before use this fragment for defying type of listview.
 * 
 * See {@link #mFakeListener} for implementation shortcuts. 
 *
 */
public class RapportListFragment extends Fragment {

    private static final String LOG_TAG = RapportListFragment.class.getSimpleName();

    // Type of "All sheets" listview
    public static final int EXTRA_TYPE_ALL_SHEETS = 0;

    // Type of "By client" listview
    public static final int EXTRA_TYPE_BY_CLIENTS = 1;

    // Type of "By dates" listview
    public static final int EXTRA_TYPE_BY_DATES = 2;

    // Key for listview type param
    private static final String EXTRA_LIST_VIEW_TYPE = "section_number";

    // Requests' codes
    private static final int REQUEST_REPORT_OVERVIEW = 1;
    private static final int REQUEST_CALENDAR = 2;

    /**
     * Tab listview
     */
    private ListView listViewReports;

    /**
     * Return instance of {@link RapportListFragment} with used type of listview.
     * 
     * @param sectionNumber - type of listview
     * @return instance of {@link RapportListFragment}
     */
    public static RapportListFragment newInstance(int sectionNumber) {
        // The type travels in the arguments bundle instead of a constructor parameter, so it comes
        // back with the fragment when the system recreates it.
        RapportListFragment fragment = new RapportListFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_LIST_VIEW_TYPE, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type of listview. Default is {@link #EXTRA_TYPE_ALL_SHEETS}.
     * 
     * It must be set in {@link #onViewCreated(View, Bundle)}.
     */
    private int mListViewType;

    /**
     * {@link View.OnClickListener} is used only for shortcuts on fragment with empty listview  
     */
    private final View.OnClickListener mFakeListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only the new-report and help views have actions, and both cast the host to
            // RapportMainActivity; any other id, such as the company set-up view wired in
            // initNoReportsLayout, falls through to DevelopmentHelper.notImplemented.
            switch (view.getId()) {
            case R.id.rapport_layout_new_report:
                ((RapportMainActivity) getActivity()).requestNewReport();
                break;
            case R.id.rapport_layout_need_help:
                ((RapportMainActivity) getActivity()).openHelp();
                break;
            default:
                DevelopmentHelper.notImplemented(getActivity());
                break;
            }

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The assert runs only when assertions are enabled, so the casts to RapportMainActivity
        // and RapportUpdateData elsewhere still require the host to really be of those types.
        assert context instanceof RapportMainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rapport_fragment_list_reports, container, false);
        listViewReports = (ListView) view.findViewById(R.id.listview_reports);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type must be read before any adapter is built, because buildAdapter switches on
        // mListViewType. EXTRA_TYPE_BY_CLIENTS reaches the default branch, so that tab gets no
        // adapter and no listeners.
        mListViewType = getArguments().getInt(EXTRA_LIST_VIEW_TYPE);

        switch (mListViewType) {
        case EXTRA_TYPE_ALL_SHEETS:
            initListViewDefault();
            break;

        case EXTRA_TYPE_BY_DATES:
            initListViewByDates();
            break;

        default:
            // Nothing
            break;
        }
    }

    /**
     * As name says, init layout for fragments with empty {@link #listViewReports}.
     */
    @SuppressWarnings("unused")
    private void initNoReportsLayout() {
        // Switches to the switcher's second child and routes clicks on the three shortcut views to
        // mFakeListener.
        ViewSwitcher rapportViewSwitcher = (ViewSwitcher) getView().findViewById(R.id.rapport_view_switcher_reports);
        rapportViewSwitcher.setDisplayedChild(1);

        final int[] clickViews = new int[] { R.id.rapport_layout_need_help, R.id.rapport_layout_new_report, R.id.rapport_layout_set_up_compny };
        for (int viewId : clickViews) {
            getView().findViewById(viewId).setOnClickListener(mFakeListener);
        }
    }

    public void clearListSelection() {
        // Clearing the choices alone does not redraw the rows, so the adapter is notified to
        // rebind them. Call this only while the list holds a RapportListAdapter, or the cast
        // throws.
        listViewReports.clearChoices();
        ((RapportListAdapter) listViewReports.getAdapter()).notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void initListViewDefault() {
        final BaseAdapter adapter = buildAdapter();
        listViewReports.setAdapter(adapter);

        listViewReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 acts as the new-report entry; every other position maps to a Report
                // through the adapter captured when the list was built.
                if (position == 0) {
                    ((RapportMainActivity) getActivity()).requestNewReport();
                } else {
                    openOverviewActivity(((Report) adapter.getItem(position)).getId());
                }
            }
        });

        listViewReports.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The new-report row at 0 cannot be deleted. Returning true for every position
                // consumes the long press, so no regular click follows it.
                if (position != 0) {
                    final Report rep = (Report) adapter.getItem(position);
                    NotificationDialogFragment.createRemoveDialog(getActivity(),
                            R.string.delete_report_dialog_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Runs only after the user confirms in the dialog: the report
                                    // is removed by id and the host reloads its lists through
                                    // updateData.
                                    DataManager dm = new DataManager(getActivity());
                                    dm.removeReport(rep.getId());
                                    RapportUpdateData rup = (RapportUpdateData) getActivity();
                                    rup.updateData();
                                }
                            });
                }
                return true;
            }
        });
    }

    protected void openOverviewActivity(long id) {
        // On tablets the report is loaded into the static TabletRapportMainActivity.mReport before
        // ReportOverviewFragment is pushed into the right container, and the toolbar's right and
        // left image slots switch to the share and back icons. On phones ReportOverviewActivity
        // gets the id under "extra_report_id", and its RESULT_OK refreshes the lists in
        // onActivityResult.
        if (BottomPanelActivity.tabletSize) {
            DataManager dm = new DataManager(getActivity());

            TabletRapportMainActivity.mReport = dm.getReportById(id);

            Fragments.addToStack(getActivity(), new ReportOverviewFragment(), this.getString(R.string.report_sheet_title), R.id.rightContainerRapport);

            TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
            TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_export_send_share_blue_28);

            TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_ic_back_blue_28);
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent(getActivity(), ReportOverviewActivity.class);
            intent.putExtra("extra_report_id", id);

            startActivityForResult(intent, REQUEST_REPORT_OVERVIEW);
        }
    }

    @SuppressWarnings("unchecked")
    private void initListViewByDates() {

        // init adapter
        final BaseAdapter adapter = buildAdapter();
        listViewReports.setAdapter(adapter);

        listViewReports.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Row 0 opens the calendar with no preset date; other rows pass their
                // CalendarListHelper, and openCalendar then acts only on day entries.
                if (position == 0) {
                    openCalendar();
                } else  {
                    openCalendar((CalendarListHelper) adapter.getItem(position));
                }
            }
        });

        listViewReports.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The date comes from the long-pressed entry, and after confirmation every report
                // on that date is removed. Week headers are built in buildDatesAdapter with the
                // day of the first report added for their week.
                if (position != 0) {
                    final Date date = ((CalendarListHelper) adapter.getItem(position)).getDate();
                    NotificationDialogFragment.createRemoveDialog(getActivity(),
                            R.string.delete_report_dialog_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    DataManager dm = new DataManager(getActivity());

                                    dm.removeReportsByDate(date);

                                    Log.v(LOG_TAG, "deleting to date " + new SimpleDateFormat("dd.MM.yyyy").format(date));

                                    RapportUpdateData rup = (RapportUpdateData) getActivity();
                                    rup.updateData();
                                }
                            });
                }
                return true;
            }
        });
    }

    protected void openCalendar(CalendarListHelper calendarListHelper) {
        // only day entries open the calendar, week headers are ignored
        if (calendarListHelper.getType() == 2) {
            // On tablets the calendar fragment is pushed without the tapped date. On phones the
            // date goes to CalendarActivity as epoch milliseconds under "date".
            if (BottomPanelActivity.tabletSize) {
                Fragment calendarFragment = new TabletCalendarFragment();

                Fragments.addToStack(getActivity(), calendarFragment, this.getString(R.string.rapport_help_item1), R.id.rightContainerRapport);
            } else {
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                intent.putExtra("date", calendarListHelper.getDate().getTime());

                startActivityForResult(intent, REQUEST_CALENDAR);
            }
        }

    }

    protected void openCalendar() {
        if (BottomPanelActivity.tabletSize) {
            Fragment calendarFragment = new TabletCalendarFragment();

            Fragments.addToStack(getActivity(), calendarFragment, this.getString(R.string.rapport_help_item1), R.id.rightContainerRapport);
        } else {
            Intent intent = new Intent(getActivity(), CalendarActivity.class);

            startActivityForResult(intent, REQUEST_CALENDAR);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes lead to the same refresh, and only when the started activity reported
        // RESULT_OK; cancelled results leave the lists as they are. Every result is still passed
        // on to super.
        switch (requestCode) {
        case REQUEST_REPORT_OVERVIEW:
        case REQUEST_CALENDAR:
            if (resultCode == Activity.RESULT_OK) {
                ((RapportUpdateData) getActivity()).updateData();
            }
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Build adapter for {@link #listViewReports}
     */
    private BaseAdapter buildAdapter() {

        BaseAdapter adapter;

        DataManager dm = new DataManager(getActivity());
        // The by-client and by-dates types share the week-grouped adapter; any other type value
        // throws IllegalArgumentException.
        switch (mListViewType) {
        case EXTRA_TYPE_ALL_SHEETS:
            adapter = buildAllSheetsAdapter(dm);
            break;

        case EXTRA_TYPE_BY_CLIENTS:
        case EXTRA_TYPE_BY_DATES:

            adapter = buildDatesAdapter(dm);
            break;

        default:
            throw new IllegalArgumentException();
        }

        return adapter;
    }

    /**
     * Build list by dates for return.
     * 
     * @param dm {@link DataManager} for access to database 
     * @return adapter for {@link #listViewReports}
     */
    private BaseAdapter buildDatesAdapter(DataManager dm) {
        // init list
        List<Report> lightReportList = dm.getLightReportList();
        // group list
        Map<String, List<Report>> reportListByWeekNumber = new HashMap<>();

        // make map <week-number_year, List<report>>
        for (Report report : lightReportList) {
            // Weeks start on Monday; the map key joins week number and its week year, e.g. week 9
            // of 2021 becomes "9_2021".
            Calendar cal = Calendar.getInstance();
            // Monday starts the week, but the minimal number of days in the first week still comes
            // from the default locale of Calendar.getInstance().
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.setTime(report.getTaskDate());
            int reportWeekNumber = cal.get(Calendar.WEEK_OF_YEAR);
            // The key uses the week year, not the calendar year, so a late-December day that falls
            // into week 1 gets key "1_" followed by the next week year.
            if (reportListByWeekNumber.containsKey(reportWeekNumber + "_" + cal.getWeekYear())) {
                reportListByWeekNumber.get(reportWeekNumber + "_" + cal.getWeekYear()).add(report);
            } else {
                List<Report> listHelper = new ArrayList<>();
                listHelper.add(report);
                reportListByWeekNumber.put(reportWeekNumber + "_" + cal.getWeekYear(), listHelper);
            }
        }

        // Generate adapter's list
        List<CalendarListHelper> calendarListHelpers = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

        // Java MAP don't sort by keys, thus we must do it to get a consequent weeks
        ArrayList<String> keys = new ArrayList<>(reportListByWeekNumber.keySet());
        Collections.sort(keys, CompareHelper.comparator);

        for (String key : keys) {

            // sort all report from this week
            List<Report> reports = reportListByWeekNumber.get(key);
            // Within a week, day entries are appended in the order this comparator yields, because
            // each day gets its entry when it is first met.
            Collections.sort(reports, CompareHelper.dateUpToLowComparator);

            for (Report report : reports) {

                // get a date of report without time for using it in next switch
                Date reportDate = new Date(report.getTaskDate().getTime());
                // Formatting to "dd.MM.yyyy" and parsing back drops the time of day. A report at
                // 14:30 yields midnight of the same day in the default time zone, so reports on
                // one day compare equal by getTime(). A report whose string fails to parse is
                // skipped.
                String stringDate = dateFormat.format(reportDate);
                Date reportDay;
                try {
                    reportDay = dateFormat.parse(stringDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }

                boolean sameDay = false;
                boolean contains = false;

                // checking is that week contains in adapter's list
                for (CalendarListHelper helper : calendarListHelpers) {
                    // The scan covers every entry built so far, including headers and days of
                    // earlier weeks. One match in the same week and week year means a header
                    // already exists, because a header is always added before the first day entry
                    // of its week.
                    if (isSameWeek(helper.getDate(), reportDay)) {
                        contains = true;
                    }
                }

                // add header if it isn't contains
                if (!contains) {
                    // The header has type 1 and is added just before the first day entry of its
                    // week, so each header precedes its days in the list.
                    calendarListHelpers.add(new CalendarListHelper(1, reportDay));
                }

                // update existing data
                for (CalendarListHelper helper : calendarListHelpers) {
                    // Only day entries (type 2) are matched against the exact midnight value; a
                    // hit raises that entry's count instead of adding a second row for the same
                    // day.
                    if (helper.getType() == 2) {
                        if (helper.getDate().getTime() == reportDay.getTime()) {

                            helper.increaseCount();
                            sameDay = true;
                        }
                    }
                }

                // add data if it isn't contains
                if (!sameDay) {
                    // A new day entry starts with a count of 1. Example: three reports in one
                    // week, two on one day and one on another, give one header and two day
                    // entries, and the entry for the busier day gets increaseCount once.
                    calendarListHelpers.add(new CalendarListHelper(2, reportDay, 1));
                }
            }
        }

        return new RapportListAdapterByDates(calendarListHelpers, getActivity());
    }

    /**
     * Build listview for all sheets
     * 
     * @param dm {@link DataManager} for access to database
     * @return adapter for listView
     */
    private BaseAdapter buildAllSheetsAdapter(DataManager dm) {
        List<Report> list = dm.getLightReportList();
        // Reports with a task time sort before those without: the result is -1 when only lhs has
        // one and 1 when only rhs has one. Otherwise, reports on different days are ordered by
        // their full task date, ascending. On the same day, equal or missing times fall back to a
        // case-insensitive comparison of client display names, and different times decide by
        // themselves.
        Collections.sort(list, new Comparator<Report>() {
            // One formatter serves the whole sort; it only tests whether two task dates fall on
            // the same day.
            private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

            @Override
            public int compare(Report lhs, Report rhs) {
                int result;
                if ((lhs.getTaskTime() == null && rhs.getTaskTime() == null) || (lhs.getTaskTime() != null && rhs.getTaskTime() != null)) {
                    // compare by date, then time, then client
                    String lDate = mSimpleDateFormat.format(lhs.getTaskDate());
                    String rDate = mSimpleDateFormat.format(rhs.getTaskDate());
                    if (!lDate.equals(rDate)) {
                        // compare dates
                        result = lhs.getTaskDate().compareTo(rhs.getTaskDate());
                    } else {
                        // compare time
                        if (lhs.getTaskTime() == null || lhs.getTaskTime().equals(rhs.getTaskTime())) {
                            // compare client names
                            result = lhs.getClient().getDisplayName().compareToIgnoreCase(rhs.getClient().getDisplayName());
                        } else {
                            result = lhs.getTaskTime().compareTo(rhs.getTaskTime());
                        }
                    }
                } else {
                    result = lhs.getTaskTime() != null ? -1 : 1;
                }
                return result;
            }
        });
        return new RapportListAdapter(list, getActivity());
    }

    /**
     * Simple helper for comparison of two days of same year is a same week
     * 
     * @param date1 first date
     * @param date2 second date
     * @return result of comparison
     */
    private boolean isSameWeek(Date date1, Date date2) {
        // Uses the same Monday-first WEEK_OF_YEAR and week year as the map keys in
        // buildDatesAdapter, so both agree on where a day belongs. Two dates in week 1 count as
        // the same week only when their week years also match.
        Calendar cal1 = Calendar.getInstance();
        cal1.setFirstDayOfWeek(Calendar.MONDAY);
        cal1.setTime(date1);
        int weekNumber1 = cal1.get(Calendar.WEEK_OF_YEAR);

        Calendar cal2 = Calendar.getInstance();
        cal2.setFirstDayOfWeek(Calendar.MONDAY);
        cal2.setTime(date2);
        int weekNumber2 = cal2.get(Calendar.WEEK_OF_YEAR);

        return (weekNumber1 == weekNumber2) && (cal1.getWeekYear() == cal2.getWeekYear());
    }
}
