/*
 * Lists devices, taking single-device or whole-list updates and removing devices. It shows delete,
 * unlock, repair and register dialogs for a device and closes or queries the info dialog per tool.
 * It also reports first-start and authorization state, reacts to bonding and Fota updates, and
 * shows how many connected modules have an update pending.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.BondStateListenerView;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.List;

public interface ToolDevicesView extends BondStateListenerView {

	/**
	 * Declared as plain int here, while ToolDashboardView and ToolInfoView declare the same values
	 * 10 and 11 as Integer.
	 */
	int INFO_DEVICE_LOST_CONNECTION = 10;
	int INFO_DEVICE_TRIGGER_TO_CONNECT = 11;

	void update(Device device);

	void update(List<Device> modulesList);

	void showDeleteDeviceDialog(Device device);
	
	void showDeviceUnlockingDialog(Device device);

	void clear();

	void removeDevice(Device device);

	boolean isFirstAppStart();

	boolean isDeviceJustAddedToSet(String key);

	void showDeviceRepairConfirmDialog(Device device);

	void closeInfoDialogForTool(Device device);

	boolean isInfoDialogShowingForTool(Device device);

	void onAuthorizationCompleted();

	boolean isAuthorizationViewShown();
	
	void showDeviceRegisterConfirmDialog(Device device);

	void onBondingStateUpdate(DeviceBondingState deviceBondingState);

	void updateConnectedModulesWithPendingUpdate(int numberOfModules);

	void onFotaUpdate(Pair<FotaPacketMetaData, ToolDevice> fotaPacketMetaDataToolDevicePair);

}
