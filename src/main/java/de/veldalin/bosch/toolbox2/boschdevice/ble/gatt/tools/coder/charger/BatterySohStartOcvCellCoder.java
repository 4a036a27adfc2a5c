/*
 * Decodes the open-circuit cell values of a charger slot into a SlotBatterySohOcvCellsInfo. The
 * payload gives the slot number, the cell series count, and then a list of two-byte values. encode
 * only builds a get frame and refuses any value.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatterySohOcvCellsInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class BatterySohStartOcvCellCoder extends ToolDataCoder<SlotBatterySohOcvCellsInfo> {
    public BatterySohStartOcvCellCoder() {
        super(CommandType.BATTERY_SOH_START_OCV_CELL);
    }

    @Override
    public SlotBatterySohOcvCellsInfo decode(byte[] bytes) {
        Timber.w("DECODE : %s", ToolDataCoder.bytesToString(bytes, -1));
        SlotBatterySohOcvCellsInfo.Builder builder = SlotBatterySohOcvCellsInfo.builder();
        final byte[] data = readPayloadData(bytes);
        builder.setSlotNumber(data[0] & 0xFF);
        ArrayList<Integer> cellVoltages = new ArrayList<>();

        // Pairs start at index 2 and are read while a full pair fits. For 7 payload bytes, the
        // pairs at 2-3 and 4-5 are read and byte 6 is dropped. The list length follows dataSize,
        // not the series count in byte 1.
        for (int i = 2; i < data.length - 1; i = i+2) {
            // Each pair is read big-endian and unsigned, so {0x0F, 0xA0} gives 4000.
            int value = ToolDataCoder.parseInt(Arrays.copyOfRange(data, i, i + 2));
            cellVoltages.add(value);
        }

        builder.setCellsSeries(data[1] & 0xFF);
        builder.setCellsVoltages(cellVoltages);

        return builder.build();
    }

    @Override
    public byte[] encode(SlotBatterySohOcvCellsInfo slotBatterySohOcvCellsInfo) {
        if (slotBatterySohOcvCellsInfo != null){
            throw new IllegalStateException("SlotBatterySohOcvCellsInfo is not writable");
        }
        return createGetDataFrame(-1);
    }
}
