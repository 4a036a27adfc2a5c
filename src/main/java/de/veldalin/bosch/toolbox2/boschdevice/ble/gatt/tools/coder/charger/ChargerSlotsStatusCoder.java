/*
 * Decodes the status of all charger slots into a LastStatusState, holding one SlotStatusState per
 * payload byte and the time of decoding. encode only builds a get frame. The second constructor
 * lets the same decoding serve another CommandType.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.LastStatusState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStatusState;

import java.util.ArrayList;
import java.util.Calendar;

public class ChargerSlotsStatusCoder extends ToolDataCoder<LastStatusState> {
    public ChargerSlotsStatusCoder() {
        super(CommandType.CHARGER_SLOTS_STATUS);
    }

    public ChargerSlotsStatusCoder(CommandType commandTypeValue) {
        super(commandTypeValue);
    }

    @Override
    public LastStatusState decode(final byte[] bytes) {
        Timber.w("DECODE : %s", ToolDataCoder.bytesToString(bytes, -1));
        final byte[] data = readPayloadData(bytes);
        ArrayList<SlotStatusState> slotStates = new ArrayList<>(data.length);

        // Slots are numbered from 1, so payload {0x02, 0x05} gives slot 1 with state 2 and slot 2
        // with state 5. The number of slots equals dataSize.
        for (int i = 0; i < data.length; i++) {
            slotStates.add(i, new SlotStatusState(i + 1, data[i] & 0xFF));
        }

        // Stamps the read with the current time in epoch milliseconds.
        return LastStatusState.builder()
                .setLastRead(Calendar.getInstance().getTime().getTime())
                .setSlotStates(slotStates)
                .build();
    }

    @Override
    public byte[] encode(final LastStatusState lastStatusState) {
        if (lastStatusState != null) {
            throw new IllegalStateException("ChargerSlotsStatusCoder is not writable");
        }
        return createGetDataFrame(-1);
    }
}
