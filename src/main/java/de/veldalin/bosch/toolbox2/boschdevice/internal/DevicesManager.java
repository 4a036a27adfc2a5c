/*
 * Declares the device-management contract for one device type D: look up, read, add, update and
 * delete devices. Each result comes back as an rx Observable. It also covers disconnecting every
 * connected device and copying files from cache.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;

import rx.Observable;

public interface DevicesManager<D extends Device> {

    Observable<D> requestDevice(String id);

    Observable<D> requestDevices();

    Observable<D> requestUnknownDevices();

    Observable<D> updateDevice(D device);

    Observable<D> readDevice(String id);

    Observable<D> readDevices();

    Observable<D> addDevice(D device);

    Observable<D> deleteDevice(D device);

    Observable<ConnectionState> disconnectFromAllConnectedDevices();

    void copyFilesFromCache();
}
