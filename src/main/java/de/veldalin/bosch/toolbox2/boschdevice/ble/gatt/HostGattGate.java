/*
 * Looks up the GattGateService for a device MAC address and a session id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattGateService;

public interface HostGattGate {
    GattGateService optGattGateService(String deviceMac, String sessionId);
}
