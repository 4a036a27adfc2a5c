/*
 * Handles both buttons of the logout dialog, branching on the code given at construction rather
 * than on the button index passed in. Code 0 clears stored credentials and returns home, and every
 * code dismisses the dialog.
 */
package settings;

import android.content.DialogInterface;

import app.warrantyapi.Credentials;

public final class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final int which;
    public final SettingsFragment fragment;

    public LogoutDialogListener(SettingsFragment fragment, int which) {
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            case 0:
                Credentials.clear(this.fragment.getContext());
                this.fragment.navigateToHome();
                // falls through to dismiss the dialog
            default:
                this.fragment.logoutDialog.dismiss();
                break;
        }
    }
}
