package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder;

import de.veldalin.bosch.toolbox2.boschdevice.exception.NotAuthorizedException;

/**
 * Data Coder for timer value.
 * For read data package:
 *  - byte 0     -> delay hours
 *  - byte 1     -> delay minutes
 *  - byte 2     -> duration hours
 *  - byte 3     -> duration minutes
 *  - byte 4     -> timer action
 *  - bytes 5..6 -> pin value (byte 6 is the high byte)
 *  - byte 7     -> error code
 *
 * On a read operation a not authorized error yields all zero values.
 *
 * For write data package:
 *  - bytes 0..4 -> timer values as above
 *  - bytes 5..6 -> pin value
 *
 */

public class TimerCoder extends FloodlightDataCoder<Integer[]> {

    public static final byte ID = 0x03;
    /**
     * The no-argument constructor leaves this false, so a not-authorized response then throws.
     */
    private boolean isReadOperation = false;

    public TimerCoder(boolean isReadOperation) {
        this.isReadOperation = isReadOperation;
    }

    public TimerCoder() {

    }

    @Override
    public Integer[] decode(byte[] data) {
        int auth = data[7] & 0xFF;

        // This is checked here instead of checkIfAuthorized, so that reads can return zeros
        // instead of failing.
        if(auth == 15) { // Not Authorized Error code
            if (!isReadOperation) {
                throw new NotAuthorizedException();
            }
            else return new Integer[]{0, 0, 0, 0, 0, 0};
        }
        // Byte 6 is passed first, so it is the high byte of the pin.
        int code = parseInt(data[6], data[5]);

        // Any other non-zero code keeps the timer bytes but reports pin -1.
        if (auth != 0) {
            code = -1;
        }
        // The pin comes first, then timer bytes 0..4. encode() takes the same order.
        return new Integer[]{code, (data[0] & 0xFF), (data[1] & 0xFF),
                (data[2] & 0xFF), (data[3] & 0xFF), (data[4] & 0xFF)};
    }

    @Override
    public byte[] encode(Integer[] data) {
        if (data == null) return new byte[0];

        // Indices 1..5 of the input become bytes 0..4. Index 0 is the pin, added by
        // createSetDataFrame, which gives eight bytes.
        byte[] array = new byte[5];

        array[0] = (byte) (data[1] & 0xFF);
        array[1] = (byte) (data[2] & 0xFF);
        array[2] = (byte) (data[3] & 0xFF);
        array[3] = (byte) (data[4] & 0xFF);
        array[4] = (byte) (data[5] & 0xFF);

        return createSetDataFrame(array, data[0]);
    }
}
