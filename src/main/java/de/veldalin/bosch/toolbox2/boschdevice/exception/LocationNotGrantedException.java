package de.veldalin.bosch.toolbox2.boschdevice.exception;

/**
 * Thrown when the location permission that a scan needs is not granted.
 */
public class LocationNotGrantedException extends RuntimeException {
    public LocationNotGrantedException() {
        super("Location permission not granted");
    }
}
