/*
 * Reads and writes a charger slot's charging mode as a slot number and a value byte. encode with
 * null builds a get frame. With a value, it fills a payload dataSize bytes long and sends a set
 * frame whose response flag comes from sendResponse.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;

public class ChargingModeCoder extends ToolDataCoder<SlotChargingMode> {
    public ChargingModeCoder(final CommandType commandTypeValue, final boolean sendResponseValue) {
        super(commandTypeValue, sendResponseValue);
    }

    public ChargingModeCoder(CommandType commandTypeValue) {
        super(commandTypeValue);
    }

    @Override
    public SlotChargingMode decode(final byte[] bytes) {
        Timber.w("DECODE : %s", ToolDataCoder.bytesToString(bytes, -1));
        final byte[] data = readPayloadData(bytes);
        final int slotNo = data[0] & 0xFF;
        final int value = data[1] & 0xFF;
        return new SlotChargingMode(slotNo, value);
    }

    @Override
    public byte[] encode(final SlotChargingMode slotChargingMode) {
        if (slotChargingMode == null) {
            return createGetDataFrame(-1);
        }
        // dataSize must be at least 2, and any bytes after index 1 stay zero.
        final byte[] data = new byte[commandType.dataSize];
        data[0] = (byte) (slotChargingMode.getSlotNumber() & 0xFF);
        // Only the low eight bits of the value are sent, so 257 becomes 1.
        data[1] = (byte) (slotChargingMode.getValue().intValue() & 0xFF);
        return createSetDataFrame(data, sendResponse);
    }
}
