/*
 * Turns one ToolDevice into an Observable that emits that same device once for each true value the
 * owner's additional-info check emits, and emits nothing for false values. The static accessors
 * serve as the filter and flatMap callbacks inside call.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.Observable;
import rx.functions.Func1;

class AdditionalInfoDeviceFilter
implements Func1<ToolDevice, Observable<ToolDevice>> {
    final ToolControllerGen2Impl owner;

    public AdditionalInfoDeviceFilter(ToolControllerGen2Impl owner) {
        this.owner = owner;
    }

    // Accessors used by the filter and flatMap callbacks
    public static Boolean passEnabled(Boolean enabled) {
        return passThrough(enabled);
    }

    public static Observable justDevice(ToolDevice toolDevice, Boolean enabled) {
        return deviceOnce(toolDevice, enabled);
    }

    private static Boolean passThrough(Boolean enabled) {
        return enabled;
    }

    private static Observable deviceOnce(ToolDevice toolDevice, Boolean enabled) {
        return Observable.just(toolDevice);
    }

    @Override
    public Observable<ToolDevice> call(ToolDevice toolDevice) {
        // If the check emits true twice, the device is emitted twice; if it emits only false, the
        // result completes empty.
        return this.owner.isAdditionalInfoIndicatorEnabledForTool(toolDevice).filter(AdditionalInfoDeviceFilter::passEnabled).flatMap(enabled -> justDevice(toolDevice, enabled));
    }
}
