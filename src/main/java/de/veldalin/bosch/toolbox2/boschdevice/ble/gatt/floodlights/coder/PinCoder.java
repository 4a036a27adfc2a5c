package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder;

import android.util.Pair;

/**
 * Data Coder for pin value.
 * For read data package:
 *  - bytes 0..1 -> local pin
 *  - bytes 2..3 -> remote pin
 *  - byte 4     -> error code
 *
 * For write data package:
 * byte[] size = 5.
 *  - bytes 0..1 -> first pin value
 *  - bytes 2..3 -> second pin value
 *
 */

public class PinCoder extends FloodlightDataCoder<Pair<Integer, Integer>> {

    public static final byte ID = 0x01;

    @Override
    public Pair<Integer, Integer> decode(byte[] data) {
        int auth = data[4] & 0xFF;
        // Code 15 throws before the pins are parsed, so callers get an exception rather than -1
        // values.
        checkIfAuthorized(auth);

        int localPin = parseInt(data[0], data[1]);
        int remotePin = parseInt(data[2], data[3]);

        // Any other non-zero code makes both pins -1.
        if (auth != 0) {
            remotePin = -1;
            localPin = -1;
        }
        return new Pair<>(localPin, remotePin);
    }

    @Override
    public byte[] encode(Pair<Integer, Integer> data) {
        if (data == null) return new byte[0];

        // Two big-endian 16-bit pins; byte 4 stays zero. No set-data frame is added here.
        byte[] array = new byte[5];

        array[0] = (byte) (data.first >> 8 & 0xFF);
        array[1] = (byte) (data.first & 0xFF);
        array[2] = (byte) (data.second >> 8 & 0xFF);
        array[3] = (byte) (data.second & 0xFF);


        return array;
    }
}
