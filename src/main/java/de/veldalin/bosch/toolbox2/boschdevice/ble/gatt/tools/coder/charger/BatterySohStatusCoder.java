package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatterySohStatus;

/**
 * Decodes the battery state-of-health status of a charger slot, taking payload byte 0 as the slot
 * number and byte 1 as the status, both unsigned. encode accepts only null and then sends a get
 * frame without a slot.
 */
public class BatterySohStatusCoder extends ToolDataCoder<SlotBatterySohStatus> {
    public BatterySohStatusCoder() {
        super(CommandType.BATTERY_SOH_STATUS);
    }

    @Override
    public SlotBatterySohStatus decode(byte[] bytes) {
        Timber.w("DECODE : %s", ToolDataCoder.bytesToString(bytes, -1));
        final byte[] data = readPayloadData(bytes);

        // Needs a dataSize of at least 2, because readPayloadData returns exactly that many bytes.
        return new SlotBatterySohStatus(data[0] & 0xFF, data[1] & 0xFF);
    }

    @Override
    public byte[] encode(SlotBatterySohStatus slotBatterySohStatus) {
        if (slotBatterySohStatus != null){
            throw new IllegalStateException("BatterySohStatusCoder is not writable");
        }
        return createGetDataFrame(-1);
    }
}
