/*
 * Receives a Bluetooth device's bond state change with both the new and the previous state.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.bluetooth.BluetoothDevice;

public interface BondStateCallback {

    public void onBondStateChanged(BluetoothDevice device, int state, int prevState);
}
