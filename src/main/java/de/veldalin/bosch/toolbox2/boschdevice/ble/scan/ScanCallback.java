/*
 * Receives each scan result, whichever platform API produced it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

public interface ScanCallback {

    void onScanResult(ScanResult result);

}
