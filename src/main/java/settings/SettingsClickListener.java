/*
 * Runs one settings action per preference click, chosen by the code that SettingsFragment assigns.
 * Codes 0 to 3 and any other value call methods on the fragment's ScreenCallbacks host, while code
 * 4 opens a logout confirmation dialog. The host calls rely on the activity implementing
 * ScreenCallbacks, because the fragment assigns listener only in that case.
 */
package settings;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import de.veldalin.bosch.toolbox2.R;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final int action;

    public SettingsClickListener(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (this.action) {
            case 0:
                this.fragment.listener.onAttach();
                break;
            case 1:
                this.fragment.listener.onClear();
                break;
            // Codes 2 and 3 swallow ActivityNotFoundException. Code 3 returns false, reporting the
            // click as not handled, while the other codes return true.
            case 2:
                try {
                    this.fragment.listener.onRefresh();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            case 3:
                try {
                    this.fragment.listener.onUpdate();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return false;
            case 4:
                AlertDialog.Builder logoutAlertDialogBuilder = new AlertDialog.Builder(this.fragment.context);
                logoutAlertDialogBuilder.setMessage(this.fragment.getString(R.string.warranty_logout_alert));
                logoutAlertDialogBuilder.setCancelable(true);

                // The two listeners differ only in their code: 0 logs out and dismisses, 1 only
                // dismisses.
                DialogInterface.OnClickListener logoutClickListener = new LogoutDialogListener(this.fragment, 0);
                DialogInterface.OnClickListener cancelLogoutClickListener = new LogoutDialogListener(this.fragment, 1);
                logoutAlertDialogBuilder.setPositiveButton(R.string.yes, logoutClickListener);
                logoutAlertDialogBuilder.setNegativeButton(android.R.string.cancel, cancelLogoutClickListener);

                // Stored on the fragment so that LogoutDialogListener can dismiss this same
                // dialog.
                this.fragment.logoutDialog = logoutAlertDialogBuilder.create();
                this.fragment.logoutDialog.show();

                return true;
            // SettingsFragment uses code 5 here for the warranty login row.
            default:
                this.fragment.listener.onReset();
                break;
        }
        return true;
    }
}
