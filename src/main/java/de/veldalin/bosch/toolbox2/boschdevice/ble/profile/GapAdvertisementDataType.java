/*
 * Holds the GAP advertising data type codes that UuidAdvertisementParser switches on.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.profile;

class GapAdvertisementDataType {

    /**
     * Per the Bluetooth GAP assigned numbers, 0x02/0x03 mark 16-bit UUID lists and 0x06/0x07 mark
     * 128-bit lists.
     */
    static final int GAP_ADTYPE_16BIT_MORE = 0x02;
    static final int GAP_ADTYPE_16BIT_COMPLETE = 0x03;
    static final int GAP_ADTYPE_128BIT_MORE = 0x06;
    static final int GAP_ADTYPE_128BIT_COMPLETE = 0x07;
    static final int GAP_ADTYPE_FLAGS = 0x01;
    static final int GAP_ADTYPE_MANUFACTURER_SPECIFIC = 0xFF;

    public GapAdvertisementDataType() {}

}
