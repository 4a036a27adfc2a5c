package de.veldalin.bosch.toolbox2.boschdevice.ble.exception;

/**
 * The exception that will be thrown when a connected device doesn't have such Bluetooth Low Energy characteristic.
 *
 */
public class NotFoundCharacteristicException extends RuntimeException {
    /**
     * The UUID only goes into the message text and is not kept as a field.
     */
    public NotFoundCharacteristicException(final String uuid) {
        super("The device does'n have such BLE characteristic: " + uuid);
    }
}
