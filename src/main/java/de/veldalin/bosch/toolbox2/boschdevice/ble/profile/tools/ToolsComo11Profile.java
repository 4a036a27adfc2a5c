package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;

/**
 * Profile for COMO 1.1 tools.
 */


public class ToolsComo11Profile extends ToolsDeviceProfile {

    public static final int BLE_MODULE_VARIANT = 1;
    /**
     * Level is the low seven bits of byte 32, 0..127.
     */
    static final int MASK_BATTERY_LEVEL = 0x7F;
    public static final int MASK_COIN_CELL = 0x01;
    public static final int MASK_PIN = 0x02;
    public static final int MASK_CONNECTIBLE = 0x08;
    static final int META_DATA_BATTERY_LEVEL = 32;
    /**
     * Byte 14 holds the coin-cell (0x01), PIN (0x02) and connectible (0x08) flags. The parser also
     * applies this index to the raw scan record.
     */
    public static final int META_DATA_COMO_ELO = 14;
    /**
     * Matches the offset 8 that the parser hard-codes for the six-byte identifier; keep both in
     * step.
     */
    public static final int META_DATA_TOOL_MAC_ADDRESS = 8;
    // Determines whether the ID represents a serial number or a tool unique number.
    static final int META_DATA_TOOL_ID_TYPE = 21;
    // The tool ID - a 10 ASCII characters long number.
    static final int META_DATA_TOOL_ID = 22;
    // Mask for the tool ID type flag.
    static final int MASK_TOOL_ID_TYPE = 0x01;
    public static final int META_DATA_BLE_MODULE_VARIANT = 0x07;
    /**
     * The Advertising Bosch BLE Service.
     */
    public static final Attribute SERVICE_ADVERTISING = new Attribute("Advertising",
            "org.bluetooth.service.Advertising", "0000FDE8-0000-1000-8000-00805F9B34FB");
    /**
     * The PT commands BLE Service.
     */
    public static final Attribute SERVICE_PT = new Attribute("RB-PT CommandsGlobal",
            "org.bluetooth.service.PTService", "0000FDE8-0000-1000-8000-00805F9B34FB");
    /**
     * Generic Frame Mobile char.
     */
    public static final Attribute CHARACTERISTICS_GENERIC_FRAME = new Attribute("Status",
            "org.bluetooth.characteristic.GenericFrame", "02a6c0b1-0451-4000-b000-fb3210111989");

    /**
     * Default constructor.
     */
    public ToolsComo11Profile() {
        super();
        // SERVICE_PT shares this UUID; this profile advertises only SERVICE_ADVERTISING, in a
        // one-element array.
        advertisingAttribute = SERVICE_ADVERTISING;
        advertisingAttributes = new Attribute[]{advertisingAttribute};
    }
}
