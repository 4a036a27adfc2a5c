/*
 * Describes one BLE device profile as constants plus an advertising attribute: the advertising
 * service, command service and generic-frame characteristic attributes, bit masks for flag bytes,
 * and numeric codes for metadata fields. Instances compare and hash by their advertising attribute
 * alone.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;

public class ToolsDeviceProfile implements DeviceProfile {
    public static final int BLE_MODULE_VARIANT = 0;
    public static final Attribute SERVICE_ADVERTISING = new Attribute("Advertising", "org.bluetooth.service.Advertising", "02a6c0e0-0451-4000-b000-fb3210111989");
    public static final Attribute SERVICE_PT = new Attribute("RB-PT CommandsGlobal", "org.bluetooth.service.PTService", "02a6c0e0-0451-4000-b000-fb3210111989");
    public static final Attribute CHARACTERISTICS_GENERIC_FRAME = new Attribute("Status", "org.bluetooth.characteristic.GenericFrame", "02a6c0e1-0451-4000-b000-fb3210111989");
    /**
     * Masks 1, 2, 4 and 8 each cover exactly one bit, so they can be tested independently with a
     * bitwise AND.
     */
    public static final int MASK_TOOL_ID_TYPE = 1;
    public static final int MASK_PIN = 2;
    public static final int MASK_WAKE_UP_ALLOWED = 4;
    public static final int MASK_CONNECTIBLE = 8;
    /**
     * 127 is 0x7F, which keeps the low seven bits of a byte, so a masked value lies between 0 and
     * 127.
     */
    public static final int MASK_BATTERY_LEVEL = 127;
    public static final int MASK_COIN_CELL = 1;
    public static final int META_DATA_TOOL_MAC_ADDRESS = 5;
    public static final int META_DATA_COMO_ELO = 11;
    public static final int META_DATA_BATTERY_LEVEL = 43;
    public static final int META_DATA_TOOL_ID_TYPE = 32;
    public static final int META_DATA_TOOL_ID = 33;

    Attribute[] advertisingAttributes = new Attribute[]{
            SERVICE_ADVERTISING,
    };

    /**
     * Sole input to equals and hashCode. It starts as SERVICE_ADVERTISING, so two instances are
     * equal unless this package-visible field is reassigned.
     */
    Attribute advertisingAttribute = SERVICE_ADVERTISING;

    @Override
    public Attribute getAdvertisingAttribute() {
        return advertisingAttribute;
    }

    @Override
    public Attribute[] getAdvertisingAttributes() {
        return new Attribute[0];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ToolsDeviceProfile that = (ToolsDeviceProfile) o;

        return advertisingAttribute.equals(that.advertisingAttribute);

    }

    @Override
    public int hashCode() {
        return advertisingAttribute.hashCode();
    }
}
