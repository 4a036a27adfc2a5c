package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when an action is repeated before the device is ready for it.
 */
public class ActionPerformedTooFastException extends RuntimeException {
    public ActionPerformedTooFastException() {
        super("Action performed too fast");
    }
}
