/*
 * Opens the report creation screen. It builds a CreateReportFragment, passing along the existing
 * client id when the intent carries one, and shows it through ReportUtils.showRapport before
 * setting up the toolbar. The activity owns one Session and hands it out through getReport.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import app.rapport.detail.ReportProvider;

import app.report.ReportUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseFragmentActivity;

import app.model2.Session;

import app.rapport3.CreateReportFragment;

public class CreateNewReportActivity extends RapportBaseFragmentActivity implements ReportProvider {

    /**
     * Created with the activity and final, so getReport returns the same instance for the
     * activity's whole life.
     */
    public final Session report = new Session();
    static {
        // Runs once when the class loads, before any instance inflates vector resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled( true );
    }

    @Override
   	public final
    Session getReport() {
   		return report;
   	}
	
	@Override
    public final
    void onCreate( Bundle savedInstanceState ) {
		
		super.onCreate( savedInstanceState );
		
		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();

		CreateReportFragment fragment;

        if ( extras != null && extras.containsKey( "extra_existing_client_id" ) ) {

			// OPEN FOR EXISTING CLIENT CREATION BEGIN
			long existingClientId = extras.getLong( "extra_existing_client_id" );
			fragment = new CreateReportFragment();

			Bundle args = new Bundle();
			// Only the existing-client id is copied into the fragment's arguments; without it the
			// fragment gets no arguments.
			args.putLong( "extra_existing_client_id", existingClientId );
			fragment.setArguments( args );

			// OPEN FOR EXISTING CLIENT CREATION END
		} else {
			fragment = new CreateReportFragment();
		}


        ReportUtils.showRapport( this, fragment );

		setupToolbar();
		setTitle( getTitle() );
		 setHomeAsUpEnabled( true );
	}
   	
	@Override
	public final
    void onResume() {
	    super.onResume();

        if ( report == null ) {
		        finish();
		    }		    	
    }	
}
