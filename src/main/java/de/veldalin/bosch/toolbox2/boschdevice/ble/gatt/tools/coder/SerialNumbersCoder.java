/*
 * Reads the tool's serial number and formats it as text. decode parses the payload as an int and
 * zero-pads it to nine digits. encode accepts only null and then builds a get-data request.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.util.Locale;

public class SerialNumbersCoder extends ToolDataCoder<String> {
    public SerialNumbersCoder() {
        super(CommandType.SERIAL_NUMBER);
    }

    @Override
    public String decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] rawData = readPayloadData(data);
        int value = BytesParser.parseInt(rawData);
        // A zero payload means no serial is set, so it gives an empty string instead of
        // "000000000".
        if (value == 0) {
            return "";
        } else {
            // Serial numbers are left padded with zeroes to nine digits.
            return String.format(Locale.ROOT, "%09d", value);
        }
    }

    @Override
    public byte[] encode(String value) {
        if (value != null) {
            throw new IllegalStateException("SerialNumbersCoder is not writable");
        }

        return createGetDataFrame(-1);
    }
}
