package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when a tool answers a command with the status "access level not granted".
 */
public class AccessLevelNotGrantedException extends RuntimeException {
    public AccessLevelNotGrantedException(final Object commandType) {
        super("Access level not granted for command: " + commandType);
    }
}
