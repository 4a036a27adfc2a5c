/*
 * Parses the raw advertisement bytes of one BLE device into its flags, service UUIDs, service
 * data, manufacturer data, TX power and local name, and keeps the raw bytes as well. The bytes are
 * a run of Bluetooth advertising data fields, each a length byte, a type byte and length minus one
 * data bytes. parseFromBytes walks them once, fills local collections and passes them to the
 * private constructor, so a record exists only as parseFromBytes' result. Null input, or a field
 * whose length points past the array's end, gives null and no partial record.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.scan;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scan record parsed from the raw advertisement bytes that the pre-Lollipop scan callback gives.
 */
public final class ScanRecord18 implements ScanRecord {

    /**
     * Advertising data type codes. Any other type reaches the switch's default and is skipped over
     * by its length alone.
     */
    private static final int DATA_TYPE_FLAGS = 0x01;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;
    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int DATA_TYPE_TX_POWER_LEVEL = 0x0A;
    private static final int DATA_TYPE_SERVICE_DATA_16_BIT = 0x16;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    /**
     * Stays -1 when the record has no flags field.
     */
    private final int advertiseFlags;
    private final List<ParcelUuid> serviceUuids;
    private final SparseArray<byte[]> manufacturerSpecificData;
    private final Map<ParcelUuid, byte[]> serviceData;
    /**
     * Stays Integer.MIN_VALUE when the record has no TX power field.
     */
    private final int txPowerLevel;
    private final String deviceName;
    /**
     * The very array passed to parseFromBytes; getBytes returns it as is.
     */
    private final byte[] bytes;

    private ScanRecord18(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData,
                         Map<ParcelUuid, byte[]> serviceData, int advertiseFlags, int txPowerLevel,
                         String deviceName, byte[] bytes) {
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerData;
        this.serviceData = serviceData;
        this.advertiseFlags = advertiseFlags;
        this.txPowerLevel = txPowerLevel;
        this.deviceName = deviceName;
        this.bytes = bytes;
    }

    /** Returns null when the bytes are not a well-formed record. */
    public static ScanRecord18 parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        // Example: the bytes 0x02 0x01 0x06 are one field of length 2 and type 0x01 (flags) with
        // the single data byte 0x06.
        int currentPos = 0;
        int advertiseFlag = -1;
        List<ParcelUuid> serviceUuids = new ArrayList<>();
        String localName = null;
        int txPowerLevel = Integer.MIN_VALUE;
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
        try {
            while (currentPos < scanRecord.length) {
                // Masked to 0..255 so that a length byte above 0x7F does not turn negative.
                int length = scanRecord[currentPos++] & 0xFF;
                // A zero length ends the walk, so any zero padding after the last field is never
                // read, and the fields parsed before it are kept.
                if (length == 0) {
                    break;
                }
                int dataLength = length - 1;
                int fieldType = scanRecord[currentPos++] & 0xFF;
                switch (fieldType) {
                    case DATA_TYPE_FLAGS:
                        advertiseFlag = scanRecord[currentPos] & 0xFF;
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 2, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 4, serviceUuids);
                        break;
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                    case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                        parseServiceUuid(scanRecord, currentPos, dataLength, 16, serviceUuids);
                        break;
                    case DATA_TYPE_LOCAL_NAME_SHORT:
                    case DATA_TYPE_LOCAL_NAME_COMPLETE:
                        localName = new String(BluetoothLeUtils.extractBytes(scanRecord, currentPos, dataLength), StandardCharsets.UTF_8);
                        break;
                    case DATA_TYPE_TX_POWER_LEVEL:
                        // Not masked, so the byte keeps its sign: 0xF4 gives -12.
                        txPowerLevel = scanRecord[currentPos];
                        break;
                    case DATA_TYPE_SERVICE_DATA_16_BIT:
                        // The first two data bytes name the service; the rest is its payload. A
                        // field of length 5 has dataLength 4, so its payload is 2 bytes.
                        ParcelUuid serviceDataUuid = new ParcelUuid(BluetoothUuid.parseUuidFrom(
                                BluetoothLeUtils.extractBytes(scanRecord, currentPos, 2)).getUuid());
                        serviceData.put(serviceDataUuid, BluetoothLeUtils.extractBytes(scanRecord, currentPos + 2, dataLength - 2));
                        break;
                    case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                        // The first two bytes are the manufacturer id, little-endian.
                        int manufacturerId = ((scanRecord[currentPos + 1] & 0xFF) << 8) + (scanRecord[currentPos] & 0xFF);
                        // Example: data bytes 0x34 0x12 give id 0x1234. A second field with the
                        // same id replaces the first, as a repeated service UUID does in
                        // serviceData.
                        manufacturerData.put(manufacturerId, BluetoothLeUtils.extractBytes(scanRecord, currentPos + 2, dataLength - 2));
                        break;
                    default:
                        break;
                }
                // Done for every type, known or not, so the next length byte is found even for
                // skipped fields.
                currentPos += dataLength;
            }
            // serviceUuids is passed as null when no UUID field was seen, while the two maps are
            // passed empty, never null.
            return new ScanRecord18(serviceUuids.isEmpty() ? null : serviceUuids, manufacturerData, serviceData,
                    advertiseFlag, txPowerLevel, localName, scanRecord);
        } catch (RuntimeException e) {
            // Reached when a length byte points past the end of the array and an index read fails;
            // the caller gets null.
            return null;
        }
    }

    /**
     * Cuts the field's data into consecutive uuidLength-byte pieces, in order: dataLength 4 with
     * uuidLength 2 adds two UUIDs. UUIDs from several fields all go into the same list, repeats
     * included.
     */
    private static void parseServiceUuid(byte[] scanRecord, int currentPos, int dataLength, int uuidLength, List<ParcelUuid> serviceUuids) {
        while (dataLength > 0) {
            serviceUuids.add(new ParcelUuid(BluetoothUuid.parseUuidFrom(
                    BluetoothLeUtils.extractBytes(scanRecord, currentPos, uuidLength)).getUuid()));
            dataLength -= uuidLength;
            currentPos += uuidLength;
        }
    }

    public int getAdvertiseFlags() {
        return advertiseFlags;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    /**
     * Null when the record had no data for that id.
     */
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }

    public Map<ParcelUuid, byte[]> getServiceData() {
        return serviceData;
    }

    public byte[] getServiceData(ParcelUuid serviceDataUuid) {
        return serviceData.get(serviceDataUuid);
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public int getTxPowerLevel() {
        return txPowerLevel;
    }
}
