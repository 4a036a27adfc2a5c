/*
 * An RxJava Action0 that, when called, hands its scanner and shared AtomicInteger counter to one
 * of two static DeviceScanner methods, chosen by the mode number fixed at construction.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import java.util.concurrent.atomic.AtomicInteger;

import rx.functions.Action0;

public final class DeviceScanAction implements Action0 {

    public final int mode;
    public final DeviceScanner scanner;
    public final AtomicInteger counter;

    public DeviceScanAction(final DeviceScanner scanner, final AtomicInteger counter, final int mode) {
        this.mode = mode;
        this.scanner = scanner;
        this.counter = counter;
    }

    @Override
    public final void call() {
        // Mode 0 calls invokeSubscribeStart. Every other value, such as 1 or -1, falls to the
        // default branch and calls invokeUnsubscribeStop.
        switch (mode) {
            case 0:
                DeviceScanner.invokeSubscribeStart(scanner, counter);
                break;
            default:
                DeviceScanner.invokeUnsubscribeStop(scanner, counter);
                break;
        }
    }
}
