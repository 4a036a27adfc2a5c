/*
 * Captures the arguments of a characteristic read or write result (both UUIDs, the status and the
 * value bytes) so the matching GattCallback delegate can run later as a Runnable.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.bluetooth.BluetoothGatt;

import java.util.UUID;

public final class GattCallbackUpdateRunnable
  implements Runnable
{
  public final int action;
  public final GattGateService.GattCallback callback;
  public final BluetoothGatt gatt;
  public final UUID uuid;
  public final UUID secondUuid;
  public final int status;
  public final byte[] value;

  public GattCallbackUpdateRunnable(GattGateService.GattCallback callback, BluetoothGatt gatt, UUID uuid, UUID secondUuid, int status, byte[] value, int action)
  {
    this.action = action;
    this.callback = callback;
    this.gatt = gatt;
    this.uuid = uuid;
    this.secondUuid = secondUuid;
    this.status = status;
    this.value = value;
  }

  @Override
  public final void run()
  {
    switch(action) {
        // Only action 0 selects the write delegate, and any other value is treated as a read. The
        // value array reference is passed on exactly as stored.
        default:
            GattGateService.GattCallback.delegateOnCharacteristicRead(callback, gatt, uuid, secondUuid, status, value);
            return;
        case 0:
            GattGateService.GattCallback.delegateOnCharacteristicWrite(callback, gatt, uuid, secondUuid, status, value);
            return;
    }
  }
}
