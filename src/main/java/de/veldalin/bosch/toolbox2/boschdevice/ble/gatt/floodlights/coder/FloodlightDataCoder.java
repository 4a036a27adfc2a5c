/*
 * Shared helpers for the floodlight coders: big-endian byte-to-int parsing, turning error code 15
 * into NotAuthorizedException, and building write frames.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.Coder;
import de.veldalin.bosch.toolbox2.boschdevice.exception.NotAuthorizedException;

public abstract class FloodlightDataCoder<D> implements Coder<D> {
    /**
     * The first argument is most significant, so parseInt(0x01, 0x02) is 258; four bytes with a
     * top bit set give a negative int.
     */
    public static int parseInt(byte... data) {
        int value = 0;
        for (int arg = 0, size = data.length; arg < size; arg++) {
            value += (data[size - arg - 1] & 0xff) << 8 * arg;
        }
        return value;
    }

    public void checkIfAuthorized(int code) {
        if (code == 15) { //Not authorized error code
            throw new NotAuthorizedException();
        }
    }

    /**
     * The action goes big-endian after the payload, then one zero byte: payload [a, b] with action
     * 0x1234 becomes [a, b, 0x12, 0x34, 0].
     */
    public byte[] createSetDataFrame(byte[] data, int action) {
        byte[] fin = new byte[data.length + 3];
        fin[data.length + 1] = (byte)(action & 0xFF);
        fin[data.length] = (byte)(action >> 8 & 0xFF);
        System.arraycopy(data, 0, fin, 0, data.length);
        return fin;
    }
}
