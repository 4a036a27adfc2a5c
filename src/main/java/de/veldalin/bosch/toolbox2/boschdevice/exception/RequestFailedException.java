package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when a tool answers a command with the status "request failed".
 */
public class RequestFailedException extends RuntimeException {
    public RequestFailedException(final Object commandType) {
        super("Request failed for command: " + commandType);
    }
}
