/*
 * Packs an int code with a target so that one GattGateService call can run later as a Runnable.
 * The action number picks the call and also fixes the type that target is cast to.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

public final class GattCallbackIntRunnable
  implements Runnable
{
  public final int action;
  public final Object target;
  public final int code;

  public GattCallbackIntRunnable(int code, int action, Object target)
  {
    this.action = action;
    this.target = target;
    this.code = code;
  }

  @Override
  public final void run()
  {
    switch (action) {
        // Any action other than 0 or 1 lands here, so target must then be a GattGateService.
        // Actions 0 and 1 need a GattCallback, and a mismatch throws ClassCastException in run.
        default:
            GattGateService.delegateRequestMtu((GattGateService)target, code);
            return;
        case 0:
            GattGateService.GattCallback.delegateOnReadRemoteRssi((GattGateService.GattCallback) target, code);
            return;
        case 1:
            GattGateService.GattCallback.delegateOnMtuChanged((GattGateService.GattCallback) target, code);
            return;
    }
  }
}
