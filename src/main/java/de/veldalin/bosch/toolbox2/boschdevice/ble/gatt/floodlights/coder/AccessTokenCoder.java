package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder;

import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

/**
 * Data Coder for access token.
 *
 * For read data package:
 *  - bytes 0..3 -> token
 *  - byte 4     -> add token flag
 *  - bytes 5..6 -> pin value (byte 6 is the high byte)
 *  - byte 7     -> error code
 *
 * For write data package:
 *  - bytes 0..3 -> token
 *  - byte 4     -> add token flag
 *  - bytes 5..6 -> pin value
 *
 */

public class AccessTokenCoder extends FloodlightDataCoder<Integer[]> {

    /**
     * Reads go through decode(); encode() takes [token, add flag, pin] in that order.
     */
    public static final byte ID = 0x04;

    @Override
    public Integer[] decode(byte[] data) {
        // Any non-zero error code discards the pin: 255 turns it into -1 and every other code into
        // 0.
        int high = data[7] & 0xFF;

        // parseInt is big-endian, so byte 6 is passed first. For example, bytes 5 = 0x34 and 6 =
        // 0x12 give 0x1234.
        int low = parseInt(data[6], data[5]);
        if (high != 0) {
            low = 0;
            if (high == 255) low = -1; //not authorized;
        }
        // The result is token, add flag, pin, error code. Token bytes 0..3 are read big-endian.
        return new Integer[]{parseInt(data[0], data[1], data[2], data[3]), (data[4] & 0xFF), low, high};
    }

    @Override
    public byte[] encode(Integer[] data) {
        if (data == null) return new byte[0];

        // Token and flag fill five bytes. createSetDataFrame then appends the pin, giving eight
        // bytes.
        byte[] array = new byte[5];
        byte[] token = BytesParser.getBytesFromInt(data[0]);

        System.arraycopy(token, 0, array, 0, token.length);
        array[4] = (byte)(data[1] & 0xFF);
        return createSetDataFrame(array, data[2]);
    }
}
