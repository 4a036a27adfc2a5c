/*
 * View contract for a group settings screen that renders a GroupItem, opens a rename dialog and
 * toggles the master refresh container.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

public interface FloodlightGroupSettingsView extends View {

    /**
     * Implicitly public static final, like every interface field; serves as the key for a
     * duplicate-name error.
     */
    String ERROR_DUPLICATE_NAME = "error_duplicate_name";

    void enableContainerMasterRefresh(boolean enable);

    void showGroupRenameDialog(FloodlightGroup group);

    void updateWithGroup(GroupItem item);
}
