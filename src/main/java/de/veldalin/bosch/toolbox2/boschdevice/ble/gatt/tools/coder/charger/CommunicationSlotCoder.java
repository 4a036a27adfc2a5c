/*
 * Reads and writes the charger's communication slot as one unsigned byte. A null value requests
 * it, and any other value is sent in a set frame.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import timber.log.Timber;

public class CommunicationSlotCoder extends ToolDataCoder<Integer> {
    public CommunicationSlotCoder() {
        super(CommandType.CHARGER_COMMUNICATION_SLOT);
    }

    /**
     * Has the same effect as the two-argument super constructor: sendResponse is overwritten after
     * its default of true.
     */
    public CommunicationSlotCoder(final CommandType commandTypeValue, final boolean sendResponseValue) {
        super(commandTypeValue);
        this.sendResponse = sendResponseValue;
    }

    @Override
    public Integer decode(final byte[] bytes) {
        Timber.w("DECODE : %s", ToolDataCoder.bytesToString(bytes, -1));
        final byte[] data = readPayloadData(bytes);
        return data[0] & 0xFF;
    }

    @Override
    public byte[] encode(final Integer progress) {
        if (progress == null) {
            return createGetDataFrame(-1);
        }
        final byte[] data = new byte[commandType.dataSize];
        // Only the low byte is sent, so 300 becomes 44, and decoded values lie in 0..255.
        data[0] = (byte) (progress.intValue() & 0xFF);
        return createSetDataFrame(data, sendResponse);
    }
}
