/*
 * Shows a month grid of reports and, below it, the reports of the selected day, both read from
 * ReportStore. onCreate sets locale and activity, then calls refreshCalendar. That method rebuilds
 * views, adapters and listeners from scratch. It runs again after a new report is created, and on
 * result 16 with RESULT_OK. Month navigation, date selection and the year text go through the
 * ReportController methods. requestExport turns the listed report ids into report objects for the
 * export dialog.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import app.rapport.ListHeightCallback;
import app.rapport.ItemClickListener;
import app.rapport.ItemLongClickListener;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import layout.LayoutHeightListener;

import app.calendar.GridHeightUpdater;
import app.calendar.NextMonthListener;
import app.calendar.PreviousMonthListener;
import app.calendar.ReportMenuListener;

import locale.LocaleUtils;

import app.rapport2.CalendarReportAdapter;
import app.rapport2.CalendarAdapter;

import app.data.CalendarMonth;
import app.data.CleanupListener;

import app.rapport3.ExportDialogFragment;

import app.controller.ReportController;

import database.ReportStore;

public class CalendarActivity extends BottomPanelActivity implements LayoutHeightListener, ReportController, CleanupListener {

    public String title  = "";
    public TextView yearView;
    public TextView dayView;
    /**
     * Set in onCreate before refreshCalendar. Every date format and Calendar built here uses it.
     */
    public Locale locale;
    /**
     * Refers to this activity. refreshCalendar passes it to ReportStore and the adapters, so it
     * must be set before the first refresh.
     */
    public CalendarActivity activity;

    /**
     * Year and zero-based month of the shown month, as Calendar.YEAR and Calendar.MONTH give them.
     * getYear and getMonth return these.
     */
    public int year;
    public int month;

    public ReportStore reportDao;
    public CalendarMonth dateReports;

    public CalendarReportAdapter listAdapter;
    public CalendarAdapter calendarAdapter;
    public TextView monthTitle;
    public Calendar calendar;

    public static final int initialCount = 0;
    /**
     * Rebuilds the whole screen: header texts, month title, a new ReportStore, the month's report
     * ids, and both adapters with their listeners. Each call replaces reportDao, dateReports and
     * both adapters.
     */
    public final void refreshCalendar() {
		ImageView nextMonthIv, prevMonthIv;

		nextMonthIv = (ImageView) findViewById( R.id.iv_calendar_next_month );
        prevMonthIv = (ImageView) findViewById( R.id.iv_calendar_prev_month );

        monthTitle = (TextView) findViewById( R.id.tv_calendar_month_title );
        dayView = (TextView) findViewById( R.id.tvBlueMonthDay );
        yearView = (TextView) findViewById( R.id.tvBlueYear );

        // The blue header always shows today's year and day, whatever date the intent passes.
        Calendar tc = Calendar.getInstance();
        Date current = tc.getTime();
        yearView.setText( String.valueOf( tc.get( Calendar.YEAR ) ) );
        dayView.setText( new SimpleDateFormat( "EEE, MMM d", locale ).format( current ) );

        if ( nextMonthIv != null )
            nextMonthIv.setOnClickListener( new NextMonthListener( this ) );

        if ( prevMonthIv != null )
            prevMonthIv.setOnClickListener( new PreviousMonthListener( this ) );

		int res;

		final Intent intent = getIntent();
		// A "date" extra in epoch milliseconds selects that day; without it today is selected.
		if ( intent.hasExtra( "date" ) ) {
			long date = intent.getLongExtra( "date", 0 );

			Date selectedDate = new Date( date );

			Calendar calendarForDate = Calendar.getInstance( locale );
			calendarForDate.setTime( selectedDate );
			// res is the column of the 1st of the month in a Monday-first week. Example: a month
			// starting on Wednesday gives DAY_OF_WEEK 4, so res = 4 - 2 = 2. A month starting on
			// Sunday gives 1 - 2 = -1, which becomes 6.
			calendarForDate.set( Calendar.DAY_OF_MONTH, 1 );
			int firstDayOfTheMonth = calendarForDate.get( Calendar.DAY_OF_WEEK );
			res = firstDayOfTheMonth - Calendar.MONDAY;
			if ( res < 0 ) {
				res += 7;
			}

			// Moves the calendar from day 1 back to the selected date, so DAY_OF_MONTH below is
			// the selected day.
			calendarForDate.setTime( selectedDate );

            this.calendar = calendarForDate;

            final SimpleDateFormat sdf = new SimpleDateFormat( "dd.MM.yyyy", locale );
            title = sdf.format( selectedDate );
            setTitle( title );
		} else {
			Calendar calendarToday = Calendar.getInstance( locale );
            calendarToday.set( Calendar.DAY_OF_MONTH, 1 );
			int firstDayOfTheMonth = calendarToday.get( Calendar.DAY_OF_WEEK );
			res = firstDayOfTheMonth - Calendar.MONDAY;
			if ( res < 0 ) {
				res += 7;
			}
			// A fresh instance replaces the one moved to day 1, so the selected day is today.
			calendarToday = Calendar.getInstance( locale );
            this.calendar = calendarToday;
			Date selectedDate = new Date();
			final SimpleDateFormat sdf = new SimpleDateFormat( "dd.MM.yyyy", locale );
            title = sdf.format( selectedDate );
            setTitle( title );
		}

        year = calendar.get( Calendar.YEAR );
        month = calendar.get( Calendar.MONTH );

        SimpleDateFormat df = new SimpleDateFormat( "MMMM", locale );
		monthTitle.setText( " " + df.format( calendar.getTime() ) + " " + year );

        final GridView gvCalendar = (GridView) findViewById( R.id.gv_calendar );
        final ListView lvSelectedDateReports = (ListView) findViewById( R.id.reports_list );

        reportDao = new ReportStore( activity );

        // dateReports is keyed by day of month and yields that day's report ids. A null result is
        // turned into an empty list.
        dateReports = reportDao.getReportIdsByDay( year, month );
        List<Long> daysReports = dateReports.get( calendar.get( Calendar.DAY_OF_MONTH ) );
        if ( daysReports == null ) {
            daysReports = new ArrayList<>();
		}

        listAdapter = new CalendarReportAdapter( CalendarActivity.this, new ListHeightCallback ( lvSelectedDateReports, 1 ), activity, daysReports.toArray( new Long[daysReports.size()] ) );

		// The last argument is the grid position of the selected day, day + res - 1. Example: the
		// 10th of a month starting on Wednesday gives 10 + 2 - 1 = 11, the twelfth cell counting
		// from zero.
		calendarAdapter = new CalendarAdapter( new GridHeightUpdater( gvCalendar, 0 ), activity, calendar, dateReports, calendar.get( java.util.Calendar.DAY_OF_MONTH ) + res - 1 );

		if ( gvCalendar != null ) {
			gvCalendar.setAdapter( calendarAdapter );
		}

		if ( gvCalendar != null ) {
            // Links the grid's click listener to the new day list adapter before the listener is
            // attached. This happens on every refresh, because both adapters are replaced.
            calendarAdapter.itemClickListener.listAdapter = listAdapter;
			gvCalendar.setOnItemClickListener( calendarAdapter.itemClickListener );
		}

		if ( lvSelectedDateReports != null ) {
			lvSelectedDateReports.setAdapter( listAdapter );
		}

        if ( lvSelectedDateReports != null ) {
            lvSelectedDateReports.setOnItemClickListener( new ItemClickListener( 5, this ) );
        }

		if ( lvSelectedDateReports != null ) {
            lvSelectedDateReports.setOnItemLongClickListener( new ItemLongClickListener( 2, this ) );
		}

        if ( lvSelectedDateReports != null ) {
            lvSelectedDateReports.setClickable( false );
        }

	}

	@Override
	public final
    int getLayoutId() {
		return R.layout.rapport_report_list_by_dates;
	}

	@Override
	public final
    CharSequence getTitle( final Resources resources ) {
		return title;
	}

	@Override
	public final
    int getYear() {
		return this.year;
	}

	@Override
	public final
    int getMonth() {
		return this.month;
	}

	@Override
	public final
    void onDateSelected( Date date ) {
		 // applyPattern replaces the first pattern at once, so the header shows weekday, month and
		 // day, as refreshCalendar formats it.
		 SimpleDateFormat formatter = new java.text.SimpleDateFormat( "dd.MM.yyyy", locale );
		 formatter.applyPattern( "EEE, MMM d" );
		 dayView.setText( formatter.format( date ) );
	}

    @Override
    public final
    void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 16 with RESULT_OK rebuilds the calendar; every other result goes to
        // the superclass.
        if( requestCode == 16 && resultCode == RESULT_OK ) {
            refreshCalendar();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public final
    void onBackPressed() {
		finish();
	}

    /**
     * Hides the progress indicator and sets RESULT_OK, which is delivered to the caller when this
     * activity finishes.
     */
    @Override
    public final void onCleanupCompleted( boolean clearAll ) {
        findViewById( R.id.calendar_progress_indicator ).setVisibility( View.GONE );
        setResult( RESULT_OK );
    }

    /**
     * locale and activity must be set before refreshCalendar, which uses both. When LocaleUtils
     * gives no locale, the default locale is used.
     */
    @Override
	public final
    void onCreate( Bundle icicle ) {
        super.onCreate( icicle );

		locale = LocaleUtils.getLocale( this );
        if (  locale == null ) {
			locale = java.util.Locale.getDefault();
		}

        activity = this;

		FloatingActionButton fab = (FloatingActionButton) findViewById( R.id.fabAddReportItems );
        fab.setOnClickListener( new ReportMenuListener( this ) );

        refreshCalendar();

		disableSlidingMenu();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setHomeAsUpIndicator( R.drawable.vector_new_back );
	}

	@Override
	public final
    boolean onCreateOptionsMenu( Menu menu ) {
		getMenuInflater().inflate( R.menu.rapport_main_menu, menu );
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public final
    boolean onKeyDown( int keyCode, KeyEvent event ) {
		// The back key finishes the activity directly and reports the key as handled.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			return true;
		} else {
			return super.onKeyDown( keyCode, event );
		}
	}


    @Override
    public final
	void onNewReportCreated() {

        // Rebuilds the calendar so the new report appears, and marks the result OK for the caller.
        refreshCalendar();
        setResult( RESULT_OK );
	}


	@Override
	public final
    boolean onOptionsItemSelected( MenuItem item ) {
		// Handle item selection
		switch ( item.getItemId() ) {
			case R.id.action_settings:
				requestSettings();
				return true;

			case R.id.action_help:
				startActivity( new Intent( this, HelpActivity.class ) );
				return true;
            case android.R.id.home:
                finish();
                return true;
			default:
				return super.onOptionsItemSelected( item );
		}
	}

    @Override
    public final
    void setYearText( final String text ) {
        yearView.setText( text );
    }

    /**
     * Exports the reports currently in the day list. The ids are read from listAdapter and turned
     * into an IN clause with one placeholder each. The matching rows are read through
     * reportDao.readReport. Example: ids 4, 7 and 9 give "(?,?,?)" with args "4", "7", "9". No
     * dialog is shown when the list is empty or no rows match.
     */
    @Override
    public final
    void requestExport() {

        int length = listAdapter.getCount();
        Long[] ids = new Long[ length ];
        for ( int i = 0; i < listAdapter.getCount(); i++ ) {

            ids[i] = (Long) listAdapter.getItem( i );
        }

        // This check comes after the copy loop. With zero items, ids[0] below would not exist, so
        // this return is required.
        if ( length == 0 ) {
            return;
        }

        ArrayList reports = new ArrayList<>();
        // One placeholder per report id
        StringBuilder placeholders = new StringBuilder( "(?" );
        String[] args = new String[ length ];
        args[0] = String.valueOf( ids[0] );
        for ( int i = 1; i < length; i++ ) {
            placeholders.append( ",?" );
            args[i] = String.valueOf( ids[i] );
        }
        placeholders.append( ")" );
        SQLiteDatabase database = reportDao.readDb;
        Cursor cursor = database.rawQuery( "Select * from reports where id IN " + placeholders, args );
        if ( cursor.moveToFirst() ) {
            do {
                reports.add( reportDao.readReport( cursor ) );
            } while ( cursor.moveToNext() );
        }
        cursor.close();

        if ( reports.size() == 0 ) {
            return;
        }

        final ExportDialogFragment exportDialog = new ExportDialogFragment( activity, reports, 5 );
        exportDialog.show(getSupportFragmentManager(), "title");
    }

    @Override
    public final
    boolean useDrawerToggle() {
        return false;
    }

    @Override
    public final
    void enterSelectionMode() {
        Toast.makeText( activity, "onDeleteModeEnabled", Toast.LENGTH_LONG ).show();
    }
}
