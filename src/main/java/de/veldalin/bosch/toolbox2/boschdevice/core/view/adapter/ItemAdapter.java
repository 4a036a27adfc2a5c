/*
 * Binds a RecyclerView to an AdapterItemsContainer, which holds the sorted items and reports their
 * changes; the adapter turns those reports into notifyItem* calls. An ItemViewFactory builds the
 * view holders, and each holder receives its AdapterItem when bound. Row dismissals, checked ids
 * and the expanded id arrive through the interaction plugin's interfaces and are forwarded to the
 * container.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.RecyclerItemInteractionPlugin;

public class ItemAdapter<Item> extends RecyclerView.Adapter<ItemViewHolder<Item>>
        implements AdapterItemsContainer.UpdateCallback,
                   RecyclerItemInteractionPlugin.ItemTouchAdapter,
                   RecyclerItemInteractionPlugin.Selector {

    private final AdapterItemsContainer<Item> mItemsContainer;
    private final ItemViewFactory<ItemViewHolder<Item>> mItemViewFactory;
    private LayoutInflater mInflater;

    public ItemAdapter(AdapterItemsContainer<Item> itemAdapterItemsContainer, ItemViewFactory<ItemViewHolder<Item>> itemViewFactory) {
        // Stable ids let RecyclerView track rows across re-sorts; getItemId supplies
        // AdapterItem.id, which copyWith keeps when an item is updated.
        setHasStableIds(true);
        this.mItemViewFactory = itemViewFactory;
        this.mItemsContainer = itemAdapterItemsContainer;
        // Registering as the container's update callback routes its insert, remove, move and
        // change events to the notify methods below; any earlier callback on the same container is
        // replaced.
        itemAdapterItemsContainer.setUpdateCallback(this);
    }

    @Override
    public ItemViewHolder<Item> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // view type.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return mItemViewFactory.createItemView(mInflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<Item> vh, int position) {
        AdapterItem<Item> item = mItemsContainer.get(position);
        vh.bindAdapterItem(item);
    }

    @Override
    public void dismissItem(int position) {
        // Removal goes through the container, whose onRemoved event then reaches this adapter's
        // notifyItemRangeRemoved.
        mItemsContainer.remove(position);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        mItemsContainer.move(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return mItemsContainer.size();
    }

    @Override
    public long getItemId(int position) {
        return mItemsContainer.get(position).id;
    }

    @Override
    public void setCheckedItemsIds(long[] ids) {
        mItemsContainer.setCheckedItemsIds(ids);
    }

    @Override
    public void setExpandedItemId(long expandedItemId) {
        // Only the isExpanded flags change in place; the container emits no list event for this.
        mItemsContainer.setExpandedItemId(expandedItemId);
    }

    @Override
    public void onInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }
}
