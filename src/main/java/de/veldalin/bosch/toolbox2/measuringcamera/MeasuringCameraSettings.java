/*
 * Shows the measuring-camera preference screen from an XML resource under a custom, centered
 * action-bar title. Whenever one of four boolean settings changes, it copies that setting into
 * PreferenceConnector. The change listener is attached only between onResume and onPause, so only
 * edits made while the screen is in the foreground are mirrored. Analytics tracking is started in
 * onStart and stopped in onStop.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.LocaleSherlockPreferenceActivity;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

public class MeasuringCameraSettings extends LocaleSherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_preferences);
		addPreferencesFromResource(R.xml.measure_camera_settings);
		initUI();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void initUI() {
		ActionBar bar = getSupportActionBar();
		// Wrap-content params with centered gravity let the inflated title view sit in the middle
		// of the bar instead of filling it.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		bar.setHomeButtonEnabled(Boolean.FALSE);
		bar.setDisplayShowHomeEnabled(Boolean.FALSE);
		bar.setDisplayShowTitleEnabled(Boolean.FALSE);
		bar.setDisplayShowCustomEnabled(Boolean.TRUE);
		bar.setCustomView(setCustomTitle(getString(R.string.title_settings)), params);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// The home item closes this screen; any other item goes to the superclass, and its result
		// is returned.
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	/**
	 * Set the custom title.
	 * @param title : The custom title to set.
	 * @return  View
	 */
	private View setCustomTitle(String title) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent, so its size and placement come from the params passed to
		// setCustomView in initUI.
		TextView v = (TextView)inflater.inflate(R.layout.actionbar_title, null);
		v.setText(title);
		return v;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Each watched key is matched against its string resource, and its value is written to
		// PreferenceConnector under a fixed name, defaulting to true when unset; keys not listed
		// here are ignored.
		if (key.equals(getString(R.string.key_save_photos_local_gallery))) {
			PreferenceConnector.writeBoolean(this, "GALLERY_STORE", sharedPreferences.getBoolean(key, true));			
		} else if (key.equals(getString(R.string.key_notepad_tips))) {
			PreferenceConnector.writeBoolean(this, "NOTEPAD_TIPS", sharedPreferences.getBoolean(key, true));			
		} else if (key.equals(getString(R.string.key_app_start_info))) {
			PreferenceConnector.writeBoolean(this, "AUFMASS_INFO", sharedPreferences.getBoolean(key, true));			
		} else if (key.equals(getString(R.string.key_stop_measure_warning))) {
			PreferenceConnector.writeBoolean(this, "MEASUREMENT_WARNING", sharedPreferences.getBoolean(key, true));
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Registered here and removed in onPause, so changes are only forwarded while the activity
	    // is in the foreground.
	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	    AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
}
