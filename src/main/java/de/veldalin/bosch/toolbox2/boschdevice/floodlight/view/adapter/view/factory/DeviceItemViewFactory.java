/*
 * Builds view holders for floodlight device rows in a list adapter. Every holder it creates gets
 * the same action listener, which is passed in at construction, and the view type argument is
 * ignored.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.DeviceItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

public class DeviceItemViewFactory implements ItemViewFactory<ItemViewHolder<FloodlightDevice>> {
    /**
     * Shared by every holder this factory creates, so one callback receives the actions from all
     * device rows.
     */
    private final DeviceItemViewHolder.OnActionListener mOnActionListener;

    public DeviceItemViewFactory(DeviceItemViewHolder.OnActionListener callback) {
        mOnActionListener = callback;
    }

    @Override
    public DeviceItemViewHolder createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // viewType is not consulted. Every call yields a fresh DeviceItemViewHolder with the
        // listener already attached.
        DeviceItemViewHolder viewHolder = new DeviceItemViewHolder(inflater, parent);
        viewHolder.setListener(mOnActionListener);
        return viewHolder;
    }

}
