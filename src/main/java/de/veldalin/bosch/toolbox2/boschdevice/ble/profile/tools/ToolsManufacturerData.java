package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.UuidAdvertisementParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.scan.ScanResult;

import java.util.Locale;
import java.util.UUID;

/**
 * Base parser for tool manufacturer data. The non-abstract read methods return fixed values
 * (false, -1, 1, an empty serial, date 0) that subclasses may override.
 */
public abstract class ToolsManufacturerData {
    private static final String EMPTY_SERIAL_NUMBER = "";
    private static final int EMPTY_MANUFACTURING_DATE = 0;

    /**
     * Get the ToolManufacturerData according to the relevant versions
     *
     * @param moduleVariant BLEVariant of module of the tool (0 -> Como1, 1 -> Como11, otherwise Como2)
     * @return ToolsManufacturerData object specific to the tool version in the advertisementPacket
     */
    public static ToolsManufacturerData getToolDataParser(int moduleVariant) {
        // Any value other than 0 or 1, including -1 from readBLEVariant, yields a
        // Como2ManufacturerDataParser.
        switch (moduleVariant) {
            case 0:
                return new Como1ManufacturerDataParser();
            case 1:
                return new Como11ManufacturerDataParser();
            default:
                return new Como2ManufacturerDataParser();
        }
    }

    /**
     * @param advertisementPacket the advertisement bytes of the tool
     * @return the BLE module variant of the tool, or -1 if the advertising UUID is not recognized
     */
    public static int readBLEVariant(byte[] advertisementPacket) {
        UUID uuid = UuidAdvertisementParser.getUuidFromScanResponse(advertisementPacket);
        // UUID.equals returns false for a null uuid. An unparsable packet therefore ends at -1
        // unless isMTMirxDevice accepts it.
        if (ToolsDeviceProfile.SERVICE_ADVERTISING.uuid.equals(uuid) || MeasuringToolProfile.isMTMirxDevice(uuid)) {
            return 0;
        } else if (ToolsComo11Profile.SERVICE_ADVERTISING.uuid.equals(uuid) || MeasuringToolProfile.SERVICE_ADVERTISING_MT_COMO2.uuid.equals(uuid)) {
            // The variant byte at index 7 is read unsigned (0 to 255). The packet must be at least
            // 8 bytes long, or this throws ArrayIndexOutOfBoundsException.
            return advertisementPacket[7] & 0xFF;
        }
        return -1;
    }


    /**
     * Check if elo number is not there and if only como number is allocated with the tool.
     *
     * @param manufacturerData The manufacturer data received with the advertising
     * @return True if como number is only available
     */
    public boolean readDeviceIfEloNumberIsOnly(byte[] manufacturerData) {
        return false;
    }

    /**
     * Convert bytes to string.
     *
     * @param bytes Bytes to convert
     * @return String in HEX format
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %X formats a byte as unsigned: -1 gives "FF" and 10 gives "A". Locale.ROOT keeps the
            // output independent of the device locale.
            String hex = String.format(Locale.ROOT, "%X", b);
            // Pads a single digit, e.g. "A" becomes "0A", so every byte takes exactly two
            // characters.
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        // An empty array returns an empty string.
        return builder.toString();
    }

    /**
     * Gets the ELO/COMO serial number.
     *
     * @return ELO/COMO serial number.
     */
    public String readSerialNumber(byte[] manufacturerData) {
        return EMPTY_SERIAL_NUMBER;
    }

    /**
     * Return tool number
     *
     * @param manufacturerData the manufacturer data received with the advertising
     * @param endIndex         offset of data
     * @return tool number
     */
    public abstract String readNumber(byte[] manufacturerData, int endIndex);

    /**
     * Reads PIN active flag.
     *
     * @return <code>true</code> if PIN is required to authorize the tool use, <code>false</code> otherwise
     */
    public boolean readLocked(byte[] manufacturerData) {
        return false;
    }

    /**
     * Gets the wake up allowed flag.
     *
     * @return True if wake up is allowed. Otherwise False.
     */
    public boolean readWakeUpAllowed(byte[] manufacturerData) {
        return false;
    }

    /**
     * Gets the ELO AWAKE flag.
     *
     * @return true if ELO module is awake. false if ELO module is sleeping
     */
    public boolean readEloAwake(byte[] manufacturerData) {
        return false;
    }

    /**
     * Gets the flag indicating, that tool is connected to our app.
     *
     * @return true if tool is connected to mobile.
     */
    public boolean readConnectedToMobileFlag(byte[] manufacturerData) {
        return false;
    }

    /**
     * Gets if device has slots for any connection
     *
     * @return True if new connection slots are available. If false, tool is not connectable for us.
     */
    public boolean readDeviceConnectible(ScanResult scanResult) {
        return false;
    }

    /**
     * Gets the battery level.
     *
     * @return Battery level, -1 - Not supported.
     */
    public int readBatteryLevel(byte[] manufacturerData) {
        return -1;
    }

    /**
     * Gets the coin-cell state.
     *
     * @return <code>true</code> if coin-cell voltage is low.
     */
    public boolean readCoinCellLow(byte[] manufacturerData) {
        return false;
    }

    /**
     * Returns tool power source
     *
     * @return power source value
     */
    public int readToolPowerSource(byte[] manufacturerData) {
        return 1;
    }


    /**
     * @param manufacturerData the manufacturer data received with the advertising
     * @return The production date of the tool.
     */
    public long readProductionDate(byte[] manufacturerData) {
        return EMPTY_MANUFACTURING_DATE;
    }

    /**
     * Read the tool's unique identifier
     *
     * @param manufacturerData the manufacturer data received with the advertising
     * @return The unique identifier of the tool.
     */
    public abstract String readToolUniqueIdentifier(byte[] manufacturerData);

}
