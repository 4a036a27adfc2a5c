/*
 * Integer error codes for the metadata error field, kept as plain static constants; the numbering
 * jumps from 0x001 to 0x010 and then runs from 0x020 to 0x022.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.model;

public class FotaErrorCode {
    public static final int ERROR_PACKET_NUMBER_MISMATCH = 0x001;
    public static final int ERROR_MTU_SIZE_MISMATCH  = 0x010;
    public static final int ERROR_IMAGE_SIZE_MISMATCH  = 0x020;
    public static final int ERROR_FILE_CRC_MISMATCH  = 0x021;
    public static final int ERROR_VERSION_INCOMPATIBLE  = 0x022;
}
