package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import de.veldalin.bosch.toolbox2.boschdevice.utils.Assert;

import java.util.Arrays;

/**
 * Container class for representing BLE scan result.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScanResult21 implements ScanResult, Parcelable {
    /**
     * Wrapped once at construction, so getScanRecord returns the same instance on every call.
     */
    private final ScanRecord scanRecord;

    private final android.bluetooth.le.ScanResult scanResult;

    /**
     * scanResult must not be null, because it is dereferenced right away.
     */
    public ScanResult21(android.bluetooth.le.ScanResult scanResult) {
        this.scanResult = scanResult;
        this.scanRecord = new ScanRecord21(scanResult.getScanRecord());
    }

    public android.bluetooth.le.ScanResult getBleScanResult() {
        return scanResult;
    }

    /**
     * Returns the Bluetooth device.
     */
    public BluetoothDevice getDevice() {
        return scanResult.getDevice();
    }

    /**
     * Returns the received signal strength in dBm. The valid range is [-127, 126].
     *
     * @return rssi
     */
    public int getRssi() {
        return scanResult.getRssi();
    }

    /**
     * Returns the advertisement data time of the device from the remote device.
     * send by advertisement
     */
    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    /**
     * Returns the timestamp when the scan result was observed. The timestamp is nanoseconds
     * form {@link SystemClock#elapsedRealtime()}.
     * @return nanoseconds from {@link SystemClock#elapsedRealtime()}
     */
    public long getTimestampNanos() {
        return scanResult.getTimestampNanos();
    }

    /**
     * Compares RSSI, device and record bytes, read through the wrapped platform result. The
     * timestamp is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScanResult21 that = (ScanResult21) o;

        return scanResult.getRssi() == that.scanResult.getRssi() && Assert.equals(scanResult.getDevice(), that.scanResult.getDevice()) && Arrays.equals(scanRecord.getBytes(), that.scanRecord.getBytes());

    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[]{scanResult.getDevice(), scanResult.getRssi(), scanRecord.getBytes()});
    }

    @Override
    public String toString() {
        return "ScanResult{" +
                "mDevice=" + scanResult.getDevice() +
                ", mRssi=" + scanResult.getRssi() +
                ", mTimestampNanos=" + scanResult.getTimestampNanos() +
                '}';
    }

    /**
     * No file descriptors are written, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the platform result is written. createFromParcel rebuilds the wrapper and its record
     * from it, so the two must stay in step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        scanResult.writeToParcel(parcel, i);
    }

    /**
     * The creator is typed as ScanResult rather than ScanResult21, so newArray returns arrays of
     * the interface type.
     */
    public static final Parcelable.Creator<ScanResult> CREATOR = new Parcelable.Creator<ScanResult>() {
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult21(android.bluetooth.le.ScanResult.CREATOR.createFromParcel(in));
        }

        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
