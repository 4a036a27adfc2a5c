/*
 * Decodes a charger slot's coulomb counter. The first payload byte is the slot number, and the
 * remaining bytes form a big-endian counter that is divided by 3.6E07. encode only requests the
 * value.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatterySohCoulombCounting;

import java.util.Arrays;

public class BatterySohCoulombCountingCoder extends ToolDataCoder<SlotBatterySohCoulombCounting> {
    public BatterySohCoulombCountingCoder() {
        super(CommandType.BATTERY_SOH_COULOMB_COUNTING);
    }

    @Override
    public SlotBatterySohCoulombCounting decode(byte[] bytes) {
        Timber.w("DECODE : %s", ToolDataCoder.bytesToString(bytes, -1));
        final byte[] data = readPayloadData(bytes);

        // The bytes after the slot form one unsigned big-endian number through parseInt. {0x02,
        // 0x25, 0x51, 0x00} is 36,000,000, which the next line turns into 1.0.
        double coulombCounter = ToolDataCoder.parseInt(Arrays.copyOfRange(data, 1, data.length));
        coulombCounter /= 3.6E07;

        return new SlotBatterySohCoulombCounting(data[0]& 0xFF, coulombCounter);
    }

    @Override
    public byte[] encode(SlotBatterySohCoulombCounting slotBatterySohCoulombCounting) {
        // Only reads: null gives a get frame without a slot, and anything else throws.
        if (slotBatterySohCoulombCounting != null){
            throw new IllegalStateException("BatterySohCoulombCountingCoder is not writable");
        }
        return createGetDataFrame(-1);
    }
}
