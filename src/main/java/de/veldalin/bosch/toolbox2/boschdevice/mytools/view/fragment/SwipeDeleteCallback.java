/*
 * Handles swipe-to-delete on the preset list. A left swipe on a row opens a confirmation dialog
 * that cannot be dismissed without choosing. OK hands the swiped holder to
 * ToolSelectModePresetFragment.deleteSwipedPreset, and Cancel rebinds the row so it slides back
 * into place.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.R;

class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    final ToolSelectModePresetFragment fragment;

    public SwipeDeleteCallback(ToolSelectModePresetFragment fragment, int flags, int swipeFlags) {
        super(flags, swipeFlags);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every drag, so rows can never be reordered and only swipes take
        // effect.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int swipeDir) {
        new AlertDialog.Builder(fragment.requireContext())
                .setCancelable(false)
                .setMessage(R.string.mytools_delete_preset_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> confirmSwipeDeleteImpl(holder, dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> restoreSwipedRow(holder))
                .show();
    }

    /**
     * ItemTouchHelper leaves a swiped row translated off-screen, and notifying a change at its
     * position rebinds it in place. This is skipped if the row has left its RecyclerView, the
     * adapter is null, or the position is NO_POSITION.
     */
    private void restoreSwipedRow(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getParent() instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
            if (recyclerView.getAdapter() != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                recyclerView.getAdapter().notifyItemChanged(holder.getAdapterPosition());
            }
        }
    }

    private void confirmSwipeDeleteImpl(RecyclerView.ViewHolder holder, DialogInterface dialog, int which) {
        ToolSelectModePresetFragment.deleteSwipedPreset(fragment, holder);
    }
}
