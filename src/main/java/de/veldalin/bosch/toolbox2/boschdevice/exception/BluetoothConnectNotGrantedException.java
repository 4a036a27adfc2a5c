package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when the BLUETOOTH_CONNECT permission is not granted.
 */
public class BluetoothConnectNotGrantedException extends RuntimeException {
    public BluetoothConnectNotGrantedException() {
        super("BLUETOOTH_CONNECT permission not granted");
    }
}
