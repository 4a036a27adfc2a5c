/*
 * Binds a device to a dialog button so that a click calls one of four static ToolDevicesFragment
 * handlers, picked by action: 0 registerDeviceWarranty, 1 invokeRepairConfirm, 2
 * showInfoDialogClick, any other code deleteDeviceFromDialog. Each handler receives the fragment,
 * the device captured at construction, and the dialog and button index exactly as Android passed
 * them.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.content.DialogInterface;

import de.veldalin.bosch.toolbox2.boschdevice.model.Device;

public final class DeviceDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ToolDevicesFragment fragment;
    public final Device device;

    public DeviceDialogClickListener(ToolDevicesFragment fragment, Device device, int i) {
        this.action = i;
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                ToolDevicesFragment.registerDeviceWarranty(fragment, device, dialog, which);
                return;
            case 1:
                ToolDevicesFragment.invokeRepairConfirm(fragment, device, dialog, which);
                return;
            case 2:
                ToolDevicesFragment.showInfoDialogClick(fragment, device, dialog, which);
                return;
            default:
                ToolDevicesFragment.deleteDeviceFromDialog(fragment, device, dialog, which);
                return;
        }
    }
}
