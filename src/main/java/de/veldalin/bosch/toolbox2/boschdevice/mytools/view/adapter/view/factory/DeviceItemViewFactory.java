/*
 * Creates device rows for a recycler adapter and gives every row the one action listener passed at
 * construction, so all rows report their actions to the same receiver.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.DeviceItemViewHolder;

public class DeviceItemViewFactory implements ItemViewFactory<ItemViewHolder<Device>> {

    /**
     * Shared by every holder this factory creates; it is never replaced after the constructor
     * runs.
     */
    private final DeviceItemViewHolder.DeviceItemOnActionListener mOnActionListener;

    public DeviceItemViewFactory(DeviceItemViewHolder.DeviceItemOnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    @Override
    public DeviceItemViewHolder createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        DeviceItemViewHolder viewHolder = new DeviceItemViewHolder(inflater, parent);
        viewHolder.setListener(mOnActionListener);
        return viewHolder;
    }
}
