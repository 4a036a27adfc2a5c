/*
 * Shows a project's reports on a monthly calendar and lists the reports of the chosen day, with a
 * mode for checking reports to export. The calendar grid and the report list share the month held
 * in calendar; refreshCalendar reloads that month's reports by day from the database, and month
 * navigation rebuilds the grid and empties the list. The grid's click handler is handed the list
 * adapter, so picking a day fills the list. The two flags exportMode and exportPending decide,
 * through onPrepareOptionsMenu, which menu, home icon and fab visibility are shown, so each path
 * that changes them calls invalidateOptionsMenu. Exports run as an RxJava chain on the io
 * scheduler, and onStop cancels its subscription.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import app.data.DatabaseHelper;
import app.listener.CalendarAdapter;
import app.listener.CalendarItemClickListener;
import app.listener.HeightCallback;
import app.listener.ReportListAdapter;
import layout.LayoutHeightListener;
import app.projectui.DialogClickListener;
import app.projectui.ExportSubscriber;
import app.projectui.ReportsArchiveClickListener;
import app.rapport.ItemClickListener;
import app.rapport.ItemLongClickListener;
import app.coroutines.ResultHandler;
import export.ExportDialogHelper;
import app.data.CleanupListener;
import app.controller.HeightListener;

import functions.ExportReportFunction;

import dialogs.DialogUtils;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LegalViewUtils;
import de.veldalin.bosch.toolbox2.measuringcamera.view.AnimatedLinearLayout;

import locale.LocaleUtils;

import export.ExportHelper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ReportsArchive extends DefaultSherlockFragmentActivity
	implements HeightListener, LayoutHeightListener, HeightCallback, CleanupListener
{
	public static final int NO_FLAGS = 0;
	/**
	 * Month being shown; onPrevClicked and onNextClicked move it, and refreshCalendar and
	 * onNewReportClicked read its year and month.
	 */
	public Calendar calendar;
	public int selectedIndex;

	/**
	 * Project whose reports are shown, read from the "id" extra; -1 when the extra is absent.
	 */
	public long projectId;
	public ListView reportsList;
	public GridView calendarGrid;
	public TextView titleView;

	public AnimatedLinearLayout editToolbar;
	public AnimatedLinearLayout exportToolbar;
	/**
	 * True while reports in the list are being checked for export; onPrepareOptionsMenu then shows
	 * the export menu with an abort home icon and hides the fab.
	 */
	public boolean exportMode;
	/**
	 * Set by enterSelectionMode and cleared by the export menu item. While set, the export menu is
	 * shown instead of the help menu.
	 */
	public boolean exportPending = false;

	public ActionBar actionBar;

	public AlertDialog deleteDialog;
	public String title;

	public ProgressBar progressBar;
	public ProgressBar reportProgressIndicator;
	public FloatingActionButton fab;

	@Override
	public final String getDialogTitle()
	{
		// Cached in the title field because onNewReportClicked and the report list's click
		// listener read it; onCreate calls this through setTitle before wiring that listener.
		title = getIntent().getStringExtra( "title" );
		return title;
	}

	public final boolean hasCustomBack()
	{
		return false;
	}

	@Override
	public final void onTotalHeight( int height )
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, height );
		reportsList.setLayoutParams( params );
	}

	@Override
	public final int getLayoutId()
	{
		return R.layout.construction_documents_reports_archive;
	}

	@Override
	public final void onHeightMeasured( int height )
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, height * 6 );
		calendarGrid.setLayoutParams( params );
	}

	@Override
	public final void onBackPressed()
	{
		// In export mode Back only leaves check mode and re-enables the calendar, as the home
		// button does; otherwise the activity closes.
		if ( exportMode )
		{
			ReportListAdapter listAdapter = (ReportListAdapter) reportsList.getAdapter();
			listAdapter.setCheckMode( false );
			calendarGrid.setEnabled( true );
			calendarGrid.setBackgroundColor( getColor( R.color.camera_white ) );
			exportMode = false;
			invalidateOptionsMenu();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public final void onCleanupCompleted( boolean removedSomething )
	{
		// removedSomething is not consulted: the calendar is reloaded in place either way, keeping
		// the month and the listed reports.
		reportProgressIndicator.setVisibility( View.GONE );
		refreshCalendar( false );
	}

	@Override
	public final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setupToolbar();

		setTitle( getDialogTitle() );

		setHomeAsUpEnabled( true );

		// region BIND_VIEWS_TO_MEMBER_VARIABLES

		progressBar = findViewById( R.id.progressBar );
		reportProgressIndicator = findViewById( R.id.report_progress_indicator );

		// endregion

		projectId = getIntent().getLongExtra( "id", -1 );

		exportMode = false;

		actionBar = getSupportActionBar();

		Locale locale = LocaleUtils.getLocale( this );

		// Falls back to the device default so Calendar.getInstance and the month title never get a
		// null locale.
		if ( locale == null )
		{
			locale = Locale.getDefault();
		}

		calendar = Calendar.getInstance( locale );

		editToolbar = findViewById( R.id.edit_toolbar );
		exportToolbar = findViewById( R.id.export_toolbar );

		View.OnClickListener clickListener = new ReportsArchiveClickListener( this, 0 );

		exportToolbar.findViewById( R.id.export_toolbar_abort_button ).setOnClickListener( clickListener );

		exportToolbar.findViewById( R.id.export_toolbar_export_button ).setOnClickListener( clickListener );

		ListView exportList = findViewById( R.id.export_menu ).findViewById( R.id.listView );

		exportList.setOnItemClickListener( new ItemClickListener( 4, this ) );

		titleView = findViewById( R.id.title );

		String dateText = DatabaseHelper.formatDate( calendar, "MMMM yyyy", this );

		titleView.setText( dateText );

		// Moved to the first of the month only to learn which weekday the month starts on.
		calendar.set( Calendar.DAY_OF_MONTH, 1 );

		// Offset of the first day of the month within the week grid
		int dayOfWeek = calendar.get( Calendar.DAY_OF_WEEK ) - 2;

		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 2 puts Monday at 0 and
		// Sunday at -1, which wraps to 6; a month starting on Wednesday gets offset 2.
		if ( dayOfWeek < 0 )
		{
			dayOfWeek += 7;
		}

		// Reset to the current date, so the month stays the same but the day of month is today's
		// again.
		calendar = Calendar.getInstance( locale );

		SQLiteDatabase database = new DatabaseHelper( this ).getReadableDatabase();

		// The last argument counts cells from the start of the grid: for a month starting on
		// Wednesday with today the 10th it is 10 + 2 - 1 = 11.
		CalendarAdapter calendarAdapter =
				new CalendarAdapter( this, calendar,
						DatabaseHelper.queryReportsByDay( database, projectId, calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ) ),
						calendar.get( Calendar.DAY_OF_MONTH ) + dayOfWeek - 1 );

		// Closed right after the query; refreshCalendar opens a fresh helper each time instead of
		// keeping this one.
		database.close();

		ReportListAdapter listAdapter =
				new ReportListAdapter( this, this, new Long[0] );

		calendarGrid = findViewById( R.id.calendar );

		calendarGrid.setAdapter( calendarAdapter );

		CalendarItemClickListener clickHandler = calendarAdapter.clickHandler;

		// Sharing the list adapter lets a tap on a calendar day fill the report list.
		clickHandler.listAdapter = listAdapter;

		calendarGrid.setOnItemClickListener( clickHandler );

		reportsList = findViewById( R.id.reports_list );

		reportsList.setAdapter( listAdapter );

		reportsList.setOnItemClickListener( new app.listener.ItemClickListener( listAdapter, exportToolbar.findViewById( R.id.export_toolbar_export_button ), title, 0 ) );

		reportsList.setOnItemLongClickListener( new ItemLongClickListener( 4, listAdapter ) );

		fab = findViewById( R.id.fabCDReportsArchive );

		fab.setOnClickListener( new ReportsArchiveClickListener( this, 1 ) );
	}

	@Override
	public final void onResume()
	{
		// The month is requeried first, so the list is refilled from fresh per-day data for the
		// grid's checked cell.
		refreshCalendar( false );
		ReportListAdapter listAdapter = (ReportListAdapter) reportsList.getAdapter();
		int selected = calendarGrid.getCheckedItemPosition();
		Object[] items = (Object[]) calendarGrid.getAdapter().getItem( selected );
		listAdapter.replaceItems( items );
		listAdapter.notifyDataSetChanged();

		super.onResume();
	}

	@Override
	public final void onStop()
	{
		super.onStop();

		// Cancelling an export still running stops the chain and hides the progress bar and its
		// parent container, which exportReports made visible.
		if ( subscription != null && !subscription.isUnsubscribed() )
		{
			subscription.unsubscribe();
			subscription = null;
			progressBar.setVisibility( View.GONE );
			( (View) progressBar.getParent() ).setVisibility( View.GONE );
		}
	}

	public final void refreshCalendar( boolean rebuild )
	{
		CalendarAdapter adapter = (CalendarAdapter) calendarGrid.getAdapter();

		// rebuild is true only after a month change, from onPrevClicked and onNextClicked;
		// onResume and onCleanupCompleted pass false.
		adapter.updateMonth( calendar, rebuild );

		SQLiteDatabase database = new DatabaseHelper( this ).getReadableDatabase();

		adapter.eventsByDay = DatabaseHelper.queryReportsByDay( database, projectId, calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ) );

		database.close();

		adapter.notifyDataSetChanged();

		// After a month change the listed reports belong to the old month, so the list is emptied
		// until a day is picked.
		if ( rebuild )
		{
			ReportListAdapter listAdapter = (ReportListAdapter) reportsList.getAdapter();
			listAdapter.replaceItems( new Object[0] );
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final boolean onOptionsItemSelected( MenuItem item )
	{
		if ( item.getItemId() == R.id.tutorial_menu_item )
		{
			// Returns at once, so unlike the other items the tutorial leaves exportMode and the
			// menu untouched.
			startActivity( new Intent( ReportsArchive.this, CDFaqMenu.class ) );
			return true;
		}

		if ( item.getItemId() == R.id.export_menu_item )
		{
			// exportPending comes from enterSelectionMode; here the export item only ends that
			// state, hiding the delete controls and showing the fab again.
			if ( exportPending )
			{
				exportPending = false;
				ReportListAdapter listAdapter = (ReportListAdapter) reportsList.getAdapter();
				listAdapter.deleteVisible = false;
				listAdapter.notifyDataSetChanged();

				if ( fab != null )
				{
					// Showing the fab again
					fab.setVisibility( View.VISIBLE );
				}

				invalidateOptionsMenu();
			}
			else
			{
				// Calendar enabled
				calendarGrid.setEnabled( true );

				calendarGrid.setBackgroundColor( getColor( R.color.camera_white ) );

				ReportListAdapter listAdapter = (ReportListAdapter) reportsList.getAdapter();
				// The export dialog opens only when at least one report is checked; its outcome
				// goes to the ResultHandler.
				if ( listAdapter.getSelectedItems().size() > 0 )
				{
					if ( !isFinishing() )
					{
						// Showing the export dialog for the selected reports
						ExportDialogHelper.showExportDialog( getSupportFragmentManager(), new ResultHandler( 11, this ) );
					}
				}
			}
		}
		else if ( item.getItemId() == android.R.id.home )
		{
			ReportListAdapter listAdapter = (ReportListAdapter) reportsList.getAdapter();
			listAdapter.setCheckMode( false );
			calendarGrid.setEnabled( true );
			calendarGrid.setBackgroundColor( getColor( R.color.camera_white ) );
		}

		// Every item except the tutorial ends export mode and rebuilds the menu.
		exportMode = false;

		invalidateOptionsMenu();

		return super.onOptionsItemSelected( item );
	}

	public void onDeleteClicked( View view )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( this );

		builder.setTitle( R.string.delete_entry );

		// The tapped view is handed to the Yes listener; the No listener gets only the activity.
		builder.setPositiveButton( R.string.yes, new app.rapport.DialogClickListener( 6, this, view ) );

		builder.setNegativeButton( R.string.no, new DialogClickListener( 4, this ) );

		deleteDialog = builder.create();

		deleteDialog.show();
	}

	public void onPrevClicked( View view )
	{
		calendar.add( Calendar.MONTH, -1 );
		titleView.setText( DatabaseHelper.formatDate( calendar, "MMMM yyyy", this ) );
		// true rebuilds the grid for the new month and clears the day's report list.
		refreshCalendar( true );
	}

	public void onNextClicked( View view )
	{
		calendar.add( Calendar.MONTH, 1 );
		titleView.setText( DatabaseHelper.formatDate( calendar, "MMMM yyyy", this ) );
		refreshCalendar( true );
	}

	public void onNewReportClicked( View view )
	{
		Intent editor = new Intent( this, EditReport.class );

		editor.putExtra( "project_id", projectId );
		editor.putExtra( "title", title );
		CalendarAdapter adapter = (CalendarAdapter) calendarGrid.getAdapter();
		// Month is Calendar's zero-based MONTH, for example 0 for January, and is passed on
		// unchanged.
		int day = adapter.dayForPosition( adapter.selectedPosition );
		editor.putExtra( "default_day", day );
		editor.putExtra( "default_month", calendar.get( Calendar.MONTH ) );
		editor.putExtra( "default_year", calendar.get( Calendar.YEAR ) );

		startActivity( editor );
	}

	public void onExportClicked( View view )
	{
		exportMode = true;
		ReportListAdapter listAdapter = (ReportListAdapter) reportsList.getAdapter();
		listAdapter.setCheckMode( true );
		invalidateOptionsMenu();

		if ( fab != null )
		{
			fab.setVisibility( View.INVISIBLE );
		}

		// The calendar is disabled and greyed so the day cannot change while reports are checked;
		// Back, home and the export item undo this.
		calendarGrid.setEnabled( false );

		calendarGrid.setBackgroundColor( getColor( R.color.color_flat_gray ) );
	}

	public void onDoneClicked( View view )
	{
		// Hides the blocking overlay, the edit toolbar and the list's delete controls.
		findViewById( R.id.disabling_layout ).setVisibility( View.GONE );
		editToolbar.hide();
		ReportListAdapter listAdapter = (ReportListAdapter) reportsList.getAdapter();
		listAdapter.deleteVisible = false;
		listAdapter.notifyDataSetChanged();
	}

	public Subscription subscription;

	public final void exportReports( ArrayList items, int format )
	{
		ArrayList attachments = new ArrayList( items.size() );
		ExportHelper exportHelper = new ExportHelper( this, items.size() > 1, attachments );

		progressBar.setVisibility( View.VISIBLE );
		( (View) progressBar.getParent() ).setVisibility( View.VISIBLE );
		// Ten progress steps per report plus two, with the bar starting at two, so three reports
		// give a maximum of 32.
		progressBar.setMax( items.size() * 10 + 2 );
		progressBar.setProgress( 2 );

		// concatMap exports the reports one at a time in list order; the work runs on the io
		// scheduler and results reach ExportSubscriber on the main thread, which shares the
		// attachments list with ExportHelper.
		subscription = Observable
				.from( items )
				.concatMap( new ExportReportFunction( format, exportHelper ) )
				.subscribeOn( Schedulers.io() )
				.observeOn( AndroidSchedulers.mainThread() ).subscribe( new ExportSubscriber( this, attachments ) );
	}

	@Override
	public final boolean onPrepareOptionsMenu( Menu menu )
	{
		MenuInflater mi = getMenuInflater();
		// exportMode wins over exportPending; both show the export menu, but only exportMode swaps
		// the home icon to abort and hides the fab here.
		if ( exportMode )
		{
			actionBar.setHomeAsUpIndicator( de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort );
			actionBar.setHomeButtonEnabled( true );
			actionBar.setDisplayHomeAsUpEnabled( true );
			mi.inflate( R.menu.camera_export_menu, menu );

			if ( fab != null )
			{
				fab.setVisibility( View.INVISIBLE );
			}
		}
		else if ( exportPending )
		{
			mi.inflate( R.menu.camera_export_menu, menu );
		}
		else
		{
			// Normal state: legal and help menus, back arrow and a visible fab.
			LegalViewUtils.addLegalMenuOption( this, menu, true );
			actionBar.setHomeAsUpIndicator( de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back );

			mi.inflate( R.menu.help_menu, menu );

			if ( fab != null )
			{
				fab.setVisibility( View.VISIBLE );
			}
		}

		return super.onPrepareOptionsMenu( menu );
	}

	@Override
	public final void enterSelectionMode()
	{
		// Cleared again by the export menu item in onOptionsItemSelected.
		exportPending = true;

		if ( fab != null )
		{
			fab.setVisibility( View.INVISIBLE );
		}

		invalidateOptionsMenu();
	}
}
