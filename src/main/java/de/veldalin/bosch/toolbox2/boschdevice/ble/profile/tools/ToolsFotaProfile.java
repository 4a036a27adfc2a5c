/*
 * Holds the attribute constants for the firmware-over-the-air service and its metadata and
 * image-transfer characteristics, together with the byte widths of the OTA image header fields.
 * The private constructor keeps the class from being instantiated.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;

public class ToolsFotaProfile {

    /**
     * The three UUIDs differ only in the last two hex digits of the first group (A3, A4, A5): the
     * service comes first, followed by its two characteristics.
     */
    public static final Attribute SERVICE_OTA = new Attribute("OTA Service", "org.bluetooth.service.OTAService", "02A6C0A3-0451-4000-B000-FB3210111989");
    public static final Attribute CHARACTERISTICS_OTA_METADATA = new Attribute("OTA Initiation/Metadata", "org.bluetooth.characteristic.OTAMetadata", "02A6C0A4-0451-4000-B000-FB3210111989");
    public static final Attribute CHARACTERISTICS_OTA_IMAGE_TRANSFER = new Attribute("OTA Image Transfer", "org.bluetooth.characteristic.OTAImageTransfer", "02A6C0A5-0451-4000-B000-FB3210111989");

    // Field sizes in bytes of the OTA image headers.
    private static final int MAIN_HEADER_SIZE = 2;
    /**
     * Each value is a width in bytes. For example, SUB_HEADER_FILE_SIZE of 4 covers a 32-bit
     * value, and each revision field takes 3 bytes.
     */
    private static final int SUB_HEADER_SIZE = 1;
    private static final int SUB_HEADER_NODE_UPDATE_STATUS = 1;
    private static final int SUB_HEADER_FILE_SIZE = 4;               // Four bytes for the file size
    private static final int SUB_HEADER_START_ADDRESS = 4;
    private static final int SUB_HEADER_TARGET_DEVICE = 1;
    private static final int SUB_HEADER_HARDWARE_REV = 3;
    private static final int SUB_HEADER_SOFTWARE_REV = 3;
    private static final int SUB_HEADER_IMAGE_FORMAT = 1;
    private static final int SUB_HEADER_BOOTLOADER_REV = 3;          // Three bytes for the BL rev
    private static final int SUB_HEADER_PADDING = 1;
    private static final int SUB_HEADER_MAC_SIZE = 1;
    private static final int SUB_HEADER_NONCE = 12;                  // Twelve bytes for the nonce
    private static final int MAIN_HEADER_OTA_IMAGE_SIZE = 4;
    private static final int MAIN_HEADER_CRC = 4;
    private static final int MAIN_HEADER_IMAGE_STATUS = 1;
    private static final int MAIN_HEADER_CRC_SHADOW = 4;
    private static final int MAIN_HEADER_NUMBER_NODES = 1;

    private ToolsFotaProfile() {

    }
}
