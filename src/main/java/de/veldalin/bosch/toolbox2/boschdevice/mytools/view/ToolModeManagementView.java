/*
 * Manages a tool's modes: it renders the device, its mode library and the current configuration,
 * removes modes, and runs a custom mode wizard. A take-over wizard receives the current and new
 * configurations plus the tool age. It reports saves, feature update results, authorization and
 * connection changes, and supplies a DefaultsProvider for each tool category.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.BondStateListenerView;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;

public interface ToolModeManagementView extends BondStateListenerView {

	/**
	 * Ids 10 and 11 match the other tool views; 12 and 13 separate duplicate settings from
	 * duplicate names, and 17 marks unsaved changes.
	 */
	Integer INFO_DEVICE_LOST_CONNECTION = 10;
	Integer INFO_DEVICE_TRIGGER_TO_CONNECT = 11;
	Integer INFO_CUSTOM_MODE_SETTINGS_ALREADY_EXISTING = 12;
	Integer INFO_CUSTOM_MODE_NAME_ALREADY_EXISTING = 13;
	Integer INFO_CUSTOM_MODE_UNSAVED_CHANGES = 17;

	String ERROR_TRANSFERRED_WIZARD_SETTINGS = "error_wizard_settings_transferred";

	void startCreateCustomModeWizard();

	void updateView(ToolDevice toolDevice, ToolModesLibrary library, ModeConfiguration currentModeConfiguration);

	void remove(ModeConfiguration modeConfiguration);

	boolean isInfoDialogShowing();

	void closeInfoDialog();

	void onConnectionChanged(boolean connected);

	void onModeSavedSuccessfully();

	void onShowModeTakeOverWizard(ModeConfiguration currentModeConfiguration, ModeConfiguration newModeConfiguration, int toolAge);

	void onFeatureUpdateCompleted(boolean success);

	void onToolAuthorized(Device device, boolean shouldShowModeManagement);

	DefaultsProvider getParametersProviderForToolCategory(String toolCategory);

	boolean shouldOverwriteToolSettingsWithWizardSettings();

	boolean isCustomModeWizardInProgress();

	void closeCustomModeWizard();
}
