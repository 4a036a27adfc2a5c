/*
 * Keeps AdapterItems in a SortedList ordered by the wrapped items' natural order and relays the
 * list's insert, remove, move and change events to one UpdateCallback, such as ItemAdapter.
 * Incoming data is matched to existing items by equals through a linear scan. A miss inserts a new
 * wrapper with a fresh id; a match is replaced by a copy that keeps its id and flags. Mutating
 * methods bracket their work with begin/endBatchedUpdates so the buffered events are sent at the
 * end, and several of them refresh every item's totalItems.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data;

import androidx.recyclerview.widget.SortedList;

import java.util.ArrayList;
import java.util.List;

public class AdapterItemsContainer<Item> {

    /**
     * Ordered by compare below; SortedList also uses areItemsTheSame to decide whether an added
     * element replaces an existing one.
     */
    private final SortedList<AdapterItem<Item>> mItems;
    /**
     * Null until setUpdateCallback is called; every list event is dropped while it is null.
     */
    private UpdateCallback mUpdateCallback;

    public AdapterItemsContainer() {
        SortedList.Callback<AdapterItem<Item>> sortedListCallback = new SortedList.Callback<AdapterItem<Item>>() {
            @Override
            public void onInserted(int position, int count) {
                if (mUpdateCallback != null) {
                    mUpdateCallback.onInserted(position, count);
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                if (mUpdateCallback != null) {
                    mUpdateCallback.onRemoved(position, count);
                }
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                if (mUpdateCallback != null) {
                    mUpdateCallback.onMoved(fromPosition, toPosition);
                }
            }

            @Override
            public void onChanged(int position, int count) {
                if (mUpdateCallback != null) {
                    mUpdateCallback.onChanged(position, count);
                }
            }

            @Override
            public int compare(AdapterItem<Item> o1, AdapterItem<Item> o2) {
                Object a = o1.item;
                Object b = o2.item;
                // Only Comparable items are ordered; any other pair compares as 0, so such items
                // sort as equal.
                if (a instanceof Comparable) {
                    return ((Comparable) a).compareTo(b);
                }
                return 0;
            }

            @Override
            public boolean areItemsTheSame(AdapterItem<Item> item1, AdapterItem<Item> item2) {
                // Identity is the wrapped item's equals, not AdapterItem.id, matching the linear
                // searches in updateData and remove.
                return item1.item.equals(item2.item);
            }

            @Override
            public boolean areContentsTheSame(AdapterItem<Item> oldItem, AdapterItem<Item> newItem) {
                // Contents count as unchanged when both items have the same toString text; a
                // difference makes SortedList report onChanged.
                return oldItem.item.toString().equals(newItem.item.toString());
            }

        };

        // BatchedCallback buffers consecutive events of the same kind and merges them. For
        // example, single inserts at 2, 3 and 4 become onInserted(2, 3).
        SortedList.BatchedCallback<AdapterItem<Item>> batchedCallback = new SortedList.BatchedCallback<>(sortedListCallback);

        // The raw Class cast is needed because a class literal cannot carry the Item type
        // argument.
        mItems = new SortedList<AdapterItem<Item>>((Class) AdapterItem.class, batchedCallback);
    }


    public void setUpdateCallback(UpdateCallback updateListener) {
        mUpdateCallback = updateListener;
    }

    /**
     * Returns the first item flagged expanded, or null when none is.
     */
    public AdapterItem<Item> getExpandedItem() {
        for (int i = 0; i < mItems.size(); i++) {
            AdapterItem<Item> item = mItems.get(i);
            if (item.isExpanded) {
                return item;
            }
        }
        return null;
    }

    /**
     * Clears every flag, then sets it on the item with a matching id; an unknown id leaves nothing
     * expanded. Flags change in place without a list event.
     */
    public void setExpandedItemId(long itemId) {
        for (int i = 0; i < mItems.size(); i++) {
            AdapterItem<Item> item = mItems.get(i);
            item.isExpanded = false;
            if (itemId == item.id) {
                item.isExpanded = true;
            }
        }
    }

    /**
     * A null array leaves all flags untouched. Otherwise an item is selected only if its id
     * appears in the array, so ids {4, 7} select items 4 and 7 and deselect the rest.
     */
    public void setCheckedItemsIds(long[] itemIds) {
        if (itemIds!=null) {
            for (int i = 0; i < mItems.size(); i++) {
                AdapterItem<Item> item = mItems.get(i);
                item.isSelected = false;
                for (long itemId : itemIds) {
                    if (itemId == item.id) {
                        item.isSelected = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the first element equal to item; an absent item is ignored.
     */
    public void remove(Item item) {
        int index = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).item.equals(item)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            remove(index);
        }
    }

    public void move(int fromPosition, int toPosition) {
        // TODO - implement
    }

    /**
     * Writes the current size into every item; after removing one of five items, each remaining
     * item gets totalItems 4.
     */
    private void recountItems() {
        int numberOfItems = mItems.size();
        for (int i = 0; i < numberOfItems; i++) {
            mItems.get(i).totalItems = numberOfItems;
        }
    }

    /**
     * Clearing inside a batch dispatches the removal at endBatchedUpdates; no recount is needed
     * because no item remains.
     */
    public void clear (){
        mItems.beginBatchedUpdates();
        mItems.clear();
        mItems.endBatchedUpdates();
    }
    /**
     * Merges data into the list and never removes anything. An element equal to an existing one
     * replaces it through updateItemAt with a copy that keeps its id and flags, which reports
     * onChanged or onMoved when its toString or sort position differs. Any other element is added
     * with a new id.
     */
    public void updateData(List<Item> data) {
        mItems.beginBatchedUpdates();
        for (Item individualItem : data) {
            AdapterItem individual = null;
            int position = -1;
            for (int i = 0; i < mItems.size(); i++) {
                individual = mItems.get(i);
                if (individual.item.equals(individualItem)) {
                    position = i;
                    break;
                }
            }
            if (position == -1) {
                // item is not found: insert it.
                mItems.add(new AdapterItem(individualItem));
            } else if (individual != null) {
                mItems.updateItemAt(position, individual.copyWith(individualItem));
            }
        }
        // Recounting after the loop gives both the copies, whose totalItems starts at 0, and the
        // new items the final size.
        recountItems();
        mItems.endBatchedUpdates();
    }

    /**
     * Single-item form of the merge above, with the same insert-or-replace rule.
     */
    public void updateData(Item item) {
        int position = -1;
        AdapterItem adapterItem = null;
        for (int i = 0; i < mItems.size(); i++) {
            adapterItem = mItems.get(i);
            if (adapterItem.item.equals(item)) {
                position = i;
                break;
            }
        }
        mItems.beginBatchedUpdates();
        if (position == -1) {
                // item is not found: insert it.
                mItems.add(new AdapterItem(item));
            } else if (adapterItem != null) {
                mItems.updateItemAt(position, adapterItem.copyWith(item));
            }
        recountItems();
        mItems.endBatchedUpdates();
    }

    /**
     * Replaces every item with a fresh wrapper, so old ids and selected and expanded flags are
     * lost; totalItems comes from data.size() rather than recountItems.
     */
    public void setData(List<Item> data) {
        mItems.beginBatchedUpdates();
        mItems.clear();
        for (Item individual : data) {
            AdapterItem item = new AdapterItem(individual);
            item.totalItems = data.size();
            mItems.add(item);
        }
        mItems.endBatchedUpdates();
    }

    /**
     * Clears existing items first, so afterwards the list holds only data.
     */
    public void addAll(List<Item> data) {
        mItems.beginBatchedUpdates();
        mItems.clear();

        List<AdapterItem<Item>> additionalItems = new ArrayList<>();  // TODO: optmize
        for (Item individual : data) {
            additionalItems.add(new AdapterItem(individual));
        }

        // Passing true lets SortedList sort and deduplicate this local array in place instead of
        // copying it.
        AdapterItem<Item>[] copy = additionalItems.toArray(new AdapterItem[additionalItems.size()]);
        mItems.addAll(copy, true);

        recountItems();
        mItems.endBatchedUpdates();
    }

    public int size() {
        return mItems.size();
    }

    /**
     * Position is the index in sorted order, as RecyclerView sees it.
     */
    public AdapterItem<Item> get(int position) {
        return mItems.get(position);
    }

    /**
     * Returns the sorted index of the first element equal to item, or -1 when none matches.
     */
    public int getPositionFor(Item item) {
        int position = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).item.equals(item)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Position must be a valid index; removeItemAt reports onRemoved, and the remaining items'
     * totalItems are recounted within the same batch.
     */
    public void remove(int position) {
        mItems.beginBatchedUpdates();
        mItems.removeItemAt(position);
        recountItems();
        mItems.endBatchedUpdates();
    }

    /**
     * Builds a new list of the wrapped items in sorted order; changing it does not affect the
     * container.
     */
    public List<Item> getItems() {
        List<Item> items = new ArrayList<>(mItems.size());
        for (int i = 0; i < mItems.size(); i++) {
            items.add(mItems.get(i).item);
        }
        return items;
    }

    public List<AdapterItem<Item>> getAdapterItems() {
        List<AdapterItem<Item>> items = new ArrayList<>(mItems.size());
        for (int i = 0; i < mItems.size(); i++) {
            items.add(mItems.get(i));
        }
        return items;
    }

    /**
     * Receives the merged SortedList events; every position refers to sorted order.
     */
    public interface UpdateCallback {
        void onInserted(int positionStart, int itemCount);

        void onRemoved(int positionStart, int itemCount);

        void onMoved(int fromPosition, int toPosition);

        void onChanged(int positionStart, int itemCount);
    }
}
