/*
 * Shows the preference screen from a resource and, while the fragment is resumed, copies selected
 * boolean settings into PreferenceConnector storage as the user toggles them, so code reading
 * those tags sees the new values.
 */
package app.settings;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.SharedPreferences;

import androidx.preference.PreferenceFragmentCompat;

import android.os.Bundle;


import de.veldalin.bosch.toolbox2.R;

/**
 * Forwards four preference keys to PreferenceConnector, each under its own fixed tag. Keys not listed here are
 * ignored.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

  @Override
  public final void onPause() {
    super.onPause();
    // Unregistering here pairs with registering in onResume, so changes are mirrored only while
    // the screen is in the foreground and the fragment does not stay registered as a listener
    // after it leaves.
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (key.equals(getString(R.string.key_save_photos_local_gallery))) {
      // A missing value falls back to true, here and in each branch below.
      PreferenceConnector.writeBoolean(getActivity(), "GALLERY_STORE", sharedPreferences.getBoolean(key, true));
    } else if (key.equals(getString(R.string.key_notepad_tips))) {
      PreferenceConnector.writeBoolean(getActivity(), "NOTEPAD_TIPS", sharedPreferences.getBoolean(key, true));
    } else if (key.equals(getString(R.string.key_app_start_info))) {
      PreferenceConnector.writeBoolean(getActivity(), "AUFMASS_INFO", sharedPreferences.getBoolean(key, true));
    } else if (key.equals(getString(R.string.key_stop_measure_warning))) {
      PreferenceConnector.writeBoolean(getActivity(), "MEASUREMENT_WARNING", sharedPreferences.getBoolean(key, true));
    }
  }

  @Override
  public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.measure_camera_settings, rootKey);
  }
}
