/*
 * Base RecyclerView holder that inflates its own layout, keeps the bound AdapterItem and leaves
 * drawing to the subclass: bindAdapterItem stores the item and then calls refresh(true), which
 * runs onUpdate, so subclasses read mAdapterItem inside onUpdate. Subclasses report user actions
 * through the optional OnActionListener.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;

public abstract class ItemViewHolder<Item> extends RecyclerView.ViewHolder {

    protected AdapterItem<Item> mAdapterItem;
    protected OnActionListener<Item> mListener;

    public ItemViewHolder(int viewLayoutRes, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout parameters.
        super(inflater.inflate(viewLayoutRes, parent, false));
    }

    public abstract void onUpdate();

    public void bindAdapterItem(AdapterItem<Item> adapterItem) {
        mAdapterItem = adapterItem;
        refresh(true);
    }

    public AdapterItem<Item> getAdapterItem() {
        return mAdapterItem;
    }

    /**
     * With false nothing happens here; only true reaches onUpdate.
     */
    public void refresh(boolean updateView) {
        if (updateView) {
            onUpdate();
        }
    }

    public void setListener(OnActionListener<Item> listener) {
        mListener = listener;
    }

    public interface OnActionListener<Item> {

        public void onItemAction(int action, Item item, Object... params);

    }

}
