package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when a tool reports that a command failed.
 */
public class StpCommandFailedException extends RuntimeException {
    public StpCommandFailedException() {
        super("Command failed");
    }
}
