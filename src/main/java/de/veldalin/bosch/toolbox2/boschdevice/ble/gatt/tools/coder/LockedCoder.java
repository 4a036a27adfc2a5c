/*
 * Reads and writes the CommandType.LOCKED flag. decode tests bit 0 of the first payload byte.
 * encode returns a get-data request for null, or a set-data frame with 0x01 or 0x00.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class LockedCoder extends ToolDataCoder<Boolean> {
    public LockedCoder() {
        super(CommandType.LOCKED);
    }

    @Override
    public Boolean decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);
        return (rawData[0] & 0x01) == 0x01;
    }

    @Override
    public byte[] encode(Boolean aBoolean) {
        if (aBoolean == null) {
            return createGetDataFrame(-1);
        } else {
            byte[] data = new byte[commandType.dataSize];
            data[0] = aBoolean ? (byte) 0x01 : 0x00;
            // The response flag is fixed to true here, because this class has no constructor that
            // takes sendResponse.
            return createSetDataFrame(data, true);
        }
    }
}
