/*
 * Applies one captured device to each emitted value, using one of eight callbacks picked by
 * `type`. Each case casts the value differently: cases 0 to 2 take a FloodlightController, cases 3
 * and 5 take a FloodlightGroup, and cases 4, 6 and the default take a FloodlightDevice. The last
 * two cases return a Boolean comparison, so they fit as filter predicates; the others pass on
 * whatever the delegate returns.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightDeviceTimeControlBasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import rx.functions.Func1;

public final class DeviceResultRouter implements Func1 {

    // selects which callback handles the value for the device
    public final int type;
    public final FloodlightDevice device;

    public DeviceResultRouter(FloodlightDevice device, int type) {
        this.type = type;
        this.device = device;
    }

    @Override
    public final Object call(Object value) {
        switch (type) {
            // Cases 0 and 1 make the identical call, so either number gives the same behaviour.
            case 0:
                return FloodlightSelectDevicePresenter.connectAndRequestDevice(device, (FloodlightController) value);
            case 1:
                return FloodlightSelectDevicePresenter.connectAndRequestDevice(device, (FloodlightController) value);
            case 2:
                return FloodlightDeviceTimeControlBasePresenter.requestDeviceIfConnected(device, (FloodlightController) value);
            case 3:
                return FloodlightDevicesManagerImpl.keepDevice(device, (FloodlightGroup) value);
            case 4:
                return FloodlightDevicesManagerImpl.buildConnectedDevice(device, (FloodlightDevice) value);
            case 5:
                return FloodlightDevicesManagerImpl.containsDevice(device, (FloodlightGroup) value);
            // Compares whole devices through `FloodlightDevice.equals`. By contrast, the default
            // branch compares only the id fields, so two devices with the same id but other
            // differing fields match there and not here.
            case 6:
                return device.equals((FloodlightDevice) value);
            default:
                // The emitted device's id is the receiver, and the captured device's id is the
                // argument.
                return ((FloodlightDevice) value).id.equals(device.id);
        }
    }
}
