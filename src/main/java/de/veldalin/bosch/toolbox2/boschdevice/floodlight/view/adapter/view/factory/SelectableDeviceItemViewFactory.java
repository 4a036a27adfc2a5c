/*
 * Creates selectable device row holders for a list adapter and attaches one shared action
 * listener, given at construction, to every holder. The requested view type has no effect, so all
 * rows use the same holder class.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.SelectableDeviceItemViewHolderMigrated;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public class SelectableDeviceItemViewFactory implements ItemViewFactory<ItemViewHolder<FloodlightDevice>> {
    private final SelectableDeviceItemViewHolderMigrated.OnActionListener mOnListener;

    public SelectableDeviceItemViewFactory(SelectableDeviceItemViewHolderMigrated.OnActionListener callback) {
        mOnListener = callback;
    }

    @Override
    public SelectableDeviceItemViewHolderMigrated createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Each call builds a new holder and registers the listener before returning it, so the
        // adapter never receives a holder without its callback.
        SelectableDeviceItemViewHolderMigrated viewHolder = new SelectableDeviceItemViewHolderMigrated(inflater, parent);
        viewHolder.setListener(mOnListener);
        return viewHolder;
    }

}
