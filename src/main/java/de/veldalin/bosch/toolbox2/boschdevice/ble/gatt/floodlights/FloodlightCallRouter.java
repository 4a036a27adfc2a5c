/*
 * Routes one RxJava item to a static FloodlightControllerImpl step picked by the selectMethod
 * number, so a single class serves as many different mapping and side-effect functions.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Action1;
import rx.functions.Func1;

public final class FloodlightCallRouter implements Func1 {
    public final FloodlightControllerImpl baseObject;
    public final int selectMethod;

    public FloodlightCallRouter(FloodlightControllerImpl baseObject, int selectMethod) {
        this.selectMethod = selectMethod;
        this.baseObject = baseObject;
    }

    /**
     * Selectors 0 to 7 and 9 each name one step, while 3, 8 and any unlisted value all reach
     * persistAuthorizedDevice through the shared default label. Every case casts the item to
     * FloodlightDevice except 6, which expects a Feature, so a wrong item type throws
     * ClassCastException.
     */
    @Override
    public Object call(Object obj) {
        switch (this.selectMethod) {
            case 0:
                return FloodlightControllerImpl.updateRssi(this.baseObject, (FloodlightDevice) obj);
            case 1:
                return FloodlightControllerImpl.clearTokensOf(this.baseObject, (FloodlightDevice) obj);
            case 2:
                return FloodlightControllerImpl.readDevice(this.baseObject, (FloodlightDevice) obj);
            case 3:
            default:
                return FloodlightControllerImpl.persistAuthorizedDevice(this.baseObject, (FloodlightDevice) obj);
            case 4:
                return FloodlightControllerImpl.cacheAppliedDevice(this.baseObject, (FloodlightDevice) obj);
            case 5:
                return FloodlightControllerImpl.enableDeviceUpdates(this.baseObject, (FloodlightDevice) obj);
            case 6:
                return FloodlightControllerImpl.refreshDeviceFromFeature(this.baseObject, (Feature) obj);
            case 7:
                return FloodlightControllerImpl.validateTokenOf(this.baseObject, (FloodlightDevice) obj);
            case 9:
                return FloodlightControllerImpl.authorizeSettings(this.baseObject, (FloodlightDevice) obj);
        }
    }

    /**
     * Not part of Func1 and must be called directly. Selector 3 caches and validates the device,
     * and any other value calls cacheDevice.
     */
    public void call_2(Object obj) {
        switch (this.selectMethod) {
            case 3:
                FloodlightControllerImpl.cacheAndValidateDevice(this.baseObject, (FloodlightDevice) obj);
                return;
            default:
                FloodlightControllerImpl.cacheDevice(this.baseObject, (FloodlightDevice) obj);
                return;
        }
    }
}
