/*
 * Lists reports in one of two sections, chosen by the "section_number" argument. Section 0 shows
 * every report header sorted by ReportDateComparator, and a click opens the report. Section 2
 * groups reports into week and day entries; a click opens the calendar and a long press offers
 * deletion. Reports come from a new ReportStore each time createAdapter runs. Results of
 * activities started by the click listener trigger updateData on the host activity. The selection,
 * refresh and export helpers work on the section-0 adapter.
 */
package app.rapport3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;

import app.model2.Session;
import app.rapport.FieldTextWatcher;
import app.report.DateEntry;
import app.report.ReportListener;
import app.report.ReportUtils;
import app.rapport2.ReportListAdapter2;
import app.rapport2.ReportSectionAdapter;
import app.ui.datepicker.ExportScope;
import app.ui.datepicker.ExportScopeDialog;
import database.ReportStore;
import app.selection.ReportSelectionListener;
import locale.LocaleUtils;
import work.network.WorkTaskLambda;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The report List View. displays items in a listView
 */
public class ReportListFragment extends Fragment {

    public ListView listView;
    public EditText searchField;
    public ProgressBar progressIndicator;
    /**
     * Read from the "section_number" argument: 0 is the sorted report list, and 1 and 2 are
     * week/day sections. It stays 0 when there are no arguments.
     */
    public int sectionNumber;
    /**
     * Handed to ReportListAdapter2 in section 0, so it must be set before onViewCreated builds the
     * adapter.
     */
    public ReportSelectionListener selectionListener;
    public final FieldTextWatcher searchWatcher = new FieldTextWatcher(17, this);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 come from the report and calendar activities that ReportItemClickListener
        // starts; any other result goes to the superclass.
        if (1 == requestCode || 2 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The host activity must implement ReportListener, or this cast throws.
                ReportListener activity = (ReportListener) getActivity();
                activity.updateData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(( R.layout.rapport_fragment_list_reports), container, false);
        listView = view.findViewById(R.id.listview_reports);
        searchField = view.findViewById(R.id.edittext_search_reports);
        progressIndicator = view.findViewById(R.id.reports_progress_indicator);

        // The search icon is tinted with colorPrimary in SRC_IN mode, which keeps the icon's shape
        // and replaces its colours.
        Drawable drawable = getActivity().getDrawable(R.drawable.selector_vector_search);
        drawable.setTint(getActivity().getColor(R.color.colorPrimary));
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);


        searchField.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        searchField.addTextChangedListener(searchWatcher);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if ((getArguments() != null)) {
            sectionNumber =  (getArguments().getInt("section_number"));
        }

        // Section 2 gets click (kind 0) and long-click listeners for week/day entries; section 0
        // gets kind 1 clicks that open a report. Any other section gets no adapter here.
        switch (sectionNumber) {
            case 2: {
                BaseAdapter adapter = createAdapter();

                listView.setAdapter(adapter);

                listView.setOnItemClickListener(new ReportItemClickListener(this, adapter, 0));
                listView.setOnItemLongClickListener(new ReportItemLongClickListener(this, adapter));

                break;
            }
            case 0: {
                final BaseAdapter adapter = createAdapter();
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ReportItemClickListener(this, adapter, 1));
                break;
            }
        }
    }

    /**
     *
     * @return the ListAdapter for the current section: either a sorted list of
     *  all reports or the reports grouped by week and day.
     */
    public final BaseAdapter createAdapter() {
        FragmentActivity context = getActivity();
        // A new store is made on each call, so each adapter reflects the database at that moment.
        ReportStore reportStore = new ReportStore(context);

        switch (sectionNumber) {
            case 0:
            {
                // show every report, sorted by date
                ArrayList reportHeaders = reportStore.getReportHeaders();
                ReportDateComparator comparator = new ReportDateComparator();
                comparator.dateFormat = new SimpleDateFormat("dd.MM.yyyy");

                Collections.sort(reportHeaders, comparator);

                return new ReportListAdapter2(reportHeaders, getActivity(), selectionListener);
            }
            case 1:
            case 2:
            {
                // pull all reports from database collection.
                ArrayList reportHeaders = reportStore.getReportHeaders();

                // Groups reports under the key "week_weekYear". For example, a report on a
                // late-December day that falls in week 1 of year Y goes under "1_(Y+1)", together
                // with the early-January reports of that week.
                HashMap map = new HashMap();

                for (Session report : (ArrayList<Session>) reportHeaders) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    calendar.setTime(report.startDate);
                    int week = calendar.get(Calendar.WEEK_OF_YEAR);
                    if (map.containsKey(week + "_" + weekYear(calendar))) {
                        ((List) map.get(week + "_" + weekYear(calendar))).add(report);
                    } else {
                        List list = new ArrayList();
                        list.add(report);
                        map.put(week + "_" + weekYear(calendar), list);
                    }
                }

                // put every report in a DateEntry object depending week once more.
                List sectionList = new ArrayList<DateEntry>();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

                List<String> keySet = new ArrayList<String>(map.keySet());
                // Week groups are visited in the order given by ReportUtils.SORT_BY_WEEK_KEY. Inside
                // a group, reports go newest first.
                Collections.sort(keySet, ReportUtils.SORT_BY_WEEK_KEY);

                for (String String : keySet) {
                    List<Session> value = (List) map.get(String);
                    Collections.sort(value, ReportUtils.SORT_BY_DATE_DESC);
                    for (Session report : value) {
                        // add section
                        Date date = new Date(report.startDate.getTime());
                        String dateString = dateFormat.format(date);
                        Date dateSec = null;
                        try {
                            dateSec = dateFormat.parse(dateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }

                        // A week entry is added only if no existing entry's date lies in the same
                        // Monday-based week and week-year. Because groups are walked newest first,
                        // the first report seen sets the week entry's date.
                        boolean found = false;
                        for (DateEntry week : (List<DateEntry>) sectionList) {
                            // check whether an entry of the same week and year already exists
                            Date dateFirst = week.date;

                            Calendar calendar = Calendar.getInstance();
                            calendar.setFirstDayOfWeek(Calendar.MONDAY);
                            calendar.setTime(dateFirst);
                            int weekFf = calendar.get(Calendar.WEEK_OF_YEAR);

                            Calendar calendarSec = Calendar.getInstance();
                            calendarSec.setFirstDayOfWeek(Calendar.MONDAY);
                            calendarSec.setTime(dateSec);
                            int weekSe = calendarSec.get(Calendar.WEEK_OF_YEAR);

                            if (weekFf == weekSe && weekYear(calendar) == weekYear(calendarSec)) {
                                found = true;
                            }
                        }

                        if (!found) {
                            DateEntry dateEntry = new DateEntry(dateSec);
                            sectionList.add(dateEntry);
                        }

                        found = false;
                        // An entry of kind 2 with exactly this midnight date gets its mode
                        // incremented; if there is none, a DateEntry(dateSec, 0) is appended.
                        for (DateEntry currDateEntry : (List<DateEntry>) sectionList) {
                            if (currDateEntry.kind == 2 && currDateEntry.date.getTime() == dateSec.getTime()) {
                                found = true;
                                currDateEntry.mode++;
                            }
                        }

                        if (!found) {
                            DateEntry dateEntry = new DateEntry(dateSec, 0);
                            sectionList.add(dateEntry);
                        }
                    }
                }

                FragmentActivity sectionActivity = getActivity();
                ReportSectionAdapter sectionAdapter = new ReportSectionAdapter();
                sectionAdapter.activity = sectionActivity;
                sectionAdapter.items = sectionList;
                // The weekday names in dayFormat use the app's locale from LocaleUtils, while the
                // dd.MM.yyyy formats use the device default.
                Locale locale = LocaleUtils.getLocale(sectionActivity);
                sectionAdapter.inflater = LayoutInflater.from(sectionActivity);
                sectionAdapter.dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                sectionAdapter.dayFormat = new SimpleDateFormat("EEEE", locale);
                return sectionAdapter;
            }
            default:
                // Only sections 0, 1 and 2 have an adapter.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Clears the checked items and redraws the list
     */
    public final void refreshAdapter() {
        // The cast holds only for section 0, the only section that uses ReportListAdapter2.
        listView.clearChoices();

        ((ReportListAdapter2) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Shows a dialog containing the available export options.
     */
    public final void showExportOptions(ArrayList selectedReports) {
        // Nothing is excluded: with the empty list, the arguments carry an empty ordinal list
        // rather than null.
        Iterable excludedOptions = Collections.EMPTY_LIST;
        Bundle arguments = new Bundle();
        ArrayList<Integer> excludedOrdinals;
        if (excludedOptions != null) {
            excludedOrdinals = new ArrayList<>();
            for (ExportScope scope : (Iterable<ExportScope>) excludedOptions) {
                excludedOrdinals.add(Integer.valueOf(scope.ordinal()));
            }
        } else {
            excludedOrdinals = null;
        }
        arguments.putIntegerArrayList("EXTRA_EXCLUDED_SELECTION_OPTIONS", excludedOrdinals);
        ExportScopeDialog exportSelector = new ExportScopeDialog();
        exportSelector.setArguments(arguments);

        // The chosen scope is handled by a WorkTaskLambda that holds this fragment and the
        // selected reports.
        exportSelector.onSelectedListener = new WorkTaskLambda(14, this, selectedReports);
        exportSelector.show(getParentFragmentManager(), "ExportSelectionOptionsDialog");
    }

    /**
     * Clears the selection made by the user
     */
    public final void clearSelection() {
        ReportListAdapter2 adapter = (ReportListAdapter2) listView.getAdapter();
        // The adapter stays in selection mode with no items selected, and setting it again redraws
        // every row from the now-empty selection.
        adapter.selectionMode = true;
        adapter.selectedItems.clear();
        listView.setAdapter(adapter);
    }

    /**
     * Returns the year that a Monday-based WEEK_OF_YEAR belongs to. A December day counted in week
     * 1 belongs to the next year, and a January day in week 51 or later belongs to the previous
     * one; otherwise it is the calendar year.
     */
    static int weekYear(Calendar calendar) {
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        if (week == 1 && month == Calendar.DECEMBER) {
            return year + 1;
        }
        if (week > 50 && month == Calendar.JANUARY) {
            return year - 1;
        }
        return year;
    }
}
