package de.veldalin.bosch.toolbox2.rss.util;

/**
 * 
 * Defines app-wide constants
 * 
 */
public final class Constants {
    /*
     * Defines a custom Intent action
     */
    public static final String BROADCAST_ACTION =
        "BROADCAST_ACTION";

    /*
     * Defines the key for the status "extra" in an Intent
     */
    public static final String EXTENDED_SERVICE_STATUS =
        "EXTENDED_SERVICE_STATUS";

    /*
     * Defines the key for the data URL "extra" in an Intent
     */
    public static final String DATA_URL =
        "DATA_URL";
}
