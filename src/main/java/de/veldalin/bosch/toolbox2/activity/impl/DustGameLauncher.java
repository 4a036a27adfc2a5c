/*
 * Opens the dust-fighter game: the activity shows its layout, then on each start passes the
 * package name to AppLauncher.launchAppOrFindOnStore and closes itself.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.AppLauncher;

public class DustGameLauncher extends AppCompatActivity {

	private static final String DUST_FIGHTER_PACKAGE_NAME = "com.bosch.dustfighter";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
	}
	
	protected int getLayoutId() {
		return R.layout.activity_dust_game_launcher;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AppLauncher.launchAppOrFindOnStore(this, DUST_FIGHTER_PACKAGE_NAME);
		// Finishing right after the hand-off keeps this activity off the back stack, so Back from
		// the launched screen skips it.
		finish();
	}
}
