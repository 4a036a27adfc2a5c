/*
 * Binds a GattGateService to a list of devices so that pushing or clearing their tasks can run
 * later as a Runnable.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import java.util.List;

public final class GattGateListRunnable
  implements Runnable
{
  public final int action;

  public final GattGateService service;
  public final List devices;

  public GattGateListRunnable(GattGateService service, List devices, int action)
  {
    this.action = action;
    this.service = service;
    this.devices = devices;
  }

  @Override
  public final void run()
  {
    switch (action) {

        // Action 0 clears and any other value pushes. The raw list is handed over as stored, with
        // its element type unchecked here.
        default:
            GattGateService.delegatePushTasks(service, devices);
            return;
        case 0:
            GattGateService.delegateClearTasks(service, devices);
            return;

    }
  }
}
