/*
 * Applies the stored preferred locale when a preference screen is created, and after a pause
 * restarts the activity if that preference changed or a home restart was requested.
 */
package de.veldalin.bosch.toolbox2.activity;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.util.Locale;

public class LocaleSherlockPreferenceActivity extends SherlockPreferenceActivity {
	
	/**
	 * Set only in onPause, so the first resume after creation skips the restart checks.
	 */
	private boolean paused;
	private Locale locale;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*
		 *  handles locale
		 */
		
		// change language
		Locale locale = LocaleDelegate.getPreferenceLocale(this);
		// With no stored preference, the default is narrowed to an accepted locale and saved.
		if (locale == null) {
			locale = Locale.getDefault();
			locale = LocaleDelegate.getAcceptedLocale(this, locale);
			LocaleDelegate.setPreferenceLocale(this, locale);
		}
		
		this.locale = locale;
		LocaleDelegate.updateConfiguration(this, locale);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		if (paused) {
			paused = false;
			if (!LocaleDelegate.isPreferenceLocale(this, locale)) {
				ActivityHelper.restart(this);
			} else if (PreferenceConnector.readBoolean(this, "HOME_RESTART_REQUESTED", false)) {
				// Cleared before restarting so the new instance does not restart again.
				PreferenceConnector.writeBoolean(this.getApplicationContext(), "HOME_RESTART_REQUESTED", false);
				ActivityHelper.restart(this, Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
		}
		super.onResume();
	}
}
