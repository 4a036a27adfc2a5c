/*
 * View contract for a device list that is updated one FloodlightDevice at a time or with a whole
 * list, and that opens rename and unlock dialogs for a device.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import java.util.List;

public interface FloodlightDevicesView extends View {

    void update(FloodlightDevice device);

    void updateList(List<FloodlightDevice> devices);

    void showDeviceRenameDialog(FloodlightDevice device);

    void showDeviceUnlockingDialog(FloodlightDevice device);
}
