/*
 * Device profile for floodlight tools. It lists the advertising service UUIDs that identify the
 * different floodlight variants, the light-control service and its characteristics, and the byte
 * offsets and bit masks into manufacturer data that FloodlightManufacturerData reads. HELIOS is
 * reported as the single advertising attribute, while all four advertising UUIDs form the list.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;

import java.util.Arrays;

public class FloodlightDeviceProfile implements DeviceProfile {

    public static final int BLE_MODULE_VARIANT = 64; // bit 6

    /**
     * The ASCII tool number is read from byte 22 up to byte 32, exclusive.
     */
    public static final int META_DATA_TOOL_ID = 22;

    static final int META_DATA_FLOODLIGHT_UUID = 14; // offset of the floodlight UUID in the manufacturer data
    /**
     * For non-Buffalo modules, the MAC address starts at byte 5 and runs for six bytes.
     */
    static final int META_DATA_FLOODLIGHT_MAC_ADDRESS = 5;
    static final int MASK_COIN_CELL = 1;
    /**
     * For non-Buffalo modules, byte 11 holds both the coin-cell flag (bit 0, MASK_COIN_CELL) and
     * the pin flag (bit 1, MASK_PIN); Buffalo modules read these flags from byte 14 instead.
     */
    static final int DATA_BATTERY_PIN_OFFSET = 11;
    public static final int MASK_PIN = 2;

    private static final String SERVICE_NAME = "Advertising";
    private static final String SERVICE_TYPE = "org.bluetooth.service.Advertising";

    static final Attribute SERVICE_ADVERTISING_HELIOS = new Attribute(SERVICE_NAME, SERVICE_TYPE, "30304c0d-511c-4e43-b701-09da37455430");
    static final Attribute SERVICE_ADVERTISING_EOS = new Attribute(SERVICE_NAME, SERVICE_TYPE, "30304c0d-511c-4e43-b702-09da37455430");
    static final Attribute SERVICE_ADVERTISING_HELIOS_2 = new Attribute(SERVICE_NAME, SERVICE_TYPE, "30304c0d-511c-4e43-b703-09da37455430");
    /**
     * This entry uses the Bluetooth base UUID form with a 16-bit value, unlike the three 128-bit
     * vendor UUIDs above it.
     */
    public static final Attribute SERVICE_ADVERTISING_BUFFALO = new Attribute(SERVICE_NAME, SERVICE_TYPE, "0000FDE8-0000-1000-8000-00805F9B34FB");

    public static final Attribute SERVICE_LIGHT_CONTROL = new Attribute("Light Control", "org.bluetooth.service.LightControl", "18e36944-1e10-4db6-99f9-bfaa5e323d85");
    public static final Attribute CHARACTERISTICS_STATUS = new Attribute("Status", "org.bluetooth.characteristic.OnOffBrightness", "18e36944-1e10-4db6-99f9-bfaa5e333d85");
    public static final Attribute CHARACTERISTICS_TIMER = new Attribute("Timer", "org.bluetooth.characteristic.TimerControl", "18e36944-1e10-4db6-99f9-bfaa5e343d85");
    public static final Attribute CHARACTERISTICS_SET_OF_PINS = new Attribute("SetOfPins", "org.bluetooth.characteristic.SetOfPins", "18e36944-1e10-4db6-99f9-bfaa5e353d85");
    public static final Attribute CHARACTERISTICS_BATTERY_INFORMATION = new Attribute("BatteryInformation", "org.bluetooth.characteristic.BatteryInformation", "18e36944-1e10-4db6-99f9-bfaa5e363d85");
    /**
     * UUID.fromString accepts hex digits in either case, so the upper-case strings parse the same
     * way as lower-case ones.
     */
    public static final Attribute CHARACTERISTICS_FACTORY_RESET = new Attribute("FactoryReset", "org.bluetooth.characteristic.FactoryReset", "18E36944-1E10-4DB6-99F9-BFAA5E383D85");
    public static final Attribute CHARACTERISTICS_ACCESS_TOKEN = new Attribute("AccessToken", "org.bluetooth.characteristic.AccessToken", "18E36944-1E10-4DB6-99F9-BFAA5E373D85");

    private static final Attribute advertisingAttribute = SERVICE_ADVERTISING_HELIOS;
    /**
     * getAdvertisingAttributes returns this array itself, not a copy, and equals and hashCode
     * compare it by content.
     */
    private final Attribute[] advertisingAttributes = {SERVICE_ADVERTISING_HELIOS, SERVICE_ADVERTISING_EOS,SERVICE_ADVERTISING_HELIOS_2,SERVICE_ADVERTISING_BUFFALO};

    @Override
    public Attribute getAdvertisingAttribute() {
        return advertisingAttribute;
    }

    @Override
    public Attribute[] getAdvertisingAttributes() {
        return advertisingAttributes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FloodlightDeviceProfile that = (FloodlightDeviceProfile) o;

        // Every instance starts with the same array contents, so instances compare equal and share
        // a hash code while the array is unchanged.
        return Arrays.equals(advertisingAttributes, that.advertisingAttributes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(advertisingAttributes);
    }
}
