/*
 * Encodes read or write requests for the factory-reset command and decodes the tool's reply to a
 * boolean, using the ToolDataCoder framing helpers.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;

public class ResetFactoryCoder extends ToolDataCoder<Boolean> {

    public ResetFactoryCoder() {
        super(CommandType.RESTORE_FACTORY_SETTING);
    }

    @Override
    public byte[] encode(Boolean value) {
        // Null means read and yields a get-data frame; otherwise a payload of commandType.dataSize
        // bytes carries 1 or 0 in its first byte, so dataSize must be at least 1.
        if (value == null) {
            return createGetDataFrame(-1);
        } else {
            final byte[] payloadData = new byte[commandType.dataSize];
            payloadData[0] = (byte) (value ? 1 : 0);
            return createSetDataFrame(payloadData, true);
        }
    }

    @Override
    public Boolean decode(byte[] data) {
        Timber.w("DECODE : %s", bytesToString(data, -1));
        final byte[] payloadData = readPayloadData(data);
        // Only the lowest bit of the first payload byte counts, so 0x03 decodes to true and 0x02
        // to false.
        return (payloadData[0] & 0x01) == 1;
    }

}
