/*
 * View contract for an expandable group list. Presenters replace the whole list or a single
 * GroupItem, remove items, and expand or collapse an item over a given duration. The view reports
 * which group id is expanded and handles device selection and removal by group and device id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.List;

public interface FloodlightGroupsView extends View {

    void enableContainerMasterRefresh(boolean enable);

    void updateGroups(List<GroupItem> groups);

    void updateGroups(GroupItem item);

    void remove(GroupItem groupItem);

    void showGroupRenameDialog(FloodlightGroup group);

    void onFloodlightSelected(String groupId, String deviceId);

    void deleteDeviceFromGroup(String groupId, String deviceId);

    String getExpandedGroupId();

    void expandItem(GroupItem groupItem, long duration);

    void collapseItem(GroupItem groupItem, long duration);
}
