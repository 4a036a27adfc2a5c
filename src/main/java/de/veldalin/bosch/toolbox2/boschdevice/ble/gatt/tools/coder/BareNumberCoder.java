/*
 * Reads a number that the tool sends as ASCII digits in reverse order. decode takes the payload
 * from readPayloadData, decodes it as US-ASCII and reverses it. encode accepts only null and then
 * builds a get-data request.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.nio.charset.StandardCharsets;

public class BareNumberCoder extends ToolDataCoder<String> {
    public BareNumberCoder() {
        super(CommandType.BARE_NUMBER);
    }

    @Override
    public String decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);
        // For example, payload bytes spelling 4321 become "1234". The bytes are not checked to be
        // digits, so any ASCII text is reversed the same way.
        String value = new String(rawData, StandardCharsets.US_ASCII);
        // Numbers are sent backwards, so the result needs to be reversed first.
        return new StringBuilder(value).reverse().toString();
    }

    @Override
    public byte[] encode(String value) {
        if (value != null) {
            throw new IllegalStateException("BareNumberCoder is not writable");
        }

        return createGetDataFrame(-1);
    }
}
