package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when the device does not accept the app's access token.
 */
public class NotAuthorizedException extends RuntimeException {
    public NotAuthorizedException() {
        super("Not authorized");
    }
}
