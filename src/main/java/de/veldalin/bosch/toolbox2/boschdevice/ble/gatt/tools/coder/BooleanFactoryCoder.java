/*
 * Reads and writes an on/off setting for whichever CommandType the caller passes in. decode tests
 * bit 0 of the first payload byte. encode returns a get-data request for null, or a set-data frame
 * carrying 0x01 or 0x00.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class BooleanFactoryCoder extends ToolDataCoder<Boolean> {
    public BooleanFactoryCoder(CommandType commandType) {
        super(commandType);
    }

    public BooleanFactoryCoder(CommandType commandType, boolean sendResponse) {
        super(commandType, sendResponse);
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
            // The buffer is commandType.dataSize bytes with only byte 0 set, so any later bytes
            // stay zero. dataSize must be at least 1.
            byte[] data = new byte[commandType.dataSize];
            data[0] = value ? (byte) 0x01 : 0x00;
            // sendResponse comes from the constructor, so the caller decides whether the set frame
            // asks for a reply.
            return createSetDataFrame(data, sendResponse);
        }
    }
}
