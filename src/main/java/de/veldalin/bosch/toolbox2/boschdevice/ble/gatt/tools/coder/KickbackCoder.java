/*
 * Reads and writes the one-byte CommandType.KICKBACK level. decode returns the first payload byte
 * as 0 to 255. encode sends a get-data request for null, or a set-data frame holding the value's
 * low byte.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class KickbackCoder extends ToolDataCoder<Integer> {
    public KickbackCoder(boolean sendResponse) {
        super(CommandType.KICKBACK, sendResponse);
    }

    public KickbackCoder() {
        super(CommandType.KICKBACK);
    }

    @Override
    public Integer decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);
        return (rawData[0] & 0xFF);
    }

    @Override
    public byte[] encode(Integer value) {
        if (value == null) {
            return createGetDataFrame(-1);
        } else {
            byte[] data = new byte[commandType.dataSize];
            // The mask with -1 changes nothing; the byte cast keeps only the low 8 bits, so 3 is
            // sent as 0x03 and 257 as 0x01.
            data[0] = (byte) (value & ~(byte) 0x00);
            return createSetDataFrame(data, sendResponse);
        }
    }
}
