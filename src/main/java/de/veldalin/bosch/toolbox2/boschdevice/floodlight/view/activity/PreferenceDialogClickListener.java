/*
 * Routes a dialog button click to a disclaimer handler chosen by option. Option 0 goes to
 * FloodlightMainActivity.onDisclaimerDismissed and option 1 to
 * ToolDashboardFragment.putDisclaimerDismissed. Any other value stores the key_dont_show_declaimer
 * flag directly in the given preferences.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment;

public final class PreferenceDialogClickListener implements DialogInterface.OnClickListener {
    public final int option;
    public final SharedPreferences preferences;

    public PreferenceDialogClickListener(SharedPreferences preferences, int option) {
        this.option = option;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and button index pass through unchanged. The default branch uses apply, so
        // its write finishes asynchronously.
        switch (option) {
            case 0:
                FloodlightMainActivity.onDisclaimerDismissed(preferences, dialogInterface, i);
                break;
            case 1:
                ToolDashboardFragment.putDisclaimerDismissed(preferences, dialogInterface, i);
                break;
            default:
                preferences.edit().putBoolean("key_dont_show_declaimer", true).apply();

                break;
        }
    }

}
