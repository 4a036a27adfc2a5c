/*
 * Shows the construction-documents settings from an XML resource and copies two of its switches
 * into separate flags through PreferenceConnector. The fragment listens to the shared preferences
 * only while it is resumed, because onResume registers it and onPause unregisters it, so changes
 * made while it is paused are not copied. Two entries open sub-screens through
 * PreferenceClickListener, with indexes 0 and 1.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.settings;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;


import de.veldalin.bosch.toolbox2.R;

import listeners.PreferenceClickListener;

public class DocumentPreferenceFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is compared with resource strings. Keys that match neither branch are ignored.
        if (key.equals(getString(R.string.key_app_start_info_construction_documents))) {
            // The value is read with a default of true, so a key that has no stored value writes
            // true into the copied flag.
            PreferenceConnector.writeBoolean(getActivity(), "BAUDOKU_INFO", sharedPreferences.getBoolean(key, true));
        } else if (key.equals(getString(R.string.key_show_help_always))) {
            PreferenceConnector.writeBoolean(getActivity(), "BAUDOKU_HELP", sharedPreferences.getBoolean(key, true));
            // Changing the help toggle also removes the per-screen help keys that ProjectSettings
            // and ReportSettings return from getHelpPreferenceKey. Those screens then start again with no
            // stored value.
            PreferenceConnector.getPreferences(getActivity()).edit().remove("BAUDOKU_HELP_PROJECT").commit();
            // Each removal is its own editor and its own synchronous commit(). A failed first
            // commit does not stop the second one.
            PreferenceConnector.getPreferences(getActivity()).edit().remove("BAUDOKU_HELP_REPORT").commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(view.getContext().getColor(R.color.background_color_all_modules));
        // The XML loaded in onCreatePreferences must define preferences with the keys
        // "project_settings" and "report_settings". findPreference returns null for a missing key,
        // and this call would then throw.
        findPreference("project_settings").setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
        findPreference("report_settings").setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String s) {
        //load the preferences from an XML resource
        setPreferencesFromResource(R.xml.construction_documents_settings, s);
    }



}
