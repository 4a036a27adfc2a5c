package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt;

import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func1;

/**
 * One Func1 for several FotaControllerImpl steps. The opcode picks the step, and the input must be
 * the type that step casts to, or a ClassCastException follows.
 */
public final class FotaControllerCallFunc1 implements Func1 {
    public final int opcode;
    public final FotaControllerImpl controller;

    @Override
    public final Object call(Object value) {
        switch (this.opcode) {
            case 0:
                return FotaControllerImpl.requestInitialMetaData(this.controller, (ToolDevice) value);
            case 1:
                return FotaControllerImpl.installFirmwareWithSleepTimer(this.controller, (ToolDevice) value);
            case 2:
                return FotaControllerImpl.fetchPacketForMetaData(this.controller, (FotaPacketMetaData) value);
            case 3:
                return FotaControllerImpl.fetchFotaImageStatus(this.controller, (ToolDevice) value);
            case 4:
                return FotaControllerImpl.fetchSoftwareUpdateStatus(this.controller, (ToolDevice) value);
            // Every opcode other than 0 to 4 lands here and expects a ToolDevice.
            default:
                return FotaControllerImpl.createMcuSleepTimerObservable(this.controller, (ToolDevice) value);
        }
    }

    public FotaControllerCallFunc1(FotaControllerImpl controller, int i) {
        this.opcode = i;
        this.controller = controller;
    }
}
