/*
 * Reads and writes a one-byte level for a caller-chosen CommandType. decode returns the first
 * payload byte unsigned, from 0 to 255. encode sends a get-data request for null, or a set-data
 * frame carrying the value.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class BrightnessCoder extends ToolDataCoder<Integer> {
    public BrightnessCoder(CommandType commandType) {
        super(commandType);
    }

    public BrightnessCoder(CommandType commandType, boolean sendResponse) {
        super(commandType, sendResponse);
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
            // ~(byte) 0x00 is -1, so the mask keeps every bit and only the byte cast truncates.
            // For example, 200 is sent as 0xC8, but 300 (0x12C) becomes 44.
            data[0] = (byte) (value & ~(byte) 0x00);
            return createSetDataFrame(data, sendResponse);
        }
    }
}
