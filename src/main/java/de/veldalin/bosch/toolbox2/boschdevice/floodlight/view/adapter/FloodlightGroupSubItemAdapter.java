/*
 * Feeds the floodlight devices of one group into a RecyclerView, each row being a
 * GroupDeviceSubViewHolderMigrated. setSubItems stores the group id and replaces the list held in
 * an AdapterItemsContainer. Each bind passes the row's device together with that shared group id.
 * All created holders share the single action listener given to the constructor.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.GroupDeviceSubViewHolderMigrated;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import java.util.List;

public class FloodlightGroupSubItemAdapter extends RecyclerView.Adapter<GroupDeviceSubViewHolderMigrated> {
    /**
     * Passed unchanged to every view holder this adapter creates.
     */
    private final GroupDeviceSubViewHolderMigrated.GroupDeviceActionListener mSubItemListener;

    private final AdapterItemsContainer<FloodlightDevice> mItemsContainer;
    private LayoutInflater mInflater;

    /**
     * Null until setSubItems is first called, so rows bound before that receive a null group id.
     */
    private String mGroupId;

    public FloodlightGroupSubItemAdapter(GroupDeviceSubViewHolderMigrated.GroupDeviceActionListener subItemListener) {
        mSubItemListener = subItemListener;
        mItemsContainer = new AdapterItemsContainer<>();
    }

    @Override
    public int getItemCount() {
        return mItemsContainer.size();
    }

    public void setSubItems(@NonNull String groupId, @NonNull List<FloodlightDevice> list) {
        // The group id is stored for the whole list rather than per device, so every row binds
        // against the same group.
        mGroupId = groupId;
        mItemsContainer.setData(list);
    }

    @Override
    public void onBindViewHolder(GroupDeviceSubViewHolderMigrated viewHolder, int i) {
        viewHolder.bindAdapterItem(mItemsContainer.get(i), mGroupId);
    }

    @Override
    public GroupDeviceSubViewHolderMigrated onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent's context and then reused for all later
        // holders.
        if(mInflater == null)
            mInflater = LayoutInflater.from(parent.getContext());
        return new GroupDeviceSubViewHolderMigrated(mInflater, parent, mSubItemListener);
    }
}
