/*
 * Device chooser: the list takes single or full updates, looks an item up by id, and refreshes
 * from a list of discovered-device strings. It also opens the app for a selection and offers a
 * device type chooser.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.List;

public interface ToolSelectDeviceView extends View {

	void update(Device device);

	void update(List<Device> devicesList);

	void clear();

	Device getDeviceItemFromAdapter(String id);

	void openAppForDevice(Device selectedDevice);

	void refreshBasedOnDiscoveredDevices(List<String> discoveredDevices);

	void showDeviceTypeChooser(ToolDevice toolDevice);
}
