/*
 * Shows tool information from a tool device with its info, or from device data alone. It shows
 * help for a spec item, checks or closes its info dialog, and toggles connection status updates.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.BondStateListenerView;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.ToolSpecItem;

public interface ToolInfoView extends BondStateListenerView {

	Integer INFO_DEVICE_LOST_CONNECTION = 10;
	Integer INFO_DEVICE_TRIGGER_TO_CONNECT = 11;

	void updateView(ToolDevice toolDevice, ToolInfo toolInfo);

	void updateViewWithDeviceData(ToolDevice toolDevice);

	boolean isInfoDialogShowing();

	void closeInfoDialog();

	void enableConnectionStatusUpdates(boolean enable);

	void showHelpForItem(ToolSpecItem toolSpecItem);


}
