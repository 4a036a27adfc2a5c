package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown for a message that is to be dropped without an answer.
 */
public class IgnoreMessageException extends RuntimeException {
    public IgnoreMessageException() {
        super("Message ignored");
    }
}
