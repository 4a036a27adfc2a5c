/*
 * Common contract of the tool and floodlight controllers: connecting, connection state as an
 * Observable, the MAC id, and whether the device is identified.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;

import rx.Observable;

public interface DeviceController {
    boolean isConnected();

    void connect(final boolean autoConnect, boolean reconnect);

    String getMacId();

    void disconnectAtBluetoothTurnOff();

    Observable<ConnectionState> observeConnection();

    boolean isIdentified();
}
