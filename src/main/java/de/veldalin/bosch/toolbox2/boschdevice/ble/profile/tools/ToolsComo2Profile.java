/*
 * Holds the COMO2 advertisement offsets and bit masks that Como2ManufacturerDataParser reads,
 * along with the BLE attributes and fixed period values for this tool family. The constructor
 * registers a single advertising attribute.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;

/**
 * Profile for COMO2 tools.
 */


public class ToolsComo2Profile extends ToolsDeviceProfile implements DeviceProfile {

    public static final int BLE_MODULE_VARIANT = 2;
    /**
     * Byte 9 packs five flags into its low five bits, one per mask below, and byte 8 splits into a
     * seven-bit battery level and a top-bit coin-cell flag.
     */
    static final int META_DATA_COMO_ELO = 9;
    static final int META_DATA_BATTERY_LEVEL = 8;
    static final int MASK_BATTERY_LEVEL = 0x7F; //0111 1111
    static final int MASK_COIN_CELL = 0x80; //1000 0000
    // LSB to MSB
    static final int MASK_TOOL_POWER_SOURCE_TYPE = 0x01; //[0000] 0001
    static final int MASK_ELO_AWAKE = 0x02; //[0000] 0010
    static final int MASK_WAKE_UP_ALLOWED = 0x04; //[0000] 0100
    static final int MASK_PIN = 0x08; //[0000] 1000
    static final int MASK_APP_CONNECTED = 0x10; // [0001] 0000
    /**
     * The ten-byte identifier starts at offset 10 and ends at 19, so it covers the four
     * serial-number bytes that start at 16.
     */
    static final int META_DATA_TOOL_UNIQUE_IDENTIFIER = 10;
    static final int META_DATA_TOOL_SERIAL_NUMBER = 16;
    /**
     * The Advertising Bosch BLE Service.
     */
    private static final Attribute SERVICE_ADVERTISING = new Attribute("Advertising",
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
            "org.bluetooth.characteristic.GenericFrame", "02a6c0a1-0451-4000-b000-fb3210111989");

    public ToolsComo2Profile() {
        super();
        // Sets the inherited fields to the single advertising service, which shares its UUID with
        // SERVICE_PT.
        advertisingAttribute = SERVICE_ADVERTISING;
        advertisingAttributes = new Attribute[]{advertisingAttribute};

    }

    public static long getMaxPeriodForAllowingConnection() {
        // This is 10000 plus 8, giving 10008.
        return 10000 + 8;
    }

    public static long getInactivePeriodForToolAwake() {
        return 20000;
    }

    public static long getInactivePeriodForToolAsleep() {
        return 30000;
    }
}
