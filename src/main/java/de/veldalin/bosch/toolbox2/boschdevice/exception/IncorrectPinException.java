package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when a device rejects the PIN it was unlocked with.
 */
public class IncorrectPinException extends RuntimeException {
    public IncorrectPinException(final Object device) {
        super("Incorrect PIN for device: " + device);
    }
}
