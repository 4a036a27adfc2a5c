/*
 * Contract for exposing a device's advertising service attributes, both one and all.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile;

public interface DeviceProfile {
    Attribute getAdvertisingAttribute();
    Attribute[] getAdvertisingAttributes();
}
