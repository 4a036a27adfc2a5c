/*
 * Adapts Android's API 21 scan callbacks to this package's ScanCallback. Each platform result is
 * wrapped in a ScanResult21 and passed to the wrapped callback; batch results are passed one at a
 * time in list order, and scan failures produce nothing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.annotation.TargetApi;

import java.util.List;

@TargetApi(21)
public class ScanCallback21 extends android.bluetooth.le.ScanCallback implements ScanCallback {

    private final ScanCallback scanCallback;

    public ScanCallback21(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void onScanResult(final int callbackType, final android.bluetooth.le.ScanResult result) {
        onScanResult(new ScanResult21(result));
    }

    @Override
    public void onBatchScanResults(final List<android.bluetooth.le.ScanResult> results) {
        // An empty batch forwards nothing.
        for (android.bluetooth.le.ScanResult result : results) {
            onScanResult(new ScanResult21(result));
        }
    }

    @Override
    public void onScanFailed(final int errorCode) {
        // scan failures are ignored
    }

    @Override
    public void onScanResult(final ScanResult result) {
        scanCallback.onScanResult(result);
    }
}
