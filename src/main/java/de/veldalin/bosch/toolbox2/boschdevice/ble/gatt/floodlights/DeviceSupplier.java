/*
 * Defers a PIN call until RxJava asks for it, on either a floodlight controller or a tool
 * controller.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller.ToolControllerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.functions.Func0;

public final class DeviceSupplier implements Func0 {
    public final Device device;
    public final Object baseObject;
    public final int pin;
    public final int selectMethod;

    public DeviceSupplier(Object baseObject, Device device, int pin, int selectMethod) {
        this.selectMethod = selectMethod;
        this.baseObject = baseObject;
        this.device = device;
        this.pin = pin;
    }

    /**
     * Selector 0 unlocks a floodlight with the stored PIN. Every other value writes the PIN to a
     * tool, so baseObject and device must then be a ToolControllerImpl and a ToolDevice, or the
     * casts fail.
     */
    @Override
    public final Object call() {
        switch (this.selectMethod) {
            case 0:
                return ((FloodlightControllerImpl) this.baseObject).unlockWithPin((FloodlightDevice) this.device, this.pin);
            default:
                return ToolControllerImpl.writePin((ToolControllerImpl) this.baseObject, (ToolDevice) this.device, this.pin);
        }
    }
}
