/*
 * Maps a signal strength reading onto a level from MIN_LEVEL (1) up to 5.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble;

/**
 * Utility class to adjusts RSSI values to tool levels.
 */
public final class RssiUtils {

    private final static int MIN_RSSI_LEVEL = -99;
    public final static int MIN_LEVEL = 1;
    private final static int MAX_RSSI_LEVEL = 0;

    private RssiUtils() {
        // prevent instantiation
    }

    /**
     * Thresholds: -55 and above gives 5, -70 to -56 gives 4, -80 to -71 gives 3, -90 to -81 gives
     * 2, and anything lower gives 1. For example, -75 yields 3, and -120 is clamped to -99 and
     * yields 1.
     */
    public static int getRssiLevel(int rssi) {
        int rssiParam = rssi;
        if (rssi < MIN_RSSI_LEVEL) {
            rssiParam = MIN_RSSI_LEVEL;
        }
        if (rssiParam > MAX_RSSI_LEVEL) {
            rssiParam = MAX_RSSI_LEVEL;
        }

        if (rssi >= -55)
            return 5;
        else if (rssiParam >= -70)
            return 4;
        else if (rssiParam >= -80)
            return 3;
        else if (rssiParam >= -90)
            return 2;
        else
            return MIN_LEVEL;
    }
}
