/*
 * Contract for a screen about firmware updates: an install timeout, two info message codes and
 * three error keys, plus actions to start or postpone installation.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;

/**
 * View to display information related to firmware update.
 */

public interface OtaUpdateView extends View {

    int INSTALL_TIMEOUT = 45;

    Integer INFO_CONFIRM_FIRMWARE_UPDATE = 45;
    Integer INFO_INSTALL_FIRMWARE_COMPLETE = 46;

    String ERROR_TOOL_NOT_ELIGIBLE_FOR_FIRMWARE_UPDATE = "tool_not_eligible_for_firmware_update";
    String ERROR_INSTALL_FIRMWARE_FAILED = "install_firmware_failed";
    String ERROR_INSTALL_FIRMWARE_INCOMPLETE = "install_firmware_incomplete";

    /**
     * Begins firmware installation.
     */

    void installFirmware();

    /**
     * Postpones firmware installation.
     */

    void postponeFirmwareInstall();
}
