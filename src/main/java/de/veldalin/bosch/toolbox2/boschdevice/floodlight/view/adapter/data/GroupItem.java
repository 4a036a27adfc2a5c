/*
 * Pairs a floodlight group with its list of devices, as one entry for group-based lists. Equality
 * and hashing depend only on the group, so two items with the same group but different device
 * lists are equal. Ordering is by group name.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.List;

public class GroupItem implements Comparable<GroupItem> {
    public final FloodlightGroup group;
    public final List<FloodlightDevice> devices;

    public GroupItem(@NonNull FloodlightGroup group, @NonNull List<FloodlightDevice> devices) {
        this.group = group;
        this.devices = devices;
    }

    /**
     * Concatenates each device's toString with no separator; used only by toString.
     */
    private String printDevices(List<FloodlightDevice> devices){
        StringBuilder res = new StringBuilder();
        for(FloodlightDevice device : devices){
            res.append(device.toString());
        }
        return res.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupItem groupItem = (GroupItem) o;
        // The device list is ignored, so equality holds whenever the groups are equal.
        return group.equals(groupItem.group);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the group.
        return group.hashCode();
    }

    @Override
    public String toString() {
        return "GroupItem{" +
                "group=" + group.name +
                "group light mode ="+group.lightMode+
                ", devices=" + printDevices(devices) +
                '}';
    }

    @Override
    public int compareTo(@NonNull GroupItem o) {
        if(o == null)
            return 1;
        // Case-sensitive lexicographic order of group names, so for example "Garage" sorts before
        // "garden".
        return group.name.compareTo(o.group.name);
    }

}
