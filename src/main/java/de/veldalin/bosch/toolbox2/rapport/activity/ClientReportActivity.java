/*
 * Lists the reports of one client, whose id comes from the "client_id" intent extra. loadReports
 * reads them from ReportStore into an adapter and sets RESULT_OK. It runs at creation and after a
 * new report is created. The title is built from the first report's device. List clicks, long
 * clicks, the add button and export all work on this list.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import app.rapport.ItemClickListener;
import app.rapport.ItemLongClickListener;

import app.measuring.callbacks.ReportListAdapter;

import app.data.CleanupListener;

import app.model2.Session;

import app.rapport3.ExportDialogFragment;

import database.ReportStore;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;

import java.util.ArrayList;

public class ClientReportActivity extends BottomPanelActivity implements CleanupListener {

    public String title = "ClientReportActivity";
    public ListView reportsList;
    /**
     * Session objects from ReportStore.getReportsByClient. Each loadReports call replaces the
     * list, and requestExport passes it whole to the export dialog.
     */
    public ArrayList reports;
    public ReportListAdapter reportsAdapter;
    public static final int defaultIndex = 0;
    /**
     * -1 when the start intent has no "client_id" extra.
     */
    public Long clientId;

    /**
     * reportsList must be assigned first, since the new adapter is set on it. Each call builds a
     * fresh adapter from a Session array made from the list, then sets RESULT_OK.
     */
    public final void loadReports( ReportStore service ) {
        reports = service.getReportsByClient( clientId );
        reportsAdapter = new ReportListAdapter( ClientReportActivity.this, (Session[]) reports.toArray( new Session[reports.size()] ) );
        reportsList.setAdapter( reportsAdapter );
        setResult( RESULT_OK );
    }

    @Override
    public final
    int getLayoutId() {
        return R.layout.rapport_client_reports_layout;
    }

    @Override
    public final
    CharSequence getTitle( final Resources resources ) {
        return title;
    }

    @Override
    public final
    void onCleanupCompleted( boolean clearAll ) {
        // Only sets RESULT_OK; the list is not reloaded here.
        setResult( RESULT_OK );
    }

    @Override
    public final
    void onCreate(  Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Disable sliding menu for this activity
        disableSlidingMenu();

        // Show back button instead of hamburger drawer
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator( R.drawable.vector_new_back );
        actionBar.setDisplayHomeAsUpEnabled( true );

        Intent startIntent = getIntent();
        startIntent.hasExtra( "client_id" );
        clientId = startIntent.getLongExtra( "client_id", -1 );

        ReportStore service = new ReportStore( this );

        reportsList = (ListView) findViewById( R.id.client_report_listView );

        // Runs after reportsList is found and before the title is built, because the title reads
        // the first loaded report.
        loadReports( service );

        if ( reports != null && reports.size() > 0 ) {

            // The title is the first report's device room and name joined by a space. With no
            // reports, the default title stays.
            title = ( (Session) reports.get( 0 ) ).device.room + " " + ( (Session) reports.get( 0 ) ).device.name;

            setTitle( title );
        }

        reportsList.setOnItemClickListener( new ItemClickListener( 6, this ) );
        reportsList.setOnItemLongClickListener( new ItemLongClickListener( 3, this ) );

        final FloatingActionButton fab = (FloatingActionButton) findViewById( R.id.fabAddReportItems );
        if ( fab != null ) {
            fab.setOnClickListener( new ActionClickListener( 11, this ) );
        }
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
        // The back key finishes the activity without passing the key on.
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
        // Reloads through a new ReportStore rather than one kept from onCreate.
        loadReports( new ReportStore( this ) );
    }

    @Override
    public final
    boolean onOptionsItemSelected( MenuItem item ) {
        // Handle item selection
        switch ( item.getItemId() ) {

            case R.id.action_help:
                startActivity( new Intent( this, HelpActivity.class ) );
                return true;

            case android.R.id.home:
                finish();
                return true;

            case R.id.action_settings:
                requestSettings();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public final
    void requestExport() {
        // Exports every loaded report of this client, not a selection.
        final ExportDialogFragment exportDialog = new ExportDialogFragment( this, reports, 4 );
        exportDialog.show( getSupportFragmentManager(), "title" );
    }

    @Override
    public final
    boolean useDrawerToggle() {
        return false;
    }
}
