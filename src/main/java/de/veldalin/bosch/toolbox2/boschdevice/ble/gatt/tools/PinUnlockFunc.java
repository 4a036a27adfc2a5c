/*
 * Sends the held PIN for a stored device through ToolControllerImpl.createObservableToSetPin. Each
 * result goes to PinUnlockCheckFunc, which reads the controller and PIN back from this object to
 * check the lock flag and save the device.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.Observable;
import rx.functions.Func1;

class PinUnlockFunc implements Func1<ToolDevice, Observable<ToolDevice>> {
    final int pin;
    final ToolControllerImpl controller;

    PinUnlockFunc(ToolControllerImpl controller, int pin) {
        this.controller = controller;
        this.pin = pin;
    }

    @Override
    public Observable<ToolDevice> call(final ToolDevice storedDevice) {
        return controller.createObservableToSetPin(storedDevice, pin).flatMap(new PinUnlockCheckFunc(this, storedDevice));
    }
}
