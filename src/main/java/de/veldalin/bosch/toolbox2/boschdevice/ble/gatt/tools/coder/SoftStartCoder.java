/*
 * Reads and writes the CommandType.SOFTSTART setting. decode tests only bit 0 of the first payload
 * byte. encode returns a get-data request for null, or a set-data frame whose first byte is 0x64
 * with bit 0 carrying the Boolean.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class SoftStartCoder extends ToolDataCoder<Boolean> {
    private static final int SOFT_START_RAM = 0x32;

    public SoftStartCoder(boolean sendResponse) {
        super(CommandType.SOFTSTART, sendResponse);
    }

    public SoftStartCoder() {
        super(CommandType.SOFTSTART);
    }

    @Override
    public Boolean decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);
        return (rawData[0] & 0x01) == 0x01;
    }

    @Override
    public byte[] encode(Boolean value) {
        if (value == null) {
            return createGetDataFrame(-1);
        } else {
            byte[] data = new byte[commandType.dataSize];
            // true is sent as 0x65 and false as 0x64. Both decode back to the value sent, because
            // decode reads only bit 0.
            data[0] = (byte) (0x64 | (value ? (byte) 0x01 : 0x00));
            return createSetDataFrame(data, sendResponse);
        }
    }
}
