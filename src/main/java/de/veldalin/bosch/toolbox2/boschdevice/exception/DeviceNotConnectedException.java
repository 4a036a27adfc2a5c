package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when a device is used that is not connected.
 */
public class DeviceNotConnectedException extends RuntimeException {
    public DeviceNotConnectedException() {
        super("Device not connected");
    }
}
