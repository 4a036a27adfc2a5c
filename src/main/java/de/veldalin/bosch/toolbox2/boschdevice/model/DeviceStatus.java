/*
 * Declaration order matters: Device.compareTo sorts unconnected devices by ordinal.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model;

public enum DeviceStatus {

    ACTIVE_SAVED,
    INACTIVE_SAVED,
    OTHER
}
