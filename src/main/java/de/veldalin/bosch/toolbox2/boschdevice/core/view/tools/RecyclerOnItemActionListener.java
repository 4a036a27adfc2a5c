package de.veldalin.bosch.toolbox2.boschdevice.core.view.tools;

import androidx.recyclerview.widget.RecyclerView;

/** Click and swipe-to-dismiss of one kind of row; long clicks are left unconsumed. */
public abstract class RecyclerOnItemActionListener<VH extends RecyclerView.ViewHolder>
        implements RecyclerItemInteractionPlugin.OnItemInteractionListener,
                   RecyclerItemInteractionPlugin.OnItemTouchListener {

    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected VH extractHolder(RecyclerView.ViewHolder holder) {
        return (VH) holder;
    }
}
