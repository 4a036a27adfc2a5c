/*
 * Feeds a ListView of calendar weeks and days with no leading placeholder row: each
 * CalendarListHelper becomes a week header (type 1) or a day row (type 2). Every row gets a click
 * listener that opens the calendar for day rows and records the clicked position.
 * notifyDataSetChanged then rebinds the list so the selected day row is highlighted on tablets. On
 * tablets the calendar is stacked as a fragment into the right-hand container; on phones
 * CalendarActivity is started for a result delivered to the hosting activity.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletCalendarFragment;
import de.veldalin.bosch.toolbox2.rapport.util.CalendarListHelper;
import de.veldalin.bosch.toolbox2.rapport.util.Fragments;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RapportListAdapterByDatesExpanded extends BaseAdapter {

    /**
     * Request code passed to startActivityForResult so the hosting activity can recognise the
     * calendar's result.
     */
    private static final int REQUEST_CALENDAR = 2;
    private FragmentActivity context;
    private LayoutInflater mLayoutInflater;
    private List<CalendarListHelper> mList;
    private SimpleDateFormat dayOfWeekDateFormat;
    private SimpleDateFormat dayMonthYearDateFormat;
    Locale currentLocale;
    /**
     * Adapter position of the last clicked row, or -1 when nothing is selected. It is set by the
     * click listener and reset by clearSelection.
     */
    private int selectedPosition = -1;

    public RapportListAdapterByDatesExpanded(List<CalendarListHelper> list, FragmentActivity context) {
        assert list != null;
        assert context != null;

        this.context = context;
        this.mList = list;
        currentLocale = LocaleDelegate.getPreferenceLocale(context);
        this.mLayoutInflater = LayoutInflater.from(context);

        dayMonthYearDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        dayOfWeekDateFormat = new SimpleDateFormat("EEEE", currentLocale);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;

        final CalendarListHelper calendarListHelper = (CalendarListHelper) getItem(position);

        switch (calendarListHelper.getType()) {
            case 1:
                view = mLayoutInflater.inflate(
                        R.layout.rapport_report_list_by_date_week_header_item, parent,
                        false);
                WeekViewHolder holderWeek = (convertView == null) ? null : (WeekViewHolder) view.getTag();

                if (holderWeek == null) {
                    holderWeek = new WeekViewHolder();
                    holderWeek.date = (TextView) view.findViewById(R.id.tv_week_header);
                    holderWeek.cwDate = (TextView) view.findViewById(R.id.tv_week_header_cw);
                    view.setTag(holderWeek);
                }
                Calendar cal = Calendar.getInstance();
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                cal.setTimeInMillis(calendarListHelper.getDate().getTime());
                int cw = cal.get(Calendar.WEEK_OF_YEAR);
                int weekYear = cal.get(Calendar.YEAR);
                // WEEK_OF_YEAR can belong to the neighbouring year near the turn of the year, so
                // the year for the range is corrected. Week 1 in December uses YEAR + 1; week 52
                // or 53 in January uses YEAR - 1.
                if (cw == 1 && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
                    weekYear++;
                } else if (cw >= 52 && cal.get(Calendar.MONTH) == Calendar.JANUARY) {
                    weekYear--;
                }
                String cwPrefix = context.getResources().getString(R.string.rapport_report_list_by_date_cw_prefix_title);
                // Week number and date range go to separate TextViews here: prefix and number in
                // tv_week_header_cw, and the dd.MM.-dd.MM.yyyy range in tv_week_header.
                holderWeek.cwDate.setText(cwPrefix + " "  + cw);
                holderWeek.date.setText(getStartEndOFWeek(cw, weekYear));
                break;
            case 2:
            	int idLayout;
            	if(ToolboxApplication.getInstance().isTablet()){
            		idLayout = R.layout.report_list_by_date_item;
            	} else {
            		idLayout = R.layout.rapport_report_list_complex_item;
            	}
            	
                view = mLayoutInflater.inflate(idLayout, parent,
                        false);

                DayViewHolder holder = (convertView == null) ? null : (DayViewHolder) view.getTag();

                if (holder == null) {
                    holder = new DayViewHolder();

                    holder.date = (TextView) view.findViewById(R.id.tv_title);
                    holder.count = (TextView) view.findViewById(R.id.tv_reports_count);

                    view.setTag(holder);
                }
                holder.date.setText(dayOfWeekDateFormat.format(calendarListHelper.getDate()) + " " +  dayMonthYearDateFormat.format(calendarListHelper.getDate()));
                holder.count.setText(Integer.toString(calendarListHelper.getCount()));
                
                // Every call inflates a new view, so only the selected row needs its background
                // changed. Other rows keep the layout's default without an explicit reset.
                if (position == selectedPosition && ToolboxApplication.getInstance().isTablet()){
                	view.setBackgroundColor(ContextCompat.getColor(context, R.color.rapport_list_selected_item));
                }

                break;
            default:
                view = convertView;
                break;

        }
        
        // The listener captures this row's item and position, which is why both are final. Any
        // click records the selection, but openCalendar acts only on day rows.
        view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCalendar(calendarListHelper);
				selectedPosition = position;
				// Redraws all rows so the highlight moves to the newly selected position.
				notifyDataSetChanged();
			}
		});

        return view;
    }
    
    public void clearSelection(){
    	selectedPosition = -1;
    	// -1 matches no position, so the rebind removes the highlight.
    	this.notifyDataSetChanged();
    }

    protected void openCalendar(CalendarListHelper calendarListHelper) {
		// only day items open the calendar
		if (calendarListHelper.getType() == 2) {
			
			// The tablet branch here is picked by the static BottomPanelActivity.tabletSize flag.
			// It shows the left container and stacks a calendar fragment for the day's millisecond
			// time into the right container, under the report sheet title.
			if (BottomPanelActivity.tabletSize) {
				TabletRapportMainActivity.mContainerTwoLeft
						.setVisibility(View.VISIBLE);
				Fragment calendarFragment = TabletCalendarFragment
						.newInstance(calendarListHelper.getDate().getTime());
				Fragments.addToStack(context, calendarFragment,
						context.getString(R.string.report_sheet_title),
						R.id.rightContainerRapport);
			} else {
				Intent i = new Intent(context, CalendarActivity.class);
				// The day is passed as epoch milliseconds under the "date" extra.
				i.putExtra("date", calendarListHelper
						.getDate().getTime());

				context.startActivityForResult(i, REQUEST_CALENDAR);
			}
		}
	}

	private String getStartEndOFWeek(int enterWeek, int enterYear) {

    	Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // With the calendar cleared and DAY_OF_WEEK unset, setting WEEK_OF_YEAR and YEAR resolves
        // to the Monday of that week at midnight. Adding six days then gives its Sunday.
        cal.clear();
        cal.set(Calendar.WEEK_OF_YEAR, enterWeek);
        cal.set(Calendar.YEAR, enterYear);

        SimpleDateFormat formatter1 = new SimpleDateFormat("dd.MM.-");
        Date startDate = cal.getTime();
        String startDateString = formatter1.format(startDate);

        SimpleDateFormat formatter2 = new SimpleDateFormat(
                "dd.MM.yyyy");
        cal.add(Calendar.DATE, 6);
        Date enddate = cal.getTime();
        String endDateString = formatter2.format(enddate);

        return startDateString + endDateString;
    }


    private class DayViewHolder {
        public TextView date;
        public TextView count;
    }

    private class WeekViewHolder {
        public TextView date;
        public TextView cwDate;
    }
}
