package de.veldalin.bosch.toolbox2.boschdevice.exception;

import android.bluetooth.BluetoothDevice;

/**
 * Thrown when the GATT connection to a device fails.
 */
public class ConnectionFailedException extends RuntimeException {
    public ConnectionFailedException(final BluetoothDevice device) {
        super("Connection failed: " + device);
    }
}
