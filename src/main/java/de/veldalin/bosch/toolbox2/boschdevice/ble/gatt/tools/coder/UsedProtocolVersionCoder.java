/*
 * Requests and reads the protocol version as text. encode only builds a get frame without a slot,
 * and decode turns each payload byte into a number and joins the numbers.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.util.Arrays;

public class UsedProtocolVersionCoder extends ToolDataCoder<String> {

    public UsedProtocolVersionCoder() {
        super(CommandType.USED_PROTOCOL_VERSION);
    }

    public UsedProtocolVersionCoder(CommandType commandType) {
        super(commandType);
    }

    @Override
    public String decode(final byte[] bytes) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(bytes, -1));
        final byte[] data = readPayloadData(bytes);
        StringBuilder sb = new StringBuilder();
        int index = 0;
        // Each byte goes alone to BytesParser.parseInt, and the results are appended with no
        // separator, so the text has no fixed width per byte.
        while (index < data.length) {
            sb.append(BytesParser.parseInt(Arrays.copyOfRange(data, index, index + 1)));
            index=index+1;
        }

        return sb.toString();
    }

    @Override
    public byte[] encode(final String progress) {
        // Only null is accepted, and any value throws, because this coder only reads.
        if (progress != null) {
            throw new IllegalStateException("BareNumberCoder is not writable");
        }
        return createGetDataFrame(-1);
    }
}
