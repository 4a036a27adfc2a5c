package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder;

/**
 * Data Coder for device reset.
 *
 * For read data package:
 *  - bytes 0..1 -> pin value
 *  - byte 2     -> error code
 *
 * For write data package:
 *  - bytes 0..1 -> pin value
 *
 */

public class ResetCoder extends FloodlightDataCoder<Integer> {

    public static final byte ID = 0x05;

    @Override
    public Integer decode(byte[] data) {
        int auth = data[2] & 0xFF;
        // Code 15 throws; any other non-zero code is reported as pin -1.
        checkIfAuthorized(auth);

        int pin = parseInt(data[0], data[1]);
        if(auth != 0){
            pin = -1;
        }
        return pin;
    }

    @Override
    public byte[] encode(Integer data) {
        if (data == null) return new byte[0];
        // With empty data the frame is just the pin in two big-endian bytes plus a zero byte:
        // three bytes.
        return createSetDataFrame(new byte[0], data);
    }
}
