/*
 * Shows the user's reports by date in two collapsible sections. One is a month calendar whose
 * selected day lists its reports below the grid. The other is a list that groups all reports into
 * week headers and day rows with report counts. onCreateView first runs buildCalendarView, which
 * fixes the start date, the month state and the DataManager, then builds the week list through
 * buildAdapter. The two header click handlers share the expandCalendar and expandList flags, and
 * opening one section collapses the other when it is showing. Tapping a report opens its overview,
 * either as a fragment in the tablet's right pane or as an activity whose OK result makes the host
 * reload its data.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import de.veldalin.bosch.toolbox2.constructiondocuments.listener.DeleteModeListener;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.MultiSparseArray;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.ReportOverviewActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.adapter.CalendarReportsAdapter;
import de.veldalin.bosch.toolbox2.rapport.adapter.RapportCalendarAdapterView;
import de.veldalin.bosch.toolbox2.rapport.adapter.RapportListAdapter;
import de.veldalin.bosch.toolbox2.rapport.adapter.RapportListAdapterByDatesExpanded;
import de.veldalin.bosch.toolbox2.rapport.animator.AnimationHelper;
import de.veldalin.bosch.toolbox2.rapport.callbacks.CalendarCallback;
import de.veldalin.bosch.toolbox2.rapport.callbacks.ChangeListSizeCallback;
import de.veldalin.bosch.toolbox2.rapport.callbacks.ItemHeightCallback;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.report.ReportOverviewFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.util.CalendarListHelper;
import de.veldalin.bosch.toolbox2.rapport.util.CompareHelper;
import de.veldalin.bosch.toolbox2.rapport.util.DevelopmentHelper;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;
import de.veldalin.bosch.toolbox2.rapport.util.NonScrollListView;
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
import java.util.Locale;
import java.util.Map;

/**
 * CalendarCallback exposes the shown month and year and accepts the selected day and year for the
 * blue header labels; the fragment passes itself as that callback to CalendarReportsAdapter.
 */
public class RapportListFragmentDate extends Fragment implements CalendarCallback {

	private static final String EXTRA_LIST_VIEW_TYPE = "section_number";
	public static final int EXTRA_TYPE_ALL_SHEETS = 0;
	public static final int EXTRA_TYPE_BY_CLIENTS = 1;
	public static final int EXTRA_TYPE_BY_DATES = 2;
	private static final int REQUEST_CALENDAR = 2;

	/**
	 * IDs of the reports on the start day, replaced by an empty list when that day has none; the
	 * list-height callback reads this field each time it runs.
	 */
	List<Long> repIDs;

	private static final String LOG_TAG = RapportListFragment.class.getSimpleName();
	private static final int REQUEST_REPORT_OVERVIEW = 1;
	private Context context;
	private ImageView imageViewCalendarExpand;
	private ImageView imageViewListExpand;
	private TextView monthTitle;
	/**
	 * The month the calendar shows, moved together with currentYear and the zero-based
	 * currentMonth by the month arrows.
	 */
	private Calendar calendar;
	private int currentYear;
	private int currentMonth;
	private DataManager dm;
	/**
	 * Report IDs of the shown month, looked up by day of month, reloaded from dm on every month
	 * change.
	 */
	private MultiSparseArray<Long> msa;
	private RapportCalendarAdapterView calendarAdapter;
	private CalendarReportsAdapter<Long> reportsAdapter;
	private NonScrollListView listWithDatesExpanded;
	private NonScrollListView calendarReportsList;
	private DeleteModeListener listener;
	private Locale locale;
	/**
	 * Last selected day as dd.MM.yyyy, restored as the activity title when the calendar section is
	 * reopened.
	 */
	private String title = "";
	private TextView blueMonthDay;
	private TextView blueYear;
	private static final int REQUEST_CODE_OVERVIEW = 16;

	/**
	 * Builds a RapportListFragment and stores sectionNumber in its arguments under
	 * EXTRA_LIST_VIEW_TYPE.
	 */
	public static RapportListFragment newInstance(final int sectionNumber) {
		final RapportListFragment fragment = new RapportListFragment();
		Bundle args = new Bundle();
		args.putInt(EXTRA_LIST_VIEW_TYPE, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		assert activity instanceof RapportMainActivity;
		// Kept for the DataManager instances and the remove dialog created in buildCalendarView.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The preference locale formats the labels and the title; the device default is used when
		// no preference is set.
		locale = LocaleDelegate.getPreferenceLocale(getActivity());
		if(locale == null){      
			locale = Locale.getDefault();
		}

		final View view = inflater.inflate(R.layout.rapport_date_fragment, container, false);
		listWithDatesExpanded = (NonScrollListView) view.findViewById(R.id.lvRapportDate);

		LinearLayout listDatesContainer = (LinearLayout) view.findViewById(R.id.containerListRapport);
		LinearLayout scrollCalendarContainer = (LinearLayout) view.findViewById(R.id.llScrollViewContainerCalendar);
		RelativeLayout listCalendarContainer = (RelativeLayout) view.findViewById(R.id.rlRapportListCalendar);
		RelativeLayout listContainer = (RelativeLayout) view.findViewById(R.id.rlRapportListDates);

		final ScrollView calendarScroll = (ScrollView) view.findViewById(R.id.scrollView);

		imageViewCalendarExpand = (ImageView) view.findViewById(R.id.ivCalendarRapport);
		imageViewListExpand = (ImageView) view.findViewById(R.id.ivListRapport);

		// Runs before the header listeners are set, and it sets expandCalendar to false, so the
		// first calendar header tap collapses the already open calendar.
		buildCalendarView(view);

		listCalendarContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// True means the calendar is collapsed, so this tap opens it, folds the list if it
				// is visible and marks the list for reopening.
				if(expandCalendar == true) {
					AnimationHelper.expand(scrollCalendarContainer);
					if (listDatesContainer.getVisibility() == View.VISIBLE) {
						AnimationHelper.collapse(listDatesContainer);
						expandList = true;
					}
					updateActivityTitle(null, title);
					imageViewListExpand.setImageResource(!ToolboxApplication.getInstance().isTablet() ? R.drawable.vector_ic_arrow_down_light_blue : R.drawable.vector_ic_arrow_down_light_blue_28);
					imageViewCalendarExpand.setImageResource(ToolboxApplication.getInstance().isTablet() ? R.drawable.vector_ic_arrow_up_light_blue_28 : R.drawable.vector_ic_arrow_up_light_blue);
					expandCalendar = false;
					((RapportListAdapterByDatesExpanded) listWithDatesExpanded.getAdapter()).clearSelection();
				} else {
					AnimationHelper.collapse(scrollCalendarContainer);
					imageViewCalendarExpand.setImageResource(!ToolboxApplication.getInstance().isTablet() ? R.drawable.vector_ic_arrow_down_light_blue : R.drawable.vector_ic_arrow_down_light_blue_28);
					expandCalendar = true;
					// An empty title makes updateActivityTitle fall back to the report sheet title
					// on phones.
					updateActivityTitle(null, "");
				}
			}
		});

		listContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateActivityTitle(null, "");
				if(expandList == true) {
					// The floating action button is shown through whichever main activity hosts
					// the fragment on this device size.
					if (BottomPanelActivity.tabletSize) {
						((TabletRapportMainActivity) getActivity()).showFAB(true);
					} else {
						((RapportMainActivity) getActivity()).showFAB(true);
					}
					AnimationHelper.expand(listDatesContainer);
					// Visibility is read from the ScrollView, but the collapse acts on its
					// container, and expandCalendar is set so the next calendar tap reopens it.
					if (calendarScroll.getVisibility() == View.VISIBLE) {
						AnimationHelper.collapse(scrollCalendarContainer);
						expandCalendar = true;
					}
					imageViewCalendarExpand.setImageResource(ToolboxApplication.getInstance().isTablet() ? R.drawable.vector_ic_arrow_down_light_blue_28 : R.drawable.vector_ic_arrow_down_light_blue);
					imageViewListExpand.setImageResource(ToolboxApplication.getInstance().isTablet() ? R.drawable.vector_ic_arrow_up_light_blue_28 : R.drawable.vector_ic_arrow_up_light_blue);
					expandList = false;
					// Clears the calendar report selection so no day's report stays highlighted
					// while the list is open.
					calendarReportsList.clearChoices();
					((CalendarReportsAdapter) calendarReportsList.getAdapter()).notifyDataSetChanged();

				} else {
					AnimationHelper.collapse(listDatesContainer);
					imageViewListExpand.setImageResource(!ToolboxApplication.getInstance().isTablet() ? R.drawable.vector_ic_arrow_down_light_blue : R.drawable.vector_ic_arrow_down_light_blue_28);
					expandList = true;
				} 
			}
		});

		BaseAdapter adapter = buildAdapter();
		listWithDatesExpanded.setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {	
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Each flag is true while its section is collapsed and the next header tap will expand it.
	 */
	boolean expandCalendar = true;
	boolean expandList = true;

	private void initNoReportsLayout() {
		// No Reports
		final ViewSwitcher viewSwitcher = (ViewSwitcher) getView().findViewById(R.id.rapport_view_switcher_reports);
		// Child 1 of the switcher is the empty-state layout, whose three shortcut rows are wired
		// below.
		viewSwitcher.setDisplayedChild(1);

		final int[] ids = new int[]{
				R.id.rapport_layout_need_help, R.id.rapport_layout_new_report,
				R.id.rapport_layout_set_up_compny
		};
		for (final int id : ids) {
			getView().findViewById(id).setOnClickListener(mFakeListener);
		}
	}

	private final View.OnClickListener mFakeListener = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v) {
			// The set-up-company row, and any other view using this listener, only reports that
			// the feature is not implemented.
			switch (v.getId()) {
			case R.id.rapport_layout_new_report:
				((RapportMainActivity) getActivity()).requestNewReport();
				break;
			case R.id.rapport_layout_need_help:
				((RapportMainActivity) getActivity()).openHelp();
				break;
			case R.id.rapport_layout_set_up_compny:
			default:
				DevelopmentHelper.notImplemented(getActivity());
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Both request codes reload the host's data, but only when the started screen returned
		// RESULT_OK.
		case REQUEST_REPORT_OVERVIEW:
		case REQUEST_CALENDAR:
			if (resultCode == Activity.RESULT_OK) {
				((RapportUpdateData) getActivity()).updateData();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	private BaseAdapter buildAdapter() {
		// Uses a local DataManager for the week list, separate from the field dm used by the
		// calendar.
		DataManager dm = new DataManager(getActivity());
		BaseAdapter adapter = buildDatesAdapter(dm);
		return adapter;
	}

	private BaseAdapter buildDatesAdapter(DataManager dm) {
		// Reports are grouped under a "week_weekYear" key, the keys are sorted, and each group is
		// sorted by CompareHelper before rows are built.
		List<Report> lightReportList = dm.getLightReportList();
		Map<String, List<Report>> reportListByWeekNumber = new HashMap<String, List<Report>>();
		for (Report report : lightReportList) {
			Calendar cal = Calendar.getInstance();
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			cal.setTime(report.getTaskDate());
			int reportWeekNumber = cal.get(Calendar.WEEK_OF_YEAR);
			// The group key pairs the Monday-first WEEK_OF_YEAR with its week year, so week 3
			// of 2021 gives "3_2021". Reports sharing a key are collected into one list.
			if (reportListByWeekNumber.containsKey(reportWeekNumber + "_" + cal.getWeekYear())) {
				reportListByWeekNumber.get(reportWeekNumber + "_" + cal.getWeekYear()).add(report);
			} else {
				List<Report> listHelper = new ArrayList<Report>();
				listHelper.add(report);
				reportListByWeekNumber.put(reportWeekNumber + "_" + cal.getWeekYear(), listHelper);
			}
		}

		List<CalendarListHelper> calendarListHelpers = new ArrayList<CalendarListHelper>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

		ArrayList<String> keys = new ArrayList<String>(reportListByWeekNumber.keySet());
		Collections.sort(keys, CompareHelper.comparator);

		for (String key : keys) {
			List<Report> reports = reportListByWeekNumber.get(key);
			Collections.sort(reports, CompareHelper.dateUpToLowComparator);

			for (Report report:reports) {

				// Formatting to dd.MM.yyyy and parsing back removes the time of day, so two
				// reports on the same date give equal reportDay values; a report whose string
				// fails to parse is skipped.
				Date reportDate = new Date(report.getTaskDate().getTime());
				String stringDate = dateFormat.format(reportDate);
				Date reportDay;
				try {
					reportDay = dateFormat.parse(stringDate);
				} catch (ParseException e) {
					e.printStackTrace();
					continue;
				}

				boolean sameWeek = false;
				boolean sameDay = false;

				// Any existing row in the same Monday-first week counts, so each week gets one
				// header, dated with the first report processed for it.
				for (CalendarListHelper helper : calendarListHelpers) {
					if(isSameWeek(helper.getDate(), reportDay)){
						sameWeek = true;
					}
				}
				// type 1: week header entry
				if(!sameWeek) {
					calendarListHelpers.add(new CalendarListHelper(1, reportDay));
				}

				// type 2: day entry with report count
				for (CalendarListHelper helper : calendarListHelpers) {
					if(helper.getType() == 2 &&
							helper.getDate().getTime() == reportDay.getTime()) {
						helper.increaseCount();
						sameDay = true;
					}
				}
				if(!sameDay) {
					calendarListHelpers.add(new CalendarListHelper(2, reportDay, 1));
				}
			}
		}

		RapportListAdapterByDatesExpanded adapter = new RapportListAdapterByDatesExpanded(calendarListHelpers, getActivity());
		return adapter;

	}

	/**
	 * Builds a flat list of all reports, sorted by the comparator below, for RapportListAdapter.
	 */
	private BaseAdapter buildAllSheetsAdapter(DataManager dm) {
		List<de.veldalin.bosch.toolbox2.rapport.database.model.Report> list = dm.getLightReportList();
		Collections.sort(list, new Comparator<Report>()
        {
            private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

            @Override
            public int compare(Report lhs, Report rhs) {
                int rtn;
                // Reports that both have a task time, or both lack one, are ordered by date, then
                // by time, then by client name; when only one has a time, that one comes first.
                if (lhs.getTaskTime() == null && rhs.getTaskTime() == null ||
                    lhs.getTaskTime() != null && rhs.getTaskTime() != null) {
                    String lDate = mSimpleDateFormat.format(lhs.getTaskDate());
                    String rDate = mSimpleDateFormat.format(rhs.getTaskDate());
                    // Days are compared as dd.MM.yyyy strings, so different times on one date
                    // count as the same day.
                    if (lDate.equals(rDate)) {
                        if (lhs.getTaskTime() != null && !lhs.getTaskTime().equals(rhs.getTaskTime())) {
                            rtn = lhs.getTaskTime().compareTo(rhs.getTaskTime());
                        }
                        else {
                            // Reached when the times match or both are null, so the client's
                            // display name, ignoring case, decides the order.
                            rtn = lhs.getClient().getDisplayName().compareToIgnoreCase(rhs.getClient().getDisplayName());
                        }
                    }
                    else {
                        // Different days are ordered by the full task date, earliest first.
                        rtn = lhs.getTaskDate().compareTo(rhs.getTaskDate());
                    }
                }
                else {
                    rtn = lhs.getTaskTime() != null ? -1 : 1;
                }
                return rtn;
			}
		});
		RapportListAdapter adapter = new RapportListAdapter(list, getActivity());
		return adapter;
	}

	/**
	 * Uses Monday-first weeks and compares the week year rather than the calendar year, so days
	 * near New Year that WEEK_OF_YEAR puts in one week count as equal.
	 */
	private boolean isSameWeek(Date date1, Date date2)
	{
		Calendar cal1 = Calendar.getInstance();
		cal1.setFirstDayOfWeek(Calendar.MONDAY);
		cal1.setTime(date1);
		int weekNumber1 = cal1.get(Calendar.WEEK_OF_YEAR);

		Calendar cal2 = Calendar.getInstance();
		cal2.setFirstDayOfWeek(Calendar.MONDAY);
		cal2.setTime(date2);
		int weekNumber2 = cal2.get(Calendar.WEEK_OF_YEAR);

		return weekNumber1 == weekNumber2 &&
			   cal1.getWeekYear() == cal2.getWeekYear();
	}

	private void buildCalendarView(final View view) {

		// Marks the calendar as open, so the first calendar header tap collapses it.
		expandCalendar = false;

		ImageView nextMonth = (ImageView) view.findViewById(R.id.iv_calendar_next_month);
		ImageView prevMonth = (ImageView) view.findViewById(R.id.iv_calendar_prev_month);
		monthTitle = (TextView) view.findViewById(R.id.tv_calendar_month_title);
		blueMonthDay = (TextView) view.findViewById(R.id.tvBlueMonthDay);
		blueYear =  (TextView) view.findViewById(R.id.tvBlueYear);

		Calendar cal = Calendar.getInstance();
		// A "date" extra on the hosting activity's intent chooses the start day; without it, the
		// current time is used.
		if (getActivity().getIntent().hasExtra("date")) {
			cal.setTimeInMillis(getActivity().getIntent().getLongExtra("date", 0));
		}
		Date calDate = cal.getTime();
		blueYear.setText(String.valueOf(cal.get(Calendar.YEAR)));
		blueMonthDay.setText(new SimpleDateFormat("EEE, MMM d", locale).format(calDate));

		title = new SimpleDateFormat("dd.MM.yyyy", locale).format(calDate);
		updateActivityTitle(null, title);

		nextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// December to January: for example, December 2023 moves back 11 months to January
				// 2023, then forward one year to January 2024, while currentMonth wraps to 0.
				if (currentMonth == 11) {
					currentMonth = 0;
					currentYear++;
					// Calendar.add keeps the day of month where it can and clamps it to the
					// month's last day, so the 31st becomes the last day of a shorter month.
					calendar.add(Calendar.MONTH, -11);
					calendar.add(Calendar.YEAR, 1);
				}
				else {
					currentMonth++;
					calendar.add(Calendar.MONTH, 1);
				}

				// The month's report IDs are reloaded and handed to the grid adapter with the
				// moved calendar so the cells show the new month.
				msa = dm.getReportsInMonth(currentYear, currentMonth);
				calendarAdapter.updateItems(msa, calendar);
				calendarAdapter.notifyDataSetChanged();
				// This title is formatted with the device default locale, not the preference
				// locale used for the other labels.
				monthTitle.setText(" " + new SimpleDateFormat("MMMM").format(calendar.getTime()) + " " + currentYear);

			}
		});

		prevMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// January to December: forward 11 months within the same year, then back one year,
				// mirroring the next-month arrow.
				if (currentMonth == 0) {
					currentMonth = 11;
					currentYear--;
					calendar.add(Calendar.MONTH, 11);
					calendar.add(Calendar.YEAR, -1);
				}
				else {
					currentMonth--;
					calendar.add(Calendar.MONTH, -1);
				}

				msa = dm.getReportsInMonth(currentYear, currentMonth);
				calendarAdapter.updateItems(msa, calendar);
				calendarAdapter.notifyDataSetChanged();
				monthTitle.setText(" " + new SimpleDateFormat("MMMM").format(calendar.getTime()) + " " + currentYear);
			}
		});

		Intent intent = getActivity().getIntent();

		int firstDayPos;

		if (intent.hasExtra("date")) {
			long repDate = intent.getLongExtra("date", 0);
			Date date = new Date(repDate);
			calendar = Calendar.getInstance(locale);
			calendar.setTime(date);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// firstDayPos is the Monday-based column of day 1 of the date's month, from 0 to 6.
			// For example, Sunday (1) minus MONDAY (2) gives -1, which wraps to 6.
			firstDayPos = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (firstDayPos < 0) {
				firstDayPos += 7;
			} 
			// The date from the intent is applied again after firstDayPos is taken from the first
			// of its month.
			calendar.setTime(date);

		} else {
			// Without a date, the first of the current month only fixes firstDayPos, and calendar
			// is then reset to now so today becomes the selected day.
			calendar = Calendar.getInstance(locale);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			firstDayPos = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (firstDayPos < 0) {
				firstDayPos += 7;
			}
			calendar = Calendar.getInstance(locale);


			Date today = new Date();
		}

		// currentYear and currentMonth come from the start day and stay in step with calendar from
		// here on.
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);

		monthTitle.setText(" " + new SimpleDateFormat("MMMM").format(calendar.getTime()) + " " + currentYear);

		final GridView calendarGrid = (GridView) view.findViewById(R.id.gv_calendar);
		calendarReportsList = (NonScrollListView) view.findViewById(R.id.reports_list);

		dm = new DataManager(context);
		msa = dm.getReportsInMonth(currentYear, currentMonth);

		// Only the reports of the selected start day seed the list under the grid.
		repIDs = msa.get(calendar.get(Calendar.DAY_OF_MONTH));

		if (repIDs == null) {
			repIDs = new ArrayList<Long>();
		}

		reportsAdapter = new CalendarReportsAdapter<Long>
		(this, 
				new ChangeListSizeCallback() {

			@Override
			public void onHeightCalculated(int reportCount) {

				LinearLayout.LayoutParams lp;

				// With zero or one report the list wraps its content; otherwise the value passed
				// in is used directly as the list height.
				if (repIDs.size() < 2) {

					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				} else {
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, reportCount);
				}



				setParams(lp);
			}
		}, 

		context, 
		listener, 
		repIDs.toArray(new Long[repIDs.size()]));

		calendarAdapter = new RapportCalendarAdapterView(new ItemHeightCallback() {
			@Override
			public void onHeightCalculated(int calendarItemHeight) {
				// The grid is sized for six week rows, the most a month can span in Monday-first
				// columns.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 6 * calendarItemHeight);
				calendarGrid.setLayoutParams(lp);
			}
		}, context, calendar, msa, calendar.get(Calendar.DAY_OF_MONTH) + firstDayPos - 1);

		calendarGrid.setAdapter(calendarAdapter);
		// The adapter's listener gets reportsAdapter so that tapping a day cell can change the
		// reports shown below the grid.
		calendarGrid.setOnItemClickListener(calendarAdapter.getListener(reportsAdapter));
		calendarReportsList.setAdapter(reportsAdapter);

		calendarReportsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openOverviewActivity((Long) reportsAdapter.getItem(position));
			}
		});

		calendarReportsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view, final int itemIndex, long id) {
				NotificationDialogFragment.createRemoveDialog((FragmentActivity)context, R.string.delete_report_dialog_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DataManager dm = new DataManager(context);
						// The ID is read and deleted in the database before the adapter removes
						// the row, because after removal itemIndex would point at the next report.
						dm.removeReport((Long) reportsAdapter.getItem(itemIndex));
						reportsAdapter.remove(reportsAdapter.getItem(itemIndex));
						reportsAdapter.notifyDataSetChanged();

						// Marks the activity result OK so that a screen waiting for this
						// activity's result can tell that a report was deleted.
						getActivity().setResult(Activity.RESULT_OK);
					}
				});
				return true;
			}
		});


		calendarReportsList.setClickable(false);

	}


	private void setParams(LinearLayout.LayoutParams lp) {
		calendarReportsList.setLayoutParams(lp);
	}

	/**
	 * Clears the highlighted report under the calendar and the highlighted row in the week list.
	 */
	public void clearSelection(){
		calendarReportsList.clearChoices();
		((CalendarReportsAdapter) calendarReportsList.getAdapter()).notifyDataSetChanged();
		((RapportListAdapterByDatesExpanded) listWithDatesExpanded.getAdapter()).clearSelection();
	}

	@Override
	public int getMonth() {
		// Zero-based, as Calendar.MONTH gives it, so January is 0.
		return currentMonth;
	}

	@Override
	public int getYear() {
		return currentYear;
	}

	@Override
	public void setDay(Date day) {
		// The same formatter is reused: first for the dd.MM.yyyy title, then re-patterned for the
		// blue day label, keeping the preference locale.
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", locale);
		title = df.format(day);

		df.applyPattern("EEE, MMM d");

		blueMonthDay.setText(df.format(day));
		updateActivityTitle(null, title);
	}

	@Override
	public void setYear(String formattedYear) {
		blueYear.setText(formattedYear);
	}

	protected void openOverviewActivity(long id) {
		// On tablets the report is handed over through the static mReport field before the
		// overview fragment goes into the right container, and the share and back buttons are
		// shown.
		if(BottomPanelActivity.tabletSize) {
			DataManager dm = new DataManager(getActivity());
			TabletRapportMainActivity.mReport = dm.getReportById(id);
			Fragments.addToStack(getActivity(), new ReportOverviewFragment(),
					getString(R.string.report_sheet_title), R.id.rightContainerRapport);
			TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.VISIBLE);
			TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_export_send_share_blue_28);
			TabletRapportMainActivity.mContainerTwoLeft.setImageResource(R.drawable.vector_ic_back_blue_28);
			TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.VISIBLE);
		} else {
			// On phones the overview opens as an activity for a result, and onActivityResult
			// reloads the data when it returns OK.
			Intent intent = new Intent(getActivity(), ReportOverviewActivity.class);
			intent.putExtra("extra_report_id", id);
			startActivityForResult(intent, REQUEST_REPORT_OVERVIEW);
		}
	}

	public void updateActivityTitle(Date taskTime, String title) {
		// Tablets never get a title from here. On phones an empty title with no date becomes the
		// report sheet title, an empty title with a date becomes dd.MM.yyyy, and a non-empty title
		// is used as given.
		if (!ToolboxApplication.getInstance().isTablet()) {
			if (TextUtils.isEmpty(title) && taskTime == null) {
				title = getString(R.string.report_sheet_title);
			} else if (TextUtils.isEmpty(title) && taskTime != null) {
				SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
				title = df.format(taskTime);
			}
			((BoschNavigationActivity) getActivity()).setTitle(title);
		}
	}
}
