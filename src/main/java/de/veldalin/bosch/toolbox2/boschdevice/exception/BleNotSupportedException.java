package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when the device has no Bluetooth Low Energy.
 */
public class BleNotSupportedException extends RuntimeException {
    public BleNotSupportedException() {
        super("Bluetooth Low Energy is not supported");
    }
}
