package app.projectui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;

/**
 * Opens the keyboard when an input dialog shows. Kind names the screen: 0 EditProject, 1
 * EditReport, 2 ReportSettings, 3 ProjectEditFragment, 4 ReportEditFragment.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final Object target;

    public DialogShowListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        ((Dialog) dialog).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
