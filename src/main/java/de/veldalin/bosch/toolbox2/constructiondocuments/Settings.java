/*
 * Preference screen for the construction documents settings, built from an XML resource, with a
 * centred custom title view in the action bar in place of the home icon and default title. While
 * the screen is resumed it listens for shared preference changes and copies two of them into
 * separate keys through PreferenceConnector. The listener is registered in onResume and removed in
 * onPause, so changes made while the screen is paused are not mirrored.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

public class Settings extends SherlockPreferenceActivity implements
        OnSharedPreferenceChangeListener {

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_preferences);
        addPreferencesFromResource(R.xml.construction_documents_settings);
        this.initUI();
    }

    /**
     * Set custom title of actionbar and hide home button.
     */
    private void initUI() {
        final ActionBar actionBar = getSupportActionBar();
        // WRAP_CONTENT with Gravity.CENTER keeps the custom title view sized to its text and
        // centred in the action bar.
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        actionBar.setHomeButtonEnabled(Boolean.FALSE);
        actionBar.setDisplayShowHomeEnabled(Boolean.FALSE);
        actionBar.setDisplayShowTitleEnabled(Boolean.FALSE);

        actionBar.setDisplayShowCustomEnabled(Boolean.TRUE);
        actionBar.setCustomView(setCustomTitle(getString(R.string.title_settings)),
                params);
    }

    /** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
		int id = item.getItemId();
		switch (id) {
		// The home item closes the screen and reports the event as handled; every other item goes
		// to the superclass.
		case android.R.id.home:
			finish();
            result = true;
			break;
		default:
            result = super.onOptionsItemSelected(item);
			break;
		}
        return result;
	}

    /**
     * Set custom title of actionbar.
     * @param title title text
     * @return inflated title view
     */
    private View setCustomTitle(final String title) {
        View customTitleView;
        // The inflated layout's root must be a TextView or this cast throws; it is inflated with
        // no parent because setCustomView attaches it with its own layout params.
        final TextView frameLayout = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.actionbar_title, null);
        frameLayout.setText(title);

        customTitleView = frameLayout;

        return customTitleView;
    }

    /** {@inheritDoc} */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // mirror changed settings into the construction documents preference keys
        if (key.equals(getString(R.string.key_app_start_info_construction_documents))) {
            // A missing value reads as true, so the mirrored key defaults to enabled.
            PreferenceConnector.writeBoolean(this, "BAUDOKU_INFO", sharedPreferences.getBoolean(key, true));
        } else if (key.equals(getString(R.string.key_show_help_always))) {
            PreferenceConnector.writeBoolean(this, "BAUDOKU_HELP", sharedPreferences.getBoolean(key, true));
            // Changing the show-help-always option also deletes the per-screen keys that
            // ProjectSettings and ReportSettings return from getSettingsKey.
            PreferenceConnector.deleteEntry(this, "BAUDOKU_HELP_PROJECT");
            PreferenceConnector.deleteEntry(this, "BAUDOKU_HELP_REPORT");
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }
}
