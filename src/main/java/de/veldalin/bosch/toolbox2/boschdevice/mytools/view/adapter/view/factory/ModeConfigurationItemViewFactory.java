/*
 * Creates mode configuration rows for a recycler adapter. Each new ModeConfigurationViewHolder
 * gets the single ModeItemOnActionListener passed to the constructor, so actions from every row go
 * to the same receiver.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.factory;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view.ItemViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.adapter.view.ModeConfigurationViewHolder;

public class ModeConfigurationItemViewFactory implements ItemViewFactory<ItemViewHolder<ModeConfiguration>> {

    /**
     * Fixed at construction and shared by all holders from this factory.
     */
    private final ModeConfigurationViewHolder.ModeItemOnActionListener mOnActionListener;

    public ModeConfigurationItemViewFactory(ModeConfigurationViewHolder.ModeItemOnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    @Override
    public ModeConfigurationViewHolder createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ModeConfigurationViewHolder viewHolder = new ModeConfigurationViewHolder(inflater, parent);
        viewHolder.setListener(mOnActionListener);
        return viewHolder;
    }
}
