/*
 * Shows the construction documents' preference screen: onCreate sets up the toolbar with the
 * settings title and an up arrow, then places the fragment from newSettingsFragment into the
 * settings container.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.settings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;

/**
 * Hosts the settings of the construction documents.
 */
public class Settings extends DefaultSherlockFragmentActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_settings_activity;
    }

    @Override
    public final String getDialogTitle() {
        return getString(R.string.title_settings);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        setTitle(getDialogTitle());
        setHomeAsUpEnabled(true);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one already there, and replacing it again would discard that instance and
        // its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, newSettingsFragment())
                    .commit();
        }
    }

    /**
     * The preference screen this activity hosts.
     */
    protected Fragment newSettingsFragment() {
        // Subclasses can override this to host a different screen in the same container.
        return new DocumentPreferenceFragment();
    }
}
