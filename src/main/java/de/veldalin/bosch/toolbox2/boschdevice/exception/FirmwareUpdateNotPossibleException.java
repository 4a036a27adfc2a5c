package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when a firmware update can not be started on the device.
 */
public class FirmwareUpdateNotPossibleException extends RuntimeException {
    public FirmwareUpdateNotPossibleException() {
        super("Firmware update not possible");
    }
}
