/*
 * Shows a footer row with an add button below the selectable group list; a tap asks the listener
 * to create a group, and because the row binds no data, onUpdate does nothing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public class SelectableGroupFooterViewHolder extends ItemViewHolder<FloodlightGroup> {

    public SelectableGroupFooterViewHolder(final LayoutInflater inflater,
            final ViewGroup parent) {
        super(R.layout.floodlight_row_item_select_group_footer, inflater, parent);

        itemView.findViewById(R.id.floodlight_row_item_select_group_footer_action_add)
                .setOnClickListener((v) -> {
                    if (null == mListener) {
                        return;
                    }
                    // The item argument is null because the footer stands for no group, so the
                    // listener must handle ACTION_CREATE without one.
                    this.mListener.onItemAction(OnActionListener.ACTION_CREATE, null);
                });
    }

    @Override
    public void onUpdate() {
        // nothing to do
    }

    public interface OnActionListener extends
            ItemViewHolder.OnActionListener<FloodlightGroup> {
        int ACTION_CREATE = 0x01;

    }
}
