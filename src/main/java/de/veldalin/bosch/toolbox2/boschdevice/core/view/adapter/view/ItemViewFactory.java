/*
 * Builds one ItemViewHolder subtype from an inflater, a parent and the RecyclerView view type.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface ItemViewFactory<T extends ItemViewHolder<?>> {

    public T createItemView(LayoutInflater inflater, ViewGroup parent, int viewType);

}
