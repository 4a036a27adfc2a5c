package app.projectui;

import android.view.View;

import ui.viewers.ViewerDialogFragment;

/**
 * OK button of the info dialogs that the address lookups show when the lookup fails (kind 0
 * AddressScreen, kind 1 AddressFragment): either one closes the dialog.
 */
public final class ViewerClickListener implements View.OnClickListener {
    public final ViewerDialogFragment dialog;
    public final int kind;

    public ViewerClickListener(ViewerDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
