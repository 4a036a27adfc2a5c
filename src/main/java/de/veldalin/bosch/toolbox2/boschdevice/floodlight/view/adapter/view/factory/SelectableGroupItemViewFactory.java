/*
 * Creates view holders for a list of selectable floodlight groups that ends in a footer row. The
 * adapter's view type picks the holder: group rows get the selection action listener, and the
 * footer gets the create-group listener. Both listeners are fixed at construction and shared by
 * all holders.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableGroupFooterViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableGroupItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public class SelectableGroupItemViewFactory implements ItemViewFactory<ItemViewHolder<FloodlightGroup>> {
    /**
     * View type for group rows, and the only value createItemView tests for.
     */
    public static final int TYPE_ITEM = 1;
    /**
     * View type for the footer row. createItemView never compares against it, because every value
     * other than TYPE_ITEM yields a footer.
     */
    public static final int TYPE_FOOTER = 0x02;
    private final SelectableGroupFooterViewHolder.OnActionListener mOnCreateGroupListener;
    private final SelectableGroupItemViewHolder.OnActionListener mOnActionListener;

    public SelectableGroupItemViewFactory(SelectableGroupFooterViewHolder.OnActionListener createGroupListener,
                                          SelectableGroupItemViewHolder.OnActionListener actionListener) {
        mOnCreateGroupListener = createGroupListener;
        mOnActionListener = actionListener;
    }

    @Override
    public ItemViewHolder<FloodlightGroup> createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Example: viewType 1 gives a group row, while 2, or any other number such as 0, falls
        // through to the footer branch.
        if (TYPE_ITEM == viewType) {
            SelectableGroupItemViewHolder viewHolder = new SelectableGroupItemViewHolder(inflater, parent);
            viewHolder.setListener(mOnActionListener);
            return viewHolder;
        } else {
            SelectableGroupFooterViewHolder viewHolder = new SelectableGroupFooterViewHolder(inflater, parent);
            viewHolder.setListener(mOnCreateGroupListener);
            return viewHolder;
        }
    }

}
