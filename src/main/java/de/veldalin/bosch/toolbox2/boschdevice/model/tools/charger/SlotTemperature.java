/*
 * Slot temperature reading with a check for values outside a fixed band.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

public class SlotTemperature extends ChargerBaseInfo<Integer> {
    private static final int EXTREME_POSITIVE_TEMP = 193;
    private static final int EXTREME_NEGATIVE_TEMP = -29;

    public SlotTemperature(int slotNumber, int temperature) {
        super(slotNumber, temperature);
    }

    public boolean isExtremeTemperature() {
        // Both limits are exclusive: 193 and -29 are normal, 194 and -30 extreme.
        return value > EXTREME_POSITIVE_TEMP || value < EXTREME_NEGATIVE_TEMP;
    }
}
