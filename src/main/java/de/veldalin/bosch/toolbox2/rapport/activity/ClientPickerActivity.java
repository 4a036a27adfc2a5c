/*
 * Shows the client list: sets up the toolbar with a title and up arrow, then puts a
 * ClientListFragment into the container.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import androidx.fragment.app.FragmentTransaction;

import app.adapters.FragmentTransactions;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseFragmentActivity;

import app.rapport3.ClientListFragment;

public class ClientPickerActivity extends RapportBaseFragmentActivity {

	@Override
	public final
	void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.rapport_frame );	
		setupToolbar();
		
		setTitle( getResources().getString( R.string.select_client_title ) );
		setHomeAsUpEnabled( true );

 		// The fragment is added only on first creation. After recreation the fragment manager
 		// restores it, and adding it again would put a second copy in the container.
 		if( savedInstanceState == null ) {
 			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add( R.id.rapport_container, new ClientListFragment(), null);
 			fragmentTransaction.commit();
 			
 		}		 		
    }	
	
}
