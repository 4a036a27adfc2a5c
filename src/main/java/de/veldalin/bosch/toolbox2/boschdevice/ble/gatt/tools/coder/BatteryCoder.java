/*
 * Reads the battery value from the low seven bits of the first payload byte. encode accepts only
 * null and then returns a get-data request.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class BatteryCoder extends ToolDataCoder<Integer> {
    public BatteryCoder() {
        super(CommandType.BATTERY);
    }

    @Override
    public Integer decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);
        // Masking with 0x7F gives 0 to 127 and drops the top bit, so 0xE4 gives 100. An empty
        // payload throws ArrayIndexOutOfBoundsException.
        return (rawData[0] & 0x7F);
    }

    @Override
    public byte[] encode(Integer value) {
        if (value != null) {
            throw new IllegalStateException("BatteryCoder is not writable");
        }

        return createGetDataFrame(-1);
    }
}
