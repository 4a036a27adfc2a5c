/*
 * Posts one of three ToolDevicesFragment steps for a single device, chosen by action: 0 removes
 * the device's item, 1 updates it, and any other code calls showDeleteDeviceDialogPost. Each
 * branch hands the fragment and the captured device to a static helper on ToolDevicesFragment.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import de.veldalin.bosch.toolbox2.boschdevice.model.Device;

public final class DeviceActionRunnable implements Runnable {
    public final int action;
    public final ToolDevicesFragment fragment;
    public final Device device;

    public DeviceActionRunnable(ToolDevicesFragment fragment, Device device, int i) {
        this.action = i;
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ToolDevicesFragment.removeDeviceItem(fragment, device);
                return;
            case 1:
                ToolDevicesFragment.updateDeviceItem(fragment, device);
                return;
            default:
                ToolDevicesFragment.showDeleteDeviceDialogPost(fragment, device);
                return;
        }
    }
}
