/*
 * Lists floodlight groups for selection and appends one extra row after the last group. The extra
 * row has view type 2, is never bound to data, and reports the id -1, while real groups use view
 * type 1 and the superclass's binding and ids.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.ItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.factory.SelectableGroupItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public class FloodlightSelectGroupAdapter extends ItemAdapter<FloodlightGroup> {

    public FloodlightSelectGroupAdapter(@NonNull AdapterItemsContainer<FloodlightGroup> dataHolder, @NonNull SelectableGroupItemViewFactory factory) {
        super(dataHolder, factory);
    }

    @Override
    public int getItemCount() {
        // With 3 groups this returns 4: positions 0 to 2 are groups and position 3 is the trailing
        // extra row.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // super.getItemCount() is the number of real groups, so only the position just past them
        // gets type 2.
        return position < super.getItemCount() ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder<FloodlightGroup> holder, int position) {
        // The extra row has no group behind it, so it is skipped here rather than passed to the
        // superclass with an out-of-range position.
        if(position < super.getItemCount())
            super.onBindViewHolder(holder, position);
    }

    @Override
    public long getItemId(int position) {
        // Gives the extra row a fixed id of -1 so it is never looked up in the data container.
        return super.getItemCount() == position ? -1L : super.getItemId(position);
    }
}
