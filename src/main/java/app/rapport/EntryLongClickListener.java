/*
 * Handles a long press on a worker row by asking for confirmation before anything is deleted. It
 * keeps the owning fragment, the entry and the row's views, so the DeleteEntryDialogListener it
 * creates can later remove the data and the views together. Mode 0 means the owner is an
 * OperationFragment, and any other mode means an AddOperationFragment.
 */
package app.rapport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialogs.DialogUtils;
import app.model2.LabelPair;
import app.rapport.detail.ReportPanelFragment;
import app.rapport3.AddOperationFragment;

import de.veldalin.bosch.toolbox2.R;

public final class EntryLongClickListener implements View.OnLongClickListener
{
    public final int mode;
    public final ReportPanelFragment owner;
    public final LabelPair entry;
    public final LinearLayout container;
    public final View rowDivider;
    public final TextView rowText;


    public EntryLongClickListener (final ReportPanelFragment owner, final LabelPair entry, final LinearLayout container,
                final View rowDivider, final TextView rowText, final int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.entry = entry;
        this.container = container;
        this.rowDivider = rowDivider;
        this.rowText = rowText;
    }


    @Override
    public boolean onLongClick (View v) {
        switch (this.mode) {
        case 0: {
            DialogUtils.showConfirmDialog(((OperationFragment) this.owner).getActivity(), R.string.rapport_title_dlg_really_delete_entry,
                    new DeleteEntryDialogListener(0, this));
            break;
        }
        // Non-zero modes pass on mode 2, which DeleteEntryDialogListener handles in its default
        // branch.
        default: {
            DialogUtils.showConfirmDialog(((AddOperationFragment) this.owner).getActivity(), R.string.rapport_title_dlg_really_delete_entry,
                    new DeleteEntryDialogListener(2, this));
        }
    }
        // Returning true marks the long press as consumed.
        return true;
    }
}
