/*
 * Single Func1 class that routes an Rx callback to one of six FotaControllerImpl methods, chosen
 * by the opcode fixed at construction, and casts the incoming value to the type that method takes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt;

import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func1;

public final class FotaControllerCallFunc1 implements Func1 {
    public final int opcode;
    public final FotaControllerImpl controller;

    @Override
    public final Object call(Object value) {
        // Opcode 0 ignores the value, and any opcode outside 0 to 4 resets the MCU sleep timer.
        // Because the class is raw, a value of the wrong type for the opcode fails with
        // ClassCastException at call time.
        switch (this.opcode) {
            case 0:
                return this.controller.getFotaInitialMetaData();
            case 1:
                return this.controller.installFirmwareWithSleepTimerObservable((ToolDevice) value);
            case 2:
                return this.controller.getFotaPacketForMetaData((FotaPacketMetaData) value);
            case 3:
                return this.controller.fetchFotaImageStatusObservable((ToolDevice) value);
            case 4:
                return this.controller.getSoftwareUpdateStatusObservable((ToolDevice) value);
            default:
                return this.controller.createObservableToResetMcuSleepTimer((ToolDevice) value);
        }
    }

    public FotaControllerCallFunc1(FotaControllerImpl controller, int i) {
        this.opcode = i;
        this.controller = controller;
    }
}
