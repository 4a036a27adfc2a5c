/*
 * Func1 bound to a controller and a fixed device; it combines that device with the value each
 * callback receives and chooses the controller method by opcode.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt;

import app.proto.BooleanSetting;

import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacket;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func1;

public final class FotaDeviceCallFunc1 implements Func1 {
    public final int opcode;
    public final FotaControllerImpl controller;
    public final ToolDevice device;

    @Override
    public final Object call(Object value) {
        // Opcodes 0 and 1 cast the value to ToolDevice, and 2 and 3 cast it to FotaPacket. Any
        // other opcode ignores the value and launches the firmware install for the bound device. A
        // value of the wrong type fails with ClassCastException.
        switch (this.opcode) {
            case 0:
                return this.controller.stopFotaAndEmitDeviceObservable(this.device, (ToolDevice) value);
            case 1:
                return this.controller.updateToolRecordObservable(this.device, (ToolDevice) value);
            case 2:
                return this.controller.sendFotaPacketEndpointObservable(this.device, (FotaPacket) value);
            case 3:
                return this.controller.fetchFotaMetaDataStatusObservable(this.device, (FotaPacket) value);
            default:
                return this.controller.launchFirmwareInstallForTool(this.device);
        }
    }

    public FotaDeviceCallFunc1(FotaControllerImpl controller, ToolDevice device, int i) {
        this.opcode = i;
        this.controller = controller;
        this.device = device;
    }
}
