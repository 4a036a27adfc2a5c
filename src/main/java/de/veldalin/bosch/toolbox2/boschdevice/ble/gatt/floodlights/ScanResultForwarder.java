/*
 * Feeds both floodlight devices and raw scan results into one PublishSubject, so its subscribers
 * receive both item types.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanCallback;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public final class ScanResultForwarder implements Action1, ScanCallback {
    public final PublishSubject subject;

    public ScanResultForwarder(PublishSubject subject) {
        this.subject = subject;
    }

    /**
     * The cast means a non-floodlight item passed here throws ClassCastException before it reaches
     * the subject.
     */
    @Override
    public void call(Object floodlightDevice) {
        this.subject.onNext((FloodlightDevice) floodlightDevice);
    }

    @Override
    public void onScanResult(ScanResult scanResult) {
        this.subject.onNext(scanResult);
    }
}
