/*
 * Extends the generic device and group contracts for floodlights. It adds a controller per device
 * id, device requests scoped to a group, and a stream that pairs each floodlight with its
 * connection state.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.List;

import rx.Observable;

public interface FloodlightDevicesManager extends DevicesManager<FloodlightDevice>, GroupsManager<FloodlightGroup> {

    Observable<FloodlightController> getDeviceController(String deviceId);

    Observable<List<FloodlightDevice>> requestDevices(FloodlightGroup floodlightGroup, boolean discoverUnaddedDevices);

    Observable<Pair<FloodlightDevice, ConnectionState>> requestFloodlightConnections();
}
