/*
 * Shows a month calendar that marks days with reports, plus the list of reports for the selected
 * day, starting from the date given to newInstance or from today. buildCalendarView does all
 * setup: it fills the blue header, works out the grid column of the 1st, loads the month's reports
 * from DataManager, and wires the calendar and report adapters together. The month arrows share
 * the currentMonth, currentYear, calendar and msa fields; each click reloads msa and pushes it
 * into the calendar adapter. Picking a report opens its overview in the right pane on tablets, or
 * in a separate activity otherwise.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.listener.DeleteModeListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.MultiSparseArray;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportOverviewActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.adapter.CalendarReportsAdapter;
import de.veldalin.bosch.toolbox2.rapport.adapter.RapportCalendarAdapterView;
import de.veldalin.bosch.toolbox2.rapport.callbacks.CalendarCallback;
import de.veldalin.bosch.toolbox2.rapport.callbacks.ChangeListSizeCallback;
import de.veldalin.bosch.toolbox2.rapport.callbacks.ItemHeightCallback;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportOverviewFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TabletCalendarFragment extends ReportBaseFragment implements DeleteModeListener, CalendarCallback {
    private static final String LOG_TAG = TabletCalendarFragment.class.getSimpleName();
    private static final int REQUEST_CODE_OVERVIEW = 16;
    private String activityTitle = "";
    private TextView monthTitle;
    private TextView blueYear;
    private TextView blueMonthDay;

    /**
     * Static, so newInstance must store the date before the fragment is created, and every later
     * instance sees it too. Zero means no date was given and the current date is used.
     */
    private static long intentDate = 0;
    private Calendar calendar;
    private MultiSparseArray<Long> msa;
    private RapportCalendarAdapterView calendarAdapter;
    private Context context;
    private DataManager dm;

    private int currentMonth;
    private int currentYear;
    private CalendarReportsAdapter<Long> reportsAdapter;
    private Locale locale;

    /**
     * Only sets the shared static date; the fragment itself gets no arguments.
     */
    public static TabletCalendarFragment newInstance(long date) {
        intentDate = date;
        return new TabletCalendarFragment();
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rapport_tablet_calendar_fragment_dates, container, false);
        // Clears the icon on the host activity's shared right-hand button while the calendar is
        // shown.
        TabletRapportMainActivity.mContainerTwoRight.setImageResource(0);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The locale must be set before buildCalendarView, because every SimpleDateFormat and
        // Calendar.getInstance call there uses it. The stored preference wins, and the device
        // default is used when none is stored.
        locale = LocaleDelegate.getPreferenceLocale(getContext());
        if (locale == null) {
            locale = Locale.getDefault();
        }
        context = getContext();
        buildCalendarView(view);
    }

    private void buildCalendarView(View view) {

        ImageView nextMonth = (ImageView) view.findViewById(R.id.iv_calendar_next_month);
        ImageView prevMonth = (ImageView) view.findViewById(R.id.iv_calendar_prev_month);
        monthTitle = (TextView) view.findViewById(R.id.tv_calendar_month_title);
        blueMonthDay = (TextView) view.findViewById(R.id.tvBlueMonthDay);
        blueYear = (TextView) view.findViewById(R.id.tvBlueYear);
        final LinearLayout calendarHeader = (LinearLayout) view.findViewById(R.id.llCalendarNavigation);

        Calendar cal = Calendar.getInstance();
        if (intentDate != 0) {
            cal.setTimeInMillis(intentDate);
        }
        Date calDate = cal.getTime();

        // The blue header shows the given date, or the current date when intentDate is 0, as a
        // year plus a localized "EEE, MMM d" text.
        blueYear.setText(String.valueOf(cal.get(Calendar.YEAR)));
        blueMonthDay.setText(new SimpleDateFormat("EEE, MMM d", locale).format(calDate));

        if (nextMonth != null) {
            nextMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // December (11) wraps to January of the next year. The calendar goes back 11
                    // months and then forward one year. For example, Dec 2023 becomes Jan 2023 and
                    // then Jan 2024.
                    if (currentMonth == 11) {
                        currentMonth = 0;
                        currentYear++;
                        calendar.add(Calendar.MONTH, -11);
                        calendar.add(Calendar.YEAR, 1);
                    } else {
                        currentMonth++;
                        calendar.add(Calendar.MONTH, 1);
                    }
                    // The month's report map is fetched again for the new currentYear and
                    // currentMonth, which are zero-based like Calendar.MONTH.
                    msa = dm.getReportsInMonth(currentYear, currentMonth);

                    calendarAdapter.updateItems(msa, calendar);
                    calendarAdapter.notifyDataSetChanged();

                    monthTitle.setText(" " + new SimpleDateFormat("MMMM", locale).format(calendar.getTime()) + " " + currentYear);
                }
            });
        }

        if (prevMonth != null) {
            prevMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // January (0) wraps to December of the previous year. Going forward 11 months
                    // and then back one year turns Jan 2024 into Dec 2024 and then Dec 2023.
                    if (currentMonth == 0) {
                        currentMonth = 11;
                        currentYear--;
                        calendar.add(Calendar.MONTH, 11);
                        calendar.add(Calendar.YEAR, -1);
                    } else {
                        currentMonth--;
                        calendar.add(Calendar.MONTH, -1);
                    }
                    msa = dm.getReportsInMonth(currentYear, currentMonth);

                    calendarAdapter.updateItems(msa, calendar);
                    calendarAdapter.notifyDataSetChanged();

                    monthTitle.setText(" " + new SimpleDateFormat("MMMM", locale).format(calendar.getTime()) + " " + currentYear);
                }
            });
        }

        final GridView calendarGrid;
        int firstDayPos;
        ListView reportsList;
        if (intentDate != 0) {
            // The calendar is moved to the 1st only to find its weekday. It is then set back to
            // the given date, so DAY_OF_MONTH below is the selected day.
            long repDate = intentDate;
            Date date = new Date(repDate);
            calendar = Calendar.getInstance(locale);
            calendar.setTime(date);
            calendar.set(Calendar.DATE, 1);
            // Column of the 1st in a Monday-first grid. DAY_OF_WEEK runs from Sunday=1, so Monday
            // gives 0 and Sunday gives -1, which wraps to 6. It is taken from the month of the
            // given date.
            firstDayPos = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            if (firstDayPos < 0) {
                firstDayPos += 7;
            }

            calendar.setTime(date);
            activityTitle = new SimpleDateFormat("dd.MM.yyyy", locale).format(date);
        } else {
            // With no given date, the weekday of the 1st comes from the current month. The
            // calendar is then recreated so it points at today again, not at the 1st.
            calendar = Calendar.getInstance(locale);
            calendar.set(Calendar.DATE, 1);
            firstDayPos = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            if (firstDayPos < 0) {
                firstDayPos += 7;
            }

            calendar = Calendar.getInstance(locale);
            Date curDate = new Date();
            activityTitle = new SimpleDateFormat("dd.MM.yyyy", locale).format(curDate);
        }

        // All later month navigation and database queries use these two fields, which are taken
        // from the calendar as it now stands.
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);

        monthTitle.setText(" " + new SimpleDateFormat("MMMM", locale).format(calendar.getTime()) + " " + currentYear);

        calendarGrid = (GridView) view.findViewById(R.id.gv_calendar);
        reportsList = (ListView) view.findViewById(R.id.reports_list);

        dm = new DataManager(context);

        msa = dm.getReportsInMonth(currentYear, currentMonth);

        // msa groups report ids by day of month. The list for the selected day seeds the report
        // list, and a day with no reports gives an empty array instead of null.
        List<Long> repIDs = msa.get(calendar.get(Calendar.DAY_OF_MONTH));

        if (repIDs == null) {
            repIDs = new ArrayList<>();
        }
        final ListView finalReportsList = reportsList;
        reportsAdapter = new CalendarReportsAdapter<>(this, new ChangeListSizeCallback() {
            @Override
            public void onHeightCalculated(int height) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                if (finalReportsList != null) {
                    finalReportsList.setLayoutParams(lp);
                }
            }
        }, context, this, repIDs.toArray(new Long[repIDs.size()]));

        calendarAdapter = new RapportCalendarAdapterView(new ItemHeightCallback() {
            @Override
            public void onHeightCalculated(int height) {
                // The grid is made six cell-rows tall. The grid and the navigation header get the
                // same 150 dp side margins so they line up.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 6);
                if (calendarGrid != null) {
                    int px = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            150,
                            context.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams lpNavigation = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    lp.setMargins(px, 1, px, 1);
                    lpNavigation.setMargins(px, 1, px, 1);
                    calendarGrid.setLayoutParams(lp);
                    calendarHeader.setLayoutParams(lpNavigation);
                }
            }
        },
                context,
                calendar,
                msa,
                calendar.get(Calendar.DAY_OF_MONTH) + firstDayPos - 1);

        if (calendarGrid != null) {
            calendarGrid.setAdapter(calendarAdapter);
        }
        if (calendarGrid != null) {
            // The calendar adapter builds the day-click listener around reportsAdapter, which
            // links a tapped day to the report list.
            calendarGrid.setOnItemClickListener(calendarAdapter.getListener(reportsAdapter));
        }
        if (reportsList != null) {
            reportsList.setAdapter(reportsAdapter);
        }
        if (reportsList != null) {
            reportsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // On tablets the chosen report is put into the activity's static mReport, and
                    // the overview fragment is pushed into the right container. The share and back
                    // buttons are then shown.
                    if (BottomPanelActivity.tabletSize) {
                        DataManager dm = new DataManager(getActivity());
                        TabletRapportMainActivity.mReport = dm.getReportById(reportsAdapter.getItem(i));

                        Fragments.addToStack(getActivity(), new ReportOverviewFragment(), getString(R.string.report_sheet_title), R.id.rightContainerRapport);
                        TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
                        TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_export_send_share_blue_28);
                        TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_ic_back_blue_28);
                        TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
                    } else {
                        // On phones the report id goes to ReportOverviewActivity as
                        // "extra_report_id", with request code 16.
                        Intent intent = new Intent(context, ReportOverviewActivity.class);
                        intent.putExtra("extra_report_id", reportsAdapter.getItem(i));
                        startActivityForResult(intent, REQUEST_CODE_OVERVIEW);
                    }
                }
            });
        }
        if (reportsList != null) {
            reportsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    final int itemIndex = i;
                    // context is cast to FragmentActivity, so the host activity must be one. The
                    // report is deleted only after the dialog is confirmed.
                    NotificationDialogFragment.createRemoveDialog((FragmentActivity) context,
                            R.string.delete_report_dialog_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int j) {
                                    DataManager dm = new DataManager(context);
                                    // The report is removed from the database first and then from
                                    // the adapter. Both steps read the item at the captured index
                                    // before it is removed.
                                    dm.removeReport(reportsAdapter.getItem(itemIndex));
                                    reportsAdapter.remove(reportsAdapter.getItem(itemIndex));
                                    reportsAdapter.notifyDataSetChanged();
                                    // RESULT_OK on the host activity signals that reports were
                                    // changed.
                                    getActivity().setResult(Activity.RESULT_OK);
                                }
                            });
                    // Returning true consumes the long press, so no regular item click follows it.
                    return true;
                }
            });
        }
        if (reportsList != null) {
            reportsList.setClickable(false);
        }
    }

    @Override
    public int getMonth() {
        return currentMonth;
    }

    @Override
    public int getYear() {
        return currentYear;
    }

    @Override
    public void setDay(Date day) {
        // The "dd.MM.yyyy" pattern is replaced right away, so the output is the localized "EEE,
        // MMM d" text, as in the header set up in buildCalendarView.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", locale);
        df.applyPattern("EEE, MMM d");
        blueMonthDay.setText(df.format(day));

    }

    @Override
    public void setYear(String formattedYear) {
        // The year text is shown exactly as the caller formatted it.
        blueYear.setText(formattedYear);
    }

    @Override
    public void onDeleteModeEnabled() {
        // Only shows a toast with the method's name as its text.
        Toast.makeText(context, "onDeleteModeEnabled", Toast.LENGTH_LONG).show();
    }
}
