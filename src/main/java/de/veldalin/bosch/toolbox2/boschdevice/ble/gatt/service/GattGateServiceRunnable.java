/*
 * Defers one of two GattGateService calls as a Runnable: action 0 updates the connection state,
 * and any other value disconnects because Bluetooth was turned off.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

public final class GattGateServiceRunnable
  implements Runnable
{
  public final int action;

  public final GattGateService service;

  public GattGateServiceRunnable(GattGateService service, int action)
  {
    this.action = action;
    this.service = service;
  }

  @Override
  public final void run()
  {
    switch (action) {

        default:
            GattGateService.delegateDisconnectAtBluetoothTurnOff(service);
            return;
        case 0:
            GattGateService.delegateUpdateConnectionState(service);
            return;

    }
  }
}
