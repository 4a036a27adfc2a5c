package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when the BLUETOOTH_SCAN permission is not granted.
 */
public class BluetoothScanNotGrantedException extends RuntimeException {
    public BluetoothScanNotGrantedException() {
        super("BLUETOOTH_SCAN permission not granted");
    }
}
