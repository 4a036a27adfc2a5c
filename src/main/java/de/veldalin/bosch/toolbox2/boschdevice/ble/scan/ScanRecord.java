package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;

/**
 * Advertisement data of a scan result, from the platform record (ScanRecord21) or parsed from raw
 * bytes (ScanRecord18).
 */
public interface ScanRecord {

    int getAdvertiseFlags();

    byte[] getBytes();

    String getDeviceName();

    SparseArray<byte[]> getManufacturerSpecificData();

    byte[] getManufacturerSpecificData(int manufacturerId);

    Map<ParcelUuid, byte[]> getServiceData();

    byte[] getServiceData(ParcelUuid serviceDataUuid);

    List<ParcelUuid> getServiceUuids();

    int getTxPowerLevel();
}
