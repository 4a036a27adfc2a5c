package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder;

import android.util.Pair;

/**
 *
 * For read data package:
 * byte[] size = 2.
 *  - N -> 1st byte -> readValue: Integer
 *  - M -> 2nd byte -> unknownBatteryStatus: Boolean
 *
 */

public class BatteryCoder extends FloodlightDataCoder<Pair<Integer, Boolean>> {

    public static final byte ID = 0x00;

    @Override
    public Pair<Integer, Boolean> decode(byte[] data) {
        // The level is unsigned (0..255). Only the lowest bit of byte 1 sets the unknown status
        // flag.
        return new Pair<Integer, Boolean>((data[0] & 0xFF), (data[1] & 0x01) == 0x01);
    }

    @Override
    public byte[] encode(Pair<Integer, Boolean> data) {
        // Always throws, so this coder can only be used for reads.
        throw new IllegalStateException("BatteryCoder is not writable");
    }
}
