/*
 * Shows the details of one app from the shared receiver's list, chosen by the list index passed in
 * the intent extras. It builds a detail fragment for that index and uses the app's name as the
 * title. The activity closes itself if no receiver exists yet.
 */
package de.veldalin.bosch.toolbox2.pridalor;

import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.pridalor.data.PridalorDataReceiver;
import de.veldalin.bosch.toolbox2.pridalor.fragments.PridaLorDetailFragment;

public class PridaLorDetailsActivity extends BoschDefaultActivity {

	/**
	 * Extras key under which the caller passes the index into the receiver's applications list.
	 */
	private static final String ARG_APP_POS = "APP_POS";

	private int app_pos;
	
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {

            mActionBar.setHomeButtonEnabled(Boolean.TRUE);
            mActionBar.setDisplayHomeAsUpEnabled(Boolean.TRUE);
            // Configuring our custom title
            mActionBar.setDisplayShowTitleEnabled(Boolean.FALSE);

            mActionBar.setDisplayShowCustomEnabled(Boolean.TRUE);

            mActionBar.setHomeAsUpIndicator(R.drawable.vector_ic_back_white);
        }
		app_pos = getIntent().getExtras().getInt(ARG_APP_POS);
		// The app list lives only in the static receiver, so with no receiver there is nothing to
		// show and the activity finishes before any fragment is added.
		if (PridalorDataReceiver.getReceiver() == null) {
			finish();
			return;
		}
		PridaLorDetailFragment detailFragment = PridaLorDetailFragment.newInstance(
				false, app_pos);
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction
				.replace(R.id.fragmentDetails, detailFragment);
		fragmentTransaction.commit();
		// app_pos must be a valid index into the loaded list, otherwise get throws.
		title = PridalorDataReceiver.getReceiver().getApplicationsList()
				.get(app_pos).getAppName();
		setTitle( title );
	}
	
	 @Override
	    public CharSequence getTitle(Resources mResources) {
	        return title;
	    }

	@Override
	public int getLayoutId() {
		return R.layout.pridalor_activity_details;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like back and simply closes this screen.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
