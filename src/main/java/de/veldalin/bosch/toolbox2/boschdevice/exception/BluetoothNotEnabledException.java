package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when Bluetooth is switched off.
 */
public class BluetoothNotEnabledException extends RuntimeException {
    public BluetoothNotEnabledException() {
        super("Bluetooth is not enabled");
    }
}
