/*
 * Extends OtaUpdateView with a method showing the pending settings update queue size and a switch
 * for tool updates.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.fota.view.OtaUpdateView;

public interface ToolSettingsView extends OtaUpdateView {

	Integer INFO_DEVICE_DISCONNECTED = 3;
	Integer INFO_DEVICE_RESET = 4;

	void showPendingSoftwareUpdates(int pendingSettingsUpdatesQueueSize);

	void enableToolUpdates(boolean enabled);

}
