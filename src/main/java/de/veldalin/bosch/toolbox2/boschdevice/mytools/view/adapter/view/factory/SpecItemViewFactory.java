/*
 * Creates tool specification rows for a recycler adapter. Every SpecItemViewHolder it builds gets
 * the same generic OnActionListener for ToolSpecItem, which is supplied when the factory is
 * constructed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.ToolSpecItem;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.SpecItemViewHolder;

public class SpecItemViewFactory implements ItemViewFactory<ItemViewHolder<ToolSpecItem>> {

    /**
     * Kept for the factory's lifetime and handed unchanged to each new holder.
     */
    private final ItemViewHolder.OnActionListener<ToolSpecItem> onActionListener;

    public SpecItemViewFactory(ItemViewHolder.OnActionListener<ToolSpecItem> onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public SpecItemViewHolder createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        SpecItemViewHolder viewHolder = new SpecItemViewHolder(inflater, parent);
        viewHolder.setListener(onActionListener);
        return viewHolder;
    }
}
