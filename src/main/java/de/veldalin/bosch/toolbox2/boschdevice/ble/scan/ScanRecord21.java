/*
 * Adapts the platform android.bluetooth.le.ScanRecord, added in Lollipop, to the app's ScanRecord
 * interface. Each method passes straight through to the wrapped record and returns its result
 * unchanged, so callers can treat it like records from other sources.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;

/**
 * TargetApi only silences lint about API 21 calls. Callers must still avoid creating this class on
 * older Android releases, where the wrapped type does not exist.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScanRecord21 implements ScanRecord {

    /**
     * The wrapped record. Nothing is cached, so each getter reads it again on every call.
     */
    private final android.bluetooth.le.ScanRecord scanRecord;

    /**
     * The record must be non-null, because every method dereferences it without a check.
     */
    public ScanRecord21(final android.bluetooth.le.ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public int getAdvertiseFlags() {
        return scanRecord.getAdvertiseFlags();
    }

    public byte[] getBytes() {
        return scanRecord.getBytes();
    }

    public String getDeviceName() {
        return scanRecord.getDeviceName();
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return scanRecord.getManufacturerSpecificData();
    }

    /**
     * Looks up the payload for one manufacturer ID in the platform's sparse array. The platform
     * returns null when that ID was not advertised.
     */
    public byte[] getManufacturerSpecificData(int i) {
        return scanRecord.getManufacturerSpecificData(i);
    }

    public Map<ParcelUuid, byte[]> getServiceData() {
        return scanRecord.getServiceData();
    }

    /**
     * Returns null when the advertisement carried no data for this service UUID.
     */
    public byte[] getServiceData(ParcelUuid parcelUuid) {
        return scanRecord.getServiceData(parcelUuid);
    }

    public List<ParcelUuid> getServiceUuids() {
        return scanRecord.getServiceUuids();
    }

    public int getTxPowerLevel() {
        return scanRecord.getTxPowerLevel();
    }

    @Override
    public String toString() {
        return scanRecord.toString();
    }
}
