/*
 * Lifecycle states of a device connection, as reported by DeviceController.observeConnection.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble;

public enum ConnectionState {
    FAILED, OPENING, OPENED, CLOSING, CLOSED
}
