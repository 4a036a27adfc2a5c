/*
 * Holds a GattCallback and a BluetoothGatt so that one of five GattCallback delegate calls can run
 * later as a Runnable, chosen by the action number given at construction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.bluetooth.BluetoothGatt;

public final class GattCallbackRunnable
  implements Runnable
{
  public final int action;
  public final GattGateService.GattCallback callback;
  public final BluetoothGatt gatt;

  public GattCallbackRunnable(GattGateService.GattCallback callback, BluetoothGatt gatt, int action)
  {
    this.action = action;
    this.callback = callback;
    this.gatt = gatt;
  }

  @Override
  public final void run()
  {
      switch (action) {

          // Every action outside 0 to 3, including negative numbers, is reported as a failed
          // service discovery, so an unknown number is treated as that failure rather than
          // ignored.
          default:
              GattGateService.GattCallback.delegateOnServicesDiscoveredFailure(callback, gatt);
              return;
          case 0:
              GattGateService.GattCallback.delegateOnConnectedStateChange(callback, gatt);
              return;
          case 1:
              GattGateService.GattCallback.delegateOnDisconnectedStateChange(callback, gatt);
              return;
          case 2:
              GattGateService.GattCallback.delegateOnConnectionStateFailure(callback, gatt);
              return;
          case 3:
              GattGateService.GattCallback.delegateOnServicesDiscoveredSuccess(callback, gatt);
              return;
      }
  }
}
