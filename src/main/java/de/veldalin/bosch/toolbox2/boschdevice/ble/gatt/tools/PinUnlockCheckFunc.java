/*
 * Second stage of the PIN unlock chain. PinUnlockFunc passes it each device emitted after the
 * set-lock write. A device that still reports locked becomes an IncorrectPinException error.
 * Otherwise the stored device is saved as unlocked with the new PIN.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools;

import de.veldalin.bosch.toolbox2.boschdevice.exception.IncorrectPinException;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.Observable;
import rx.functions.Func1;

class PinUnlockCheckFunc implements Func1<ToolDevice, Observable<ToolDevice>> {
    final ToolDevice storedDevice;

    final PinUnlockFunc outer;

    PinUnlockCheckFunc(PinUnlockFunc outer, ToolDevice storedDevice) {
        this.outer = outer;
        this.storedDevice = storedDevice;
    }

    @Override
    public Observable<ToolDevice> call(final ToolDevice newDevice) {
        if (newDevice.locked) {
            return  Observable.error(new IncorrectPinException(newDevice));
        }
        // Starts from the device as it was stored before the write, so only the connected flag,
        // status, lock flag and local PIN change. The lock flag is always false here, because the
        // locked case returned above. isConnected runs ThreadUtils.ensureMainThread first.
        final ToolDevice.Builder updatedDevice = ToolDevice.builder()
                .setFrom(storedDevice)
                .setConnected(outer.controller.isConnected())
                .setStatus(DeviceStatus.ACTIVE_SAVED)
                .setLocked(newDevice.locked)
                .setLocalPin(outer.pin);
        return outer.controller.toolStorage.deviceRepository.update(updatedDevice.build());
    }
}
