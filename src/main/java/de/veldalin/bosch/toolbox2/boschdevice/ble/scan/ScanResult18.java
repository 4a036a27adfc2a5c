package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.bluetooth.BluetoothDevice;

import de.veldalin.bosch.toolbox2.boschdevice.utils.Assert;

import java.util.Arrays;

/**
 * Container class for representing BLE scan result.
 */
public class ScanResult18 implements ScanResult {
    private final BluetoothDevice mDevice;
    private final int mRssi;
    /**
     * Raw advertisement bytes. They are kept after the first getScanRecord call parses them.
     */
    private byte[] mScanRecordOrigin;
    /**
     * Parsed lazily and null until first requested.
     */
    private ScanRecord mScanRecord;
    private final long mTimestampNanos;

    /**
     * Constructor of scan result.
     *
     * @param device Remote BT device.
     * @param scanRecord Scan record including both advertisement data and scan response data.
     * @param rssi Received signal strength.
     * @param timestampNanos Device timestamp when the scan result was observed.
     */
    public ScanResult18(BluetoothDevice device, byte[] scanRecord, int rssi, long timestampNanos) {
        mDevice = device;
        mScanRecordOrigin = scanRecord;
        mRssi = rssi;
        mTimestampNanos = timestampNanos;
    }

    /**
     * This implementation has no platform scan result to return, so it always returns null.
     */
    @Override
    public android.bluetooth.le.ScanResult getBleScanResult() {
        return null;
    }

    /**
     * Returns the Bluetooth device.
     */
    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /**
     * Returns the received signal strength in dBm. The valid range is [-127, 126].
     *
     * @return rssi
     */
    public int getRssi() {
        return mRssi;
    }

    /**
     * Returns the advertisement data time of the device from the remote device.
     * send by advertisement
     */
    public ScanRecord getScanRecord() {
        // Parse once on first access; the raw bytes are kept for equality and hashing.
        if (mScanRecord == null) {
            mScanRecord = ScanRecord18.parseFromBytes(mScanRecordOrigin);
        }
        return mScanRecord;
    }

    /**
     * Returns the timestamp when the scan result was observed. The timestamp is nanoseconds
     * form {@link SystemClock#elapsedRealtime()}.
     * @return nanoseconds from {@link SystemClock#elapsedRealtime()}
     */
    public long getTimestampNanos() {
        return mTimestampNanos;
    }

    /**
     * Equality compares the device, RSSI and raw record bytes. The timestamp is ignored, so two
     * sightings with equal values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScanResult18 that = (ScanResult18) o;

        return mRssi == that.mRssi && Assert.equals(mDevice, that.mDevice) && Arrays.equals(mScanRecordOrigin, that.mScanRecordOrigin);

    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{mDevice, mRssi, Arrays.hashCode(mScanRecordOrigin)});
    }

    /**
     * The scan record is left out of the text.
     */
    @Override
    public String toString() {
        return "ScanResult{" +
                "mDevice=" + mDevice +
                ", mRssi=" + mRssi +
                ", mTimestampNanos=" + mTimestampNanos +
                '}';
    }
}
