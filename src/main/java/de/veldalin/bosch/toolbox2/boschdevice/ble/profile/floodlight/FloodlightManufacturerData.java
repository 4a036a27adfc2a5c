/*
 * Static decoders for floodlight manufacturer advertisement bytes: device UUID, tool type, module
 * variant, coin-cell and lock flags, connectability, tool number and MAC address. Several readers
 * take the variant from readBLEVariant and switch offsets when BleModuleUtil reports a Buffalo
 * module; otherwise they use the offsets in FloodlightDeviceProfile. Arrays must reach the fixed
 * offsets: direct indexing such as byte 14 throws ArrayIndexOutOfBoundsException on a short array,
 * while Arrays.copyOfRange pads with zeros past the end.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.floodlight;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class FloodlightManufacturerData {

    private FloodlightManufacturerData() {}

    /**
     * Returns true only when every byte is zero, which includes an empty array.
     */
    private static boolean checkByteArray(byte[] array) {
        int sum = 0;
        for (byte b : array) {
            if (b != 0) {
                sum++;
            }
        }
        return sum == 0;
    }

    /**
     * Reads the UUID part of the advertisement; its bytes are stored in reverse order.
     *
     * @return return the "real" UUID
     */
    public static UUID getDeviceUUID(byte[] manufacturerData) {
        // Bytes 14 to 29 (sixteen bytes) are copied, reversed, and then read as two big-endian
        // longs, with the most significant half first.
        byte[] raw = Arrays.copyOfRange(manufacturerData, FloodlightDeviceProfile.META_DATA_FLOODLIGHT_UUID, 30);
        reverseArray(raw);
        ByteBuffer bb = ByteBuffer.wrap(raw);
        return new UUID(bb.getLong(), bb.getLong());
    }

    /**
     * The three known advertising UUIDs map to fixed types first; the designation is used only
     * when none of them match, and null comes back if it is also empty.
     */
    public static ToolType getFloodlightTypeBasedOnUuid(UUID uuid, String shortDesignation) {
        if (uuid.equals(FloodlightDeviceProfile.SERVICE_ADVERTISING_EOS.uuid)) {
            return ToolType.GLI_18V_1200_C;
        } else if (uuid.equals(FloodlightDeviceProfile.SERVICE_ADVERTISING_HELIOS.uuid)) {
            return ToolType.GLI_18V_1900_C;
        } else if (uuid.equals(FloodlightDeviceProfile.SERVICE_ADVERTISING_HELIOS_2.uuid)) {
            return ToolType.GLI_18V_2200_C;
        } else if (!TextUtils.isEmpty(shortDesignation)) {
            return ToolType.getTypeByBareNumber(shortDesignation);
        }
        return null;
    }

    public static int readBLEVariant(byte[] manufacturerData) {
        // Masking turns the signed byte into an unsigned value from 0 to 255.
        return manufacturerData[7] & 0xff;
    }

    public static boolean readCoinCellLow(byte[] manufacturerData, int bleVariant) {
        if(BleModuleUtil.isBuffaloModule(bleVariant)) {
            return (manufacturerData[14] & FloodlightDeviceProfile.MASK_COIN_CELL) == FloodlightDeviceProfile.MASK_COIN_CELL;
        }
        return (manufacturerData[FloodlightDeviceProfile.DATA_BATTERY_PIN_OFFSET] & FloodlightDeviceProfile.MASK_COIN_CELL) == FloodlightDeviceProfile.MASK_COIN_CELL;
    }

    public static boolean readDeviceConnectible(ScanResult scanResult) {
        android.bluetooth.le.ScanResult bleScanResult = scanResult.getBleScanResult();
        if (bleScanResult != null) {
            return bleScanResult.isConnectable();
        }
        byte[] manufacturerData = scanResult.getScanRecord().getBytes();
        // Without a platform ScanResult, connectability comes from bit 3 of byte 14 of the full
        // scan record bytes.
        return (manufacturerData[14] & 8) == 8;
    }

    // for non-Buffalo modules this returns true when the pin bit is clear
    public static boolean readLocked(byte[] manufacturerData, int bleVariant) {
        if (BleModuleUtil.isBuffaloModule(bleVariant)) {
            // Buffalo modules keep the lock flag in bit 1 of byte 14, and here a set bit means
            // locked.
            return (manufacturerData[14] & 2) == 2;
        }
        return (manufacturerData[FloodlightDeviceProfile.DATA_BATTERY_PIN_OFFSET] & FloodlightDeviceProfile.MASK_PIN) != FloodlightDeviceProfile.MASK_PIN;
    }

    //get the number from the advertisement
    public static String readNumber(byte[] manufacturerData) {
        // Bytes 22 to 31 form the number. An all-zero block gives an empty string; otherwise the
        // bytes decode as US-ASCII, and any embedded zero bytes stay in the result as NUL
        // characters.
        byte[] number = Arrays.copyOfRange(manufacturerData, FloodlightDeviceProfile.META_DATA_TOOL_ID, 32);
        if (checkByteArray(number)) {
            return "";
        } else {
            return new String(number, StandardCharsets.US_ASCII);
        }
    }

    public static String readToolMacAddress(byte[] manufacturerData, int bleVariant) {
        final int META_DATA_MAC_LENGTH = 6;
        byte[] raw;
        if(BleModuleUtil.isBuffaloModule(bleVariant)) {
            // Buffalo modules carry the MAC address at bytes 8 to 13.
            raw = Arrays.copyOfRange(manufacturerData, 8, META_DATA_MAC_LENGTH + 8);
        } else {
            raw = Arrays.copyOfRange(manufacturerData, FloodlightDeviceProfile.META_DATA_FLOODLIGHT_MAC_ADDRESS, META_DATA_MAC_LENGTH + FloodlightDeviceProfile.META_DATA_FLOODLIGHT_MAC_ADDRESS);
        }

        StringBuilder mac = new StringBuilder();
        // Bytes are written from last to first, so the stored order is reversed; for example, raw
        // 01 02 03 04 05 06 gives 06:05:04:03:02:01.
        for (int i = raw.length - 1; i >= 0; i--) {
            // With a Byte argument, %02X prints the unsigned value, so a negative byte such as
            // 0xAB still gives the two digits AB.
            mac.append(String.format("%02X%s", raw[i], (i > 0) ? ":" : ""));
        }
        return mac.toString();
    }

    //reverse the array in place
    private static void reverseArray(byte[] array) {
        // Each pair of ends is swapped with three XORs. The middle byte of an odd-length array
        // stays in place, and i never equals n-i-1 inside the loop, which the XOR swap requires.
        int n = array.length;
        for (int i = 0; i < n / 2; i++) {
            array[i] ^= array[n - i - 1];
            array[n - i - 1] ^= array[i];
            array[i] ^= array[n - i - 1];
        }
    }
}
