/*
 * Func0 bound to a controller and a device: opcode 0 sends the firmware install for that device,
 * and any other opcode fetches the MCU sleep timer reset. Each call invokes the controller method
 * again.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func0;

public final class FotaDeviceCallFunc0 implements Func0 {
    public final int opcode;
    public final FotaControllerImpl controller;
    public final ToolDevice device;

    @Override
    public final Object call() {
        switch (this.opcode) {
            case 0:
                return this.controller.sendInstallFirmwareObservable(this.device);
            default:
                return this.controller.fetchMcuSleepTimerResetObservable(this.device);
        }
    }

    public FotaDeviceCallFunc0(FotaControllerImpl controller, ToolDevice device, int i) {
        this.opcode = i;
        this.controller = controller;
        this.device = device;
    }
}
