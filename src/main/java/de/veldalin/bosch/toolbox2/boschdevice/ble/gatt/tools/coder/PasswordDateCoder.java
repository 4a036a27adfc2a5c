/*
 * Writes a 16-bit value for CommandType.TOOL_PASSWORD and can parse the payload back as an int.
 * encode requires a non-null value. Its set-data frame always passes false as the response flag.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class PasswordDateCoder extends ToolDataCoder<Integer> {

    public PasswordDateCoder() {
        super(CommandType.TOOL_PASSWORD);
    }

    @Override
    public Integer decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);
        return BytesParser.parseInt(rawData);
    }

    @Override
    public byte[] encode(Integer value) {
        if (value == null) {
            throw new IllegalStateException("ProductionDateCoder is not readable");
        }
        byte[] data = new byte[commandType.dataSize];
        // Stores the low 16 bits big-endian in bytes 0 and 1, so 0x1234 becomes 0x12, 0x34. 70000
        // (0x11170) becomes 0x11, 0x70, and its top bits are lost. dataSize must be at least 2.
        data[0] = (byte) ((value >> 8) & 0xFF);
        data[1] = (byte) (value & 0xFF);
        return createSetDataFrame(data, false);
    }
}
