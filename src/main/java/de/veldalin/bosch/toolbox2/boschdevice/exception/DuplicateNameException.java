package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when a name is already given to another device.
 */
public class DuplicateNameException extends RuntimeException {
    public DuplicateNameException() {
        super("Duplicate name");
    }
}
