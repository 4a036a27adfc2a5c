package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

/**
 * Major version numbers used to tell chip generations apart.
 */

public class ChipVersioning {
    /**
     * First major software version with firewall.
     */
    public static int SOFTWARE_VERSION_WITH_FIREWALL_MAJOR = 5;
    /**
     * First major version of the new bootloader.
     */
    public static int NEW_BOOTLOADER_VERSION_MAJOR = 4;

}
