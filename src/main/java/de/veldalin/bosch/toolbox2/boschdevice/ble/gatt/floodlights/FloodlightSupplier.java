/*
 * Defers a floodlight token call or read call until RxJava invokes it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Func0;

public final class FloodlightSupplier implements Func0 {
    public final FloodlightDevice device;
    public final FloodlightControllerImpl baseObject;
    public final int selectMethod;

    public FloodlightSupplier(FloodlightControllerImpl baseObject, FloodlightDevice device, int selectMethod) {
        this.selectMethod = selectMethod;
        this.baseObject = baseObject;
        this.device = device;
    }

    /**
     * Selector 0 validates the device's access token, 1 reads its data, and any other value adds
     * an access token. The controller method runs on each invocation, not once at construction.
     */
    @Override
    public final Object call() {
        switch (this.selectMethod) {
            case 0:
                return this.baseObject.validateAccessToken(this.device);
            case 1:
                return this.baseObject.readDeviceData(this.device);
            default:
                return this.baseObject.addAccessToken(this.device);
        }
    }
}
