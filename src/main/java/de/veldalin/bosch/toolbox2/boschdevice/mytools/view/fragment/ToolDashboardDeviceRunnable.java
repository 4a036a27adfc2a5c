/*
 * Defers work on a captured Device to ToolDashboardFragment until it is run: selector 0 calls
 * applyDeviceUpdate, and any other selector calls applyAuthorizedTool, each with the device
 * reference stored at construction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import de.veldalin.bosch.toolbox2.boschdevice.model.Device;

public final class ToolDashboardDeviceRunnable implements Runnable {
  public final int selector;
  public final ToolDashboardFragment fragment;
  public final Device device;

  public ToolDashboardDeviceRunnable(ToolDashboardFragment fragment, Device device, int selector) {
    this.selector = selector;
    this.fragment = fragment;
    this.device = device;
  }

  @Override
  public final void run() {
    switch (this.selector) {
      case 0: this.fragment.applyDeviceUpdate(this.device); break;
      default:this.fragment.applyAuthorizedTool(this.device);
    }
  }
}
