/*
 * Reads and writes a 7-bit afterglow value. decode and encode both mask with 0x7F, so only 0 to
 * 127 passes either way. A null value in encode produces a get-data request instead of a set-data
 * frame. The command type comes from the caller unless the no-argument constructor picks it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class LedAfterglowCoder extends ToolDataCoder<Integer> {
    public LedAfterglowCoder(CommandType commandType) {
        super(commandType);
    }

    public LedAfterglowCoder(CommandType commandType, boolean sendResponse) {
        super(commandType, sendResponse);
    }

    @Override
    public Integer decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);
        // (byte) 0x7F is 127, so this keeps the low seven bits; a raw 0xFF reads as 127.
        return (rawData[0] & (byte) 0x7F);
    }

    @Override
    public byte[] encode(Integer value) {
        if (value == null) {
            return createGetDataFrame(-1);
        } else {
            byte[] data = new byte[commandType.dataSize];
            // Larger values wrap inside the 7-bit range, so 200 is sent as 72 and 128 as 0.
            data[0] = (byte) (value & (byte) 0x7F);
            return createSetDataFrame(data, sendResponse);
        }
    }

    /**
     * Uses CommandType.LED_AFTERGLOW_DURATION as the default command.
     */
    public LedAfterglowCoder() {
        super(CommandType.LED_AFTERGLOW_DURATION);
    }
}
