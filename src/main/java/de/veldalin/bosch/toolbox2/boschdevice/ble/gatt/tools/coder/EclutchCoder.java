/*
 * Reads and writes the on/off state for CommandType.ECLUTCH. decode tests only bit 0 of the first
 * payload byte, so 0x03 reads as true. encode turns null into a get-data request and a Boolean
 * into a set-data frame of 0x01 or 0x00.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class EclutchCoder extends ToolDataCoder<Boolean> {
    /**
     * The superclass stores sendResponse, and encode later uses it when it builds the set-data
     * frame.
     */
    public EclutchCoder(boolean sendResponse) {
        super(CommandType.ECLUTCH, sendResponse);
    }

    public EclutchCoder() {
        super(CommandType.ECLUTCH);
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
            byte[] data = new byte[commandType.dataSize];
            data[0] = value ? (byte) 0x01 : 0x00;
            return createSetDataFrame(data, sendResponse);
        }
    }
}
