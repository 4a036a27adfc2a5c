/*
 * Reads the CommandType.ELO_NUMBERS value, which the tool sends as ASCII characters in reverse
 * order. decode decodes the payload as US-ASCII and reverses it. encode accepts only null and then
 * builds a get-data request.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.nio.charset.StandardCharsets;

public class EloNumbersCoder extends ToolDataCoder<String> {
    public EloNumbersCoder() {
        super(CommandType.ELO_NUMBERS);
    }

    @Override
    public String decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);
        // For example, payload bytes spelling 0987 decode to "0987" and are returned as "7890".
        // Leading zeros survive, because no numeric parsing happens.
        String value = new String(rawData, StandardCharsets.US_ASCII);
        // Numbers are sent backwards, so the result needs to be reversed first.
        return new StringBuilder(value).reverse().toString();
    }

    @Override
    public byte[] encode(String value) {
        if (value != null) {
            throw new IllegalStateException("SerialNumbersCoder is not writable");
        }

        return createGetDataFrame(-1);
    }
}
