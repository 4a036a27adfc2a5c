package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Container class for representing BLE scan result.
 */
public interface ScanResult {
    /**
     * Returns source {@link android.bluetooth.le.ScanResult}
     */
    android.bluetooth.le.ScanResult getBleScanResult();

    /**
     * Get the remote bluetooth device.
     *
     * @return the remote bluetooth device.
     */
    BluetoothDevice getDevice();

    /**
     * Returns the received signal strength in dBm. The valid range is [-127, 126].
     *
     * @return received signal strength
     */
    int getRssi();

    /**
     * Returns the advertisement data time of the device from the remote device.
     * send by advertisement
     */
    ScanRecord getScanRecord();

    /**
     * Returns the timestamp when the scan result was observed. The timestamp is nanoseconds
     * form {@link SystemClock#elapsedRealtime()}.
     * @return nanoseconds from {@link SystemClock#elapsedRealtime()}
     */
    long getTimestampNanos();

}
