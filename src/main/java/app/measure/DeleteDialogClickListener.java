/*
 * Handles both buttons of the delete dialog, choosing the action by the tag given at construction.
 * Tag 0 calls onConfirmDelete with the owner's position and then dismisses. Any other tag only
 * dismisses.
 */
package app.measure;

import android.content.DialogInterface;

public final class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    public final DeleteConfirmDialogFragment owner;
    public final int which;

    public DeleteDialogClickListener(DeleteConfirmDialogFragment fragment, int whichButton) {
        which = whichButton;
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (which) {
            case 0: {
                final DeleteConfirmDialogFragment owner = this.owner;

                // The owner's listener must be non-null here; otherwise this throws before either
                // dismiss runs.
                owner.listener.onConfirmDelete(owner.position);
                dialog.dismiss();
                owner.dismiss();
                return;
            }
            default: {
                final DeleteConfirmDialogFragment owner = this.owner;

                dialog.dismiss();
                owner.dismiss();
                return;
            }
        }
    }
}
