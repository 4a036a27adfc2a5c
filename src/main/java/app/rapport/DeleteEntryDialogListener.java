/*
 * Handles the answer to a delete confirmation dialog, picking the action by the mode given at
 * construction. Modes 0 and 2 (any mode but 1) take an EntryLongClickListener as target, remove
 * its worker entry from the owning fragment's operation items and drop its divider and text rows
 * from their container. Mode 1 takes a ReportSavedActivity and opens SettingsActivity with
 * extra_first_fragment set to 1.
 */
package app.rapport;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import app.rapport3.AddOperationFragment;

import de.veldalin.bosch.toolbox2.rapport.activity.ReportSavedActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.SettingsActivity;

public final class DeleteEntryDialogListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final Object target;


    public DeleteEntryDialogListener (final int mode, final Object clickListener) {
        super();
        this.mode = mode;
        this.target = clickListener;
    }


    @Override
    public void onClick (DialogInterface dialog, int which) {
        switch (this.mode) {
        case 0: {
            EntryLongClickListener clickListener = (EntryLongClickListener) this.target;
            ((OperationFragment) clickListener.owner).operation.items.remove(clickListener.entry);
            ViewGroup vg = clickListener.container;
            // The divider and the text were stored together in the listener, so both are removed
            // and no divider is left without its row.
            vg.removeView(clickListener.rowDivider);
            vg.removeView(clickListener.rowText);
            return;
        }
        case 1: {
            ReportSavedActivity reportSavedActivity = (ReportSavedActivity) this.target;
            reportSavedActivity.startActivity(new Intent(reportSavedActivity, SettingsActivity.class).putExtra("extra_first_fragment", 1));
            return;
        }
        // Mode 2, which EntryLongClickListener uses for an AddOperationFragment owner, lands here.
        default: {
           EntryLongClickListener clickListener = (EntryLongClickListener) this.target;
            ((AddOperationFragment) clickListener.owner).operation.items.remove(clickListener.entry);
            ViewGroup vg = clickListener.container;
            vg.removeView(clickListener.rowDivider);
            vg.removeView(clickListener.rowText);
        }
    }
    }
}
