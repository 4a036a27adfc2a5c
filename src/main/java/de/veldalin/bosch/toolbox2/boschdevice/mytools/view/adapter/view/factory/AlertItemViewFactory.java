/*
 * Builds alert rows for a recycler adapter: each createItemView call constructs a new
 * AlertItemViewHolder from the given inflater and parent. No listener is attached, so taps are
 * handled elsewhere.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.AlertItemViewHolder;

public class AlertItemViewFactory implements ItemViewFactory<ItemViewHolder<ToolAlert>> {

    @Override
    public AlertItemViewHolder createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AlertItemViewHolder(inflater, parent);
    }
}
