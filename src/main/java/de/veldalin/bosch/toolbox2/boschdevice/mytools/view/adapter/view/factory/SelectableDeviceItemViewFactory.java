/*
 * Creates selectable device rows for a recycler adapter. It attaches the single
 * SelectableDeviceOnActionListener given at construction to every holder, so selection actions
 * from all rows end in one place.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.SelectableDeviceItemViewHolder;

public class SelectableDeviceItemViewFactory implements ItemViewFactory<ItemViewHolder<Device>> {

    /**
     * One listener instance, set once, is shared across every holder created here.
     */
    private final SelectableDeviceItemViewHolder.SelectableDeviceOnActionListener mOnListener;

    public SelectableDeviceItemViewFactory(SelectableDeviceItemViewHolder.SelectableDeviceOnActionListener listener) {
        mOnListener = listener;
    }

    @Override
    public SelectableDeviceItemViewHolder createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        SelectableDeviceItemViewHolder viewHolder = new SelectableDeviceItemViewHolder(inflater, parent);
        viewHolder.setListener(mOnListener);
        return viewHolder;
    }
}
