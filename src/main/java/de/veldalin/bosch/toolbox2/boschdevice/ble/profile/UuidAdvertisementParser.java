/*
 * Walks a raw scan record as length-type-value fields and returns the service UUID from the first
 * 16-bit or 128-bit UUID list field it meets, or null if there is none.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.BluetoothLeUtils;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.BluetoothUuid;

import java.util.UUID;

public class UuidAdvertisementParser {

    private static final String TAG = "UuidAdvertisementParser";

    private UuidAdvertisementParser() {}

    public static UUID getUuidFromScanResponse(byte[] scanCord) {
        final int GAP_AD_TYPE_POSITION = 1;

        // The loop runs only while at least three bytes remain from index, so both the length byte
        // and the type byte can be read safely.
        for (int index = 0; index < scanCord.length - GAP_AD_TYPE_POSITION -1 ;) {
            int fieldLength = scanCord[index++] & 0xff;
            // A zero length marks padding after the last field, so parsing stops there and returns
            // null.
            if (fieldLength == 0) {
                break;
            }
            int fieldId = scanCord[index++] & 0xff;

            switch (fieldId) {
                case GapAdvertisementDataType.GAP_ADTYPE_16BIT_COMPLETE:
                case GapAdvertisementDataType.GAP_ADTYPE_16BIT_MORE:
                    // Only the first UUID of the list is returned, even when the field holds
                    // several.
                    if (fieldLength > 1) {
                        byte[] uuid16Bit = BluetoothLeUtils.extractBytes(scanCord, index, 2);
                        BluetoothUuid bleUUID = BluetoothUuid.parseUuidFrom(uuid16Bit);
                        return bleUUID.getUuid();
                    }
                    break;
                case GapAdvertisementDataType.GAP_ADTYPE_128BIT_COMPLETE:
                case GapAdvertisementDataType.GAP_ADTYPE_128BIT_MORE:
                    byte[] uuid128Bit = BluetoothLeUtils.extractBytes(scanCord, index, 16);
                    BluetoothUuid bleUUID = BluetoothUuid.parseUuidFrom(uuid128Bit);
                    return bleUUID.getUuid();
                default :
                    // fieldLength includes the type byte already consumed, so adding fieldLength-1
                    // lands on the next length byte; for example, a flags field 02 01 06 at offset
                    // 0 moves index from 2 to 3.
                    index += fieldLength-1;
                    break;
            }
        }
        return null;
    }
}
