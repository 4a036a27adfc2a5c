/*
 * Renders a tool dashboard from a tool device with its features, or from a plain device, and can
 * update a single feature. It shows alerts and info dialogs and hides infos by id. A confirmation
 * dialog is offered before a feature change, and the outcome arrives through
 * onFeatureUpdateCompleted. It also reacts to authorization, bonding-state and Fota updates and
 * exposes its current ToolFeatures.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.BondStateListenerView;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

public interface ToolDashboardView extends BondStateListenerView {

	/**
	 * Info ids are boxed Integer constants; 3 and 4 recur in ToolSettingsView, and 10 and 11 carry
	 * the same meaning in the other tool views.
	 */
	Integer INFO_DEVICE_DISCONNECTED = 3;
	Integer INFO_DEVICE_RESET = 4;
	Integer INFO_COIN_LOW = 5;
	Integer INFO_TO_LOCK = 6;
	Integer INFO_DEVICE_LOST_CONNECTION = 10;
	Integer INFO_DEVICE_TRIGGER_TO_CONNECT = 11;
	Integer INFO_DEVICE_ALREADY_CONNECTED_TO_MOBILE = 12;
	Integer INFO_CONFIRM_CHANGES = 13;

	String ERROR_SETTING_NOT_CONFIRMED = "error_setting_not_confirmed";

	void updateView(ToolDevice toolDevice, ToolFeatures toolFeatures);

	void updateView(Device device);

	void updateViewWithFeature(Feature<?> feature);

	void showAlertAsDialog(ToolAlert alert);

	void closeInfoDialog();

	boolean isInfoDialogShowing();

	void showConfirmDialogForChangingFeature(Feature<?> feature);

	void enableConnectionStatusUpdates(boolean enable);

	boolean isToolJustAddedToList();

	void onFeatureUpdateCompleted(boolean success);

	void onToolAuthorized(Device device);

	void hideInfo(int infoId);

	ToolFeatures getToolFeatures();

	void onBondingStateUpdate(DeviceBondingState deviceBondingState);

	void onFotaUpdate(Pair<FotaPacketMetaData, ToolDevice> fotaPacketMetaDataToolDevicePair);

	boolean showInitialAuthorization(ToolDevice toolDevice);

}
