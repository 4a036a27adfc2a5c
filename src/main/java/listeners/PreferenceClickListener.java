package listeners;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import de.veldalin.bosch.toolbox2.constructiondocuments.settings.ProjectSettings;
import de.veldalin.bosch.toolbox2.constructiondocuments.settings.ReportSettings;

/**
 * Opens the field settings of the construction documents: kind 0 the project fields and
 * categories, any other kind the report fields.
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final Fragment fragment;
    public final int kind;

    public PreferenceClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(fragment.requireContext(), kind == 0 ? ProjectSettings.class : ReportSettings.class));
        return true;
    }
}
